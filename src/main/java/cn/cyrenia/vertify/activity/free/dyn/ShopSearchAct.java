/*
 * Runs a product search screen with a history panel and a paged result list. A keyword comes from
 * the edit box (Enter or the search/cancel label) or from a tapped history chip. Each new search
 * resets currentPage to 1 and calls requestSearch, which posts through WebServicePool. The reply
 * comes back to SearchResultHandler, which parses the count and product list and passes the list
 * to showResults. showResults appends the items and advances currentPage, so the footer load-more
 * fetches the next page. History is a comma-joined string kept by ClientInitInfoHelpler, newest
 * first, drawn as wrapped rows of tappable TextViews.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.ProductShopCarWidget;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.IOnShopCarListener;
import cn.cyrenia.vertify.adapter.ShopProductFragmentListAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城宝贝搜索
 */
public class ShopSearchAct extends AppBaseAct implements View.OnClickListener{	
	/**
	 * Serves both as the first page number and as the message code (what) given to WebServicePool
	 * and checked in the handler.
	 */
	private final int initialPage =1;//初始页数
	private final String searchMethod="searchProduct_new";
	/**
	 * Sent as currPage. It is reset to 1 before each new search and raised by showResults only
	 * when a non-empty page arrives.
	 */
	private int currentPage=initialPage;//当前页数
	
	private SearchResultHandler resultHandler;
	private RelativeLayout rootLayout;
	private EditText searchEdit;
   	private String searchKeyword;//检索关键词
   	private TextView cancelText,noHistoryText;
   	private LoadDataProgress loadProgress;
   	private PullDownListView listView;
   	private LinearLayout historyLayout,topMenuLayout,historyListLayout;
   	private FrameLayout historyFrame;//搜索历史和list父布局 
   	private ImageView deleteImage;//清除历史按钮 
   	private Button backButton;  
	
   	/**
   	 * Holds one horizontal LinearLayout per wrapped row of history chips. refreshHistory rebuilds
   	 * it from scratch each time.
   	 */
   	private ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();//放入行布局
   	private int paddingSmall = PublicUtil.dip2px(5);//小内边距
   	private int itemSpacing = PublicUtil.dip2px(30);//项内外边距
   	private int itemMarginRight = PublicUtil.dip2px(20);//项外边距
   	/**
   	 * Holds the entries split from the stored history string, in stored order, newest first.
   	 */
   	private ArrayList<String> historyList = new ArrayList<String>();//历史搜索集合
   	
    private WindowManager windowManager;//获取屏幕宽度
    private ClientInitInfoHelpler clientInfoHelper;//保存搜索历史
    private String searchHistory;
    /**
     * Keeps the response "count" as a String, converted with str2int for the footer. It stays null
     * until a successful reply has been parsed.
     */
    private String totalCount;//总宝贝数
    private ArrayList<DynProductReturnVo> productList = new ArrayList<DynProductReturnVo>();
    private ShopProductFragmentListAdapter productAdapter;
    private String groupId,historyBuffer="";
    
    /**
     * Created lazily by addShopCar, which keeps it to a single instance.
     */
    public ProductShopCarWidget shopCarWidget;//购物车控件
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search_layout);   
        // Null if the intent has no such extra; it is then sent as-is in every request.
        groupId = getIntent().getStringExtra("groupId");
        
        initViews();
         
        initViews();   
        setupShopCar();
    }    
    
    /**
     * Must run after initViews, because addShopCar adds the widget into historyFrame. Both
     * listener callbacks are left empty.
     */
    private void setupShopCar(){
      	addShopCar();
      	shopCarWidget.setOnShopCarListener(new IOnShopCarListener() {
    		
    		@Override
    		public void onShopCarRefBtnClick() {
    		}
    		@Override
    		public void onShopCarBtnClick() {
    		} 
    	});
    }
    
    /**
     * 向activity中添加购物车控件
     */
    public void addShopCar(){
   		if(shopCarWidget==null){
   			shopCarWidget = new ProductShopCarWidget(this, false, "1");
   			shopCarWidget.bringToFront();
   			// Uses the widget's own layout params so it sits inside the frame that holds both
   			// history and results.
   			historyFrame.addView(shopCarWidget,shopCarWidget.getShopCarLayoutParam());
   		}
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	if(shopCarWidget!=null){
    		// Re-reads the cart count every time the screen resumes.
    		shopCarWidget.refCarCount();
    	}
    }
    private void initViews(){    	 
    	historyFrame = (FrameLayout)findViewById(R.id.shop_search_all_fra_history);
    	rootLayout = (RelativeLayout)findViewById(R.id.shop_search_all_rel_root);
		topMenuLayout=(LinearLayout)findViewById(R.id.shop_search_all_ll_topmenu);
		searchEdit = (EditText)findViewById(R.id.shop_search_all_et_search);
		cancelText = (TextView)findViewById(R.id.shop_search_all_tv_cancel);
		deleteImage = (ImageView)findViewById(R.id.shop_search_iv_delete);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		listView= (PullDownListView)findViewById(R.id.shop_search_listview);
		historyLayout = (LinearLayout)findViewById(R.id.shop_search_dynroot);
		noHistoryText = (TextView)findViewById(R.id.shop_search_all_tv_nohistory);
		historyListLayout = (LinearLayout)findViewById(R.id.shop_search_all_ll_history);
		backButton = (Button)findViewById(R.id.shop_search_all_btn_back);
    	//网络请求时候的加载控件
    	windowManager = getWindowManager();
    	loadProgress.hidden();	
    	// Must be created before refreshHistory below, which reads the stored history through it.
    	clientInfoHelper = new ClientInitInfoHelpler(ShopSearchAct.this, HQCHApplication.CLIENT_FLAG);
		// A no-argument Handler binds to the looper of the creating thread. Since onCreate runs on
		// the main thread, handleMessage can touch views directly.
		resultHandler = new SearchResultHandler();
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
        
		cancelText.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		//刷新动态搜索history    	
		refreshHistory();
		//按下回车键时开始搜索
    	searchEdit.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP means one Enter press (down plus up) sends one
				// request, not two.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					
					// Blank or whitespace-only input shows a toast and returns false, leaving the
					// key unconsumed.
					if(StringUtil.isNull(searchEdit.getText().toString().trim())){
						initToast("关键词不能为空!");
						return false;
					}else{
						loadProgress.show(R.string.loaddata);
						listView.setVisibility(View.VISIBLE);
						
					    searchKeyword = searchEdit.getText().toString().trim();					
						loadProgress.show(R.string.loaddata, true, true, "255");
						PublicUtil.closeKeyBoard(ShopSearchAct.this);
						
						// The reset makes showResults clear the previous keyword's results instead
						// of appending to them.
						currentPage = 1;
						requestSearch(initialPage);
						//保存输入的文字
						saveSearchHistory();	
						
						return true;
					}
				}
				return false;
			}
    	});
    	//listView的加载更多操作
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener(){
			
			@Override
			public void onFootRefresh() {   
				// Reuses the current keyword and currentPage, which showResults already advanced,
				// so this asks for the next page.
				requestSearch(initialPage);
			}
    	});
    	
		setTopMenuViewColor();
    }
    
    @Override
    public void setTopMenuViewColor(){
    	FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    	FunctionPublic.setTextColor(cancelText);
    }
    
    /************************************** 动态搜索历史记录相关  ***************************************************/   
	/**
	 * 1、刷新搜索历史，得到历史记录；
	 * 2、判断历史搜索有几条，分别对待：
	 * 		如果条数大于0，从查询字符串中得到数组，然后遍历生成TextView；
	 * 		如果历史为空，给出提示相信消息；
	 */
	private void refreshHistory(){
    	// Re-reads storage each call, so changes from saveSearchHistory or the delete button
    	// appear on the next refresh.
    	searchHistory = clientInfoHelper.getShopSearcgHistory();    	
    	//先清空ArrayList
    	historyList.clear();  
    	
    	//如果历史不为空
    	if(StringUtil.isNotNull(searchHistory)){
    		//将searchHistory凭借的数组添加到ArrayList ；
    		//ArrayList搜索方便
    		for(int i = 0;i <searchHistory.split(",").length; i++){
    			// Each comma-separated segment becomes one entry, so a keyword containing a comma
    			// shows as several chips.
    			historyList.add(searchHistory.split(",")[i]);
    		}
    	}  
    	
    	// The history panel is made visible only while the result list is not showing.
    	if(listView.getVisibility() != View.VISIBLE)
		{ 
			historyLayout.setVisibility(View.VISIBLE);
		} 
    	 
    	//如果ArrayList长度大于0
    	if(historyList.size() > 0){     
    		//隐藏提示消息TV
    		noHistoryText.setVisibility(View.GONE);   	
    		//首先清空历史，以便刷新
    		rowLayouts.clear();  
    		historyLayout.removeAllViews(); 
    		
    		// This is the running width of the current row: each chip adds its text width at size
    		// 10 plus itemSpacing.
    		float textWidth = 0.0f;
    		
    		//当前添加到第几个行布局
    		int numLayout = 0;
    		//遍历ArrayList
    		for(int i = 0; i < historyList.size(); i++){
    			//计算行TextView的长度
    			textWidth = textWidth + FunctionPublic.getTextWidth(mContext, historyList.get(i), 10) + itemSpacing;    			
    			//判断是:要添加到现有行布局，还是新起一行
    			
    			//如果textWidth超过了屏幕宽度（减去左右内边距）
				if(rowLayouts.size() > 0 && textWidth >= windowManager.getDefaultDisplay().getWidth() - (itemSpacing*2)){    					
					//在行布局中新添加一个
					numLayout++;
					
					// A new row starts once the running width reaches the screen width minus two
					// itemSpacing; the width then restarts with this chip alone. Example: screen
					// 1080px, itemSpacing 90px, limit 900. Chips measuring 300+90 give 390, then
					// 780; a third brings it to 1170, so it opens row 2 at 390.
					LinearLayout newrowLayout = new LinearLayout(mContext);
					newrowLayout.setOrientation(LinearLayout.HORIZONTAL);
					
					//要重新设置textWidth
					textWidth = FunctionPublic.getTextWidth(mContext, historyList.get(i), 10) + itemSpacing;
					//添加入列表
					rowLayouts.add(newrowLayout);
				//如果textWidth没有超过，且还没有行布局，要起新的LinearLayout  				
				}else if(numLayout == 0 && rowLayouts.size() == 0){
					// Only the first chip reaches this branch. The wrap test needs an existing
					// row, so the first chip always lands in row zero, however wide it is.
					LinearLayout rowLayout1 = new LinearLayout(mContext);
					rowLayout1.setOrientation(LinearLayout.HORIZONTAL);
					rowLayouts.add(rowLayout1); 
				}
				
    			//添加textView进去
    			TextView itemTV = new TextView(mContext);
    			// Sets 10dp padding on each side and a fixed height of 20dp.
    			itemTV.setPadding(paddingSmall+paddingSmall, 0, paddingSmall+paddingSmall, 0);
    			itemTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(20)));
    			itemTV.setBackgroundResource(R.drawable.search_bg);
    			FunctionPublic.setTextStyle(itemTV,historyList.get(i),"12","#666666","0");
    			//加之以点击事件
    			itemTV.setTag(historyList.get(i));
    			itemTV.setOnClickListener(new View.OnClickListener(){

					@Override 
					public void onClick(View v) {
						// A chip search leaves the edit box untouched, saves no history and shows
						// no loading view.
						searchKeyword = (String)v.getTag();	
						listView.setVisibility(View.VISIBLE);
						//每次重新搜索都要重新设置currentPage = 1
						currentPage = 1;					
						requestSearch(initialPage);
						//点击搜索后，要关闭键盘
						PublicUtil.closeKeyBoard(ShopSearchAct.this);
					}
    			});
    			//添加到当前布局
    			rowLayouts.get(numLayout).addView(itemTV); 
    			//设置间隔    			
    			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemTV.getLayoutParams();
    			// The cast only works after addView, because LinearLayout swaps the plain
    			// ViewGroup.LayoutParams for its own type. Each chip gets a 10dp top margin and a
    			// 20dp right margin.
    			params.setMargins(0, paddingSmall+paddingSmall, itemMarginRight, 0);
    		}
    		
    		//依次添加行布局
    		for(int k=0; k<rowLayouts.size(); k++){
    			// Rows are attached only after every chip has been placed.
    			historyLayout.addView(rowLayouts.get(k));
    		}
    	//如果没有搜索历史
    	}else{
    		//显示提示信息，  没有搜索历史
    		noHistoryText.setVisibility(View.VISIBLE);
    		// Clears any rows left over, so an emptied history leaves no stale chips behind.
    		rowLayouts.clear();
    		historyLayout.removeAllViews();
    	}
   
	} 	    	
	 
	//请求接口数据
	private void requestSearch(int initialPage)
	{
		// Sends the app flag, groupId, keyword, currentPage as currPage, and a fixed page size of
		// 20.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("groupId", groupId);
		paramsMap.put("keyword", searchKeyword);
		paramsMap.put("currPage", currentPage);
		paramsMap.put("pageSize", 20);
		
		// The parameter is passed as the message code, and the parameters go in as one JSON string
		// built by map2Json.
		WebServicePool wsPool = new WebServicePool(initialPage, resultHandler,"json",PublicUtil.map2Json(paramsMap),"http://ws.shop.example",YYGYContants.DYN_SUBURL_PRODUCT,searchMethod);
		wsPool.doRequest(wsPool);
	}
	
	class SearchResultHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData(); 
			// The raw response text arrives in the message bundle under "soresult".
			String result = bundle.getString("soresult");	
			
			// Messages with any other code are ignored.
			if(msg.what == initialPage){
				// Both pull indicators are stopped whether the request succeeded or failed.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// Failure means the NO_DATA or WEB_ERROR marker, or checkResult rejecting the
				// text. The reload button reruns the same keyword and page.
				if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)){
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							
							requestSearch(initialPage);
						}
					});
				}else{
					loadProgress.hidden();
					listView.onFootRefreshComplete();
					// TypeToken keeps the generic element type, so the parser can build
					// ArrayList<DynProductReturnVo>.
					Type t = new TypeToken<ArrayList<DynProductReturnVo>>() {}.getType(); 
					
					try {
						JSONObject obj = new JSONObject(result);
						// If "count" is missing, the exception is only printed and totalCount
						// keeps its old value; the list is still parsed.
						totalCount = obj.getString("count");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// The items are read from the "productList" key of the same response.
					ArrayList<DynProductReturnVo> relist = JsonParserDyn.parseItem2Vo(result, t,"productList");    							
					
					showResults(relist);
					
				}
			}
		}
	}	
	/**
	 * Switches to result mode. The cancel label is set to "取消", the marker that onClick and
	 * onKeyDown check.
	 */
	private void showResults(ArrayList<DynProductReturnVo> list){
		//搜索结束，布局相应改变，搜索历史布局控件隐藏，TextView改变
		historyListLayout.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);		
		cancelText.setText("取消");
		noHistoryText.setVisibility(View.GONE);
		// Page 1 means a fresh search, so old items are dropped; later pages append.
		if(currentPage==1){
			productList.clear();
		}
	    //一定要加list.size()>0的判断条件
	    if (list!=null && list.size()>0)
	    {
	    	productList.addAll(list);//要加到末尾
			// Advanced only on a non-empty page, so an empty reply leaves the next request on the
			// same page.
			currentPage++;//作为下一次请求的依据
	    }
		//初始化adapter。只能是同一个adapter，才可以刷新
		if(productAdapter==null)
		{
			// The adapter keeps this same productList, which is why later pages only need
			// notifyDataSetChanged.
			productAdapter=new ShopProductFragmentListAdapter(this,productList);
			//添加到购物车类
			productAdapter.setAddCarListener(new AddCarListener() {
				@Override
				public void onAddCarBtnClick(int position) {
					if(shopCarWidget!=null){
						// The position indexes productList, the list the adapter displays.
						shopCarWidget.addCar(productList.get(position).getId());
					}
				}
			});
			listView.setAdapter(productAdapter);
		}
		else
	    	productAdapter.notifyDataSetChanged();
		
	    if (productList.size()==0)
	    {
	    	// Shown when no items have been loaded at all.
	    	HQCHApplication.instance.initToast("暂无内容", 0);
	    }
	    if(productList!=null && productList.size()>0){
		    // Passes the total and the loaded count to the footer, for example total "45" with 40
		    // loaded.
		    listView.onFootNodata(FunctionPublic.str2int(totalCount),productList.size());
	    }
	    else
	    {
	    	// Passes zeros for both when nothing is loaded.
	    	listView.onFootNodata(0,0);
	    }
	}
	
	
	
	/**
	 * 取消/搜索、清除历史和返回按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_search_all_tv_cancel:
			// A "取消" label means results are showing. Tapping clears them, restores both history
			// panels and sets the label back to "搜索".
			if("取消".equals(cancelText.getText().toString())){
				//清空数据，如果点击了搜索后，再点击取消，弹回之前的搜索界面
				productList.clear();
				productAdapter.notifyDataSetChanged();
				historyLayout.setVisibility(View.VISIBLE);
				historyListLayout.setVisibility(View.VISIBLE);
				cancelText.setText("搜索");
				
				backButton.setVisibility(View.VISIBLE);
				refreshHistory();
			
			}else if(StringUtil.isNull(searchEdit.getText().toString().trim())){
				initToast("关键词不能为空!");
			}else{
				// Follows the same steps as the Enter key: validate, show loading, reset the page,
				// request, then save history.
				loadProgress.show(R.string.loaddata);
				listView.setVisibility(View.VISIBLE);
				
				searchKeyword = searchEdit.getText().toString().trim();
				
				loadProgress.show(R.string.loaddata, true, true, "255");
				PublicUtil.closeKeyBoard(ShopSearchAct.this);
				
				currentPage = 1;
				requestSearch(initialPage);
				//保存输入的文字
				saveSearchHistory();	
			}
			break;
		case R.id.shop_search_iv_delete:
			// Storing an empty string makes refreshHistory show the no-history text.
			clientInfoHelper.setShopSearcgHistory("");
			historyLayout.setVisibility(View.GONE);
			refreshHistory();
			break;
		case R.id.shop_search_all_btn_back:
			ShopSearchAct.this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 屏蔽返回按钮，返回按钮点击需要清空数据界面再次出现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//屏蔽返回按钮
		// In result mode, back returns to the history view; otherwise the screen finishes. Both
		// branches return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if("取消".equals(cancelText.getText().toString())){
				//清空数据，如果点击了搜索后，再点击取消，弹回之前的搜索界面
				productList.clear();
				productAdapter.notifyDataSetChanged();
				historyLayout.setVisibility(View.VISIBLE);
				historyListLayout.setVisibility(View.VISIBLE);
				cancelText.setText("搜索");
				
				backButton.setVisibility(View.VISIBLE);
				refreshHistory();
			}else{
				this.finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 保存历史搜索记录
	 * 1、在原始字符串前面追加新输入的字符串；
	 * 2、要考虑上限问题，如果历史记录超过9个，则依次向后移；
	 */
	private void saveSearchHistory(){
		//往旧字符串中追加
		String newSearch = searchEdit.getText().toString();
		//先获取原来的历史数据
		String searchHistory = clientInfoHelper.getShopSearcgHistory();
		// With nothing stored yet, the raw text is saved as-is, without the empty or duplicate
		// check. The saved text is untrimmed, unlike searchKeyword.
		if(StringUtil.isNotNull(searchHistory)){
			//如果历史数据不为空，将原来的历史追加到newSearch后面
			StringBuilder sb = new StringBuilder(newSearch).append("," + searchHistory);	
			//如果输入的字符为空，则不保存；或者，这次输入已在历史中，那么不保存
			if(!TextUtils.isEmpty(newSearch) && !Arrays.asList(searchHistory.split(",")).contains(newSearch)){
				// Empty input and keywords already stored are skipped, so a repeat never moves to
				// the front. Over 9 stored entries, the first 9 are kept behind the new one.
				// Example: 12 stored "a,...,l" plus "x" gives "x,a,...,i", 10 entries. With 9 or
				// fewer, the whole old string is kept, so history tops out at 10.
				if(searchHistory.split(",").length > 9){
					//只取前边的9条
					historyBuffer = "";
					for(int j=0; j<9; j++){
						historyBuffer += ("," + searchHistory.split(",")[j]);
					}
					historyBuffer = newSearch + historyBuffer;
					clientInfoHelper.setShopSearcgHistory(historyBuffer);
				}else{
					//如果不超过9条，直接以StringBuilder的toString保存
					clientInfoHelper.setShopSearcgHistory(sb.toString());
				}				 
			}			
		}else{
			//如果历史为空，直接保存本次输入
			clientInfoHelper.setShopSearcgHistory(newSearch);
			
		}		
	}
	
}
