/*
 * Shows one category's promoted products as a paged list fetched from a web service, with three
 * tabs that change the sort order. onCreate reads the category from the intent, builds the views
 * and asks for the first page. A tab click resets currentPage to 1, sets sortType and asks again.
 * Replies come to ProductListHandler: on failure it shows an error with a retry action, and on
 * success it reads the total count, parses the product array and calls updateProductList, then
 * updateFooter. Page 1 replaces productList, while each non-empty page is appended and moves
 * currentPage forward.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.appSpread.SpreadProductVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.appSpread.adapter.SpreadProductListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广商品列表页
 */
public class SpreadProductList extends AppBaseAct implements View.OnClickListener{
	
	private SpreadProductList.ProductListHandler handler;
	
	private final int startPage = 1;
	private final String methodName = "getSpreadProductList";
	private ArrayList<SpreadProductVo> productList = new ArrayList<SpreadProductVo>();
	
	private Button backButton;
	private PullDownListView listView;
	private SpreadProductListAdapter productAdapter;

	private LoadDataProgress loadProgress;
	private RelativeLayout topMenuBg;
	
	//三个tab页签
	private LinearLayout allTab,priceTab,sellNumTab,emptyView;
	//三个分隔线
	private View line1,line2,line3;
	private Dialog loadingDialog;
	
	/**
	 * The page number the next request asks for; it only goes up after a non-empty page has been
	 * appended.
	 */
	private int currentPage = 1;//默认为第一页
	/**
	 * Kept as the raw "count" string from the last good reply; if that field cannot be read, the
	 * previous value stays (null before any reply).
	 */
	private String totalCount;
	
	private String categoryId;
	/**
	 * Stays 0 until a tab is clicked, so the first request made from initViews sends type "0".
	 */
	private int sortType;//1全部2价格3销量
	
	private TextView titleView;
	private String categoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.spread_product_list_layout);
		
		HQCHApplication.addActivity(this);
		categoryId = getIntent().getStringExtra("categoryId");
		categoryName = getIntent().getStringExtra("categoryName");
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * 初始化显示层
	 */
	private void initViews() {
		topMenuBg = (RelativeLayout) findViewById(R.id.spread_product_list_topmenubg);
		
		backButton = (Button) this.findViewById(R.id.spread_product_list_btn_back);
		listView = (PullDownListView) this.findViewById(R.id.spread_product_list_listview);
		loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		// Must be created before loadProductList below, because the request delivers its reply to
		// this handler.
		handler = new ProductListHandler();
		
		allTab = (LinearLayout) findViewById(R.id.spread_product_list_ll_all);
		priceTab = (LinearLayout) findViewById(R.id.spread_product_list_ll_price);
		sellNumTab = (LinearLayout) findViewById(R.id.spread_product_list_ll_sellnum);
		emptyView = (LinearLayout) findViewById(R.id.spread_product_list_ll_empty);
		line1 = findViewById(R.id.spread_product_list_line1);
		line2 = findViewById(R.id.spread_product_list_line2);
		line3 = findViewById(R.id.spread_product_list_line3);
		loadingDialog = createLoadingDialog(R.string.loaddata);
		titleView = (TextView) findViewById(R.id.spread_product_list_tv_title);
		
		titleView.setText(categoryName);
		// At start only the first indicator line is visible, marking the "all" tab.
		hideSortIndicators();
		line1.setVisibility(View.VISIBLE);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		
		//初始化按钮事件
		backButton.setOnClickListener(this);
		allTab.setOnClickListener(this);
		priceTab.setOnClickListener(this);
		sellNumTab.setOnClickListener(this);

		// Every call passes 1 as pageType, and the handler only acts on messages whose what is 1.
		loadProductList(1);//第一页开始
	}
	
	/**
	 * 加载商品列表
	 */
	private void loadProductList(int pageType){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("type", sortType+"");
		paramsMap.put("categoryId", categoryId);
		// The page size is fixed at 20, and currPage follows currentPage, so sort type and page
		// together pick the slice.
		paramsMap.put("currPage", currentPage);
		paramsMap.put("pageSize", 20);

		WebServicePool webServicePool = new WebServicePool(pageType,handler, "json", map2Json(paramsMap),"http://ws.appserver.example", YYGYContants.APP_SPREAD_BASE, methodName);
		webServicePool.doRequest(webServicePool);
	}
	
	private void updateProductList(ArrayList<SpreadProductVo> array) {
		// Example: a tab click sets currentPage to 1, so a reply of 20 items drops the old sort's
		// items, appends the new ones and leaves currentPage at 2.
		if (currentPage == 1) {
			productList.clear();
		}
		
		// A null or empty page leaves currentPage unchanged, so the next load asks for the same
		// page again.
		if(array != null && array.size()>0){
			productList.addAll(array);
			currentPage++;//页数++
		}
		
		// The adapter is built once around productList; later pages change that same list and only
		// need a notify.
		if(productAdapter == null){
			productAdapter = new SpreadProductListAdapter(this, productList);
			listView.setAdapter(productAdapter);
		}else{
			productAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateFooter(){
		// An empty list after a reply shows a toast and the empty view, and a non-empty list hides
		// the empty view again.
		if(productList.size() == 0){
			HQCHApplication.instance.initToast("暂无内容", 0);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		
		if (productList != null && productList.size() > 0) {
			// Passes the server total and the loaded count to the footer, e.g. "45" and 20 after
			// the first page.
			listView.onFootNodata(FunctionPublic.str2int(totalCount), productList.size());
		}else{
			listView.onFootNodata(0,0);
		}
	}
	
	/**
	 * UI事件相关
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.spread_product_list_btn_back:
			finish();
			break;
		case R.id.spread_product_list_ll_all:
			// The dialog is hidden by the handler for both successful and failed replies.
			loadingDialog.show();
			hideSortIndicators();
			line1.setVisibility(View.VISIBLE);
			sortType = 1;
			// Resetting to page 1 makes updateProductList clear the previous sort's items when the
			// reply arrives.
			currentPage = 1;
			loadProductList(1);
			break;
		case R.id.spread_product_list_ll_price:
			loadingDialog.show();
			hideSortIndicators();
			line2.setVisibility(View.VISIBLE);
			sortType = 2;
			currentPage = 1;
			loadProductList(1);
			break;
		case R.id.spread_product_list_ll_sellnum:
			loadingDialog.show();
			hideSortIndicators();
			line3.setVisibility(View.VISIBLE);
			sortType = 3;
			currentPage = 1;
			loadProductList(1);
			break;
		default:
			break;
		}
	}
	
	private void hideSortIndicators(){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
	}
	
	/**
	 * 处理数据，刷新UI相关
	 */
	class ProductListHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String soapResult = bundle.getString("soresult");

			if (msg.what == 1) {
				// Both refresh indicators stop for every reply, whether or not it succeeds.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();

				if (WebServiceRequest.NO_DATA.equals(soapResult) || WebServiceRequest.WEB_ERROR.equals(soapResult)) {
					loadingDialog.hide();
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");
							// Retrying reuses the current sortType and currentPage, so the failed
							// page is requested again.
							loadProductList(1);
						}
					});
				}else if(!YYGYContants.checkResult(soapResult)){
					loadingDialog.hide();
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");
							loadProductList(1);
						}
					});
				} else {
					loadProgress.hidden();
					loadingDialog.hide();
					
					try{
						JSONObject o = new JSONObject(soapResult);
						// A missing "count" is logged and skipped, and the list is still parsed
						// below.
						totalCount = o.getString("count");
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					// The "productList" array becomes value objects; a null result is treated by
					// updateProductList like an empty page.
					ArrayList<SpreadProductVo> array = JsonParserDyn.parseItem2Vo(soapResult,
							new TypeToken<ArrayList<SpreadProductVo>>() {
							}.getType(), "productList");
					updateProductList(array);
					updateFooter();
				}
			}
		}
	}
}
