/*
 * Searches one takeaway shop's products by keyword and lets the user change that shop's cart
 * without leaving the search screen. onCreate reads the shop details from intent extras. Every
 * network call goes through WebServicePool with a request-type int: search, cart query, add and
 * remove. ResultHandler switches on that same int to update the UI. A successful add or remove
 * re-queries the cart and reruns the search, so the result list and the cart bar stay in step.
 * Search history is a comma-joined string drawn as wrapping rows of tags, and the standard chooser
 * uses the same row-wrapping rule to pick one option per group.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.DetailStandardVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayStandardVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor2;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedAdapter;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.PullDownListView.OnFootRefreshListener;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖商品搜索
 */
public class TakeawayShopSearch extends AppBaseAct implements OnClickListener{
	
	
	/**
	 * Pull-down list that holds the results. Its foot refresh reruns the same search with the
	 * current keyword.
	 */
	private PullDownListView listView; 
	/**
	 * Reads and writes the stored search-history string used by loadSearchHistory,
	 * saveSearchHistory and the delete icon.
	 */
	private ClientInitInfoHelpler infoHelper;
	
	/**
	 * Backing list handed to productAdapter. It is cleared and refilled in place, so the adapter,
	 * which is built once, keeps pointing at the same list object.
	 */
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();
	private PinnedAdapter productAdapter;	//商品适配器
	
	private EditText searchEdit;
	
	/**
	 * cancelText's label doubles as screen state: "取消" means results are showing and "搜索" means
	 * history is showing. onClick and onKeyDown branch on this label.
	 */
	private TextView cancelText,reduceText,countText,priceText,sendPriceText,selfTypeText,restText;
	
	private Button backButton;
	
	private LinearLayout historyLayout,headBottomLayout,noDataLayout;	//没有历史记录的显示的内容
	private LinearLayout cartLayout,topMenuLayout;
	private View bottomLine;
	
	private ImageView cartIcon,deleteIcon;	//购物车图标
	
	private String headUrl;			//店铺头像地址
	private String deliveryPrice;	//配送费
	private String selfTakeType;	//是否支持自取，1：表示支持
	private String reduceMsg;		//优惠信息
	private String shopId;
	private LoadDataProgress loadProgress;

	private String historyText;		//本地历史保存的内容
	/**
	 * Scratch string used by saveSearchHistory when trimming the history to ten entries.
	 */
	private String historyRaw = "";
	private WindowManager windowManager;
	/**
	 * Receives every web-service reply and is created in initViews before any request is sent.
	 */
	private Handler resultHandler;
	
	private LinearLayout shopcartDynRoot,packFeeLayout;	// 动态添加内容的父节点
	private RelativeLayout rootLayout;
	private LinearLayout historyContainer;
	
	private TextView noHistoryText;	//无历史数据的提示文本
	
	/**
	 * Row containers built during one wrapping pass. The history layout and the standard chooser
	 * share this list, and each pass clears it before use.
	 */
	private ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();	//历史记录中用到的添加根
	
	/**
	 * Set once the cart popup is first built. ResultHandler checks it before refreshing popup
	 * views, because those views exist only after showShopcartPopup has inflated them.
	 */
	private boolean shopcartPopupCreated = false;
	private ScrollView shopcartScroll;
	
	private int spacing = PublicUtil.dip2px(5);		//历史记录之间的间距
	/**
	 * Pixel values from dip2px. The wrapping logic adds itemMinWidth and two spacings to each
	 * tag's text width, and reserves one itemMinWidth at the right edge.
	 */
	private int itemMinWidth = PublicUtil.dip2px(30); //按钮的最小宽度
	private int gapSize = PublicUtil.dip2px(20);		//右边间距
	/**
	 * keyWord is the term every searchProducts call sends. shopCartIds and productIds are
	 * comma-joined lists, rebuilt on each cart reply and passed to the order screen.
	 */
	private String keyWord,shopCartIds,productIds; 		//关键词
	/**
	 * Total count from the last search reply. It is compared with productList's size to decide the
	 * list footer's "no more data" state.
	 */
	private String resultCount;						// 搜索结果总数;
	
	private ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * Cart reply list. Only its first element is ever read, as this shop's cart.
	 */
	private ArrayList<TakeawayShopcartVo> shopcartList = new ArrayList<TakeawayShopcartVo>();

	private PopupWindow shopcartPopup;
	private View shopcartPopupView;
	private TextView shopcartCommitText,shopcartPriceText,shopcartCountText,shopcartReduceText,shopcartSendPriceText,shopcartSelfTypeText;
	private View selfTypeLine;
	private String startPrice,isRest;
	
	/**
	 * Request-type codes passed to WebServicePool and matched against msg.what in ResultHandler,
	 * so each value must stay distinct.
	 */
	private final int searchType = 1,cartQueryType = 2,removeType = 4,addType = 5,deleteType = 6;
	
	/**
	 * Remote method names, each paired with one of the request types above.
	 */
	private final String searchMethod = "takeawaySearchShopProduct",cartMethod = "getTakeawayShoppingcart",removeMethod = "removeSingleProductFromShopcart",addMethod = "takeawayAddToShoppingcart",deleteMethod = "deleteShoppingcartShop";
	
	private PopupWindow  regularPopup;	//规格弹框
	/**
	 * Product whose standards the cached regularPopup shows. It is compared by reference to decide
	 * whether the popup must be rebuilt.
	 */
	private TakeawayProductVo regularProduct;
	
	/**
	 * Every option TextView in the open standard popup, across all groups. StandardClickListener
	 * scans this list to collect the current selection.
	 */
	private ArrayList<TextView> standardTexts = new ArrayList<TextView>();
	/**
	 * Selected option names joined with "/", shown in the chooser.
	 */
	private String selectedStandardNames;
	/**
	 * Selected option ids joined with ",", sent as standardIds when adding to the cart.
	 */
	private String selectedStandardIds;
	/**
	 * Sum of the selected options' addPrice values, added to the base price for display.
	 */
	private float extraPrice = 0; 
	/**
	 * Theme colour as an int. A chosen option's text takes the theme colour, and selection is
	 * later detected by comparing text colour against this value.
	 */
	private int themeColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
	private Drawable selectedBg = PublicUtil.getShapeBg(themeColor, -1, PublicUtil.dip2px(15), PublicUtil.dip2px(1)); 
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.shop_search_layout);
		
		// Shop data passed by the caller. These strings are later compared with "1" or "0", so a
		// missing extra (null) simply fails those checks.
		shopId = this.getIntent().getStringExtra("shopId");	
		selfTakeType = this.getIntent().getStringExtra("selfTakeType");
		deliveryPrice = this.getIntent().getStringExtra("deliveryPrice");
		reduceMsg = this.getIntent().getStringExtra("reduceMsg");
		headUrl = getIntent().getStringExtra("headUrl");
		isRest = getIntent().getStringExtra("isRest");
		startPrice = getIntent().getStringExtra("startPrice");
		// initViews runs only after the extras are read, because it consults isRest.
		initViews();
	}
	
	
	
	/**
	 * Finds the views, wires the listeners, draws the saved history and sends the first cart
	 * query. That query goes out last, after resultHandler exists to receive it.
	 */
	private void initViews(){
		
		topMenuLayout = (LinearLayout)findViewById(R.id.shop_search_all_ll_topmenu);
		
		searchEdit = (EditText)findViewById(R.id.shop_search_all_et_search);
		cancelText = (TextView)findViewById(R.id.shop_search_all_tv_cancel);
		deleteIcon = (ImageView)findViewById(R.id.shop_search_iv_delete);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		listView = (PullDownListView)findViewById(R.id.shop_search_listview);
		historyContainer = (LinearLayout)findViewById(R.id.shop_search_dynroot);
		historyLayout = (LinearLayout)findViewById(R.id.shop_search_all_ll_history);
		backButton = (Button)findViewById(R.id.shop_search_all_btn_back);
		headBottomLayout = (LinearLayout)findViewById(R.id.takeway_product_search_head_ll_bottom);
		cartLayout = (LinearLayout)findViewById(R.id.takeway_product_search_ll_cart);
		cartIcon = (ImageView)findViewById(R.id.takeway_product_search_bottom_iv_cart);
		reduceText = (TextView)findViewById(R.id.takeway_product_search_tv_reduce);
		countText = (TextView)findViewById(R.id.takeway_product_search_bottom_tv_count);
		priceText = (TextView)findViewById(R.id.takeway_product_search_bottom_tv_price);
		sendPriceText = (TextView)findViewById(R.id.takeway_product_search_bottom_tv_sendprice);
		bottomLine = (View)findViewById(R.id.takeway_product_search_bottom_line);
		selfTypeText = (TextView)findViewById(R.id.takeway_product_search_bottom_tv_selftype);
		commitText = (TextView)findViewById(R.id.takeway_product_search_bottom_tv_commit);
		rootLayout =(RelativeLayout)findViewById(R.id.shop_search_all_rel_root);
		noHistoryText = (TextView)findViewById(R.id.shop_search_all_tv_nohistory);
		restText = (TextView)findViewById(R.id.takeway_product_search_tv_rest);
		noDataLayout = (LinearLayout)findViewById(R.id.shop_search_all_ll_nodata);
		
		noHistoryText.setVisibility(View.GONE);
		
		windowManager = this.getWindowManager();
		// The progress overlay stays hidden until a search starts.
		loadProgress.hidden();
	
		infoHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
		// Must be created before any request below, since every WebServicePool posts its result to
		// this handler.
		resultHandler = new ResultHandler();
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		// When the shop is resting, the cart bar and discount text are hidden and the rest notice
		// is shown. addProduct and removeProduct also return early in this state.
		if("1".equals(isRest)){
			cartLayout.setVisibility(View.GONE);
			reduceText.setVisibility(View.GONE);
			restText.setVisibility(View.VISIBLE);
		}
		
		
		//=====================================================================================绑定监听
		
		cancelText.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		headBottomLayout.setOnClickListener(this);
		commitText.setOnClickListener(this);
		
		
		// Draws the history before any search, so the screen opens on the history tags.
		loadSearchHistory();
		
		//软键盘的回车监听
		searchEdit.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter triggers a search, so a single press does not send two
				// requests.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					if(StringUtil.isNull(searchEdit.getText().toString().trim())){
						initToast("关键词不能为空!");
						// Returning false on an empty term leaves the key event unconsumed.
						return false;
					}			
					
						loadProgress.show(R.string.loaddata);
						listView.setVisibility(View.VISIBLE);
						keyWord = searchEdit.getText().toString().trim();
						//=====================隐藏软键盘，显示加载动画
						loadProgress.show(R.string.loaddata, true, true, "255");
						//====================隐藏历史记录
						historyLayout.setVisibility(View.GONE);
						PublicUtil.closeKeyBoard(TakeawayShopSearch.this);
						backButton.setVisibility(View.GONE);
						
						// The request goes out before the keyword is saved. saveSearchHistory
						// reads the edit box itself rather than keyWord.
						searchProducts(searchType);
						saveSearchHistory();
						return true;
					
				} else
					return false;
			}
		});
		
		//==========================================================================PostListView的监听
		listView.setonFootRefreshListener(new OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				// Reruns the search with the current keyWord. The request carries no page
				// parameter, so the whole result set is fetched again.
				searchProducts(searchType);
				
			}
		});
		
		//============================================================================-ListView的item点击事件 
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(TakeawayShopSearch.this,TakeAwayProductDetail.class);
				// Click positions run one ahead of productList indexes, so position 1 maps to the
				// first product.
				intent.putExtra("productId", productList.get(position-1).getProductId());
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
		
		// Initial cart query, so on entry the bottom bar shows the count, the price and the
		// checkout state.
		requestShopcart(cartQueryType);
		setTopMenuViewColor();
	}
	/**
	 * 设置topmenu的颜色
	 */
	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		// Sets the back button's image through FunctionPublic.setButtonBg, which is given two
		// drawables to choose from.
		FunctionPublic.setButtonBg(mContext, backButton,R.drawable.t_back_new,R.drawable.black_back);
	}
	/**
	 * 请求购物车动态加载
	 */
	private void requestShopcart(int requestType){
		// Queries this member's cart for this shop. The reply comes back to ResultHandler under
		// requestType; every caller passes cartQueryType.
		Map<String ,Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId", shopId);
		
		WebServicePool wsp = new WebServicePool(requestType, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, cartMethod);
		wsp.doRequest(wsp);
	
	}
	/**
	 * 请求移除单个商品
	 * @param productId
	 */
	private void removeProduct(int requestType,String productId,String shoppingCartId){
		
		// Cart edits are skipped while the shop is resting, so no request is sent and no reply
		// follows.
		if("1".equals(isRest)){
			return;
		}
		
		Map<String ,Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId", shopId);
		// shoppingcartId identifies the cart line to decrement, alongside productId.
		map.put("shoppingcartId", shoppingCartId);
		map.put("productId", productId);
		
		WebServicePool wsp = new WebServicePool(requestType, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, removeMethod);
		wsp.doRequest(wsp);
	}
	
	/**
	 * Adds one unit of a product. standardId is the comma-joined chosen option ids, or empty when
	 * no standards were chosen. shoppeartId is a cart line id when called from the cart popup and
	 * empty otherwise.
	 */
	private void addProduct(int requestCode,String productId,String standardId,String shoppeartId){
		
		if("1".equals(isRest)){
			return;
		}
		
		Map<String ,Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId", shopId);
		map.put("standardIds", standardId);
		map.put("productId", productId);
		map.put("shoppingcartId",shoppeartId);
		
		WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, addMethod);
		wsp.doRequest(wsp);
		
	}
	
	
	/**
	 * 加载搜索记录
	 */
	private void loadSearchHistory(){
		
		// Reads the stored comma-joined history and rebuilds historyList before laying out the
		// tags.
		historyText = infoHelper.getTakeawayShopDetailSearcgHistory();
		historyList.clear();
		if(StringUtil.isNotNull(historyText)){
			// Entries come back in stored order, which saveSearchHistory keeps newest first.
			for(int i=0;i<historyText.split(",").length;i++){
				historyList.add(historyText.split(",")[i]);
			}
		}
		
		//历史记录在上面
		if(listView.getVisibility() != View.VISIBLE){
			historyContainer.setVisibility(View.VISIBLE);
			
		}
		// Wraps the tags into rows. Each tag's width is estimated as its text width at size 12,
		// plus itemMinWidth, plus two spacings. A new row begins once the running total reaches
		// the screen width minus itemMinWidth.
		if(historyList.size()>0){
			rowLayouts.clear();
			historyContainer.removeAllViews();
			float totalSize = 0;
			int lineCount = 0;
			for(int i=0;i<historyList.size();i++){
				
				float textSize = FunctionPublic.getTextWidth(mContext, historyList.get(i), 12);
				totalSize = totalSize + textSize+itemMinWidth+spacing*2;

				
				// Worked example, assuming dip2px(30) gives 90 and dip2px(5) gives 15: each tag
				// costs its text width plus 120. On a 1080-pixel screen the limit is 990. Three
				// tags with 200-pixel text total 960 and fit. The fourth brings the total to 1280,
				// so it opens row two and resets the total to 320.
				if(totalSize>= windowManager.getDefaultDisplay().getWidth()-itemMinWidth && rowLayouts.size() > 0){
					lineCount++;
					LinearLayout lineLayout = new LinearLayout(mContext);
					lineLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayouts.add(lineLayout);
					
					totalSize = textSize+itemMinWidth+spacing*2;
				}else if(lineCount ==0 && rowLayouts.size() == 0) {

					LinearLayout lineLayout = new LinearLayout(mContext);
					lineLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayouts.add(lineLayout);
				}
				
				TextView tv = new TextView(mContext);
				tv.setPadding(spacing*3, 0, spacing*3, 0);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(30)));
				tv.setBackgroundResource(R.drawable.shape_grayf4_cornor15);
				FunctionPublic.setTextStyle(tv, historyList.get(i), "12", "#666666", "0");
				tv.setTag(historyList.get(i));
				// Tapping a tag searches its text directly. The string stored as the view's tag
				// becomes keyWord, and the history is not saved again.
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						keyWord = (String)v.getTag();
						searchProducts(searchType);
						PublicUtil.closeKeyBoard(TakeawayShopSearch.this);
					}
				});
				// lineCount always indexes the last row added, because it grows exactly when a row
				// is appended.
				LinearLayout layout = rowLayouts.get(lineCount);
				layout.addView(tv);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
				// addView to a LinearLayout converts the plain ViewGroup params into
				// LinearLayout.LayoutParams, so this cast works and the margins apply to the
				// attached params.
				params.setMargins(0, spacing+spacing, spacing*2, 0);
			}
			
			
			// Rows are attached only after every tag has been placed.
			for(int i=0;i<rowLayouts.size();i++){
				this.historyContainer.addView(rowLayouts.get(i));
			}
		}else{
			// An empty history hides the history block and shows the no-history hint.
			historyLayout.setVisibility(View.GONE);
			noHistoryText.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 保存搜索历史记录（无重复）
	 */
	private void saveSearchHistory(){
		
		// Prepends the keyword to the stored history unless it is already present, keeping at most
		// ten entries, newest first.
		String keyword = searchEdit.getText().toString().trim();
		String historyText = infoHelper.getTakeawayShopDetailSearcgHistory();
		ArrayList<String> list = new ArrayList<String>();
		
		if(StringUtil.isNotNull(historyText)){
			for(int i=0;i<historyText.split(",").length;i++){
				list.add(historyText.split(",")[i]);
			}
			// Exact-match duplicate check. Returning here leaves the stored order unchanged, so a
			// repeated term is not moved to the front.
			for(int i=0;i<list.size();i++){
				if(keyword.equals(list.get(i))){
					return;
				}
			}
		}
		if(StringUtil.isNotNull(historyText)){
			StringBuilder sb = new StringBuilder(keyword)
					.append("," + historyText);
			// Example: stored "a,b" and keyword "c" give "c,a,b".
			if(!TextUtils.isEmpty(keyword)&&!historyText.contains(keyword+",")){
				// With more than nine stored entries only the first nine are kept. Stored "a"
				// through "j" (ten entries) plus keyword "k" give "k,a,...,i", ten in all.
				if (historyText.split(",").length > 9) {
					historyRaw = "";
					for (int i = 0; i < 9; i++) {
						historyRaw = historyRaw + "," + historyText.split(",")[i];
					}
					historyRaw = keyword + historyRaw;
					infoHelper.setTakeawayShopDetailSearcgHistory(historyRaw);

				} else {
					infoHelper.setTakeawayShopDetailSearcgHistory(sb.toString());
				}
			}
			
		}else{
			// The first entry becomes the whole history. Both callers reject an empty keyword
			// before calling, so this entry is never blank.
			infoHelper.setTakeawayShopDetailSearcgHistory(keyword);
		}
	}
	
	/**
	 * 搜索商品
	 */
	private void searchProducts(int requestType){

		// Sends the keyword search for this shop. ResultHandler handles the reply under searchType
		// and renders it through showSearchResult.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId", shopId);
		map.put("keyWord", keyWord);
		
		WebServicePool wsp = new WebServicePool(requestType, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, searchMethod);
		wsp.doRequest(wsp);
	}
	/**
	 * 展示搜索的结果
	 * @param list
	 */
	
	private void showSearchResult(ArrayList<TakeawayProductVo> list){
		
		// Setting the label to "取消" marks the screen as showing results. onClick and onKeyDown
		// read this label to decide whether to return to history.
		cancelText.setText("取消");
		backButton.setVisibility(View.GONE);
		
		historyContainer.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		headBottomLayout.setVisibility(View.VISIBLE);
		headBottomLayout.setVisibility(View.GONE);
		noHistoryText.setVisibility(View.GONE);
		// Refills in place, so the existing adapter sees the new items on notifyDataSetChanged.
		productList.clear();
		productList.addAll(list);
	
		// The adapter is created once with productList, cartIcon, rootLayout and the rest flag.
		// Later results only notify it.
		if(productAdapter == null){
			productAdapter = new PinnedAdapter(this, cartIcon,this.rootLayout, productList,isRest,true);
			listView.setAdapter(productAdapter);
		}else{
			productAdapter.notifyDataSetChanged();
		}
		
		// The listener is replaced on every result. Each callback receives an index into
		// productList as it stands now.
		productAdapter.setProductItemClickListener(new ProductItemClickListener() {
			
			@Override
			public void onRegularClick(int productIndex) {
				if("1".equals(isRest)){
					return;
				}
				showRegularPopup(productIndex);
			}
			
			@Override
			public void onPopClick(int productIndex) {
				// Shows the product's sale time, with its week field as the title. Both buttons
				// only close the dialog.
				Dialog dialog = new DialogWithNewSysColor2.Builder(TakeawayShopSearch.this,1).setMessage(productList.get(productIndex).getSoldTime()).setTitle(productList.get(productIndex).getWeek())
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				dialog.show();
			}
			
			@Override
			public void onItemClick(String productId, String shopId) {
			  	//=====================参数跳转
				Intent intent = new Intent(TakeawayShopSearch.this,TakeAwayProductDetail.class);
				intent.putExtra("productId", productId);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
			
			@Override
			public void onDelClick(int productIndex) {
				
				if("1".equals(isRest)){
					return;
				}
				removeProduct(removeType, productList.get(productIndex).getProductId(), productList.get(productIndex).getShopcartId());
			}
			
			@Override
			public void onAddClick(int productIndex,ImageView iv) {

				// When not logged in, opens the login screen with request code 1. onActivityResult
				// then re-queries the cart on return.
				if(getInfo().getUserId() == null){
					Intent it = new Intent(TakeawayShopSearch.this,YYGYContants.getLoginClass());
					startActivityForResult(it,1);
					return;
				}

				if("1".equals(isRest)){
					return;
				}
				// Plain add with no standards and no cart line id.
				addProduct(addType, productList.get(productIndex).getProductId(), "", "");
	
			}
		});
		
		//===================判断有无数据
		if(productList.size() == 0){
			headBottomLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			noDataLayout.setVisibility(View.GONE);
		}
		//=====================判断无更多数据
		if(productList != null && productList.size()>0){
			// resultCount comes from the same reply's "count" field and is converted by str2int
			// before comparison.
			listView.onFootNodata(FunctionPublic.str2int(resultCount), productList.size());
		}else{
			//=====================不显示无更多数据的view
			listView.onFootNodata(0,0);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the top bar, the cart bar and both popups, all of which register
		// this activity as listener.
		switch(v.getId()){
		case R.id.shop_search_all_btn_back:
			finish();
			break;
		case R.id.shop_search_all_tv_cancel:{
			//搜索完成后，直接显示取消
			if("取消".equals(cancelText.getText().toString())){
				productList.clear();
				productAdapter.notifyDataSetChanged();
				historyContainer.setVisibility(View.VISIBLE);
				historyLayout.setVisibility(View.VISIBLE);
				cancelText.setText("搜索");
				backButton.setVisibility(View.VISIBLE);
				headBottomLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				loadSearchHistory();
			
			}else{
				// Same flow as pressing Enter in the search box.
				if(StringUtil.isNull(searchEdit.getText().toString().trim())){
					initToast("关键词不能为空!");
					return;
				}			
				loadProgress.show(R.string.loaddata);
				listView.setVisibility(View.VISIBLE);
				keyWord = searchEdit.getText().toString().trim();
				searchProducts(searchType);
				saveSearchHistory();
			 }	
		}	
			break;
		case R.id.shop_search_iv_delete:
			//删除历史记录
			infoHelper.setTakeawayShopDetailSearcgHistory("");
			historyContainer.setVisibility(View.GONE);
			noHistoryText.setVisibility(View.VISIBLE);
			break;
		case R.id.takeway_product_search_head_ll_bottom:{
			showShopcartPopup();
		}
			break;
		case R.id.takeway_product_search_bottom_tv_commit:{
			//到这个页面之后就开始登陆判断
			if(getInfo().getUserId() == null){
				Intent it = new Intent(TakeawayShopSearch.this,YYGYContants.getLoginClass());
				startActivityForResult(it,1);
				return;
			}
			
			
		
			Intent intent = new Intent(TakeawayShopSearch.this, TakeAwayCommitOrder.class);
			intent.putExtra("productIds", productIds);
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopCartId", shopCartIds);
			startActivity(intent);
		}
			break;
		// Checkout from inside the cart popup. refreshShopcartPopup attaches this listener only
		// when toSendPrice is "0".
		case R.id.takeaway_shopcart_tv_commit:{
			//到这个页面之后就开始登陆判断
			if(getInfo().getUserId() == null){
				Intent it = new Intent(TakeawayShopSearch.this,YYGYContants.getLoginClass());
				startActivityForResult(it,1);
				return;
			}
			
			Intent intent = new Intent(TakeawayShopSearch.this, TakeAwayCommitOrder.class);
			intent.putExtra("productIds", productIds);
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopCartId", shopCartIds);
			startActivity(intent);
		
		}
			break;
		case R.id.takeaway_shopcart_view_empty:
			// 点击收起购物车弹窗
			shopcartPopup.dismiss();
			break;
		case R.id.takeaway_regular_pop_view_empty:
			//点击暗边收起规格弹窗
			regularPopup.dismiss();
			break;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the cancel label: from results it returns to history, otherwise it
		// closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if("取消".equals(cancelText.getText().toString())){
				productList.clear();
				productAdapter.notifyDataSetChanged();
				historyContainer.setVisibility(View.VISIBLE);
				historyLayout.setVisibility(View.VISIBLE);
				cancelText.setText("搜索");
				backButton.setVisibility(View.VISIBLE);
				headBottomLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				loadSearchHistory();
			}
			else
				finish();
			return false;
		}else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * 弹窗显示购物车
	 */
	private void showShopcartPopup(){
		
		// The popup and its views are built on first use and then kept. Later calls only refresh
		// the contents and show the popup again.
		if(shopcartPopup == null){
			// Marks the popup views as existing, so ResultHandler may refresh them.
			shopcartPopupCreated = true;
			
			shopcartPopupView = LayoutInflater.from(this).inflate(R.layout.takeawaay_shopdetail_cart_layout, null);
			shopcartPopup = new PopupWindow(shopcartPopupView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			
			View emptyView = shopcartPopupView.findViewById(R.id.takeaway_shopcart_view_empty);
		
			shopcartScroll = (ScrollView) shopcartPopupView.findViewById(R.id.takeaway_shopcart_scrollview);
			shopcartDynRoot = (LinearLayout)shopcartPopupView.findViewById(R.id.takeaway_shopcart_ll_dynroot);
			shopcartCommitText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopcart_tv_commit);
			shopcartPriceText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_tv_price);
			shopcartSendPriceText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_tv_sendprice);
			shopcartSelfTypeText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_tv_isSelfTake);
			shopcartCountText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_tv_cartcount);
			selfTypeLine = (View)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_line);
			shopcartReduceText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopcart_tv_reduce);
			packFeeLayout = (LinearLayout)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_pop_ll_packfee);
			packFeeText = (TextView)shopcartPopupView.findViewById(R.id.takeaway_shopdetail_pop_tv_packfee);
			
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, shopcartCommitText);
			//根据购物车列表产生动态添加
			refreshShopcartPopup();
			
			emptyView.setOnClickListener(this);
			
			shopcartPopupView.setFocusable(true);
			shopcartPopupView.setFocusable(true);
			shopcartPopupView.setFocusableInTouchMode(true);
			// Consumes every key while the popup has focus, and the back key closes it.
			shopcartPopupView.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
			
					if (keyCode == KeyEvent.KEYCODE_BACK) { 
						shopcartPopup.dismiss();
					}
					return true;
				}
			});
			
			shopcartPopup.setContentView(shopcartPopupView);
			shopcartPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
		}else{
			refreshShopcartPopup();
			shopcartPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * 刷新购物车弹窗
	 */
	private void  refreshShopcartPopup(){
			
		// Rebuilds the popup contents from shopcartList.get(0). It also writes the bar's delivery
		// text, sendPriceText.
		shopcartDynRoot.removeAllViews();
		packFeeLayout.setVisibility(View.VISIBLE);
		
		//==========================有购物车列表
		if(shopcartList.size()>0){			
			if("1".equals(selfTakeType)){
				shopcartSelfTypeText.setVisibility(View.VISIBLE);
				selfTypeLine.setVisibility(View.VISIBLE);
			}else{
				shopcartSelfTypeText.setVisibility(View.GONE);
				selfTypeLine.setVisibility(View.GONE);
			}
			
			// A delivery price of "0" shows free delivery in both the bar and the popup.
			if("0".equals(deliveryPrice)){
				sendPriceText.setText("免配送费");
				shopcartSendPriceText.setText("免配送费");
			}else{
				sendPriceText.setText("另需配送费"+YYGYContants.moneyFlag +deliveryPrice);
				shopcartSendPriceText.setText("另需配送费"+YYGYContants.moneyFlag +deliveryPrice);
				
			}
			//======================设置总价
			
			shopcartPriceText.setText(YYGYContants.moneyFlag +shopcartList.get(0).getTotalPrice());
				//======================设置优惠信息
			if(StringUtil.isNotNull(reduceMsg)){
				shopcartReduceText.setText(""+reduceMsg);
				shopcartReduceText.setVisibility(View.VISIBLE);
			}else 
				shopcartReduceText.setVisibility(View.GONE);
				
			// A non-empty sale message from the cart reply overrides the shop's reduce text.
			if(StringUtil.isNotNull(shopcartList.get(0).getSaleMsg())){
				shopcartReduceText.setVisibility(View.VISIBLE);
				shopcartReduceText.setText(shopcartList.get(0).getSaleMsg());
				}
			
			FunctionPublic.setTextColor(shopcartCommitText, "ffffff");
			// toSendPrice is the amount still missing to reach the delivery minimum. "0" enables
			// checkout; any other value shows the shortfall on the button, removes its listener
			// and hides the popup total.
			if( "0".equals(shopcartList.get(0).getToSendPrice())){
				shopcartCommitText.setText("去结算");
				shopcartCommitText.setOnClickListener(this);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, shopcartCommitText);
				shopcartPriceText.setVisibility(View.VISIBLE);
			}else{
				shopcartCommitText.setText("差"+YYGYContants.moneyFlag +shopcartList.get(0).getToSendPrice()+"起送");
				FunctionPublic.setBackgroundColor("CC666666", shopcartCommitText);
				shopcartCommitText.setOnClickListener(null);
				shopcartPriceText.setVisibility(View.GONE);
			}
			 //=========================购物车数量
			 if(FunctionPublic.str2int(shopcartList.get(0).getTotalCount())>0){
				 shopcartCountText.setVisibility(View.VISIBLE);
				 if(FunctionPublic.str2int(shopcartList.get(0).getTotalCount())>99){
					 shopcartCountText.setText("99+");
				 }else{
					 shopcartCountText.setText(shopcartList.get(0).getTotalCount());
				 }
			 }else
				 shopcartCountText.setVisibility(View.GONE);
			 
		 packFeeLayout.setVisibility(View.VISIBLE);
		 packFeeText.setText(YYGYContants.moneyFlag+shopcartList.get(0).getPackageFee());
		 //动态View添加
		 for(int i=0;i<shopcartList.get(0).getProductList().size();i++){						
		 		LayoutInflater localLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
				View itemView  = localLayoutInflater.inflate(R.layout.takeaway_shopdetail_shopcart_item, null);
				TextView nameText = (TextView)itemView.findViewById(R.id.takeaway_shopdetail_shopcart_tv_name);
				TextView standardText = (TextView)itemView.findViewById(R.id.takeaway_shopdetail_shopcart_tv_standard);
				TextView priceText = (TextView)itemView.findViewById(R.id.takeaway_shopdetail_shopcart_tv_price);
				TextView countText = (TextView)itemView.findViewById(R.id.takeaway_shopdetail_shopcart_tv_count);
				ImageView reduceIv = (ImageView)itemView.findViewById(R.id.takeaway_shopdetail_shopcart_iv_reduce);
				ImageView addIv = (ImageView)itemView.findViewById(R.id.takeaway_shopdetail_shopcart_iv_add);
				
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, addIv);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, reduceIv);

				
				addIv.setTag(i);
				reduceIv.setTag(i);
				
				nameText.setText(""+shopcartList.get(0).getProductList().get(i).getProductnName());
				standardText.setText(""+shopcartList.get(0).getProductList().get(i).getRegular());
				priceText.setText(YYGYContants.moneyFlag+shopcartList.get(0).getProductList().get(i).getSellPrice());
				countText.setText(""+shopcartList.get(0).getProductList().get(i).getCount());
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						PublicUtil.dip2px(58));
				
				itemView.setLayoutParams(params);
				shopcartDynRoot.addView(itemView);
				
				
				// The scroll area wraps its content for up to five products. From six products on,
				// it is fixed at six 58-dip rows (348 dip) and scrolls; for example, eight
				// products still get 348 dip.
				if(shopcartList.get(0).getProductList().size() < 6){
					ViewGroup.LayoutParams pParams =shopcartScroll.getLayoutParams();
					pParams.height = LayoutParams.WRAP_CONTENT;
					shopcartScroll.setLayoutParams(pParams);
				}else{
					ViewGroup.LayoutParams pParams =shopcartScroll.getLayoutParams();
					pParams.height = PublicUtil.dip2px(58*6);
					shopcartScroll.setLayoutParams(pParams);
					
				}				
				addIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(getInfo().getUserId() == null){
							Intent it = new Intent(TakeawayShopSearch.this,YYGYContants.getLoginClass());
							startActivityForResult(it,1);
							return;
						}
						// Adding from the popup passes the row's cart line id and no standards.
						addProduct(addType, shopcartList.get(0).getProductList().get((Integer)v.getTag()).getProductId(), "", shopcartList.get(0).getProductList().get((Integer)v.getTag()).getShoppingcartId());
					}
				});
				
				reduceIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
			
						// Reduce goes through removeProduct, which does nothing while the shop is
						// resting.
						removeProduct(removeType, shopcartList.get(0).getProductList().get((Integer)v.getTag()).getProductId(), shopcartList.get(0).getProductList().get((Integer)v.getTag()).getShoppingcartId());
					}
				});
			}
			
		 }
		else {
			//清空购物车
			shopcartCountText.setVisibility(View.GONE);
			packFeeLayout.setVisibility(View.GONE);
			
			if("1".equals(selfTakeType)){
				selfTypeText.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
			}
			else {
				selfTypeText.setVisibility(View.GONE);
				bottomLine.setVisibility(View.GONE);
			}
			shopcartSendPriceText.setText("另需配送费"+YYGYContants.moneyFlag + deliveryPrice);
			shopcartCommitText.setText(YYGYContants.moneyFlag+startPrice+"起送");
			FunctionPublic.setBackgroundColor("CC666666", shopcartCommitText);
			shopcartCommitText.setOnClickListener(null);

		}
	}
	
	/**
	 * Shows the standard chooser for one product. The popup is rebuilt when none exists or when
	 * the product object differs from the last one. Otherwise the cached popup, with its previous
	 * selection, is shown again.
	 */
	private void showRegularPopup(final int productIndex){
		
		if(regularPopup == null || regularProduct != productList.get(productIndex)){
			regularProduct = productList.get(productIndex);
			View regularPopupView = LayoutInflater.from(this).inflate(R.layout.takeaway_regular_pop_layout, null);
			regularPopup = new PopupWindow(regularPopupView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			
			View emptyView = regularPopupView.findViewById(R.id.takeaway_regular_pop_view_empty);
			LinearLayout dynRoot = (LinearLayout)regularPopupView.findViewById(R.id.takeaway_regular_pop_ll_dynroot);
			LinearLayout rootLayout1 = (LinearLayout)regularPopupView.findViewById(R.id.takeaway_regular_pop_ll_rootview);
			ImageView productIcon = (ImageView)regularPopupView.findViewById(R.id.takeaway_regular_pop_iv);
			TextView nameText = (TextView)regularPopupView.findViewById(R.id.takeaway_regular_pop_tv_name);	//规格名称
			TextView regularText = (TextView)regularPopupView.findViewById(R.id.takeaway_regular_pop_tv_regular);	//规格描述
			TextView priceText = (TextView)regularPopupView.findViewById(R.id.takeaway_regular_pop_tv_price);	//价格
			TextView selectedText = (TextView)regularPopupView.findViewById(R.id.takeaway_regular_pop_tv_selected);	//确认选择
			
			regularText.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(YYGYContants.moneyFlag+productList.get(productIndex).getPrice());
			// Resets the selection state for the new product.
			selectedStandardNames = "";
			extraPrice = 0 ;
			selectedStandardIds = "";
			// The product index is stored on the confirm button and read back when it is clicked.
			selectedText.setTag(productIndex);//因为商品添加不只是这里还有加购按钮
			selectedText.setBackground(PublicUtil.getShapeBg(themeColor, themeColor, PublicUtil.dip2px(15), PublicUtil.dip2px(1)));
			selectedText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//规格查看是否选中
					if(selectedStandardIds.split(",").length < productList.get((Integer)v.getTag()).getStandardList().size()
							||(productList.get((Integer)v.getTag()).getStandardList().size() == 1 &&StringUtil.isNull(selectedStandardIds))){
						initToast("请选择规格");
						
					}else{
						
						//================进入方法进行商品加入
						//===================判断有没有userId
						if(getInfo().getUserId() == null){
							Intent it = new Intent(TakeawayShopSearch.this,YYGYContants.getLoginClass());
							startActivityForResult(it,1);
							return;
						}
						
						// Adding from the chooser passes an empty cart id to addProduct.
						String cartId = "";
						
						try {
							addProduct(addType, productList.get((Integer)v.getTag()).getProductId(), selectedStandardIds, cartId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// The popup closes after the add is attempted. A failed login check
						// returns before reaching this line, so the popup stays open.
						regularPopup.dismiss();
					}
				}
			});
			
		// Loads headUrl with placeholder and error images, cropped to fit, then rounded by an
		// 8-dip transform.
		RequestCreator creator =	Picasso.with(this).load(headUrl).error(R.drawable.def_images_100).placeholder(R.drawable.def_images_100).fit().centerCrop();
			
			int dip2px = PublicUtil.dip2px(8);
			creator.transform(new RoundTransform(dip2px)).into(productIcon);
			
			nameText.setText(productList.get(productIndex).getProductName());
			
			// With fewer than three groups the sheet wraps its content. With three or more it is
			// fixed at 450 dip.
			if(productList.get(productIndex).getStandardList().size() < 3){
				ViewGroup.LayoutParams pParams =rootLayout1.getLayoutParams();
				pParams.height = LayoutParams.WRAP_CONTENT;
				rootLayout1.setLayoutParams(pParams);
			}else{
				ViewGroup.LayoutParams pParams =rootLayout1.getLayoutParams();
				pParams.height = PublicUtil.dip2px(450);
				rootLayout1.setLayoutParams(pParams);
			}
			
			emptyView.setOnClickListener(this);
			dynRoot.removeAllViews();
			selectedStandardNames = "";
			extraPrice = 0;
			// Resets standardTexts so the selection scan sees only this product's options.
			standardTexts.clear();
			for(int i=0;i<productList.get(productIndex).getStandardList().size();i++){
				
				LayoutInflater localLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View itemView  = localLayoutInflater.inflate(R.layout.dyn_standard_item, null);
				TextView standardText = (TextView)itemView.findViewById(R.id.dyn_standard_tv_standard);
				LinearLayout rootLayout = (LinearLayout)itemView.findViewById(R.id.dyn_standard_ll_root);
				
				standardText.setText(productList.get(productIndex).getStandardList().get(i).getStandardTitle());
				
				// rowLayouts is cleared for each group, so each group lays its options into its
				// own rows. It uses the same wrap rule as the history, measured at text size 14.
				rootLayout.removeAllViews();
				rowLayouts.clear();
				rootLayout.removeAllViews();
				
				ArrayList<TextView> textList = new ArrayList<TextView>();
				
				float totalSize = 0;
				int lineCount = 0;
				
				//==================每一行得到view,停止的时候做view的移动
				for(int j=0;j<productList.get(productIndex).getStandardList().get(i).getDetailStandard().size();j++){
					
					float textSize = FunctionPublic.getTextWidth(TakeawayShopSearch.this, productList.get(productIndex).getStandardList().get(i).getDetailStandard().get(j).getStandardName(), 14);
					totalSize = totalSize + textSize+itemMinWidth+spacing*2;

					
					if(totalSize>= getWindowManager().getDefaultDisplay().getWidth()-itemMinWidth && rowLayouts.size() > 0){
						lineCount++;
						LinearLayout lineLayout = new LinearLayout(TakeawayShopSearch.this);
						lineLayout.setOrientation(LinearLayout.HORIZONTAL);
						rowLayouts.add(lineLayout);
						
						totalSize = textSize+itemMinWidth+spacing*2;
					}else if(lineCount ==0 && rowLayouts.size() == 0) {

						LinearLayout lineLayout = new LinearLayout(TakeawayShopSearch.this);
						lineLayout.setOrientation(LinearLayout.HORIZONTAL);
						rowLayouts.add(lineLayout);
					}
					
					TextView tv = new TextView(TakeawayShopSearch.this);
				
					// Names of up to three characters get a fixed 68-dip width. Longer names wrap
					// their content with padding. The row-width estimate above uses the measured
					// text width in both cases.
					if(productList.get(productIndex).getStandardList().get(i).getDetailStandard().get(j).getStandardName().length() <=3){
						tv.setLayoutParams(new LayoutParams(PublicUtil.dip2px(68), PublicUtil.dip2px(30)));
						tv.setGravity(Gravity.CENTER);
					}else{
						tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(30)));
						tv.setPadding(spacing*3, 0, spacing*3, 0);
						tv.setGravity(Gravity.CENTER);					
					}
					
					tv.setBackgroundResource(R.drawable.shape_standard_bg);
					
					FunctionPublic.setTextStyle(tv, productList.get(productIndex).getStandardList().get(i).getDetailStandard().get(j).getStandardName(), "14", "333333", "0");
					// The option's DetailStandardVo is kept as the tag. StandardClickListener
					// reads the name, id and addPrice from it.
					tv.setTag(productList.get(productIndex).getStandardList().get(i).getDetailStandard().get(j));
					textList.add(tv);
					standardTexts.add(tv);
					
					//判断有无库存
					if("1".equals(productList.get(productIndex).getStandardList().get(i).getDetailStandard().get(j).getHaveStock())){
						FunctionPublic.setTextColor(tv, "333333");
						// textList holds only this group's buttons, so a click resets styling
						// within its own group.
						tv.setOnClickListener(new StandardClickListener(i, j, regularText,priceText, productList.get(productIndex).getStandardList(), textList,productList.get(productIndex).getPrice()));
					}else{
						FunctionPublic.setTextColor(tv, "d9d9d9");
						tv.setOnClickListener(null);
					}
					LinearLayout layout = rowLayouts.get(lineCount);
					layout.addView(tv);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
					params.setMargins(spacing+spacing, spacing+spacing, 0, 0);
				}

				for(int k=0;k<rowLayouts.size();k++){
					rootLayout.addView(rowLayouts.get(k));
				}
				//====================================================动态添加view
				dynRoot.addView(itemView);
				
			}
			
			// rootLayout here is the activity field; the loop's local of the same name is out of
			// scope at this point.
			regularPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			
			regularPopupView.setFocusable(true);
			regularPopupView.setFocusable(true);
			regularPopupView.setFocusableInTouchMode(true);
			// Consumes every key while the chooser has focus, and the back key closes it.
			regularPopupView.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {		
		
					if (keyCode == KeyEvent.KEYCODE_BACK) { 
						regularPopup.dismiss();
					}
					return true;
				}
			});
			
		}else{
			regularPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
		
		
	}
	
	/**
	 * Click handler for one option button. It resets its group's styling, records the choice on
	 * the group's TakeawayStandardVo and highlights the button. It then recomputes the names, ids
	 * and price from all highlighted buttons.
	 */
	class StandardClickListener implements OnClickListener{
		
		/**
		 * Group index and option index within that group.
		 */
		private int btnIndex,btnIndex1;	//外围列表索引和内部列表索引
		private TextView regularText,priceText;
		private ArrayList<TakeawayStandardVo> standardList;
		private ArrayList<TextView> btnList;
		private String price;
		
		/**
		 * 构造函数得到下标
		 */
		public StandardClickListener(int btnIndex,int detailIndex,TextView regularText,TextView priceText,ArrayList<TakeawayStandardVo> standardList,ArrayList<TextView> btnList,String price){
			this.btnIndex = btnIndex;
			this.btnIndex1 = detailIndex;
			this.regularText = regularText;
			this.priceText = priceText;
			this.standardList = standardList;
			this.btnList = btnList;
			this.price = price;
		}
		
		
		@Override
		public void onClick(View v) {

			//点击所有按钮恢复状态	
			for(int i=0;i<btnList.size();i++){
				
				btnList.get(i).setBackgroundResource(R.drawable.shape_standard_bg);
				
				if("1".equals(standardList.get(btnIndex).getDetailStandard().get(i).getHaveStock())){
					FunctionPublic.setTextColor(btnList.get(i), "333333");
				}else{
					FunctionPublic.setTextColor(btnList.get(i), "d9d9d9");
				}
			}
			// Stores the chosen name, addPrice and id on the group object, replacing any earlier
			// choice in that group.
			standardList.get(btnIndex).setChooseRegular(standardList.get(btnIndex).getDetailStandard().get(btnIndex1).getStandardName());
			standardList.get(btnIndex).setChoosePrice(standardList.get(btnIndex).getDetailStandard().get(btnIndex1).getAddPrice());
			standardList.get(btnIndex).setChooseId(standardList.get(btnIndex).getDetailStandard().get(btnIndex1).getStandardId());
			//重新设置点击按钮的样式
			TextView clickText = (TextView)v;
			// Selected state is read back only through this text colour: the scan below counts a
			// button as chosen when its colour equals themeColor.
			FunctionPublic.setTextColor(clickText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			clickText.setBackground(selectedBg);
			
			// Totals are rebuilt from scratch on every click.
			selectedStandardNames = "";
			extraPrice = 0;
			selectedStandardIds = "";
			
			// Scans the options of all groups in layout order, so names and ids follow group
			// order.
			for(int i=0;i<standardTexts.size();i++){
				if(standardTexts.get(i).getCurrentTextColor() == themeColor){
					if(StringUtil.isNull(selectedStandardNames)){
						selectedStandardNames = selectedStandardNames  + ((DetailStandardVo)standardTexts.get(i).getTag()).getStandardName();
					}else{
						selectedStandardNames = selectedStandardNames + "/" +((DetailStandardVo)standardTexts.get(i).getTag()).getStandardName();
					}
					
					if(StringUtil.isNull(selectedStandardIds)){
						selectedStandardIds = selectedStandardIds + ((DetailStandardVo)standardTexts.get(i).getTag()).getStandardId();
					}else{
						selectedStandardIds = selectedStandardIds + ',' + ((DetailStandardVo)standardTexts.get(i).getTag()).getStandardId();
					}
					
					// Worked example: base price "10" with selected addPrice values "2" and "1.5"
					// gives extraPrice 3.5 and displays 13.5 after the money sign. Every addPrice
					// must parse as a float.
					extraPrice = extraPrice + Float.parseFloat(((DetailStandardVo)standardTexts.get(i).getTag()).getAddPrice());
					regularText.setText(selectedStandardNames);
					// The label is updated inside the loop, so after the last match it shows the
					// full selection.
					priceText.setText(YYGYContants.moneyFlag + (Float.parseFloat(price) + extraPrice));
				}
			}
			
			
			regularText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
		}
		
	}
	//====================================登录页面返回之后重新请求购物车接口
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every login launch in this screen uses request code 1, so any return from login
		// refreshes the cart.
		if(requestCode == 1){
			//==================刷新购物车信息
			requestShopcart(cartQueryType);
		}
		
	}
	
	
	//=====================以下是搜索到商品的UI和控件初始化
	private TextView commitText;		//结算按钮
	private TextView packFeeText;	//打包费
	
	
	//=====================================================结果返回值
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler{
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The reply text arrives in the bundle under "soresult".
			String myresult = bundle.getString("soresult");
			switch (msg.what) {				
				case cartQueryType:{
					//===================================获取购物车列表
					if(YYGYContants.checkResult(myresult)){
						// Replaces shopcartList with the parsed "shoppingcartList" entries.
						shopcartList = (ArrayList<TakeawayShopcartVo>)JsonParserDyn.parseItem2Vo(myresult, new TypeToken<ArrayList<TakeawayShopcartVo>>() {
							}.getType(),"shoppingcartList");
						
						// Refreshes the popup views only if they were ever built.
						if(shopcartPopupCreated){
							refreshShopcartPopup();
						}
						// Reset before rebuilding, so an empty cart leaves both id lists empty.
						productIds = "";shopCartIds = "";
						countText.setVisibility(View.GONE);
						//====================给动态布局的textview附值
						if(shopcartList.size() >0){
							
							if(packFeeLayout != null)packFeeLayout.setVisibility(View.VISIBLE);
							
							
							// Example: products p1 and p2 on cart lines c1 and c2 give "p1,p2" and
							// "c1,c2".
							for(int i=0;i<shopcartList.get(0).getProductList().size();i++){
								if(i==0){
									//=============之所以这么做是为了点击立即结算的时候将拼接id传递到活动结算页面
									productIds = shopcartList.get(0).getProductList().get(i).getProductId();
									shopCartIds = shopcartList.get(0).getProductList().get(i).getShoppingcartId();
								}else{
									productIds = productIds + "," +shopcartList.get(0).getProductList().get(i).getProductId();
									shopCartIds = shopCartIds + "," +shopcartList.get(0).getProductList().get(i).getShoppingcartId();
								}
							}
							priceText.setText(YYGYContants.moneyFlag +shopcartList.get(0).getTotalPrice());
							
							// The bar's checkout button is shown and clickable only when the
							// minimum is reached, and hidden otherwise.
							if( "0".equals(shopcartList.get(0).getToSendPrice())){
								commitText.setText("去结算");
								commitText.setOnClickListener(TakeawayShopSearch.this);
								FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, commitText);
								commitText.setVisibility(View.VISIBLE);
							}
							else{
								commitText.setText("差"+YYGYContants.moneyFlag +shopcartList.get(0).getToSendPrice()+"起送");
								FunctionPublic.setBackgroundColor("CC666666", commitText);
								commitText.setVisibility(View.GONE);
							}
							if(StringUtil.isNotNull(shopcartList.get(0).getSaleMsg())){
								reduceText.setText(shopcartList.get(0).getSaleMsg());
								if(shopcartReduceText != null)shopcartReduceText.setText(shopcartList.get(0).getSaleMsg());
							}

							//===================显示购物车数量
							if(FunctionPublic.str2int(shopcartList.get(0).getTotalCount())>0){
								countText.setVisibility(View.VISIBLE);
								if(FunctionPublic.str2int(shopcartList.get(0).getTotalCount())>99)
									countText.setText("99+");
								else
									countText.setText(shopcartList.get(0).getTotalCount());
							}
							else
								countText.setVisibility(View.GONE);
							
						}else{
							// Empty cart: the bar shows the minimum price and checkout is
							// disabled. The reduce text falls back to the shop's reduceMsg.
							if(commitText != null && StringUtil.isNotNull(startPrice)){
								commitText.setText(YYGYContants.moneyFlag+startPrice+"起送");
								FunctionPublic.setBackgroundColor("CC666666", commitText);
							}
							commitText.setOnClickListener(null);
							// shopcartPriceText is non-null only once the popup has been built.
							// The bar price is hidden together with it.
							if(shopcartPriceText != null){
								shopcartPriceText.setVisibility(View.GONE);
								priceText.setVisibility(View.GONE);
							}
							if(reduceMsg != null){
								if(StringUtil.isNotNull(reduceMsg)){
									reduceText.setVisibility(View.VISIBLE);
									reduceText.setText(reduceMsg);
									if(shopcartReduceText != null){
										shopcartReduceText.setVisibility(View.VISIBLE);
										shopcartReduceText.setText(reduceMsg);
										}
									
								}else{
									reduceText.setVisibility(View.GONE);
									if(shopcartReduceText != null){
									shopcartReduceText.setVisibility(View.GONE);
									}
								}
							}
							
						}
					}
				}
				break;
				case searchType:{
					//==================搜索商品结果
					//====结束刷新
					listView.onHeadRefreshComplete();
					listView.onFootRefreshComplete();
					// Success requires a reply that is neither NO_DATA nor WEB_ERROR and that
					// passes checkResult.
					if(!WebServiceRequest.NO_DATA.equals(myresult) && !WebServiceRequest.WEB_ERROR.equals(myresult) && YYGYContants.checkResult(myresult)){
							loadProgress.hidden();
							listView.onFootRefreshComplete();
							try {
								JSONObject jsonObject = new JSONObject(myresult);
								// count is read before showSearchResult, so the footer uses this
								// reply's total. A missing count keeps the previous value.
								resultCount = jsonObject.getString("count");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							//=========================处理搜索的集合结果
							ArrayList<TakeawayProductVo>	 resultList = (ArrayList<TakeawayProductVo>) JsonParserDyn.parseItem2Vo(myresult, new TypeToken<ArrayList<TakeawayProductVo>>() {
							}.getType(),"productList");
							// 显示搜索结果
							showSearchResult(resultList);
							
					}else{
							//=================显示加载失败
							loadProgress.showError(R.string.loadfail, true, false, "255");
							//=========================重新加载数据
							loadProgress.setInterfaceRef(new IReloadDataProgress() {
								
								@Override
								public void reloadData() {
									// Shows the loading overlay again before retrying.
									loadProgress.show(R.string.loaddata, true, true, "255");
									searchProducts(searchType);
									
								}
							});
					}
				}
				break;
				case removeType:{
					//=================移除购物车商品
					if(YYGYContants.checkResult(myresult)){	
						//刷新购物车购物车列表
						requestShopcart(cartQueryType);
						//刷新列表
						searchProducts(searchType);
						
					}else{
						// Failure leaves the cart and list untouched and only shows a toast.
						initToast("操作失败");
					}
				
				}
				break;
				case addType:{
					//=================添加商品
					if(YYGYContants.checkResult(myresult)){	
						//刷新购物车购物车列表
						requestShopcart(cartQueryType);
						//刷新列表
						searchProducts(searchType);
					}else{
						initToast("操作失败");
					}
					
				}
				break;
				case deleteType:{
					//=================清空购物车商品
					if(YYGYContants.checkResult(myresult)){	
						//刷新购物车购物车列表
						requestShopcart(cartQueryType);	
						//刷新列表
						searchProducts(searchType);
					}else{
						initToast("操作失败");
					}
				
				}
				break;
			
			}
		}
		
		
	}
	
	
}
