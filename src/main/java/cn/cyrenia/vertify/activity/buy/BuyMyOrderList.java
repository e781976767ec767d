/*
 * Lists the member's shop orders, either virtual (group-buy coupons) or regular, filtered by the
 * status extra, and handles the row actions raised by BuyOrderManagerAdapter. One handler serves
 * two kinds of request: REQUEST_LIST replaces the order list, while REQUEST_OPERATE replies for
 * receipt or delete are checked and reload the list on success. Every screen opened for a result
 * also reloads the list on return, whatever the result code, so changes made there show up.
 * Virtual orders send most actions to the virtual detail screen instead of acting here.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.vertify.activity.buy.adapter.BuyOrderManagerAdapter;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单：extras isVirtual(1虚拟订单)、status(筛选的订单状态，-2 全部)
 */
public class BuyMyOrderList extends BuyBaseAct implements BuyOrderManagerAdapter.buyOrderListClickListenner {

	/**
	 * The what codes the shared handler uses to tell a list reply from an operation reply.
	 */
	private static final int REQUEST_LIST = 1;
	private static final int REQUEST_OPERATE = 2;

	/**
	 * A string flag from the intent: only the exact value 1 means virtual orders; any other value,
	 * including null, means regular orders.
	 */
	private String isVirtual;
	/**
	 * Sent unchanged to the server as the order status filter.
	 */
	private String status;
	private ArrayList<BuyOrderVo> orders = new ArrayList<BuyOrderVo>();
	private BuyOrderManagerAdapter adapter;
	/**
	 * Created with the activity on the UI thread, so replies are handled there and may update
	 * orders and the adapter directly.
	 */
	private OrderHandler handler = new OrderHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		isVirtual = getIntent().getStringExtra("isVirtual");
		status = getIntent().getStringExtra("status");
		initTitleBar("1".equals(isVirtual) ? "我的团购券" : "我的订单");

		ListView listView = (ListView) findViewById(R.id.buy_plain_listview);
		adapter = new BuyOrderManagerAdapter(this, orders, isVirtual);
		adapter.setBuyOrderListClickListenner(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row opens the detail screen only for virtual orders; regular rows
				// react only through their buttons.
				if ("1".equals(isVirtual)) {
					openVirtualDetail(position);
				}
			}
		});
		loadOrders();
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}

	private void loadOrders() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("status", status);
		// Only the first page of up to 50 orders is requested, and each reload asks for that same
		// page again.
		map.put("currPage", 1);
		map.put("pageSize", 50);
		WebServicePool pool = new WebServicePool(REQUEST_LIST, handler, "json", map2Json(map), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, "1".equals(isVirtual) ? "orderList_sd_virtual" : "orderList_sd_activity");
		pool.doRequest(pool);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any returning activity, whatever the request or result code, because each
		// screen started for a result here uses code 1 and may change orders.
		loadOrders();
	}

	private void openVirtualDetail(int position) {
		Intent intent = new Intent(this, BuyVirtualOrderDetail.class);
		intent.putExtra("orderId", orders.get(position).getId());
		// Concatenating with an empty string makes refundStatus a String extra whatever its type;
		// example: 2 is sent as 2.
		intent.putExtra("refundStatus", orders.get(position).getRefundStatus() + "");
		startActivityForResult(intent, 1);
	}

	private void openCommentSub(String productId) {
		Intent intent = new Intent(this, BuyProCommentSub.class);
		intent.putExtra("id", productId);
		startActivityForResult(intent, 1);
	}

	private void openCommentList(String productId) {
		Intent intent = new Intent(this, BuyProCommentList2.class);
		intent.putExtra("id", productId);
		startActivity(intent);
	}

	@Override
	public void onVirtualCommClick(int position) {
		// Virtual orders carry their own product id for comments, while regular orders use the
		// first order item's product id.
		openCommentSub(orders.get(position).getVirtualProductId());
	}

	@Override
	public void onPayClick(int position) {
		// Virtual orders are paid from their detail screen; regular orders go to BuySubOrderResult
		// with the order id passed as ids.
		if ("1".equals(isVirtual)) {
			openVirtualDetail(position);
		} else {
			Intent intent = new Intent(this, BuySubOrderResult.class);
			intent.putExtra("ids", orders.get(position).getId());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onVirtualRefundClick(int position) {
		// Refund for a virtual order only opens its detail screen, and the list reloads when that
		// screen returns.
		openVirtualDetail(position);
	}

	@Override
	public void onVirtualDelClick(int position) {
		// Delete for a virtual order also only opens its detail screen, unlike regular orders,
		// which are deleted through onDelOrderClick.
		openVirtualDetail(position);
	}

	@Override
	public void onVirtualCheckCommClick(int position) {
		openCommentList(orders.get(position).getVirtualProductId());
	}

	@Override
	public void onGrouoBuyDetailClick(int position) {
		Intent intent = new Intent(this, GroupBuyDetail.class);
		intent.putExtra("groupProductId", orders.get(position).getGroupProductId());
		intent.putExtra("managerOrderId", orders.get(position).getManagerOrderId());
		intent.putExtra("isOrder", "1");
		startActivity(intent);
	}

	@Override
	public void onReceiveOrderClick(int position) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Confirm receipt calls the receipt web-service operation with the order and group ids,
		// and its reply arrives tagged REQUEST_OPERATE.
		map.put("id", orders.get(position).getId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("groupId", orders.get(position).getGroupId());
		WebServicePool pool = new WebServicePool(REQUEST_OPERATE, handler, "json", map2Json(map), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_BUSINESS, "receipt");
		pool.doRequest(pool);
	}

	@Override
	public void onDelOrderClick(int position) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orders.get(position).getId());
		map.put("memberId", getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// Delete uses an HTTP POST instead of the web-service pool but reports to the same handler
		// with REQUEST_OPERATE, so both operations share one success path.
		HttpPostRequestPool post = new HttpPostRequestPool(REQUEST_OPERATE, YYGYContants.BUY_DEL_ORDER, handler, PublicUtil.map2Json(map));
		post.doRequest(post);
	}

	@Override
	public void onCheckLogisticsClick(int position) {
		// Shows only a toast with the order number; no logistics data is fetched.
		initToast("订单号 " + orders.get(position).getOrderNumber() + " 已发货");
	}

	@Override
	public void onCommClick(int position) {
		// Only the first item of a regular order is used, so an order with several items comments
		// on its first product. An empty item list throws IndexOutOfBoundsException from get(0).
		openCommentSub(orders.get(position).getOrderItem().get(0).getProductId());
	}

	@Override
	public void onCheckCommClick(int position) {
		// Opens the comment list for the first item's product only, the same product onCommClick
		// uses.
		openCommentList(orders.get(position).getOrderItem().get(0).getProductId());
	}

	class OrderHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("soresult");
			// A list reply always clears the orders first, so an error or empty reply leaves an
			// empty list and a no-orders toast instead of old rows.
			if (msg.what == REQUEST_LIST) {
				orders.clear();
				if (!WebServiceRequest.WEB_ERROR.equals(result) && !WebServiceRequest.NO_DATA.equals(result)) {
					ArrayList<BuyOrderVo> list = JsonParserBuy.parseJson2List(result, new TypeToken<ArrayList<BuyOrderVo>>() {
					}.getType());
					if (list != null) {
						orders.addAll(list);
					}
				}
				adapter.notifyDataSetChanged();
				if (orders.size() == 0) {
					initToast("暂无订单");
				}
			} else if (checkResult(result, "操作失败,请重试", "操作成功")) {
				loadOrders();
			}
		}
	}
}
