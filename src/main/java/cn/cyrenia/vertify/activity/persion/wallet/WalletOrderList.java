/*
 * Shows the signed-in member's wallet consumption records in a pull-to-refresh list, fetched page
 * by page from a web service. initView wires the pull-down, load-more and back-button listeners,
 * then fires the first request. loadData posts a paged request, and the reply arrives on
 * ResponseHandler. The handler either shows a retryable error or parses the rows, records the
 * total count and passes them to showData. showData merges pages into dataList and updates the
 * adapter, the empty view and the list footer. currentPage is the shared cursor: it is reset to
 * the first page on pull-down and advanced only when a full page arrives.
 */
package cn.cyrenia.vertify.activity.persion.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.person.WalletOrderVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.persion.Adapter.WalletOrderListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 钱包订单列表
 * 
 */
public class WalletOrderList extends AppBaseAct implements View.OnClickListener {

	private Button backButton;
	private RelativeLayout topMenuLayout;
	private LinearLayout emptyLayout; //无数据时显示
	
	private PullDownListView listView;
	private WalletOrderListAdapter adapter;
	private ResponseHandler responseHandler;
	private LoadDataProgress loadProgress;
	
	/**
	 * startPage marks the first page, and showData clears the accumulated rows only when
	 * currentPage equals it.
	 */
	private final int startPage =1;
	private final String methodName ="getConsumeDetailList";
	private ArrayList<WalletOrderVo> dataList =new ArrayList<WalletOrderVo>(); //数据源
	/**
	 * currentPage is sent as currPage and moves forward in showData only after a full page of 10
	 * rows.
	 */
	private int currentPage =1;
	/**
	 * This is the total record count reported by the server, taken from the first parsed item, and
	 * the list footer compares it with the number of rows loaded.
	 */
	private int totalCount =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wallet_orderlist);
		loadDialog = createLoadingDialog(R.string.loaddata);
		initView();
	}
	
	
	private void initView(){
		
		topMenuLayout = (RelativeLayout) findViewById(R.id.wallet_order_topmenubg);
		listView = (PullDownListView)findViewById(R.id.wallet_order_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.buy_ll_null);
		emptyLayout.setVisibility(View.GONE);
		backButton = (Button)findViewById(R.id.wallet_order_btn_back);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		responseHandler =new ResponseHandler();
		backButton.setOnClickListener(this);
		
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				// Load-more reuses currentPage unchanged, because showData has already advanced it
				// past the last full page.
				loadData(1);
			}
		});

		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// currentPage is reset before the request so that showData clears the old rows
				// when the first page returns.
				currentPage =startPage;
				loadData(1);
			}
		}, true);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});
		
		loadData(1);
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor()
	{
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	/**
	 * 加载数据
	 * @param requestCode 加载数据标识，有时候用于刷新、加载更多，没有实际意义，返回时能够知道本次请求的目的
     */
	private void loadData(int requestCode){
		Map<String,Object> paramsMap =new HashMap<String,Object>();
		paramsMap.put("appId",HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId",getInfo().getUserId());
		paramsMap.put("currPage",currentPage);
		// The page size of 10 must match the size check in showData, since a full page of 10 is
		// what moves currentPage to the next page.
		paramsMap.put("pageSize",10);
		WebServicePool wsPool = new WebServicePool(requestCode,responseHandler,"json", map2Json(paramsMap),"http://ws.wallet.example",YYGYContants.WALLET_WS,methodName);
		wsPool.doRequest(wsPool);
	}
	
	private void showData(ArrayList<WalletOrderVo> walletOrderVos){
		// A first-page response replaces the list, and later pages are appended.
		if(currentPage ==startPage){
			dataList.clear();
		}
	
		if(walletOrderVos !=null && walletOrderVos.size()>0){
			dataList.addAll(walletOrderVos);
			// For example, if the first two pages return 10 rows and then 4 rows, currentPage goes
			// from 1 to 2 and stays at 2, giving 14 rows.
			if(walletOrderVos.size() ==10){
				currentPage ++;
			}
		}

		// The adapter is built once over dataList, so later responses only need
		// notifyDataSetChanged.
		if(adapter == null){
			adapter =new WalletOrderListAdapter(dataList,this);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		if(dataList !=null && dataList.size() ==0){
        	emptyLayout.setVisibility(View.VISIBLE);
        }else{
        	emptyLayout.setVisibility(View.GONE);
        }
		
		if (dataList != null && dataList.size() > 0) {
			// When there are rows, the footer gets totalCount against the number of rows loaded,
			// such as 14 of 14. When there are none, it gets zeros.
			listView.onFootNodata(totalCount, dataList.size());
		}else{
			listView.onFootNodata(0, 0);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.wallet_order_btn_back){//返回操作		
			finish();
		}
	}
	
	class ResponseHandler extends Handler {
		private ResponseHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// The raw response text is read from the "soresult" key of the message bundle.
			String result = data.getString("soresult");
			// Only messages whose what is 1 are handled, and this matches the request code that
			// every loadData call passes.
			if (msg.what == 1) {// 刷新
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// A no-data marker, a network-error marker or a failed checkResult all count as
				// failure and show the retry view.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							// Retry shows the loading state again and reissues the request for the
							// current page.
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadData(1);
						}
					});
				} else { // 正常
					loadProgress.hidden();
					// The rows are parsed from the JSON using the keys consumeList and count.
					ArrayList<WalletOrderVo> walletOrderVos = JsonParserDyn.parseJson2List(result,new TypeToken<ArrayList<WalletOrderVo>>() {}.getType(), "consumeList", "count");
					if(walletOrderVos != null && walletOrderVos.size() > 0){
						// If the parsed list is null or empty, totalCount keeps its value from the
						// previous response.
						totalCount = walletOrderVos.get(0).getCount();
					}
					showData(walletOrderVos);
				}
			}
		}

	}
}
