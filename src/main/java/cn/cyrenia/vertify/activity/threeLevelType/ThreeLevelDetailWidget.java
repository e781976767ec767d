/*
 * Fetches display data for one third-level category from a web service and, on success, mounts a
 * ThreeLevelFragmnet filled with the parsed list. The constructor only inflates the layout; the
 * caller sets the cart widget and then calls initData. initData builds a JSON parameter map and
 * sends it through WebServicePool. The reply arrives in ResultHandler, which parses showTypeList,
 * adds the fragment through the activity's support FragmentManager, and reports success or failure
 * to the optional load listener. The fragment's add-car callback forwards sku ids to the shared
 * cart widget. Most of the ISelfViewDyn lifecycle callbacks are empty here.
 */
package cn.cyrenia.vertify.activity.threeLevelType;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynLevelVo;
import cn.cyrenia.mcd.vo.threeLevelType.ShowTypeVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.ProductShopCarWidget;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThreeLevelDetailWidget extends LinearLayout implements ISelfViewDyn{
	
	private LayoutInflater inflater;
	
	private Context context;
	private DynLevelVo levelVo;
	private FreePageVo pageVo;
	
	private ElasticScrollView scrollView;
	private ResultHandler resultHandler;
	/**
	 * Service method name sent with every request this widget makes.
	 */
	private final String serviceMethodName = "getThirdCategorySourceData";
	private ILoadDataEndListener loadEndListener;
	private String secondCategoryId;
	private String thirdCategoryId;
	
	/**
	 * Request code 1 matches the only case ResultHandler acts on.
	 */
	private final int requestCode = 1;
	private ClientPersionInfo persionInfo;
	
	private FragmentActivity activity;
	/**
	 * Filled only after a successful reply, then serialized into the fragment's arguments.
	 */
	private ArrayList<ShowTypeVo> showTypeList;
	/**
	 * May stay null, in which case add-car clicks are ignored.
	 */
	private ProductShopCarWidget shopCarWidget;
	
	/**
	 * popVo must not be null, since both category ids are read from it here; activity supplies the
	 * fragment manager used later.
	 */
	public ThreeLevelDetailWidget(FragmentActivity activity, Context context,
			FreePageVo pageVo, DynLevelVo popVo,
			ElasticScrollView scrollerView) {
		super(context);
		
		persionInfo = new ClientPersionInfo(HQCHApplication.getInstance());
		this.context = context;
		this.levelVo = popVo;
		this.pageVo = pageVo;
		setFadingEdgeLength(0);
		setVerticalScrollBarEnabled(false);
		resultHandler = new ResultHandler();
		// The scroll view is optional; when given, its pull-to-refresh is turned off.
		if(scrollerView != null){
			this.scrollView = scrollerView;
			scrollerView.setRefreshable(false);
		}
		
		this.activity = activity;
		this.thirdCategoryId = popVo.getThirdLabelSourceId();
		this.secondCategoryId = popVo.getSecondLabelSourceId();
		
		initView();
	}
	
	/**
	 * Same setup as the first constructor, but it also takes its cart widget from the FreeAct
	 * instead of a later setter.
	 */
	public ThreeLevelDetailWidget(FreeAct act,FragmentActivity activity, Context context, FreePageVo pageVo, DynLevelVo popVo,ElasticScrollView scrollerView) {
			super(context);
			
			persionInfo = new ClientPersionInfo(HQCHApplication.getInstance());
			this.context = context;
			this.levelVo = popVo;
			this.pageVo = pageVo;
			setFadingEdgeLength(0);
			setVerticalScrollBarEnabled(false);
			resultHandler = new ResultHandler();
			if(scrollerView != null){
			this.scrollView = scrollerView;
			scrollerView.setRefreshable(false);
			}
			
			this.activity = activity;
			this.thirdCategoryId = popVo.getThirdLabelSourceId();
			this.secondCategoryId = popVo.getSecondLabelSourceId();
			
			initView();
			act.addShopCar(false);
			shopCarWidget = act.shopCarWidget;
			
    }


	/**
	 * 加载布局
	 */
	private void initView(){
		// Inflated with no parent, so the XML root's layout params are not applied before addView.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.level_type_three_detail_widget, null);
		addView(view);
	}
	
	/**
	 * 动态添加fragment
	 */
	private void addFragment(){
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("thirdCategoryId", thirdCategoryId);
		// The page id comes from levelVo, not from the ids captured at construction.
		bundle.putString("nPageId", levelVo.getnPageId());
		bundle.putSerializable("showTypeList", showTypeList);
		ThreeLevelFragmnet fragment = ThreeLevelFragmnet.newInstance();
		// The listener reads shopCarWidget when the click happens, so a widget set after the
		// fragment is added still receives the click.
		fragment.setAddCarListener(new AddCarListener() {

			@Override
			public void onAddCarBtnClick(int skuId) {
				System.out.println(">>>>ThreeLevelDetailWidget  addCar shopCarWidget>>> " +shopCarWidget);
				if (shopCarWidget!=null) {
					// The int sku id becomes a string, e.g. 42 becomes "42".
					shopCarWidget.addCar(skuId+"");
				}

			}
		});
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.level_type_three_detail_widget_ll, fragment);
		fragmentTransaction.commit();
	}
	
	/**
	 * 加载网络数据
	 * @param requestCode
	 * @param lastId
	 */
	private void loadData(int requestCode, String lastId){
		// The map is turned into a JSON string by PublicUtil.map2Json before sending.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("appId", HQCHApplication.CLIENT_FLAG);
		parameters.put("memberId", persionInfo.getUserId());
		parameters.put("thirdCategoryId", thirdCategoryId);
		// resultHandler receives the reply; its case 1 matches the requestCode passed here.
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", PublicUtil.map2Json(parameters), "http://ws.example", YYGYContants.DYN_LABEL, serviceMethodName);
		pool.doRequest(pool);
	}
	
	/**
	 * 加载成功
	 * @param requestCode 请求网络
	 */
	public void loadSuccess(int requestCode) {
		// The listener is optional, and each notification is skipped when none is set.
		if (loadEndListener != null) {
			loadEndListener.onLoadSuccess(requestCode);
		}
	}

	/**
	 * 加载失败
	 * @param requestCode
	 */
	public void loadFail(int requestCode) {
		if (loadEndListener != null) {
			loadEndListener.onLoadFail(requestCode);
		}
	}
	
	@Override
	public void setLoadendListener(ILoadDataEndListener loadDataEndListener) {
		this.loadEndListener = loadDataEndListener;
	}

	@Override
	public void initData() {
		// This is the only path that starts the request; the fragment appears only after the
		// reply.
		loadData(requestCode, secondCategoryId);
	}

	@Override
	public void init() {
		
	}

	@Override
	public boolean isCache() {
		return false;
	}
	
	@Override
	public boolean isOnMethod() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	
	/**
	 * Created in the constructor without a Looper argument, so messages are handled on the thread
	 * that built the widget, where fragment transactions can run.
	 */
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler{
		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The reply string is read under the key "soresult"; NO_DATA and WEB_ERROR are the
			// sentinel values that mean failure.
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case 1:
				if(!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)){//成功
					// The listener gets code 2, not the request code 1, and is told of success
					// before parsing starts.
					loadSuccess(2);
					// The list is taken from the "showTypeList" key of the reply JSON.
					showTypeList = (ArrayList<ShowTypeVo>) JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<ShowTypeVo>>(){}.getType(), "showTypeList");
					addFragment();
				}else{
					loadFail(2);
				}
				break;
			}
		}
	}
	
	/**
	 * Replaces any cart widget set by the FreeAct constructor.
	 */
	public void setShopCarWidget(ProductShopCarWidget widget) {
		this.shopCarWidget = widget;
	}
}
