/*
 * A horizontal layout that shows second-level categories as a tab strip over a ViewPager, filled
 * from a web service. The constructor stores its collaborators, calls the host FreeAct's
 * addShopCar(false) and inflates the layout, but loads nothing. initData() sends the request,
 * keyed by the first-level source id taken from dynLevel. CategoryResponseHandler gets the reply,
 * reports failure or success to the load listener with the code 2, parses the list and, only when
 * the list is non-empty, builds the pager via initPager(). setLoadendListener must be called
 * before the response arrives, or that report is not delivered.
 */
package cn.cyrenia.vertify.activity.threeLevelType;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynLevelVo;
import cn.cyrenia.mcd.vo.threeLevelType.CategoryVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.recycle.PagerSlidingTabStrip;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.threeLevelType.adapter.TwoVPAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新iconmenu的两级分类
 *
 */
public class TwoLevelTypeWidget extends LinearLayout implements ISelfViewDyn{
	private FreePageVo pageVo;
	private Context context;
	private LayoutInflater inflater;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TwoVPAdapter adapter;//viewpager
	private Dialog dialog;
	private ClientPersionInfo clientInfo;
	private DynLevelVo dynLevel;
	/**
	 * Created in the constructor without an explicit Looper, so replies are handled on the thread
	 * that built the widget and may touch views directly.
	 */
	private CategoryResponseHandler handler;
	private ElasticScrollView scrollView;
	private FragmentActivity activity;
	/**
	 * Read once from dynLevel in the constructor and sent as the categoryId request parameter.
	 */
	private String firstLabelSourceId;//一级菜的判断标志
	private FreeAct freeAct;
	
	private final int requestType = 2;
	private final String methodName = "getAllSecCategorySourceList";
	/**
	 * initData passes this value as the pool's request type, and the handler acts only on a
	 * message whose what equals it, so both uses must stay the same number.
	 */
	private final int requestCode = 3;
	
	/**
	 * Stays null until a successful reply is parsed; each later reply replaces it.
	 */
	private List<CategoryVo> categoryList;
	private ILoadDataEndListener loadEndListener;
	
	public TwoLevelTypeWidget(FreeAct freeAct,FragmentActivity activity,Context context,FreePageVo pageVo,DynLevelVo dynLevel,ElasticScrollView scrollView) {
		super(context);
		clientInfo = new ClientPersionInfo(HQCHApplication.getInstance());
		this.context = context;
		this.dynLevel = dynLevel;
		this.pageVo = pageVo;
		handler = new CategoryResponseHandler();
		this.scrollView = scrollView;
		this.activity = activity;
		firstLabelSourceId = dynLevel.getFirstLabelSourceId();
		this.freeAct = freeAct;
		freeAct.addShopCar(false);
		initView();
	}
	
	private void initView(){
		
		this.setFadingEdgeLength(0);
		this.setVerticalScrollBarEnabled(false);
		// scrollView may be null; when it is given, its pull-to-refresh is turned off for this
		// widget.
		if(scrollView!=null)
			scrollView.setRefreshable(false);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added as this layout's only child.
		View view = inflater.inflate(R.layout.level_type_two_widget, null);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.level_type_two_widget_headtype);
		viewPager = (ViewPager) view.findViewById(R.id.level_type_two_viewpage);
		
		this.addView(view);
	}

	@SuppressWarnings("deprecation")
	private void initTabStyle(){
		tabStrip.setTextColor(Color.parseColor("#FFFFFF"));
		tabStrip.setBGColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		tabStrip.setTextSize(PublicUtil.dip2px(12));
		tabStrip.setTextSizeSelected(PublicUtil.dip2px(12));
		tabStrip.setShouldExpand(true);
	}
	
	
	private void initPager(){
		// Every callback is empty, so page changes have no side effect here.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		// init adapter
		if(adapter==null){
			adapter = new TwoVPAdapter(activity.getSupportFragmentManager(),activity, categoryList, dynLevel.getnPageId());
		}
		
		// Set again on every call; a third-level id is turned into a string and handed to the
		// host's shopping-cart widget.
		adapter.setAddCarListener(new AddCarListener() {
			
			@Override
			public void onAddCarBtnClick(int threeTypeId) {
				freeAct.shopCarWidget.addCar(threeTypeId+"");
			}
		});
		
		
		viewPager.setAdapter(adapter);

		// init viewpager
		if(categoryList.size()>0)
			tabStrip.setViewPager(viewPager);

		initTabStyle();
	}

	/**
	 * 加载所有分类
	 */
	private void loadCategories(int requestType,String categoryId){
		// The parameters are serialized to JSON: the client flag, the current user id from
		// clientInfo and the category id.
		Map<String, Object > paramsMap= new HashMap<String,Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", clientInfo.getUserId());
		paramsMap.put("categoryId", categoryId);
		
		WebServicePool pool = new WebServicePool(requestType, handler, "json", PublicUtil.map2Json(paramsMap), "http://ws.appservice.example",
				YYGYContants.DYN_LABEL, methodName);
		// The reply comes back through handler rather than as a return value.
		pool.doRequest(pool);
	}
	
	public void loadSuccess(int whichData){
		if(loadEndListener!=null)
			loadEndListener.onLoadSuccess(whichData);
	}
	
	public void loadFail(int whichData){
		if(loadEndListener!=null)
			loadEndListener.onLoadFail(whichData);
	}
	
	@Override
	public void setLoadendListener(ILoadDataEndListener listener) {
		this.loadEndListener = listener;
	}
	
	@SuppressLint("HandlerLeak")
	class CategoryResponseHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			// Messages with any other what value are ignored.
			switch (msg.what) { // it is different when requisition different information
			case requestCode:
				if(dialog!=null)
					dialog.dismiss();

				// Either marker string means the request failed: the listener is told with code 2
				// and categoryList keeps its previous value.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					loadFail(2);
				} 
				else 
				{
					// Success is reported before parsing, so the listener hears of it even when
					// the parsed list turns out null or empty.
					loadSuccess(2);
					// Reads the array stored under the key "secCategoryList" in the reply.
					categoryList = (List<CategoryVo>) JsonParserDyn.parseItem2Vo(result,new TypeToken<ArrayList<CategoryVo>>(){}.getType(),"secCategoryList");
					if(categoryList!=null && categoryList.size()>0){
						initPager();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		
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
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void initData() {
		loadCategories(requestCode, firstLabelSourceId);// first to get category list
	}

	@Override
	public void init() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
