/*
 * Lists the orders of one group in pages of ten from the ordersList web service, with search by
 * number and a status filter. Requests are sent with a type of 1, 2 or 3, and MyHandler switches
 * on the same three values. Type 1 appends the next page (first load, pull-up at the foot, or
 * retry), type 2 replaces the list after a pull-down refresh, and type 3 replaces it after a
 * search or a status pick. showOrders owns the shared page counter and orders list, advancing page
 * after each reply so the next append asks for the following page. Tapping an order opens
 * ViewOrderDetail, and a result code of 1 from it triggers a refresh.
 */
package cn.cyrenia.ckj11128009.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.ckj11128009.view.adapter.ViewOrderListAdapter;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.model.OrderVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单管理列表
 */
public class ViewOrderList extends BaseActivity implements View.OnClickListener {

	private String groupId;
	private PullDownListView listView;
	private ViewOrderListAdapter adapter;

	private TextView titleView;

	/**
	 * Next page to request, counted from 1; showOrders increments it after every successful reply
	 * and refresh or search reset it to 1, so once the first page arrives it is 2.
	 */
	private int page = 1;
	public MyHandler myHandler = new MyHandler();
	private ArrayList<OrderVo> orders;
	/**
	 * Items from the latest reply only; orders accumulates them and is the list handed to the
	 * adapter.
	 */
	private ArrayList<OrderVo> newOrders;

	private EditText searchEdit;

	private ViewOrderType popup;

	Button btnOrder;
	Button btnCancel;
	Button btnDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vieworderlist);
		
		// Read before the first request since every ordersList call filters by it.
		groupId = getIntent().getStringExtra("groupid");

		load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		// initWidget must run before requestOrders: the request reads searchEdit, which is null
		// until initWidget looks it up.
		initWidget();
		initTitleBar();
		requestOrders(page, 1);
	}

	/**
	 * 初始化title头
	 */
	private void initTitleBar() {
		Button btn = (Button) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("订单列表");
		ButtonColorFilter.setButtonFocusChanged(btn);
		btn.setOnClickListener(this);
		
		Button btnMore = (Button) findViewById(R.id.btn_right);
		btnMore.setVisibility(View.GONE);
	}

	/**
	 * 刷新订单列表
	 */
	private void refreshOrders() {
		listView.autoHeadRefresh();
		// Resetting page to 1 and using type 2 makes the handler clear orders before appending, so
		// the list restarts from the first page.
		page = 1;
		requestOrders(page, 2);
	}

	/**
	 * 搜索接口
	 */
	private void searchOrders() {
		listView.autoHeadRefresh();
		page = 1;
		// Type 3 is handled like a refresh but also shows a toast when nothing matches; the
		// current search text and status go with it.
		requestOrders(page, 3);
	}

	/**
	 * 请求订单列表
	 */
	private void requestOrders(int pageNo, int requestType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("currPage", pageNo);
		map.put("pageSize", 10);
		map.put("groupId", groupId);
		// An empty search box sends an empty number, and status stays "-2" until one is picked in
		// showShareView.
		map.put("number", searchEdit.getText().toString());
		map.put("status", status);
		WebServicePool wsp = new WebServicePool(requestType, myHandler, "json",
				PublicUtil.map2Json(map), "http://ws.orders.example",
				YYGYContants.UPDATA_BUSINESS, "ordersList");

		wsp.doRequest(wsp);
	}

	protected void initWidget() {
		load = (LoadDataProgress) findViewById(R.id.wid_loaddata);

		btnOrder = (Button) findViewById(R.id.vieworderlist_btn_order);
		btnCancel = (Button) findViewById(R.id.vieworderlist_btn_cancel);
		btnDelete = (Button) findViewById(R.id.vieworderlist_btn_delete);
		
		btnOrder.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		
		
		searchEdit = (EditText) findViewById(R.id.vieworderlist_et_search);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Every ENTER event is consumed, and only every second one runs a search and
				// resets the count; the key listener receives both down and up events, so a single
				// press can supply both.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					enterCount++;
					if(enterCount==2){//连续点击回车两次才搜索
						enterCount = 0;
						listView.autoHeadRefresh();
						PublicUtil.closeKeyBoard(ViewOrderList.this);
						searchOrders();
						
					}
					
					return true;
				}
				return false;
			}
		});
		
		searchEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the box swaps the status button for cancel and clear; returning false
				// lets the EditText still handle the touch.
				btnOrder.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnDelete.setVisibility(View.VISIBLE);
				return false;
			}
		});
		listView = (PullDownListView) findViewById(R.id.vieworderlist_listview);
		listView.setDividerHeight(0);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

			public void onFootRefresh() {
				// page already points one past the last loaded page, so a pull at the foot fetches
				// the next ten.
				requestOrders(page, 1);
			}
		});

		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshOrders();
			}
		}, true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, ViewOrderDetail.class);
				// position-1 maps a list row to the orders index, so row 1 opens orders[0]; the
				// detail screen gets that order's id, app id and member id plus this screen's
				// groupid.
				intent.putExtra("id", orders.get(position-1).getId());
				intent.putExtra("appid", orders.get(position-1).getAppId());
				intent.putExtra("memberid", orders.get(position-1).getMemberId());
				intent.putExtra("groupid", groupId);
				
				startActivityForResult(intent, 1);

			}
		});

	}

	private void showOrders(String result) {
		
		load.hidden();

		// Incrementing before parsing means even an empty or unparsable reply advances the page.
		page++;
		Type type = new TypeToken<ArrayList<OrderVo>>() {
		}.getType();

		newOrders = (ArrayList<OrderVo>) JsonParserDyn.parseJson2List(result, type);

		
		// A null parse result is treated as an empty page, so the code below never sees null.
		if (newOrders == null) {
			newOrders = new ArrayList<OrderVo>();
		}

		// The adapter is created once, on the first reply, around orders; later replies add to
		// that same list and notify, and for refresh or search MyHandler clears it beforehand.
		if (adapter == null) {
			orders = new ArrayList<OrderVo>();
			orders.addAll(newOrders);
			adapter = new ViewOrderListAdapter(context, orders);
			listView.setAdapter(adapter);
		} else {
			orders.addAll(newOrders);
			adapter.notifyDataSetChanged();
		}
		
		// The first order's getCount value serves as the total for the label and for onFootNodata
		// alongside the loaded size: a total of 23 with 20 loaded gives "全部订单(23)" and (23, 20).
		// With no orders both arguments are 0.
		if(orders != null && orders.size() >0){
			btnOrder.setText(label + "(" + orders.get(0).getCount() + ")");
			listView.onFootNodata(orders.get(0).getCount(), orders.size());
		}else{
			listView.onFootNodata(0, 0);
		}
	}

	// 选择订单状态
	public void showShareView() {
		new AlertDialog.Builder(context).setTitle("请选择").setItems(statusNames, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// statusNames and statusTypes are parallel arrays, so which picks both the label
				// and the status sent; the pick then searches from page 1 with the current text.
				btnOrder.setText(statusNames[which]);
				label = statusNames[which];
				status = statusTypes[which];
				
				searchOrders();
			}
		}).show();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			finish();
			break;
		case R.id.vieworderlist_btn_order://订单状态
			showShareView();
			break;
		case R.id.vieworderlist_btn_cancel:
			// Restores the status button and hides the keyboard; the search text and current
			// results are kept.
			btnOrder.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			PublicUtil.closeKeyBoard(ViewOrderList.this);
			break;
		case R.id.vieworderlist_btn_delete:
			// Only clears the text; no request is sent until the next search.
			searchEdit.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * 接收到数据后，对数据进行处理的handler
	 */
	public class MyHandler extends Handler {

		protected MyHandler() {
		}

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			
			switch (msg.what) {
			case 1:

				// The foot spinner is stopped first, whatever the result.
				listView.onFootRefreshComplete();
				if ("-1".equals(result)) {
					load.showError(R.string.loadfail, true, false, "255");
					// The retry asks for the same page, which was not advanced because showOrders
					// did not run.
					load.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							load.show(R.string.loaddata, true, true, "255");
							requestOrders(page, 1);
						}
					});
				} else {

					showOrders(result);
				}

				break;
			case 2:

				listView.onHeadRefreshComplete();
				// On failure a refresh only stops the header spinner and leaves the current list
				// in place.
				if (!"-1".equals(result)) {
					if (orders != null) {
						orders.clear();
					}
					showOrders(result);
				}

				break;
			case 3:

				listView.onHeadRefreshComplete();
				if (!"-1".equals(result)) {
					if (orders != null) {
						orders.clear();
					}
					showOrders(result);
					// orders is non-null here because showOrders creates it on the first reply.
					if (orders.size() == 0) {
						initToast("没有记录", 0);
					}
				}
				break;

			}

		}

	}

	/**
	 * Counts ENTER events in the search box; reset to 0 after each search.
	 */
	private int enterCount = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean flag = false;
			// Back first dismisses the popup if one is showing and consumes the key; otherwise
			// normal back handling runs.
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
				flag = true;
			}

			if (flag) {
				return flag;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked: a detail screen finishing with 1 makes the list reload from
		// page 1.
		if(resultCode==1){
			refreshOrders();
		}
	}
	/**
	 * Field initializers run before onCreate, so the first request already sends these defaults
	 * even though they are declared at the end.
	 */
	private String status = "-2";
	private String label = "全部订单";
	private String[] statusNames = {"全部订单","已取消","未确认","待发货","已发货","已完成","未付款"};
	/**
	 * Must stay index-aligned with statusNames, one type per name.
	 */
	private String[] statusTypes = {ViewOrderType.STATUS_ALL,ViewOrderType.STATUS_CANCEL,ViewOrderType.STATUS_NOTSURE,ViewOrderType.STATUS_SURE,ViewOrderType.STATUS_SEND,ViewOrderType.STATUS_FINISH,ViewOrderType.STATUS_NOTPAY};
}
