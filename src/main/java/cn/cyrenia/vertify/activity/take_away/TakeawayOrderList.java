/*
 * Lists the member's take-away orders page by page, filtered by the type extra, in a
 * PullDownListView with pull-to-refresh and load-more at the foot. requestOrders sends type and
 * currPage to getTakeawayOrderList, and the reply arrives in OrderHandler. On page 1 the handler
 * clears the list; it then appends the rows and moves currPage on only when rows came back. A
 * failure shows a reload prompt that restarts from page 1. Row taps and row buttons open either
 * the order detail or the shop for that order.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.TakewayOrderListVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayOrderListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖订单列表（个人中心进入，参数 type：0全部 -1待付款 1待评价）
 */
public class TakeawayOrderList extends AppBaseAct implements View.OnClickListener {
	/**
	 * Message code carried by the request; OrderHandler ignores messages with any other what
	 * value.
	 */
	private final int listRequest = 1;
	private final String listMethod = "getTakeawayOrderList";
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private PullDownListView listView;
	private LinearLayout noDataLayout;
	private LoadDataProgress loadProgress;
	private TakeawayOrderListAdapter adapter;
	private ArrayList<TakewayOrderListVo> orders = new ArrayList<TakewayOrderListVo>();
	private String type;
	/**
	 * The next page to ask for. It starts at 1, goes back to 1 on refresh or reload, and goes up
	 * by one after each non-empty page.
	 */
	private int currPage = 1;
	private OrderHandler handler = new OrderHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_order_list_layout);
		type = getIntent().getStringExtra("type");
		topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_plain_topmenubg);
		backButton = (Button) findViewById(R.id.takeaway_plain_btn_back);
		((TextView) findViewById(R.id.takeaway_plain_tv_title)).setText("-1".equals(type) ? "待付款" : "1".equals(type) ? "待评价" : "外卖订单");
		listView = (PullDownListView) findViewById(R.id.takeaway_order_list_listview);
		noDataLayout = (LinearLayout) findViewById(R.id.takeaway_order_list_ll_nodata);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);

		adapter = new TakeawayOrderListAdapter(orders, this);
		adapter.setOrderBtnClickListener(new OrderClick());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-down list puts a header row at position 0, so positions are shifted by
				// one. With 3 orders, positions 1 to 3 map to orders 0 to 2, and taps outside that
				// range are ignored.
				if (position >= 1 && position <= orders.size()) {
					openDetail(position - 1);
				}
			}
		});
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currPage = 1;
				requestOrders();
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				// Load-more keeps currPage as the last successful page left it, so it asks for the
				// next page; after an empty page it asks for the same page again.
				requestOrders();
			}
		});
		// The loading view is shown before the first request and hidden by OrderHandler when a
		// reply passes the checks.
		loadProgress.show(R.string.loaddata, true, true, "255");
		requestOrders();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	/** 请求当前用户的订单（按 type 筛选，分页） */
	private void requestOrders() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("type", type);
		map.put("currPage", currPage);
		map.put("pageSize", pageSize);
		WebServicePool pool = new WebServicePool(listRequest, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.TAKE_AWAY, listMethod);
		pool.doRequest(pool);
	}

	private void openDetail(int position) {
		Intent intent = new Intent(this, TakeAwayOrderDetail.class);
		intent.putExtra("orderId", orders.get(position).getOrderId());
		startActivity(intent);
	}

	private void openShop(int position) {
		Intent intent = new Intent(this, TakeawayShopDetail.class);
		intent.putExtra("shopId", orders.get(position).getShopId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.takeaway_plain_btn_back) {
			finish();
		}
	}

	/** 订单按钮：再来一单、进店进入店铺，其余（评价、删除、退单）在订单详情中处理 */
	class OrderClick implements TakeawayOrderListAdapter.OrderBtnClickListener {
		/**
		 * Positions from the adapter go to openShop and openDetail unchanged, so they must already
		 * be indexes into orders, with no header offset.
		 */
		public void onOnemoreClick(int position) {
			openShop(position);
		}

		public void onCommClick(int position) {
			openDetail(position);
		}

		public void onCheckCommClick(int position) {
			openDetail(position);
		}

		public void onDelClick(int position) {
			openDetail(position);
		}

		public void onShopClick(int position) {
			openShop(position);
		}

		public void onApplyRefund(int position) {
			openDetail(position);
		}

		public void onRefundDetailClick(int position) {
			openDetail(position);
		}
	}

	class OrderHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The result is read before the what check but is used only for listRequest messages.
			String result = msg.getData().getString("soresult");
			if (msg.what != listRequest) {
				return;
			}
			// Both refresh indicators are ended on every reply, success or failure, because the
			// handler does not track which gesture started the request.
			listView.onHeadRefreshComplete();
			listView.onFootRefreshComplete();
			// NO_DATA, WEB_ERROR and any reply failing checkResult all count as a load failure,
			// and orders is left unchanged.
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
				loadProgress.showError(R.string.loadfail, true, false, "255");
				loadProgress.setInterfaceRef(new IReloadDataProgress() {
					@Override
					public void reloadData() {
						loadProgress.show(R.string.loaddata, true, true, "255");
						// Reload starts again from page 1, so the next good reply replaces the
						// list instead of appending to it.
						currPage = 1;
						requestOrders();
					}
				});
				return;
			}
			loadProgress.hidden();
			ArrayList<TakewayOrderListVo> list = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakewayOrderListVo>>() {
			}.getType(), "orderList");
			// Clearing only on page 1 makes a refresh replace the list while load-more appends.
			// Because the clearing waits for the reply, the old rows stay visible while the
			// request runs.
			if (currPage == 1) {
				orders.clear();
			}
			// An empty page, or one that fails to parse, leaves currPage unchanged.
			if (list != null && list.size() > 0) {
				orders.addAll(list);
				currPage++;
			}
			adapter.notifyDataSetChanged();
			noDataLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
			// The server's count node and the number of rows loaded are both passed, so the list
			// can compare them when setting its foot state.
			listView.onFootNodata(FunctionPublic.str2int(JsonParserBuy.parseNodeResult(result, "count")), orders.size());
		}
	}
}
