/*
 * Shows the member's coupons as a paged pull-down list and opens the applicable product list for a
 * tapped coupon. initViews wires the views and starts the first load. loadPage posts a couponList
 * request, and BuyCouponCardHandler parses the reply into a total count and a page of items for
 * addCoupons. Pull-to-refresh and footer loads both use request code 1, so addCoupons tells them
 * apart by page: on page 1 it clears couponList before adding. page advances only when a reply
 * brings items.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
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
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCouponListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BuyCouponCard extends AppBaseAct implements View.OnClickListener {

	private PullDownListView listView;
	private BuyCouponCardHandler handler;
	private int page = 1;

    //头部
    private Button backButton;
	private RelativeLayout rootLayout;

	/**
	 * 优惠券总数量
	 */
	private String couponCount;
	/**
	 * Shared with the adapter and cleared and refilled in place, so notifyDataSetChanged shows the
	 * current contents.
	 */
	private ArrayList<BuyCouponListVo> couponList = new ArrayList<BuyCouponListVo>();
	private BuyCouponListAdapter adapter;
	
	private View emptyView;
	private LoadDataProgress loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_couponcard);
		initViews();

		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(rootLayout);

		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
	}  
	
	private void initViews() {
		listView = (PullDownListView) findViewById(R.id.activity_coupon_lv);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		emptyView = findViewById(R.id.activity_coupon_empty);
		handler = new BuyCouponCardHandler();

		backButton = (Button) findViewById(R.id.activity_coupon_back);
		
		rootLayout = (RelativeLayout) findViewById(R.id.activity_coupon_rl_root);
		rootLayout.setBackgroundColor(FunctionPublic
				.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		
		backButton.setOnClickListener(this);
		
		// The first load starts here, before the pull listeners are set.
		loadPage(page, 1);
		
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

			@Override
			public void onFootRefresh() {
				loadPage(page, 1);
			}
		});

		//下拉刷新
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				// Setting page back to 1 makes addCoupons clear the old list when the reply
				// arrives.
				page = 1;
				loadPage(page, 1);
			}
		}, true);
	}
	
	private void loadPage(int pageIndex,int requestCode){
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("memberId", this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("currPage", pageIndex);
		map.put("pageSize", 20);
		
		WebServicePool wsPool = new WebServicePool(requestCode, handler,
				"json", map2Json(map),
				"http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER,
				"couponList");
		wsPool.doRequest(wsPool);
	}
	
	private void addCoupons(ArrayList<BuyCouponListVo> list) {
		// page is 1 on the first load and after a refresh; e.g. a refresh moves it from 3 to 1,
		// the reply clears the list and adds 20 items, and page becomes 2.
		if (page == 1) {
			couponList.clear();
		}

		if (list != null && list.size() > 0) {
			couponList.addAll(list);
			// Advance only when items arrived, so an empty page is asked for again on the next
			// footer pull.
			page++;
		}

		if (couponList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		if (adapter == null) {
			adapter = new BuyCouponListAdapter(couponList, this,null);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (couponList != null && couponList.size() > 0) {
			// couponCount, the total from the reply, is turned into an int by str2int and passed
			// with the loaded size.
			listView.onFootNodata(FunctionPublic.str2int(couponCount),
					couponList.size());
		} else {
			listView.onFootNodata(0, 0);
		}

		// The listener is set again on each reply; each callback reads couponList at the tapped
		// position when it fires.
		adapter.setOnGetCouponListener(new BuyCouponListAdapter.onClickGetCoupon() {
			@Override
			public void getCouponDetailProduct(int position) {
				//查看优惠券适用商品
				Intent intent = new Intent(BuyCouponCard.this, BuyDisCountProductList.class);
				// Extras for the product list are taken from the tapped coupon: its active id,
				// type "3", platform flag as text, and the coupon's start and end times.
				intent.putExtra("activeId",couponList.get(position).getActiveId());
				intent.putExtra("activeType","3");
				intent.putExtra("isPlantActive",couponList.get(position).getIsPlatForm()+"");
				intent.putExtra("startTime",couponList.get(position).getCouponStartTime());
				intent.putExtra("endTime",couponList.get(position).getCouponEndTime());
				startActivity(intent);
			}

			@Override
			public void onclickGetCoupon(int position,String couponRemark) {
				//领券Button事件处理
				Intent intent = new Intent(BuyCouponCard.this, BuyDisCountProductList.class);
				// The get-coupon button opens the same screen with the same extras as the detail
				// callback; couponRemark is not passed on.
				intent.putExtra("activeId",couponList.get(position).getActiveId());
				intent.putExtra("activeType","3");
				intent.putExtra("isPlantActive",couponList.get(position).getIsPlatForm()+"");
				intent.putExtra("startTime",couponList.get(position).getCouponStartTime());
				intent.putExtra("endTime",couponList.get(position).getCouponEndTime());
				startActivity(intent);
			}
		});
	}

	class BuyCouponCardHandler extends Handler {

		private BuyCouponCardHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String resultStr = msg.getData().getString("soresult");
			switch (msg.what) {
			case 1:
				// Code 1 serves both head and footer pulls, so both indicators are stopped.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();

				// An error or no-data result shows the error view; its retry reloads the current
				// page with code 1.
				if ((WebServiceRequest.NO_DATA.equals(resultStr) || WebServiceRequest.WEB_ERROR.equals(resultStr))) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						public void reloadData() {
							loadPage(page, 1);
						}
					});
				} else {
					loadProgress.hidden();

					// Total coupon count read from the named node of the reply and kept as a
					// string for the footer.
					couponCount = JsonParserBuy.parseNodeResult(resultStr,"couponsCoun");
					Type type = new TypeToken<ArrayList<BuyCouponListVo>>() {
					}.getType();

					// The coupon items come from the "couponItem" node; addCoupons handles a null
					// or empty result.
					ArrayList<BuyCouponListVo> lists = JsonParserBuy.parseToListByNode(resultStr, type,"couponItem");
					addCoupons(lists);
				}
				break;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_coupon_back:
			finish();
			break;

		}
	}
}
