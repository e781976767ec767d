/*
 * Shows a paged list of operation log entries for one order, fetched from a web service and
 * handled in MyHandler. onCreate reads the order id and asks for page 1, and each request carries
 * a code: 1 appends the next page, 2 reloads from page 1 after a pull-down. showHistory parses the
 * JSON, adds the items to the historyList shared with the adapter, and advances pageIndex, so each
 * good reply moves the next request on one page. A reply of "-1" is treated as a failure.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.ckj11128009.view.adapter.ViewOperateHistoryAdapter;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.model.OperatorHistoryVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewOperatorHistory extends BaseActivity implements View.OnClickListener{

	private TextView titleView;
	private  PullDownListView listView;//操作历史列表
	/**
	 * Next page to request; starts at 1, grows by one in showHistory after each reply it handles,
	 * and reloadFirstPage sets it back to 1.
	 */
	private int pageIndex = 1;
	private ArrayList<OperatorHistoryVo> historyList;
	private ViewOperateHistoryAdapter adapter;//历史操作适配器
	private ArrayList<OperatorHistoryVo> newItems;
	private String orderId;//订单id
	public MyHandler myHandler = new MyHandler() ;
	public class MyHandler extends Handler{
		
		protected MyHandler(){
			
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String soapResult;
			Bundle bundle = msg.getData();
			soapResult=bundle.getString("soresult");
			switch (msg.what) {
			case 1:

				listView.onFootRefreshComplete();
				// On failure pageIndex has not moved, so the retry asks again for the same page.
				if("-1".equals(soapResult))
				{
					load.showError(R.string.loadfail, true, false, "255");
					load.setInterfaceRef(new IReloadDataProgress() {
							
							@Override
							public void reloadData() {
								load.show(R.string.loaddata, true, true, "255");
								requestHistory(pageIndex, 1);
							}
						});
					return;
				}
				showHistory(soapResult);
				break;
			case 2:
				listView.onHeadRefreshComplete();
				if(!"-1".equals(soapResult)){
					// Clearing first makes the refreshed page replace the old entries instead of
					// adding to them; a failed refresh leaves the shown list as it was.
					if(historyList != null)historyList.clear();
					showHistory(soapResult);
				}
				break;
			default:
				break;
			}

		}
	}
	protected void initTitleBar() {
		Button leftbtn = (Button) findViewById(R.id.btn_left);
		Button rightbtn = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("操作历史");

		ButtonColorFilter.setButtonFocusChanged(leftbtn);
		leftbtn.setOnClickListener(this);
		rightbtn.setVisibility(View.GONE);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderid");
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		this.setContentView(R.layout.viewoperate_hitory);
		load = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		this.initWidget();
		initTitleBar();
		requestHistory(pageIndex, 1);
	}
	private void reloadFirstPage(){
		// After a good refresh showHistory raises this to 2, so the next foot load continues after
		// the reloaded first page.
		pageIndex = 1;
		requestHistory(pageIndex, 2);
	}

	private void requestHistory(int pageIndex,int requestCode){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("currPage", pageIndex);
		// Fixed page size; with pageIndex 3 the request sends currPage 3 and pageSize 10.
		paramMap.put("pageSize", 10);
		paramMap.put("id", orderId);
		
		WebServicePool pool = new WebServicePool(requestCode, myHandler, "json", PublicUtil.map2Json(paramMap), "http://ws.shop.example", YYGYContants.UPDATA_BUSINESS, "orderLog");
		pool.doRequest(pool);
	}
	protected void initWidget(){
		load = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		listView = (PullDownListView) this.findViewById(R.id.viewoperate_historyList);
		listView.setDividerHeight(0);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				requestHistory(pageIndex, 1);
			}
		});
		
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				reloadFirstPage();
			}
		}, true);
	}
	/**
	 * 显示操作历史
	 * @param result
	 */
	private void showHistory(String result){
		load.hidden();
		// Incremented even when the reply holds no items.
		pageIndex++;
		newItems =(ArrayList<OperatorHistoryVo>)JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<OperatorHistoryVo>>(){}.getType());
		// A null parse result becomes an empty list so the additions below need no null checks.
		if(newItems == null)
			newItems = new ArrayList<OperatorHistoryVo>();
		//新加载数据
		if(adapter == null){
			// Only the first reply builds the list and adapter; later replies add to this same
			// list and notify the adapter.
			historyList = new ArrayList<OperatorHistoryVo>();
			historyList.addAll(newItems);
			adapter = new ViewOperateHistoryAdapter(context, historyList);
			listView.setAdapter(adapter);
		} else {
			historyList.addAll(newItems);
			adapter.notifyDataSetChanged();
		}
		if(historyList != null && historyList.size() > 0){//设置底部标题隐藏
			// Passes the count read from the first entry together with how many entries are
			// loaded, for example 25 and 10 after one page.
			listView.onFootNodata(historyList.get(0).getCount(), historyList.size());
		}
		else {
			listView.onFootNodata(0, 0);
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		// Only the left title button registers this listener, so it is the only case handled.
		case R.id.btn_left:
			finish();
			break;
		}
		
	}

}
