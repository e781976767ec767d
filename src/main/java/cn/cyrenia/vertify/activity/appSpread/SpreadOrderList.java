/*
 * Shows a member's exchange-record orders, fetched page by page from a web service, and lets the
 * user confirm receipt of an order, delete it or cancel it. List requests and order-operation
 * requests both go through WebServicePool with the same resultHandler, and the handler tells their
 * replies apart by request code, 1 for the list and 2 for an operation. The fields currentPage and
 * orderList are shared between the request builder, the handler and showOrders. Each confirmed
 * dialog sends an operation, and a successful operation resets the list to page 1 and reloads it.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.appSpread.SpreadOrderVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.appSpread.adapter.SpreadOrderListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广或者兑换订单列表
 *
 */
public class SpreadOrderList extends AppBaseAct implements View.OnClickListener {
	private Button backButton;
	private RelativeLayout topMenuBg;
	private PullDownListView listView;
	private SpreadOrderListAdapter orderAdapter;

	private LoadDataProgress loadProgress;
	private LinearLayout emptyLayout;// 空布局

	private ResultHandler resultHandler;
	/**
	 * This is a request code, not a page number. It is a constant, so it can serve as a case label
	 * in ResultHandler. The page actually sent comes from currentPage.
	 */
	private final int firstPage = 1;// 列表请求码

	private final String listMethodName = "exchangeRecordList";//兑换记录列表

	//订单操作
	private final int operationRequestCode = 2;
	private final String operationMethodName = "operationSpreadOrder";
	/**
	 * Set when a dialog opens. It is read both when the request is built and again when the reply
	 * arrives, to choose the wording of the result message.
	 */
	private String operationType;//订单操作类型:1删除,2确定收货,3.取消
	private String actionName;//操作描述

	private String totalCount;//总数量

	private ArrayList<SpreadOrderVo> orderList = new ArrayList<SpreadOrderVo>();
	/**
	 * Holds the next page to request. showOrders advances it only after a non-empty page, and a
	 * pull-down refresh or a successful operation resets it to 1.
	 */
	private int currentPage = 1;//当前记录页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.spread_order_list);
		initViews();

		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		// Recolors the title-bar text and back button to match the top background set in
		// initViews.
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	private void initViews() {
		topMenuBg = (RelativeLayout) findViewById(R.id.spread_order_list_topmenubg);
		backButton = (Button) findViewById(R.id.spread_order_list_btn_back);
		listView = (PullDownListView) findViewById(R.id.spread_order_list_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.spread_order_list_ll_empty);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		resultHandler = new ResultHandler();
		backButton.setOnClickListener(this);

		orderAdapter = new SpreadOrderListAdapter(this, orderList);
		listView.setAdapter(orderAdapter);


		// The first load runs with currentPage at 1, before the refresh listeners are attached.
		loadOrders(firstPage);
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				currentPage = 1;
				loadOrders(firstPage);
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				// The page number is not changed here. showOrders has already advanced it, so
				// after a first page of 20 orders currentPage is 2 and this asks for page 2.
				loadOrders(firstPage);

			}
		});
	}

	/**
	 * requestCode goes to WebServicePool together with resultHandler, and the handler's switch
	 * cases use the same two values.
	 */
	private void loadOrders(int requestCode) {
		String webServiceId = listMethodName;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", this.getInfo().getUserId());
		map.put("currPage", currentPage);
		// The page size is fixed at 20, so paging depends on this matching what the server returns
		// per page.
		map.put("pageSize", 20);
		WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", map2Json(map), "http://ws.app.example",
				YYGYContants.APP_SPREAD_BASE, webServiceId);
		wsp.doRequest(wsp);
	}

	private void requestOrderOperation(int requestCode, String orderId) {
		String webServiceId = operationMethodName;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", this.getInfo().getUserId());
		map.put("orderId", orderId);
		map.put("type", operationType);
		WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", map2Json(map), "http://ws.app.example",
				YYGYContants.APP_SPREAD_BASE, webServiceId);
		wsp.doRequest(wsp);
	}

	class ResultHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			// The raw reply is read under the key "soresult" and compared with WebServiceRequest's
			// NO_DATA and WEB_ERROR values before it is parsed.
			String result = bundle.getString("soresult");

			switch (msg.what) {
				case firstPage:
					// Both the header and footer indicators are stopped, because this code does
					// not record which gesture started the request.
					listView.onHeadRefreshComplete();
					listView.onFootRefreshComplete();
					// On any failure the progress widget shows an error with a retry. The retry
					// reloads with whatever currentPage holds, so a failed page 3 is asked for
					// again as page 3.
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result))// 如果没有获取到数据，
					{
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadOrders(firstPage);
							}
						});
						return;
					}
					loadProgress.hidden();
					try {
						JSONObject jsonobject = new JSONObject(result);
						// If "count" cannot be read, totalCount keeps its earlier value (null
						// before any success) and the orders are still parsed below.
						totalCount = jsonobject.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Type type = new TypeToken<ArrayList<SpreadOrderVo>>() {
					}.getType();
					ArrayList<SpreadOrderVo> list = JsonParserDyn.parseItem2Vo(result, type, listMethodName);
					showOrders(list);
					refreshFooter();

					break;
				case operationRequestCode:
					// Only "1", "2" and "3" set a verb. Any other value leaves actionName as it
					// was from a previous operation.
					if ("1".equals(operationType)) {
						actionName = "删除";

					} else if ("2".equals(operationType)) {
						actionName = "确认";

					}else if ("3".equals(operationType)) {
						actionName = "取消";

					}
					// checkResult receives both a failure and a success message. Only a successful
					// reply reloads the list from page 1, so the changed order is shown in its new
					// state.
					if (YYGYContants.checkResult(result, "订单" + actionName + "失败，请重试", "订单" + actionName + "成功")) {
						currentPage = 1;
						loadOrders(firstPage);
					}

					break;
			}
		}
	}

	private void showOrders(ArrayList<SpreadOrderVo> list) {
		// A page-1 result replaces the list, which covers both a refresh and the reload after an
		// operation. Any later page is appended.
		if (currentPage == 1) {
			orderList.clear();
		}
		if (list != null) {
			// An empty or null page leaves currentPage unchanged, so the next foot refresh asks
			// for the same page again.
			if (list.size() > 0) {
				orderList.addAll(list);
				currentPage += 1;
			}
		}

		// initViews already creates the adapter, so normally only the notify branch runs.
		if (orderAdapter == null) {
			orderAdapter = new SpreadOrderListAdapter(this, orderList);
			listView.setAdapter(orderAdapter);
		} else {
			orderAdapter.notifyDataSetChanged();
		}

		// The click listener is set again after every page. Each callback looks up the order by
		// position only when the user confirms, so it reads orderList as it is at that moment.
		orderAdapter.setSpreadOrderInterface(new SpreadOrderListAdapter.MySpreadOrderInterface() {
			@Override
			public void onSureClick(final int position) {
				//确认收货
				operationType = "2";
				new DialogTwoBtn.Builder(SpreadOrderList.this)
						.setTitle(R.string.alertTitle)
						.setMessage("确定该订单已收货？")
						.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								requestOrderOperation(operationRequestCode, orderList.get(position).getOrderId());
							}
						})
						.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						})
						.create().show();
			}

			@Override
			public void onDelClick(final int position) {
				//删除
				operationType = "1";
				new DialogTwoBtn.Builder(SpreadOrderList.this)
						.setTitle(R.string.alertTitle)
						.setMessage("确定要删除该订单？")
						.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								requestOrderOperation(operationRequestCode, orderList.get(position).getOrderId());
							}
						})
						.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						})
						.create().show();
			}

			@Override
			public void onCancelClick(final int position) {
				//取消
				operationType = "3";
				new DialogTwoBtn.Builder(SpreadOrderList.this)
						.setTitle(R.string.alertTitle)
						.setMessage("订单取消需等待管理员审核，审核成功后将会返还相应佣金点。")
						.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								requestOrderOperation(operationRequestCode, orderList.get(position).getOrderId());
							}
						})
						.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						})
						.create().show();
			}
		});
	}

	private void refreshFooter() {
		// When nothing has loaded, a toast is shown and the empty layout is made visible.
		if (orderList.size() == 0) {
			HQCHApplication.instance.initToast("暂无内容", 0);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		if (orderList != null && orderList.size() > 0) {
			// The footer receives the server total and the loaded count, for example 45 and 40,
			// which it uses to decide whether more data remains. An empty list passes 0 and 0.
			listView.onFootNodata(FunctionPublic.str2int(totalCount), orderList.size());
		} else {
			listView.onFootNodata(0, 0);
		}
	}


	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the screen.
		if (v.getId() == R.id.spread_order_list_btn_back) {
			finish();
		}
	}

}
