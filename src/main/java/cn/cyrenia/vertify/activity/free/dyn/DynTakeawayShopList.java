/*
 * Shows takeaway shops, or products when contentType is "2", as an embeddable page widget backed
 * by a PullDownListView, and loads each page from the takeaway web service. The load methods post
 * a request through WebServicePool with a request code. ResultHandler gets the reply as msg.what,
 * parses the JSON and passes it to showShopList or setProductData, then reports success or failure
 * to the ILoadDataEndListener. The requestReady flag stops a second list request from starting
 * until a reply has been handled. Products can be added to or removed from the cart directly or
 * through a spec popup, and every successful cart change reloads the product list.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.DetailStandardVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayStandardVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor2;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedAdapter;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeAwayShopList;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.take_away.TakeawayShoppingCart;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightNineAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPorductAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 外卖店铺自由组件
 * 
 *
 */
public class DynTakeawayShopList extends LinearLayout implements View.OnClickListener,ISelfViewDyn
{	private PullDownListView shopListView;
	private TextView soldSortText,productSortText,closestSortText,sortLabelText;
	private TextView messageText,selectText;

	private LinearLayout sortLayout,sortRootLayout,noticeLayout;
	private LinearLayout noDataLayout;  //没数据时的显示
	private BaseAdapter productAdapter;  //商品适配器
	private Context activityContext;
	private TakeAwayPorductAdapter shopAdapter;
	private int displayType = 1; //1 宫格展示，其他为列表展示
	private PopupWindow sortPopup,regularPopup;  //排序弹窗，规格弹窗
	private TextView comprehensiveSortText;  //综合排序
	private TextView goodReviewSortText;  //好评优先
	private TextView lowPriceSortText;  //低价优先
	private TextView fastSortText;  //配送最快
	private RelativeLayout moreLayout;
	private TextView moreText;
	private String picUrl;
	/**
	 * Text colours for sort labels: grey for unselected, dark for the active one.
	 */
	int grayColor = FunctionPublic.convertColor("c9c9c9"),darkColor = FunctionPublic.convertColor("333333");
	private FrameLayout cartLayout;
	private TextView cartCountText;
	private Dialog loadingDialog;
	
	private LayoutInflater inflater;
	
	private ClientPersionInfo userInfo ;
	private ILoadDataEndListener loadEndListener;
	
	/**
	 * Each request code is also the msg.what that ResultHandler switches on: 1 and 2 are shop
	 * loads, 3 and 4 are product loads, 5 and 6 are cart changes.
	 */
	private final int	firstLoadCode				= 1;								// 首次加载
	private final int	refreshLoadCode						= 2;								// 下拉刷新
	private final String shopListApi = "getTakeawayShopList"; //店铺api
	
	private final int productListCode=3;
	private final int productRefreshCode=4;
	private final String productListApi = "takeawayShopProductList"; //商品列表api
	
	private final int addToCartCode=5;
	private final String addToCartApi = "takeawayAddToShoppingcart";//添加到购物车
	
	private final int removeFromCartCode = 6;
	private final String removeFromCartApi ="removeSingleProductFromShopcart";
	
	private ResultHandler resultHandler;
	
	private String sortType = "1"; //排列类型，1综合，2好评，3最低价，4最快，5销量最高，6距离最近
	/**
	 * Set false when loadShopList or loadProductList sends a request, and set true again when the
	 * reply has been handled, so rapid taps skip the extra requests.
	 */
	private boolean requestReady = true; //请求是否已经可以请求了 （这个是点击事件不停触发的处理标识）
	
	/**
	 * The adapters are given this same list instance, so it is refilled in place with clear and
	 * addAll rather than replaced; otherwise notifyDataSetChanged would not show new data.
	 */
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();
	private int cartCount ; //购物车商品数量
	private String chosenStandardNames; //选择的规格名称
	private float extraPrice = 0; //属性加价的价格
	private String chosenStandardIds;  //选择的规格的id
	
	/**
	 * Holds every spec chip in the open popup across all groups, in build order; a chip counts as
	 * selected when its text colour equals themeColor.
	 */
	private ArrayList<TextView> mTvStandardList = new ArrayList<>(); //存储所有的规格对象
	/**
	 * Rows of the spec group being laid out; cleared for each group, so it only ever holds the
	 * current group's rows.
	 */
	private ArrayList<LinearLayout> standardRows = new ArrayList<>(); //存储每一行规格的布局
	private int imgWidth = PublicUtil.dip2px(5f); //规格项的间距单位
	private int padding = PublicUtil.dip2px(30f);  //规格项的额外占用宽度
	private FreeAct freeActivity;
	
	
	private String labelId,subLabelId;
	private String contentType;
	
	/**
	 * Kept as one instance for the same reason as productList: the shop adapter holds a reference
	 * to it.
	 */
	private ArrayList<TakeawayShopDetailVo> shopList = new ArrayList<TakeawayShopDetailVo>();
	private FreePageVo pageVo;

	/**
	 * The page to request next. Fresh loads reset it to 1, and showShopList increments it only
	 * after a non-empty shop page; product mode never increments it.
	 */
	private int currentPage = 1;

	//自动调整组件内容高度
	private boolean autoResize=true;

	// 上拉加载更多时分页数据
	private String totalCount;
	private String lastRealPage = "1";  //标识revert字段的实际显示记录开始
	private String lastRealCount = "0";  //标识revert字段的实际显示记录数量
	/**
	 * All three are sent back on later shop-page requests; revertFlag is overwritten by the
	 * "isRevert" value of each successful shop reply.
	 */
	private String revertFlag = "0";//标识是否要倒序显示（保留上次的isRevert字段用于二次倒序）


	/**
	 * Stores the arguments and only then calls init, because init reads contentType, subLabelId,
	 * pageVo and freeActivity. The context must be a FragmentActivity or the cast throws.
	 */
	public DynTakeawayShopList(FreeAct pageAct, Context context, FreePageVo vo, String labelId,
			String subLabelId,String contentType,int cellType) {
		super(context);
		freeActivity = pageAct;
		activityContext = (FragmentActivity) context;
		this.labelId = labelId;
		this.subLabelId=subLabelId;
		this.contentType=contentType;
		this.pageVo = vo;
		this.displayType = cellType;
		this.init();
	}
	
	/**
	 * Builds the widget's views, wires the click listeners, chooses shop or product mode from
	 * contentType, starts the first load, and finally adds the floating cart to the host page.
	 */
	@Override
	public void init()
	{
		resultHandler = new ResultHandler();
		userInfo= new ClientPersionInfo(activityContext);
		inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		View layout = inflater.inflate(R.layout.takeaway_shoplist_layout_wigdet, null);
		// The loading dialog is tied to the application's main activity, not to activityContext.
		loadingDialog = HQCHApplication.createLoadingDialog(HQCHApplication.mainActivity, R.string.loaddata);
		shopListView = (PullDownListView) layout .findViewById(R.id.takeaway_productlist_listview);
		sortLayout=(LinearLayout) layout.findViewById(R.id.takeaway_productlist_ll_sort);
		soldSortText = (TextView) layout.findViewById(R.id.takeaway_productlist_tv_soldhight);
		closestSortText = (TextView) layout.findViewById(R.id.takeaway_productlist_tv_closest);
		sortLabelText=(TextView) layout.findViewById(R.id.takeaway_productlist_tv_sort);
		productSortText = (TextView) layout.findViewById(R.id.takeaway_productlist_tv_sort_product);
		sortRootLayout=(LinearLayout) layout.findViewById(R.id.takeaway_productlist_ll_sortroot);
		selectText=(TextView) layout.findViewById(R.id.takeaway_shoplist_tv_select);
		messageText=(TextView) layout.findViewById(R.id.takeaway_shoplist_tv_msg);
		noDataLayout=(LinearLayout) layout.findViewById(R.id.takeaway_shoplist_ll_nodata);
 
        ((GradientDrawable)selectText.getBackground()).
        setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));			
		
        addView(layout);
        
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footLayout = inflater.inflate(R.layout.takeaway_shoplist_foot, null);
        moreLayout = (RelativeLayout) footLayout.findViewById(R.id.rel_more);
        moreText = (TextView) footLayout.findViewById(R.id.tv_more);
        noticeLayout = (LinearLayout) footLayout.findViewById(R.id.ll_notice);

        // Defaults the sub-label before any request is built, so requests always carry "0" instead
        // of an empty value.
        if(StringUtil.isNull(subLabelId)){
        	subLabelId="0";
        }
        
        
		productSortText.setOnClickListener(this);
		sortRootLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		soldSortText.setOnClickListener(this);
		closestSortText.setOnClickListener(this);
		// Setting even a null listener makes the empty-state layout clickable, so taps on it are
		// consumed and do not reach views beneath it.
		noDataLayout.setOnClickListener(null);
		selectText.setOnClickListener(this);
		moreText.setOnClickListener(this);
		
		// The tapped row's shop is read at index position-1. Positions greater than
		// shopList.size(), such as the footer row, are ignored, and product mode ignores row taps
		// entirely because product rows use their own click handler.
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!"2".equals(contentType)){
					if(position <= shopList.size() ){
						Intent intent = new Intent(activityContext, TakeawayShopDetail.class);
						intent.putExtra("shopId",shopList.get(position-1).getShopId());
						activityContext.startActivity(intent);
					}
				}
			}
		});
		
		// In product mode the shop sort bar, the nearest-distance option and the "more" row are
		// hidden, and only the product sort label is shown.
		if("2".equals(contentType)){
			moreLayout.setVisibility(View.GONE);
			closestSortText.setVisibility(View.GONE);
			sortLayout.setVisibility(View.GONE);
			productSortText.setVisibility(View.VISIBLE);
			loadProductList(3);
			shopListView.addFooterView(footLayout);
		}else{
			loadShopList(1);
			sortLayout.setVisibility(View.VISIBLE);
			productSortText.setVisibility(View.GONE);
			shopListView.addFooterView(footLayout);
		}

		initCartView();
		
	}
	/**
	 * Inflates the floating cart overlay and adds it to the activity's root fragment view, pinned
	 * to the bottom right with a 10dp right margin and a 60dp bottom margin.
	 */
	private void initCartView()
	{  //加入购物车的view
		View footParent = inflater.inflate(R.layout.takeaway_shoplist_layout_wigdet_car, null);
		ImageView cartImg = (ImageView) footParent.findViewById(R.id.dyntabkeawayshoplist_img_ref);
		// Tapping this image reloads the first page in the current mode and shows the loading
		// dialog.
		cartImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPage = 1;
				if("2".equals(contentType)){
					loadProductList(3);
				}else{
					loadShopList(1);
				}
				loadingDialog.show();
			}
		});
		cartLayout = (FrameLayout) footParent.findViewById(R.id.dyntabkeawayshoplist_fra_car);
		cartCountText = (TextView) footParent.findViewById(R.id.dyntabkeawayshoplist_tv_car);
		cartCountText.setVisibility(View.GONE);
		// 跳转到购物车
		cartLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (StringUtil.isNotNull(userInfo.getUserId()))
				{
					// 跳转到购物车
					Intent intent = new Intent(activityContext, TakeawayShoppingCart.class);
					activityContext.startActivity(intent);
				}else {
					Intent intent=new Intent(activityContext, YYGYContants.getLoginClass());
					activityContext.startActivity(intent);
				}
			}
		});

		FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pa.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		pa.rightMargin = PublicUtil.dip2px(10);
		pa.bottomMargin = PublicUtil.dip2px(60);
		footParent.bringToFront();
		// The cart overlay is visible only when the page config's shopping-float value is exactly
		// "2"; any other value, including null, hides it.
		if(!"2".equals(pageVo.getData_shoppingFloat())){  //是否悬浮购物车处理
			cartLayout.setVisibility(View.GONE);
			cartImg.setVisibility(View.GONE);
		}else{
			cartLayout.setVisibility(View.VISIBLE);
			cartImg.setVisibility(View.VISIBLE);
		}

		freeActivity.getRootFragment().addView(footParent, pa);
	}

	
	/**
	 * A count of zero or less hides the badge. Counts above 99 are capped, so 150 shows "99+" and
	 * 42 shows "42".
	 */
	private void setCartCount(int num,TextView cartCountText){
			if(num <=0 ){
				cartCountText.setVisibility(View.GONE);
				return;
			}else{
				cartCountText.setVisibility(View.VISIBLE);
				if(num > 99){
					cartCountText.setText("99+");
				}else{
					cartCountText.setText(num + "");
				}
			}
		}

	/**
	 * Requests one page of shops, 20 at a time, sorted by sortType. Location is sent as
	 * "longitude,latitude". A call made while another list request is pending does nothing.
	 */
	private void loadShopList(int requestCode){
		if (!requestReady) {
			return;
		} else {
			requestReady = false;
		}

		// A first-page request drops the paging state of the previous query, so the server starts
		// the new sort or filter from a clean position.
		if(currentPage==1){
			lastRealPage = "1";  //标识revert字段的实际显示记录开始
			lastRealCount = "0";  //标识revert字段的实际显示记录数量
			revertFlag = "0";//标识是否要倒序显示（保留上次的isRevert字段用于二次倒序）
		}
		Map<String, Object> paramsRefreshMap = new HashMap<String, Object>();
		paramsRefreshMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsRefreshMap.put("memberId",userInfo.getUserId());
		paramsRefreshMap.put("labelId",labelId);
		paramsRefreshMap.put("sublabelId",subLabelId);
		paramsRefreshMap.put("adCode",HQCHApplication.adCode);
		paramsRefreshMap.put("location",HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		paramsRefreshMap.put("type",sortType);  //1综合，2好评，3最低价，4最快，5销量最高，6距离最近

		paramsRefreshMap.put("realPage", lastRealPage);
		paramsRefreshMap.put("realCount", lastRealCount);
		paramsRefreshMap.put("isRevert",revertFlag);
		paramsRefreshMap.put("currPage", currentPage);
		paramsRefreshMap.put("pageSize", 20);


		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", PublicUtil.map2Json(paramsRefreshMap), "http://ws.takeaway.example", YYGYContants.TAKEAWAY_BASE,
				shopListApi);
		pool.doRequest(pool);
	}

	/**
	 * Requests the product list with the same gate as loadShopList. Unlike the shop request, it
	 * always sends realPage 1 and realCount 0 and no isRevert value.
	 */
	private void loadProductList(int code){
		if (!requestReady) {
			return;
		} else {
			requestReady = false;
		}

		Map<String, Object> paramsRefreshMap = new HashMap<String, Object>();
		paramsRefreshMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsRefreshMap.put("memberId",userInfo.getUserId());
		paramsRefreshMap.put("labelId",labelId);
		paramsRefreshMap.put("subLabelId",subLabelId);
		paramsRefreshMap.put("type", sortType);  //1综合，2好评，3最低价，4最快，5销量最高，6距离最近
		paramsRefreshMap.put("adCode", HQCHApplication.adCode);
		paramsRefreshMap.put("location",HQCHApplication.currentLng+","+HQCHApplication.currentLat);

		paramsRefreshMap.put("realPage", 1);
		paramsRefreshMap.put("realCount", 0);
		paramsRefreshMap.put("currPage", currentPage);
		paramsRefreshMap.put("pageSize", 20);

		
		WebServicePool pool = new WebServicePool(code, resultHandler, "json", PublicUtil.map2Json(paramsRefreshMap), "http://ws.takeaway.example", YYGYContants.TAKEAWAY_BASE,
				productListApi);
		pool.doRequest(pool);
	}
	
	/**
	 * 加入购物车
	 * @param productId 商品id
	 * @param standardIds 多规格ID集合
     * @param shoppingcartId 购物车id
     * @param shopId 店铺id
     */
	private void addToCart(int code,String productId,String standardIds,String shoppingcartId,String shopId){
		Map<String ,Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId",userInfo.getUserId());
		map.put("shopId",shopId);
		map.put("standardIds",standardIds);
		map.put("productId",productId);
		map.put("shoppingcartId",shoppingcartId);
		WebServicePool pool = new WebServicePool(code, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.takeaway.example", YYGYContants.TAKEAWAY_BASE,
				addToCartApi);
		pool.doRequest(pool);
	}

	/**
	 * The reply arrives as removeFromCartCode; the cart id comes from the product row being
	 * decremented.
	 */
	private void removeFromCart(int code,String productId,String shoppingcartId,String shopId){
		Map<String,Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId",userInfo.getUserId());
		map.put("shopId",shopId);
		map.put("shoppingcartId",shoppingcartId);
		map.put("productId",productId);

		WebServicePool pool = new WebServicePool(code, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.takeaway.example", YYGYContants.TAKEAWAY_BASE,
				removeFromCartApi);
		pool.doRequest(pool);
	}

	// 初始化商家
	private void showShopList(ArrayList<TakeawayShopDetailVo> shopListInitData,boolean isLoadMore){
		loadingDialog.dismiss();
		if (currentPage == 1||isLoadMore) {
			shopList.clear();
		}

		// The page counter moves forward only when the reply had shops, so an empty page leaves
		// currentPage unchanged.
		if(shopListInitData!=null && shopListInitData.size()>0){
			shopList.addAll(shopListInitData);
			currentPage++;
		}

		// The adapter is created once, with the total count parsed at that moment; later replies
		// only notify it of changes.
		if(shopAdapter == null){
			shopAdapter = new TakeAwayPorductAdapter(activityContext, shopList, FunctionPublic.str2int(totalCount),0);
			shopListView.setAdapter(shopAdapter);
		}else{
			shopAdapter.notifyDataSetChanged();
		}

		if(autoResize) {
			adjustListHeight();
		}

		// With no shops, the list is hidden and the widget is fixed at 280dp to make room for the
		// empty-state message.
		if(shopList.size()==0){
			noDataLayout.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.GONE);
			selectText.setVisibility(View.GONE);
			messageText.setText("暂无商家");
			shopListView.setVisibility(View.GONE);

			ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
			layoutParams.height=PublicUtil.dip2px(280);
			selectText.setVisibility(View.GONE);
			this.setLayoutParams(layoutParams);
		}else{
			noDataLayout.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
		}

		if(shopList!=null&& shopList.size()>0){
			// The "more" row appears only while the server total exceeds the loaded count. For
			// example, count "45" with 20 shops loaded shows it, while 20 of 20 shows the end
			// notice instead.
			if (FunctionPublic.str2int(totalCount) > shopList.size())
			{
				moreLayout.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.GONE);
			}else{
				moreLayout.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.VISIBLE);
			}

			shopListView.onFootNodata(0, 0);
		}else{

			shopListView.onFootNodata(0, 0);

		}
		requestReady = true;
	}
	
	/**
	 * The popup is built once, on first use, and reused afterwards; every call drops it below the
	 * sort bar.
	 */
	private void showSortPopup(){
		if(sortPopup==null){
			LayoutInflater inflater = LayoutInflater.from(activityContext);
			View view = inflater.inflate(R.layout.takeaway_product_sort_poplayout, null);
			sortPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			View emptyView = view.findViewById(R.id.takeaway_product_popsort_view_empty);
			comprehensiveSortText = (TextView)view.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
			goodReviewSortText = (TextView)view.findViewById(R.id.takeaway_product_popsort_tv_good);
			lowPriceSortText = (TextView)view.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
			fastSortText = (TextView)view.findViewById(R.id.takeaway_product_popsort_tv_fast);
			
			emptyView.setOnClickListener(this);
			comprehensiveSortText.setOnClickListener(this);
			goodReviewSortText.setOnClickListener(this);
			lowPriceSortText.setOnClickListener(this);
			fastSortText.setOnClickListener(this);
			
			view.setFocusable(true);
			view.setFocusable(true); // 这个很重要
			view.setFocusableInTouchMode(true);
			// The key listener returns true for every key, so the popup consumes all key events
			// and closes only on Back.
			view.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						sortPopup.dismiss();
					}
					return true;
				}
			});
			
			PublicUtil.showAsDropDown(sortPopup,sortRootLayout,0,0);
		}else{
			PublicUtil.showAsDropDown(sortPopup,sortRootLayout,0,0);
		}

		
	}

	/**
	 * 配置商品列表
	 * @param  productInitData 接口获取的商品列表
	 */
	private void setProductData(ArrayList<TakeawayProductVo> productInitData){
		// Shows a badge of 1 at once. ResultHandler sets the real shopShopCartCount right after
		// this method returns.
		setCartCount(1,cartCountText);

		loadingDialog.dismiss();
		productList.clear();
		productList.addAll(productInitData);

		if(productAdapter == null){
			if(displayType ==  1){
				// Two grid columns share the screen width minus 30dp. At 1080px and density 3,
				// this gives (1080 - 90) / 2 = 495px per item.
				int itemWidth = (YYGYContants.screenWidth - PublicUtil.dip2px(30)) / 2;// 宫格子view宽度
				productAdapter = new ShopProductFragmentRightNineAdapter(activityContext,productList,false, itemWidth);
				((ShopProductFragmentRightNineAdapter)productAdapter).setProductItemClickListener(new ProductItemClickHandler());
			}else{
				productAdapter = new PinnedAdapter(activityContext, null, null,productList, "0",false,1);
				((PinnedAdapter) productAdapter).setProductItemClickListener(new ProductItemClickHandler());
			}
			shopListView.setAdapter(productAdapter);
		}else{
			productAdapter.notifyDataSetChanged();
		}
		
		//自动调整组件内容高度(根据显示类型来判断怎么展示)
		if(autoResize){
			adjustHeightForMode(displayType);
		}

		// An empty product list hides the list and fixes the widget at 280dp, the same as the shop
		// empty state.
		if(productList==null||productList.size()==0){
			noDataLayout.setVisibility(View.VISIBLE);
			selectText.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			messageText.setText("暂无产品");
			shopListView.setVisibility(View.GONE);

			ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
			layoutParams.height=PublicUtil.dip2px(280);
			selectText.setVisibility(View.GONE);
			this.setLayoutParams(layoutParams);

		}else{
			noDataLayout.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
			noticeLayout.setVisibility(View.GONE);
		}

		if(productList.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			noDataLayout.setVisibility(View.GONE);
		}

		shopListView.onFootNodata(0, 0);
		
		requestReady = true;

	}

	/**
	 * 自动调整组件内容高度
	 *
	 */
	private void adjustListHeight(){
		ListAdapter listAdapter = shopListView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, shopListView);
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, so each row reports the
			// height it wants.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height=totalHeight;
		this.setLayoutParams(lp);
	}

	/**
	 * Grid mode uses measured row heights. List mode assumes a fixed 161dp per product plus 30dp,
	 * so 5 products give 805dp + 30dp = 835dp. The height is only applied when layout params
	 * already exist.
	 */
	private void adjustHeightForMode(int showType){
		if(showType == 1){ //宫格展示按实际测量高度计算
			adjustListHeight();
			return;
		}
		int itemHeight = PublicUtil.dip2px(161);
		int contentHeight = productList.size() * itemHeight;//商品布局高度

		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null){
			lp.height =  contentHeight + PublicUtil.dip2px(30); // 商品列表的高度
			this.setLayoutParams(lp);
		}
	}
	
	/**
	 * Index of the product that the cached spec popup was built for.
	 */
	private int regularPopPosition;
	/**
	 * Computed once when the widget is constructed. The chip click code compares chip text colours
	 * against it to find selected chips.
	 */
	private int themeColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
	private Drawable selectedBackground = PublicUtil.getShapeBg(themeColor, Color.WHITE, PublicUtil.dip2px(15f), PublicUtil.dip2px(1f));
	/**
	 * Builds the spec popup again only when none exists or a different product was tapped.
	 * Reopening the same product shows the cached popup with its earlier chip selections and
	 * chosen values intact.
	 */
	private void showRegularPopup(final int position){
		final LinearLayout standardRoot;
		final LinearLayout rootLayout;
		if(regularPopup==null || regularPopPosition!=position){
			LayoutInflater inflater = LayoutInflater.from(activityContext);
			View view = inflater.inflate(R.layout.takeaway_regular_pop_layout, null);
			regularPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
			View emptyView = view.findViewById(R.id.takeaway_regular_pop_view_empty);
			standardRoot = (LinearLayout)view.findViewById(R.id.takeaway_regular_pop_ll_dynroot); // 里层的用于添加属性
			rootLayout = (LinearLayout)view.findViewById(R.id.takeaway_regular_pop_ll_rootview);
			ImageView mIvPopImage = (ImageView) view.findViewById(R.id.takeaway_regular_pop_iv);
			TextView mIvPopName = (TextView) view.findViewById(R.id.takeaway_regular_pop_tv_name);
			TextView itemNameText = (TextView) view.findViewById(R.id.takeaway_regular_pop_tv_regular); // 选择的规格
			TextView mIvPopPrice = (TextView) view.findViewById(R.id.takeaway_regular_pop_tv_price); // 规格的价格
			final TextView mBtnSelcShop = (TextView) view.findViewById(R.id.takeaway_regular_pop_tv_selected);


			itemNameText.setVisibility(View.GONE);
			mIvPopPrice.setVisibility(View.VISIBLE);
			mIvPopPrice.setText(YYGYContants.moneyFlag+ productList.get(position).getPrice());
			// A rebuilt popup starts with no chosen specs and no extra price.
			chosenStandardNames = "";
			extraPrice = 0;
			chosenStandardIds = "";

			mBtnSelcShop.setTag(position);
			mBtnSelcShop.setBackground(PublicUtil.
					getShapeBg(themeColor, themeColor, PublicUtil.dip2px(15f), PublicUtil.dip2px(1f)));
			mBtnSelcShop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 确认选择规格
					if(chosenStandardIds.split(",").length>=productList.get((int)v.getTag()).getStandardList().size()
							&& (productList.get((int)v.getTag()).getStandardList().size()!=1 || !StringUtil.isNull(chosenStandardIds))){
						// 确认按钮可点击的时候
						if(userInfo.getUserId()==null){
							Intent intent = new Intent(activityContext, YYGYContants.getLoginClass());
							activityContext.startActivity(intent);
							return;
						}
						try {
							loadingDialog.show();
							addToCart(addToCartCode,productList.get((int)v.getTag()).getProductId(),chosenStandardIds,"",productList.get((int)v.getTag()).getShopId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The popup closes once an add has been attempted, whether or not the
						// request could be sent.
						regularPopup.dismiss();
					}else{
						Toast.makeText(activityContext, "请选择规格",Toast.LENGTH_SHORT).show();
					}
				}
			});

			picUrl = productList.get(position).getPrePicUrl();
			RequestCreator creator = Picasso.with(activityContext).
					load(picUrl).error(R.drawable.def_images_100).
					placeholder(R.drawable.def_images_100).
					fit().centerCrop();

			int radius = PublicUtil.dip2px(8f);
			creator.transform(new RoundTransform(radius)).
					into(mIvPopImage);

			mIvPopName.setText(productList.get(position).getProductName());

			// 如果商品的标准数量小于3，则布局高度自适应
			if(productList.get(position).getStandardList().size()<3){
				ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				rootLayout.setLayoutParams(layoutParams);
			}else{
				ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
				layoutParams.height = PublicUtil.dip2px(450f);
				rootLayout.setLayoutParams(layoutParams);
			}

			emptyView.setOnClickListener(this);

			standardRoot.removeAllViews();
			chosenStandardNames = "";
			extraPrice= 0;
			mTvStandardList.clear();
			// Each spec group gets a title row and a chip area. Chips are wrapped into horizontal
			// rows by estimated width to form a flow layout.
			for (int i=0;i<productList.get(position).getStandardList().size();i++){
				LayoutInflater inflater1 = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View standardLayout =inflater1.inflate(R.layout.dyn_standard_item, null); // 每一行标准的名称和详细的标准列表
				TextView standardName = (TextView) standardLayout.findViewById(R.id.dyn_standard_tv_standard);
				LinearLayout youhuijuanLayout = (LinearLayout) standardLayout
						.findViewById(R.id.dyn_standard_ll_root);
				standardName.setText(productList.get(position).getStandardList().get(i).getStandardTitle());
				// 用代码完成流式布局
				youhuijuanLayout.removeAllViews();
				standardRows.clear();
				youhuijuanLayout.removeAllViews();

				ArrayList<TextView> ways = new ArrayList<>();
				float contentWidth = 0;
				int currentRowNum = 0;
				for (int j = 0; j < productList.get(position).getStandardList().get(i).getDetailStandard().size(); j++) {

					float textWidth = FunctionPublic.getTextWidth(activityContext,
							productList.get(position).getStandardList().get(i).getDetailStandard().get(j).getStandardName(),
							14);
					// Each chip's estimated width is padding + text width + 2 * imgWidth. At
					// density 3, padding is 90px and imgWidth is 15px, so a 60px label takes
					// 180px. On a 1080px screen the limit is 990px, so five chips fill 900px and
					// the sixth, at 1080px, starts a new row whose width restarts at 180px.
					contentWidth += padding + textWidth + imgWidth * 2;
					if (contentWidth >= (YYGYContants.screenWidth - padding)) {
						currentRowNum++;
						LinearLayout layout = new LinearLayout(activityContext);
						layout.setOrientation(LinearLayout.HORIZONTAL);
						standardRows.add(layout);
						contentWidth = textWidth + padding + imgWidth * 2;// 换行重新计算
					} else {
						// The first chip of a group that fits creates the group's first row.
						if (currentRowNum == 0 && standardRows.size() == 0) {
							LinearLayout layout = new LinearLayout(activityContext);
							layout.setOrientation(LinearLayout.HORIZONTAL);
							standardRows.add(layout);
						}
					}
					final TextView tv = new TextView(activityContext);
					// Names of three characters or fewer get a fixed 68x30dp box; longer names
					// wrap their content with 3 * imgWidth padding on each side.
					if(productList.get(position).getStandardList().get(i)
							.getDetailStandard().get(j).getStandardName().length()<=3){
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PublicUtil.dip2px(68), PublicUtil.dip2px(30));
						tv.setLayoutParams(lp);
						tv.setGravity(Gravity.CENTER);
					}else {
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(30));
						tv.setLayoutParams(lp);
						tv.setPadding(imgWidth*3,0,imgWidth*3,0);
						tv.setGravity(Gravity.CENTER);
					}
					tv.setBackgroundResource(R.drawable.shape_standard_bg);
					FunctionPublic.setTextStyle(tv,
							productList.get(position).getStandardList().get(i)
									.getDetailStandard().get(j).getStandardName(),
							"14", "333333", "0");
					// The tag keeps the chip's DetailStandardVo, from which the click listener
					// rebuilds the chosen names, ids and added price.
					tv.setTag(productList.get(position).getStandardList().get(i)
							.getDetailStandard().get(j));
					ways.add(tv);
					mTvStandardList.add(tv);

					// Only a stock flag of "1" makes a chip selectable; every other value greys it
					// out and removes its listener.
					if("1".equals(productList.get(position).
							getStandardList().get(i).getDetailStandard().get(j).getHaveStock())){
						// 可选
						FunctionPublic.setTextColor(tv,"333333");
						final ArrayList<TakeawayStandardVo> standardList = productList.get(position).getStandardList(); // 标准集合
						final String price = productList.get(position).getPrice(); // 基础价格
						tv.setOnClickListener(new StandardChipClickListener(i,j,itemNameText,mIvPopPrice,standardList,ways,price));
					}else{
						FunctionPublic.setTextColor(tv,"d9d9d9");
						// 无库存不可点击
						tv.setOnClickListener(null);
					}

					// The cast to LinearLayout.LayoutParams has to come after addView: the row
					// converts the plain ViewGroup params into its own type when the chip is
					// added, and casting earlier would fail.
					standardRows.get(currentRowNum).addView(tv);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv
							.getLayoutParams();
					lp.setMargins(imgWidth + imgWidth, imgWidth + imgWidth,
							0, 0);

				}

				for (int rowNum = 0; rowNum < standardRows.size(); rowNum++) {
					youhuijuanLayout.addView(standardRows.get(rowNum));
				}
				standardRoot.addView(standardLayout);
			}

			
			// The key listener is attached after the popup is shown, and consumes every key while
			// closing the popup on Back.
			regularPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
			
			view.setFocusable(true); // 这个很重要
			view.setFocusable(true); // 这个很重要
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						regularPopup.dismiss();
					}
					return true;
				}
			});
		}else{
			regularPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
		}
		
		regularPopPosition = position;

	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Opens the sort menu and highlights only the sort label.
			case R.id.takeaway_productlist_ll_sort:
				// 选择排序
				showSortPopup();
				productSortText.setTextColor(grayColor);
				sortLabelText.setTextColor(darkColor);
				soldSortText.setTextColor(grayColor);
				closestSortText.setTextColor(grayColor);
				break;
			case R.id.takeaway_productlist_tv_soldhight:  //销量最高
				productSortText.setTextColor(grayColor);
				sortLabelText.setTextColor(grayColor);
				soldSortText.setTextColor(darkColor);
				closestSortText.setTextColor(grayColor);
				loadingDialog.show();
				// The same "best selling" tab sends sortType "2" in product mode and "5" in shop
				// mode.
				if("2".equals(contentType)){
					sortType ="2";
					currentPage = 1;
					loadProductList(3);
				}else{
					sortType = "5";
					currentPage = 1;
					loadShopList(1);
				}


				break;
			// Only reachable in shop mode, because init hides this option for products.
			case R.id.takeaway_productlist_tv_closest:  //距离最近
				productSortText.setTextColor(grayColor);
				sortLabelText.setTextColor(grayColor);
				soldSortText.setTextColor(grayColor);
				closestSortText.setTextColor(darkColor);
				sortType = "6";
				currentPage = 1;
				loadingDialog.show();
				loadShopList(1);


				break;
			case R.id.takeaway_productlist_tv_sort_product:  //综合排序
				productSortText.setTextColor(darkColor);
				sortLabelText.setTextColor(grayColor);
				soldSortText.setTextColor(grayColor);
				closestSortText.setTextColor(grayColor);
				sortType ="1";
				currentPage = 1;
				loadingDialog.show();
				loadProductList(3);
				break;
			// A tap on the dimmed area outside the sort menu closes it.
			case R.id.takeaway_product_popsort_view_empty:
				//选择排序类型的弹窗
				if(sortPopup != null){
					sortPopup.dismiss();
				}
				break;
			// The four menu options share one pattern: reset all highlights, mark the chosen one
			// in orange with a check icon, close the menu, relabel the bar, and reload the first
			// shop page with the new sortType.
			case R.id.takeaway_product_popsort_tv_zhonghe:
				//综合排序
				resetSortColors();
				comprehensiveSortText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				comprehensiveSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortLabelText.setText("综合排序");
				sortType ="1";
				currentPage = 1;
				loadingDialog.show();
				loadShopList(1);

				break;
			case R.id.takeaway_product_popsort_tv_good:
				//好评优先
				resetSortColors();
				goodReviewSortText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				goodReviewSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortLabelText.setText("好评优先");
				sortType ="2";
				currentPage = 1;
				loadingDialog.show();
				loadShopList(1);

				break;
			case R.id.takeaway_product_popsort_tv_lowprice:
				//低价优先
				resetSortColors();
				lowPriceSortText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				lowPriceSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortLabelText.setText("起送价最低");
				sortType ="3";
				currentPage = 1;
				loadingDialog.show();
				loadShopList(1);

				break;
			case R.id.takeaway_product_popsort_tv_fast:
				//配送最快
				resetSortColors();
				fastSortText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				fastSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortLabelText.setText("配送最快");
				sortType ="4";
				currentPage = 1;
				loadingDialog.show();
				loadShopList(1);

				break;
			case R.id.takeaway_regular_pop_view_empty:
				if (regularPopup!=null){
					regularPopup.dismiss();
				}
				break;
			// Opens the full list screen with the same label, sub-label and content type this
			// widget was built with.
			case R.id.tv_more:
				//更多 跳转外卖列表
				Intent intent = new Intent(activityContext, TakeAwayShopList.class);
				intent.putExtra("label",labelId);
				intent.putExtra("subLabel",subLabelId);
				intent.putExtra("showContentType",contentType);
				activityContext.startActivity(intent);
				break;
		}
	}
	
	/**
	 * Clears the colour and check icon from all four menu options and also greys the product sort
	 * label.
	 */
	private void resetSortColors(){
		comprehensiveSortText.setTextColor(grayColor);
		goodReviewSortText.setTextColor(grayColor);
		lowPriceSortText.setTextColor(grayColor);
		fastSortText.setTextColor(grayColor);
		
		productSortText.setTextColor(grayColor);
		
		comprehensiveSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null,null);
		goodReviewSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null,null);
		lowPriceSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null,null);
		fastSortText.setCompoundDrawablesWithIntrinsicBounds(null, null,  null,null);
		
	}
	

	/**
	 * Uses the refresh codes (4 for products, 2 for shops) so that ResultHandler reports type 3
	 * instead of a first-load type 2.
	 */
	@Override
	public void onRefresh()
	{
		currentPage=1;
		if("2".equals(contentType)){
			loadProductList(4);
		}else{
			loadShopList(2);
		}
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener listener) {
		this.loadEndListener = listener;
	}

	/**
	 * Type 2 is reported for first loads and for reloads after cart changes, and type 3 for
	 * pull-to-refresh.
	 */
	public void loadSuccess(int type) {
		if (loadEndListener != null) {
			loadEndListener.onLoadSuccess(type);
		}
	}

	public void loadFail(int type) {
		if (loadEndListener != null) {
			loadEndListener.onLoadFail(type);
		}
	}

	@Override
	public void initData() {
		
	}


	@Override
	public void onResume() {
		
	}


	@Override
	public void onPause() {
		
	}


	@Override
	public void onDestroy() {
		
	}


	/**
	 * Always false: this widget keeps no cache.
	 */
	@Override
	public boolean isCache() {
		return false;
	}


	@Override
	public boolean isOnMethod() {
		return false;
	}


	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
	}
	/**
	 * Handles the row actions raised by either product adapter. Positions index into productList.
	 */
	class ProductItemClickHandler implements  ProductItemClickListener{
		@Override
		public void onAddClick(int position, ImageView addImg) {
			if(userInfo.getUserId()==null){
				Intent intent = new Intent(activityContext, YYGYContants.getLoginClass());
				activityContext.startActivity(intent);
			}else{
				loadingDialog.show();
				addToCart(addToCartCode,productList.get(position).getProductId(),"","",productList.get(position).getShopId());
			}
		}

		@Override
		public void onDelClick(int position) {
			if(userInfo.getUserId()==null){
				Intent intent=new Intent(activityContext,YYGYContants.getLoginClass());
				activityContext.startActivity(intent);
			}else{
				loadingDialog.show();
				removeFromCart(removeFromCartCode,productList.get(position).getProductId(),
						productList.get(position).getShopcartId(),productList.get(position).getShopId());
			}
		}

		@Override
		public void onItemClick(String productId, String shopId) {
			Intent intent=new Intent(activityContext, TakeAwayProductDetail.class);
			intent.putExtra("productId", productId);
			intent.putExtra("shopId",shopId);
			activityContext.startActivity(intent);
		}

		@Override
		public void onPopClick(int position) {
			new DialogWithNewSysColor2.Builder(activityContext,1)
					.setMessage(productList.get(position).getSoldTime())
					.setTitle(productList.get(position).getWeek())
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setNegativeButton("知道了",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}

		@Override
		public void onRegularClick(int position) {
			showRegularPopup(position);
		}
	}
	/**
	 * Receives every web reply on the thread whose looper it was created on and dispatches by
	 * request code. The reply text is read from the "soresult" bundle entry.
	 */
	private class ResultHandler extends Handler
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String soResult = bundle.getString("soresult");
			
			switch (msg.what)
			{
				case firstLoadCode:
				case refreshLoadCode:
					// The pull-down header and footer states are closed whatever the outcome, so
					// the list never stays stuck in a loading state.
					shopListView.onHeadRefreshComplete();
					shopListView.onFootRefreshComplete();
					// NO_DATA and WEB_ERROR replies, and replies that fail checkResult, are all
					// reported as failures of the matching type.
					if (!WebServiceRequest.NO_DATA.equals(soResult) && !WebServiceRequest.WEB_ERROR.equals(soResult)) {
						if (YYGYContants.checkResult(soResult)) {
							// 成功 加载店铺列表数据
							if(msg.what == firstLoadCode){
								loadSuccess(2);
							}else{
								loadSuccess(3); //刷新成功回调
							}

							// Total count and the reverse-order flag are stored before
							// showShopList runs, because it uses totalCount to decide whether
							// "more" is shown and the next page request sends revertFlag.
							totalCount = JsonParserBuy.parseNodeResult(soResult,"count");
							revertFlag = JsonParserBuy.parseNodeResult(soResult,"isRevert");

							ArrayList<TakeawayShopDetailVo> shopListInitData = JsonParserDyn.parseItem2Vo(soResult,
									new	TypeToken<ArrayList<TakeawayShopDetailVo>>(){}.getType(), "shopList");

							showShopList(shopListInitData,msg.what == refreshLoadCode);
						} else {
							if(msg.what == firstLoadCode){
								loadFail(2);//首次加载回调
							}else{
								loadFail(3);//刷新失败回调
							}
						}
					} else {
						if(msg.what == firstLoadCode){
							loadFail(2);//首次加载回调
						}else{
							loadFail(3);//刷新失败回调
						}
					}
					// Re-opens the request gate and hides the dialog on every outcome, including
					// failures, where showShopList never runs.
					requestReady = true;
					loadingDialog.dismiss();
					break;
				case productListCode:  //首次加载商品列表
				case productRefreshCode:  //刷新商品列表
					shopListView.onHeadRefreshComplete();
					shopListView.onFootRefreshComplete();
					if (!WebServiceRequest.NO_DATA.equals(soResult) && !WebServiceRequest.WEB_ERROR.equals(soResult)) {
						if (YYGYContants.checkResult(soResult)) {
							if(msg.what == productListCode){
								loadSuccess(2);
							}else{
								loadSuccess(3); //刷新成功回调
							}

							shopListView.onFootRefreshComplete();
							ArrayList<TakeawayProductVo> productListInitData = JsonParserDyn.parseItem2Vo(soResult,
									new	TypeToken<ArrayList<TakeawayProductVo>>(){}.getType(), "productList");
							setProductData(productListInitData);
							// 加购物车数量
							cartCount = JsonParserDyn.parseJsonByNodeNameAsInt(soResult,"shopCartCount");
							setCartCount(cartCount,cartCountText);
						} else {
							if(msg.what == productListCode){
								loadFail(2);//首次加载回调
							}else{
								loadFail(3);//刷新失败回调
							}
						}
					} else {
						if(msg.what == productListCode){
							loadFail(2);//首次加载回调
						}else{
							loadFail(3);//刷新失败回调
						}
					}
					requestReady = true;
					loadingDialog.dismiss();
					break;
				// A successful cart change reloads the product list so the quantities shown come
				// from the server; a failure only closes the dialog.
				case removeFromCartCode:  //删除购物车
					if(YYGYContants.checkResult(soResult)){
						loadProductList(productListCode);  //更新列表
					}else{
						loadingDialog.dismiss();
					}
					break;

				case addToCartCode:
					if(YYGYContants.checkResult(soResult)){
						loadProductList(productListCode);
					}else{
						loadingDialog.dismiss();
					}
					break;
				default:
					break;
				
			}
		}

		

	}


	/**
	 * 添加选择指定选项的点击事件
	 */
	class StandardChipClickListener implements OnClickListener{
		private int position1; //标准列表中行的位置
		private int  position2; //标准列表中标准项的位置
		private TextView tvName;
		private TextView tvPrice;
		private ArrayList<TakeawayStandardVo> standardList; // 标准集合
		private String price; // 基础价格
		private ArrayList<TextView> ways;
		public StandardChipClickListener(int position1, int  position2,
										 TextView tvName, TextView tvPrice, ArrayList<TakeawayStandardVo> standardList,
										 ArrayList<TextView> ways,String price){
			this.position1 = position1;
			this.position2 = position2;
			this.tvName = tvName;
			this.tvPrice = tvPrice;
			this.standardList = standardList;
			this.ways = ways;
			this.price = price;
		}

		@Override
		public void onClick(View v) {
			// 清空所有的选择效果
			for (int i = 0; i < ways.size(); i++) {
				ways.get(i).setBackgroundResource(R.drawable.shape_standard_bg);
				// 上面对应的文字效果 可用的就是原色可点击.不可用的就是置灰不可点击
				if("1".equals(standardList.get(position1).
						getDetailStandard().get(i).getHaveStock())){
					FunctionPublic.setTextColor(ways.get(i),"333333");
				}else{
					FunctionPublic.setTextColor(ways.get(i),"d9d9d9");
				}
			}
			// The chosen name, added price and id are also written onto the group's
			// TakeawayStandardVo.
			standardList.get(position1)
					.setChooseRegular(standardList.get(position1)
							.getDetailStandard().get(position2).getStandardName());

			standardList.get(position1)
					.setChoosePrice(standardList.get(position1)
							.getDetailStandard().get(position2).getAddPrice());

			standardList.get(position1)
					.setChooseId(standardList.get(position1)
							.getDetailStandard().get(position2).getStandardId());


			// 当前标准置为主题色
			TextView tv = (TextView) v;
			// The theme text colour is what marks a chip as selected; the scan below finds
			// selected chips by comparing against themeColor, so this colour must differ from the
			// plain and greyed chip colours.
			FunctionPublic.setTextColor(tv,	HQCHApplication.PERSIONCENTER_TOP_COLOR);
			tv.setBackground(selectedBackground);

			// 计算当前点击后的数值
			chosenStandardNames = "";
			extraPrice= 0;
			chosenStandardIds = "";
			// Rebuilds the summary from every selected chip in build order. For example, a base
			// price "12" with "大" (+2) and "加冰" (+0.5) selected gives names "大/加冰", ids such as
			// "7,9", and a shown price of 14.5.
			for (int x = 0; x < mTvStandardList.size(); x++) {


				if (mTvStandardList.get(x).getCurrentTextColor() == themeColor) {
//								调整项目的名称
					if(StringUtil.isNull(chosenStandardNames)){
						chosenStandardNames = chosenStandardNames + ((DetailStandardVo)mTvStandardList.get(x).getTag()).getStandardName();
					}else{
						chosenStandardNames = chosenStandardNames + "/" + ((DetailStandardVo)mTvStandardList.get(x).getTag()).getStandardName();
					}
//								调整项目的id
					if(StringUtil.isNull(chosenStandardIds)){
						chosenStandardIds = chosenStandardIds + ((DetailStandardVo)mTvStandardList.get(x).getTag()).getStandardId();
					}else{
						chosenStandardIds = chosenStandardIds + "," + ((DetailStandardVo)mTvStandardList.get(x).getTag()).getStandardId();
					}
//								计算调整的价格
					extraPrice = extraPrice + Float.parseFloat(
							((DetailStandardVo)mTvStandardList.get(x).getTag()).getAddPrice()
					) + 0;

					tvName.setText(chosenStandardNames);
					tvPrice.setText(YYGYContants.moneyFlag+ (Float.parseFloat(price) + extraPrice));
				}
			}
			tvName.setVisibility(View.VISIBLE);
			tvPrice.setVisibility(View.VISIBLE);

		}
	}

}
