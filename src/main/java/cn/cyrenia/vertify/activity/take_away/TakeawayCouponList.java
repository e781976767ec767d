/*
 * Lists the coupons a member can apply to a takeaway order and hands the chosen one back to the
 * calling screen. The caller passes shopId, totalPrice and selectId in the intent. initViews
 * builds the list with a header row, then loadCoupons sends the member, shop and total to the web
 * service with CouponHandler as the reply target. The handler either parses the reply into the
 * coupons field and binds the adapter, or shows an error panel whose reload repeats the same
 * request. Picking a usable coupon returns result code 1 with its id and title, and tapping the
 * header text returns -1 with no data.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCouponVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayCouponAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖可使用的优惠券列表
 */

public class TakeawayCouponList extends AppBaseAct implements
		View.OnClickListener{

	/**
	 * Method name passed to WebServicePool to pick the remote call.
	 */
	public static final String GET_DETAIL = "getTakeawayCouponList";
	private RelativeLayout topBar;
	private Button backBtn;
	
	private ListView listView;
	
	private LoadDataProgress loadProgress;
	private CouponHandler handler;
	
	/**
	 * All three are read once in onCreate and may be null if the caller omits them. selectId only
	 * goes to the adapter.
	 */
	private String shopId,totalPrice,selectId;//传递的参数
	private TakeawayCouponAdapter adapter;
	/**
	 * Replaced as a whole by each successful parse, not appended to.
	 */
	private ArrayList<TakeawayCouponVo> coupons = new ArrayList<TakeawayCouponVo>();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.takeaway_couponlist);
		shopId = getIntent().getStringExtra("shopId");
		totalPrice = getIntent().getStringExtra("totalPrice");
		selectId = getIntent().getStringExtra("selectId");
		initViews();
	}

	private void initViews() {
		topBar = (RelativeLayout)findViewById(R.id.takeaway_couponlist_topmenubg);
		backBtn = (Button)findViewById(R.id.takeaway_couponlist_btn_back);
		backBtn.setOnClickListener(this);
		
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		listView = (ListView)findViewById(R.id.takeaway_couponlist_listview);
		handler = new CouponHandler();

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topBar);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.takeaway_couponlist_head, null);
		
		TextView headTv = (TextView)headerView.findViewById(R.id.takeaway_coupon_head_tv);
		// The header takes list position 0, so item positions sit one above their index in
		// coupons.
		listView.addHeaderView(headerView);
		
		headTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// -1 is Activity.RESULT_OK, sent with no intent, so the caller gets no coupon
				// fields.
				setResult(-1);
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A coupon with any unusable reason ignores the click, so the screen stays open
				// and nothing is returned.
				if (StringUtil.isNotNull(coupons.get(position - 1).getUnUseReason())){//存在不可使用的原因，判定为不可使用
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("couponId", coupons.get(position - 1).getCouponId());
				// The title is built from the coupon's fields, so a condition of 50 and a price of
				// 10 gives "满50减10元".
				intent.putExtra("couponTitle", "满"+coupons.get(position - 1).getCouponCondition()+"减"+coupons.get(position - 1).getCouponPrice()+"元");
				setResult(1, intent);
				finish();
			}
		});

		// A load type of 1 comes back as msg.what 1, which is the only value CouponHandler acts
		// on.
		loadCoupons(1);
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topBar);
		FunctionPublic.setButtonBg(mContext, backBtn, R.drawable.t_back_new, R.drawable.black_back);
	}


	/**
	 * 加载优惠券列表
	 */
	private void loadCoupons(int loadType){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("shopId", shopId);
		paramMap.put("totalPrice", totalPrice);
		// The handler given here receives the reply on the thread that created it.
		WebServicePool requestPool = new WebServicePool(loadType, handler, "json", map2Json(paramMap), "http://ws.example", YYGYContants.TAKE_AWAY, GET_DETAIL);
		requestPool.doRequest(requestPool);
	}
	
	/**
	 * 加载adapter
	 */
	private void bindAdapter(){
		// The adapter is created once with the current list, and later calls only ask it to
		// redraw.
		if(adapter == null){
			adapter = new TakeawayCouponAdapter(TakeawayCouponList.this,coupons,selectId);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// An empty result still binds the adapter and then shows the "no coupons" toast.
		if(coupons.size() == 0){
			HQCHApplication.instance.initToast("暂无优惠券", 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeaway_couponlist_btn_back:
			finish();
			break;
		default:
			break;
		}

	}
	
	
	class CouponHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The raw reply string is stored under the key "soresult" in the message bundle.
			String result = msg.getData().getString("soresult");
			if (msg.what == 1) {
				// A no-data marker, a web error marker, or a reply that fails checkResult all
				// count as a failed load.
				if ( WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)){

					loadProgress.showError(R.string.loadfail, true, false, "255");
					// The retry callback shows the loading state again before repeating the same
					// request with load type 1.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadCoupons(1);
						}
					});
				} else {
					loadProgress.hidden();

					Type typeToken = new TypeToken<ArrayList<TakeawayCouponVo>>(){}.getType();

					// Only the "couponList" field of the reply is read into the list of coupon
					// objects.
					coupons = (ArrayList<TakeawayCouponVo>)JsonParserDyn.parseItem2Vo(result, typeToken, "couponList");
					bindAdapter();
					
				}
			}

		}
	}

}
