/*
 * Fetches the coupons usable for a given activity and price from the getUseActiveCoupon service
 * and lets the user pick one to hand back. onCreate reads the extras, and initViews sends the
 * first request and sets up pull-down refresh to request again. CouponHandler case 1 parses the
 * "couponItem" node and passes the list to showCoupons, which refills the adapter's list. A pick
 * returns result code 1 with couponId, receiveId and couponTitle, plus the groupPosition and
 * childPosition the caller sent, so the caller can place the coupon.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.BuyCouponListVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCouponListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//可用优惠券选择界面
public class BuyUsefulCoupon extends BuyBaseAct implements View.OnClickListener {
	private PullDownListView listView;
	private CouponHandler couponHandler;
	// 当前页号
	private int pageNo = 1;
	/**
	 * The same list instance is handed to the adapter, so showCoupons refills it in place.
	 */
	private ArrayList<BuyCouponListVo> coupons = new ArrayList<BuyCouponListVo>();
	private RelativeLayout rootLayout;
	private Button backButton;
	private BuyCouponListAdapter couponAdapter;
	private String isPlantActive;// 是否平台活动
	private String activeId;
	private String price;// 商品金额
	private int childPosition;
	private int groupPosition;
	private LoadDataProgress loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_couponcard);
		isPlantActive = getIntent().getStringExtra("isPlantActive");
		activeId = getIntent().getStringExtra("activeId");
		price = getIntent().getStringExtra("price");
		// -1 when the caller sends no position. The value is echoed back unchanged in the result
		// intent.
		childPosition = getIntent().getIntExtra("childPosition", -1);
		groupPosition = getIntent().getIntExtra("groupPosition", -1);
		initViews();
	}

	private void initViews() {
		listView = (PullDownListView) findViewById(R.id.activity_coupon_lv);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		couponHandler = new CouponHandler();

		backButton = (Button) findViewById(R.id.activity_coupon_back);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_coupon_rl_root);
		this.rootLayout.setBackgroundColor(FunctionPublic
				.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		backButton.setOnClickListener(this);

		// The first load is sent before the refresh listener is attached. Both use page 1.
		requestCoupons(isPlantActive, 1, activeId, price);

		// 设置自定义刷新事件
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				requestCoupons(isPlantActive, 1, activeId, price);
			}
		}, true);
		setTopMenuViewColor();
	}

	/**
	 * 设置头部和按钮的颜色
	 */
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(rootLayout);
		FunctionPublic.setButtonBg(mContext, backButton,
				R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * pageNo is used only as the WebServicePool response code, so page 1 routes the reply to case
	 * 1. The JSON body carries no page field.
	 */
	private void requestCoupons(String isPlantActive, int pageNo,
			String activeId, String price) {
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("memberId", getInfo().getUserId());
		vo.put("appId", HQCHApplication.CLIENT_FLAG);
		vo.put("isPlantActive", isPlantActive);
		vo.put("price", price);
		vo.put("activeId", activeId);

		WebServicePool http = new WebServicePool(pageNo, couponHandler,
				"json", map2Json(vo),
				"http://ws.shop.example", YYGYContants.BUY_SUBURL_PRODUCT,
				"getUseActiveCoupon");
		http.doRequest(http);

	}

	/**
	 * A null or empty couponList leaves coupons empty and pageNo unchanged. The adapter is created
	 * once and otherwise notified, because it already holds this list.
	 */
	private void showCoupons(ArrayList<BuyCouponListVo> couponList) {
		if (pageNo == 1) {
			coupons.clear();
		}
		coupons.clear();

		if (couponList != null && couponList.size() > 0) {
			coupons.addAll(couponList);
			pageNo++;
		}

		if (couponAdapter == null) {
			couponAdapter = new BuyCouponListAdapter(coupons, this, null);
			listView.setAdapter(couponAdapter);
		} else {
			couponAdapter.notifyDataSetChanged();
		}
		listView.onFootNodata(0, 0);
		// 领取点事件
		couponAdapter
				.setOnGetCouponListener(new BuyCouponListAdapter.onClickGetCoupon() {
					@Override
					public void onclickGetCoupon(int position,
							String status) {
						Intent intent = new Intent();
						intent.putExtra("couponId", coupons.get(position)
								.getCouponId());
						intent.putExtra("receiveId", coupons.get(position)
								.getId());
						
						intent.putExtra("groupPosition", groupPosition);
						intent.putExtra("childPosition", childPosition);
						intent.putExtra("couponTitle", coupons.get(position).getCouponTitle());
						// Result code 1 together with both positions lets the caller tell this
						// pick apart and apply it.
						setResult(1, intent);
						finish();

					}
					
					@Override
					public void getCouponDetailProduct(int position) {
						
					}

				});
	}

	// =============================Handler处理类====================================
	class CouponHandler extends Handler {

		private CouponHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String soResult = msg.getData().getString("soresult");
			switch (msg.what) {
			case 1:
				// Completed first, so the pull-down header closes on both the error path and the
				// success path.
				listView.onHeadRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(soResult)
						|| WebServiceRequest.WEB_ERROR.equals(soResult)) {
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					// 设置重新加载数据的回调对象
					loadProgress
							.setInterfaceRef(new IReloadDataProgress() {
								// Retry sends page 1 again. The reply returns to case 1, which
								// hides the error view on success.
								@Override
								public void reloadData() {
									requestCoupons(isPlantActive, 1,
											activeId, price);
								}
							});
					return;
				}
				loadProgress.hidden();
				Type type = new TypeToken<ArrayList<BuyCouponListVo>>() {
				}.getType();
				// The coupon array is read from the "couponItem" node of the reply, not from its
				// root.
				ArrayList<BuyCouponListVo> couponList = JsonParserBuy
						.parseToListByNode(soResult, type, "couponItem");

				showCoupons(couponList);

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_coupon_back:
			finish();
			break;
		}

	}
}
