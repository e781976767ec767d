/*
 * Shows a takeaway shop's products with a category list on the left and a pinned-header product
 * list on the right, and lets the user add or remove products and pick specifications. Each server
 * call goes through WebServicePool with a request code and the shared ResponseHandler, whose
 * handleMessage switches on that code. A successful cart change reloads the whole product list,
 * which showCategories flattens into the products list; the right adapter, the scroll sync and the
 * popup all index into that list. The specification popup keeps its choice in the selectedStandard
 * fields, which StandardOptionClickListener fills and the popup's confirm button reads. Loading
 * starts from onActivityCreated or setUserVisibleHint, once the view exists.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.cyrenia.mcd.vo.takeaway.DetailStandardVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayStandardVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor2;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.AddCartAnimation;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedAdapter;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedHeaderListView;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollAbleFragment;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableHelper;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableLayout;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.take_away.adapter.LeftAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightCardAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightNineAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖陈列
 */
public class TakeawayProductFragment extends ScrollAbleFragment implements
		 View.OnClickListener ,ScrollableHelper.ScrollableContainer{

	private ScrollableLayout scrollableLayout;
	private TakeawayShopDetail shopDetail;
	private View rootView;
	/**
	 * Created in initViews on the thread running onCreateView, so it is bound to that thread's
	 * looper and every response case below runs there and may touch views.
	 */
	private ResponseHandler handler;
	private LoadDataProgress loadProgress;


	/**
	 * These codes are passed to WebServicePool and come back as msg.what, so each must stay
	 * distinct for the switch in handleMessage.
	 */
	private final int requestLoad = 1;// 加载数据
	private final int requestAddCart = 2;// 添加至购物车
	private final int requestRemoveCart = 4;// 从购物车中移除
	private final int requestStandards = 5;// 加载规格接口

	private final String serviceStandardByProduct = "tkyStandardByProductId";// 单独拉取规格数据接口
	private final String serviceProductList = "takeawayProductList2";// 向后台请求商品列表
	private final String serviceAddToCart = "takeawayAddToShoppingcart";// 添加到外卖购物车
	private final String serviceRemoveSingle = "removeSingleProductFromShopcart";// 从购物车中减少商品


	private LeftAdapter leftAdapter;
	private BaseAdapter rightAdapter;
	private ListView leftListView;
	private PinnedHeaderListView rightListView;
	private LinearLayout leftLayout;
	private String displayType;
	private String shopId;
	private String sourceType;
	private String orderMode;
	private RelativeLayout cartLayout;
	private ImageView cartTarget;
	/**
	 * Holds a category index after scrolling but a product index after a left-item click; each use
	 * reads it right after writing it.
	 */
	private int currentCategoryIndex;
	private ArrayList<TakeawayCategoryVo> categories;
	/**
	 * All categories' products flattened in display order; adapters, scroll sync and the popup all
	 * index into it, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<TakeawayProductVo> products = new ArrayList<>();
	private ClientPersionInfo clientInfo;
	/**
	 * Lets setUserVisibleHint tell whether onCreateView has run, because the hint can arrive
	 * first.
	 */
	private boolean viewCreated;
	/**
	 * Product index kept while a standards request is in flight; the requestStandards case uses it
	 * to store the result and open the popup.
	 */
	private int clickedPosition;
	private View footView;
	private Display display;
	private PopupWindow popupWindow;
	/**
	 * Product index the current popup was built for; showRegularPopup rebuilds the popup only when
	 * this differs or no popup exists.
	 */
	private int popupPosition;
	private Context context;
	/**
	 * Every option tag in the current popup, across all specification groups;
	 * StandardOptionClickListener scans it to collect the highlighted options.
	 */
	private ArrayList<TextView> standardViews = new ArrayList<>();
	/**
	 * Selected option names joined by "/" and ids joined by ","; rebuilt on every option click and
	 * emptied whenever a popup is rebuilt.
	 */
	private String selectedStandardNames = "";
	private String selectedStandardIds = "";
	private boolean autoLoad = true;
	/**
	 * Sum of the selected options' extra prices, added to the base price for display.
	 */
	private float selectedPrice = 0;
	private float selectedPlusPrice = 0;
	/**
	 * Prevents onActivityCreated from starting a second list load; cleared again when a list or
	 * standards response succeeds.
	 */
	private boolean detailRequested = false;
	/**
	 * Scratch row layouts for one specification group at a time; cleared at the start of each
	 * group.
	 */
	private ArrayList<LinearLayout> rowLayouts = new ArrayList<>();
	// 标签之间的间距
	private int smallSpacing = PublicUtil.dip2px(5);
	// 标签距离边界的距离
	private int tagMargin = PublicUtil.dip2px(30);
	private int lineSpacing = PublicUtil.dip2px(20);
	// 是否是点击加入购物车按钮
	private boolean refreshing = false;
	// 是否是点击X减少商品
	private boolean deleting = false;
	// 是不是点击了规格
	private boolean regularMode = false;
	/**
	 * Image of the last plus button pressed; showCategories animates from it to the cart icon
	 * after the reload.
	 */
	private ImageView clickedImage;
	// 添加入购物车成功监听事件
	private onAddCartSuccessListener addCartListener;

	/**
	 * Passed to getDetail as the request code, and it equals requestLoad, so list responses land
	 * in that case of handleMessage.
	 */
	private final int initialCategory = 1;


	/**
	 * Besides coloring, this value marks selection: an option tag whose text color equals it
	 * counts as selected.
	 */
	private int themeColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);


	/**
	 * 创建实例
	 *
	 * @param scrollableLayout 显示区域
	 * @param context          店铺详情页
	 * @param displayType      1,普通列表，2流式九宫格 3.流式双列卡片
	 */
	public static TakeawayProductFragment newInstance(ScrollableLayout scrollableLayout, TakeawayShopDetail context, String displayType, String sourceId, String orderMode, RelativeLayout cartLayout, ImageView cartTarget, String shopId) {
		// Only displayType, shopId, sourceId (stored as sourceType) and orderMode go into the
		// arguments bundle, which onCreateView reads back; the views it needs are looked up from
		// the host activity there.
		TakeawayProductFragment fragment = new TakeawayProductFragment();
		Bundle args = new Bundle();
		args.putString("displayType", displayType);
		args.putString("shopId", shopId);
		args.putString("sourceType", sourceId);
		args.putString("orderMode", orderMode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 设置监听
	 *
	 * @param addCartListener
	 */
	public void setAddCartSuccessListener(onAddCartSuccessListener addCartListener) {
		// Must be set before any cart action succeeds, since the add and remove response cases
		// call it directly.
		this.addCartListener = addCartListener;
	}


	/**
	 * 加入购物车成功监听
	 */
	public interface onAddCartSuccessListener {
		void addCartSuccess();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.takeaway_shop_product_fragment_layout, container, false);
		footView = inflater.inflate(R.layout.shop_product_foot, null);
		// The host activity must be a TakeawayShopDetail; the scrollable layout, the cart root and
		// the cart icon are taken from its layout, not from this fragment's.
		shopDetail = (TakeawayShopDetail) getActivity();
		scrollableLayout = (ScrollableLayout) shopDetail.findViewById(R.id.takeaway_shopdetail_scrollAbleLayout);
		cartLayout = (RelativeLayout) shopDetail.findViewById(R.id.takeaway_shopdetail_rel_root);
		cartTarget = (ImageView) shopDetail.findViewById(R.id.takeaway_shopdetail_bottom_iv_cart);
		displayType = getArguments().getString("displayType");
		shopId = getArguments().getString("shopId");
		sourceType = getArguments().getString("sourceType");
		orderMode = getArguments().getString("orderMode");
		clientInfo = new ClientPersionInfo(shopDetail);
		viewCreated = true;
		display = shopDetail.getWindowManager().getDefaultDisplay();
		initViews();
		setListeners();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the pager shows this page after the view exists, the list is reloaded; before
		// onCreateView the viewCreated check keeps getDetail from using a null clientInfo or
		// handler.
		if (isVisibleToUser && viewCreated) {
			getDetail(initialCategory, false);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers the page that is already visible when first created, where no later visibility
		// change may come.
		if (getUserVisibleHint() && !detailRequested) {
			detailRequested = true;
			getDetail(initialCategory, false);
		}
	}


	private void initViews() {
		leftLayout = (LinearLayout) rootView.findViewById(R.id.shop_product_fragment_ll_left);
		context = getContext();
		leftListView = (ListView) rootView.findViewById(R.id.takeaway_shop_product_fragment_lv_left);
		rightListView = (PinnedHeaderListView) rootView.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		loadProgress = (LoadDataProgress) rootView.findViewById(R.id.wid_loaddata);
		// The footer is added before showCategories sets any adapter and starts hidden.
		rightListView.addFooterView(footView);
		footView.setVisibility(View.GONE);
		handler = new ResponseHandler();
	}

	/**
	 * 获取商品列表
	 */
	protected void getDetail(int requestCode, boolean refresh) {
		// The flag waits in refreshing until the response reaches showCategories, which uses it to
		// decide on the fly-to-cart animation.
		refreshing = refresh;
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", clientInfo.getUserId());
		maps.put("shopId", shopId);
		// requestCode comes back as msg.what with the result string under "soresult" in the
		// message data.
		WebServicePool pools = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(maps), "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, serviceProductList);
		pools.doRequest(pools);
	}

	/**
	 * 添加到购物车
	 *
	 * @param requestCode
	 * @param productId
	 * @param standardIds
	 */
	private void addToCart(int requestCode, String productId, String standardIds) {
		// When orderMode is "1" no request is sent, so nothing reloads and the listener is not
		// called.
		if ("1".equals(orderMode)) {
			return;
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", clientInfo.getUserId());
		maps.put("shopId", shopId);
		maps.put("standardIds", standardIds);
		maps.put("productId", productId);
		WebServicePool pools = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(maps), "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, serviceAddToCart);
		pools.doRequest(pools);
	}

	/**
	 * Fetches one product's specifications; the response is handled in the requestStandards case,
	 * which applies it to clickedPosition.
	 */
	private void loadStandards(int requestCode, String productId) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", clientInfo.getUserId());
		maps.put("shopId", shopId);
		maps.put("productId", productId);
		WebServicePool pools = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(maps), "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, serviceStandardByProduct);
		pools.doRequest(pools);
	}


	/**
	 * 从购物车中删除一件商品
	 *
	 * @param requestCode
	 * @param productId
	 */
	private void removeFromCart(int requestCode, String productId, String shoppingcartId) {
		// Same orderMode rule as addToCart; the cart row to shrink is identified by the product's
		// shopcart id.
		if ("1".equals(orderMode)) {
			return;
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", clientInfo.getUserId());
		maps.put("shopId", shopId);
		maps.put("shoppingcartId", shoppingcartId);
		maps.put("productId", productId);
		WebServicePool pools = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(maps), "http://ws.service.example", YYGYContants.TAKEAWAY_BASE, serviceRemoveSingle);
		pools.doRequest(pools);
	}


	// 显示商品列表
	private void showCategories(ArrayList<TakeawayCategoryVo> categoryList) {
		// The left adapter is rebuilt on every load, while the right adapter is created once and
		// then only notified.
		leftAdapter = new LeftAdapter(context, categoryList);
		leftListView.setAdapter(leftAdapter);
		products.clear();
		// An empty display type falls back to "1", the plain list.
		if (StringUtil.isNull(displayType)) displayType = "1";
		if (categoryList != null && categoryList.size() > 0) {
			if ("1".equals(displayType) || "3".equals(displayType)) {
				for (int i = 0; i < categoryList.size(); i++) {
					products.addAll(categoryList.get(i).getProductList());
				}
			} else if ("2".equals(displayType)) {
				for (int i = 0; i < categoryList.size(); i++) {
					products.addAll(categoryList.get(i).getProductList());
					// 当前list元素的品类，需要判断是不是2的被数，如果不是，则补齐，避免竖行不对齐
					if (categoryList.get(i).getProductList().size() % 2 != 0) {
						TakeawayProductVo tempVo = new TakeawayProductVo();
						tempVo.setCategoryName(categoryList.get(i).getName());
						tempVo.setEmptyData(true);
						products.add(tempVo);
					}
				}
				for (int i = 0; i < categoryList.size(); i++) {
					System.out.println(products.get(i).getProductCount());
				}
			}
		}


		// The adapter type is picked by displayType on the first load only; with a value other
		// than "1", "2" or "3" no adapter is made.
		if (rightAdapter == null) {
			if ("1".equals(displayType)) {
				rightAdapter = new PinnedAdapter(shopDetail, cartTarget, cartLayout, products, orderMode, true);
				((PinnedAdapter) rightAdapter).setProductItemClickListener(new ProductClickListener());
			} else if ("2".equals(displayType)) {
				// Grid cell width is seven ninths of the screen, minus 30dp, split in two; e.g.
				// width 1080 and dip2px(30) = 90 give (840 − 90) / 2 = 375.
				int itemWidth = (YYGYContants.screenWidth / 9 * 7 - PublicUtil.dip2px(30)) / 2;
				rightAdapter = new ShopProductFragmentRightNineAdapter(shopDetail, products, true, itemWidth);
				((ShopProductFragmentRightNineAdapter) rightAdapter).setProductItemClickListener(new ProductClickListener());
			} else if ("3".equals(displayType)) {
				rightAdapter = new ShopProductFragmentRightCardAdapter(shopDetail, cartTarget, cartLayout, products, orderMode);
				((ShopProductFragmentRightCardAdapter) rightAdapter).setProductItemClickListener(new ProductClickListener());
			}
			rightListView.setAdapter(rightAdapter);
		} else {
			// The fly-to-cart animation runs only for a reload after a plus-button add (refreshing
			// true, regularMode false) with a known image.
			if (refreshing && !regularMode) {
				if (clickedImage != null) {
					AddCartAnimation.AddToCart(clickedImage, cartTarget, context, cartLayout, 1);
				}
			}
			rightAdapter.notifyDataSetChanged();
		}

		rightListView.setPinnedHeaderView(createPinnedHeader());
	}


	/**
	 * 显示规格弹框
	 *
	 * @param position
	 */
	private void showRegularPopup(int position) {
		// A popup is reused only when the same product is reopened, so its earlier selection
		// stays; any other product builds a new one.
		if (popupWindow == null || popupPosition != position) {
			View contentView = LayoutInflater.from(shopDetail).inflate(R.layout.takeaway_regular_pop_layout, null);
			// -1 is MATCH_PARENT for width and height, and the third argument makes the popup
			// focusable so it gets key events.
			popupWindow = new PopupWindow(contentView, -1, -1, true);
			View view = contentView.findViewById(R.id.takeaway_regular_pop_view_empty);
			LinearLayout llDynRoot = (LinearLayout) contentView.findViewById(R.id.takeaway_regular_pop_ll_dynroot);
			LinearLayout llRoot = (LinearLayout) contentView.findViewById(R.id.takeaway_regular_pop_ll_rootview);
			ImageView imageView = (ImageView) contentView.findViewById(R.id.takeaway_regular_pop_iv);
			TextView tvName = (TextView) contentView.findViewById(R.id.takeaway_regular_pop_tv_name);
			TextView tvTmp = (TextView) contentView.findViewById(R.id.takeaway_regular_pop_tv_regular);
			TextView tvPrice = (TextView) contentView.findViewById(R.id.takeaway_regular_pop_tv_price);
			TextView tvSelected = (TextView) contentView.findViewById(R.id.takeaway_regular_pop_tv_selected);
			LinearLayout llDiscount = (LinearLayout) contentView.findViewById(R.id.plus_ll);
			TextView tvDiscount = (TextView) contentView.findViewById(R.id.plus_price);
			RemoteImageView riv = (RemoteImageView) contentView.findViewById(R.id.plus_img);
			// The confirm button's background must be a shape drawable, or this cast fails.
			GradientDrawable shapeBg = (GradientDrawable) tvSelected.getBackground();
			shapeBg.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			tvTmp.setVisibility(View.GONE);
			tvPrice.setVisibility(View.VISIBLE);
			tvPrice.setText(YYGYContants.moneyFlag + products.get(position).getPrice());
			if ("1".equals(products.get(position).getIsPlus())) {
				llDiscount.setVisibility(View.VISIBLE);
				tvDiscount.setText(YYGYContants.moneyFlag + products.get(position).getPlusPrice());
				riv.setImageUrl(products.get(position).getPriceTagUrl());
			} else {
				llDiscount.setVisibility(View.GONE);
			}
			// A rebuilt popup starts with nothing selected, matching its freshly drawn tags.
			selectedStandardNames = "";
			selectedPrice = 0;
			selectedPlusPrice = 0;
			selectedStandardIds = "";
			tvSelected.setTag(position);

			// Validation example: with two groups and ids "12" the split gives 1 < 2, so "请选择规格"
			// is shown. With one group and no choice, "".split(",") still yields one element,
			// which is why the second test checks for empty ids.
			tvSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedStandardIds.split(",").length < products.get((int) v.getTag()).getStandardList().size() || (products.get((int) v.getTag())
							.getStandardList().size() == 1 && StringUtil.isNull(selectedStandardIds))) {
						Toast.makeText(shopDetail, "请选择规格", Toast.LENGTH_SHORT).show();
					} else {
						// A null user id sends the user to the login screen for result code 1 and
						// closes the popup; otherwise the chosen ids go to addToCart.
						if (clientInfo.getUserId() == null) {
							Intent intent = new Intent(shopDetail, YYGYContants.getLoginClass());
							shopDetail.startActivityForResult(intent, 1);
							popupWindow.dismiss();
						} else {
							addToCart(requestAddCart, products.get((int) v.getTag()).getProductId(), selectedStandardIds);
							popupWindow.dismiss();
						}
					}
				}
			});
			RequestCreator creator = Picasso.with(getContext()).load(products.get(position).getPrePicUrl()).error(R.drawable.def_images_100).placeholder(R.drawable.def_images_100).fit().centerCrop();
			int roundPx = PublicUtil.dip2px(8);
			creator.transform(new RoundTransform(roundPx)).into(imageView);
			tvName.setText(products.get(position).getProductName());
			// 弹框高度自适应
			if (products.get(position).getStandardList().size() < 3) {
				LayoutParams layoutParams = llRoot.getLayoutParams();// 获取控件的布局对象
				// 通过布局对象的对象属性, 来改变控件的高度,注意：单位是像素
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				llRoot.setLayoutParams(layoutParams);// 把布局对象设置给控件
			} else {
				LayoutParams layoutParams = llRoot.getLayoutParams();// 获取控件的布局对象
				// 通过布局对象的对象属性, 来改变控件的高度,注意：单位是像素
				layoutParams.height = PublicUtil.dip2px(450);
				llRoot.setLayoutParams(layoutParams);// 把布局对象设置给控件
			}
			view.setOnClickListener(this);
			llDynRoot.removeAllViews();
			standardViews.clear();
			// One inflated block per specification group, each with a title and rows of option
			// tags.
			for (int i = 0; i < products.get(position).getStandardList().size(); i++) {
				LayoutInflater inflater2 = (LayoutInflater) shopDetail.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View inflate = inflater2.inflate(R.layout.dyn_standard_item, null);
				TextView tvStandardName = (TextView) inflate.findViewById(R.id.dyn_standard_tv_standard);
				LinearLayout llStandards = (LinearLayout) inflate.findViewById(R.id.dyn_standard_ll_root);
				tvStandardName.setText(products.get(position).getStandardList().get(i).getStandardTitle());
				llStandards.removeAllViews();
				rowLayouts.clear();
				llStandards.removeAllViews();
				float totalWidth = 0;
				// 行数从0开始，需要把第一行添加到rowLayouts中供下面方法使用
				int lines = 0;
				ArrayList<TextView> tvs = new ArrayList<>();
				for (int j = 0; j < products.get(position).getStandardList().get(i).getDetailStandard().size(); j++) {
					float textWidth = FunctionPublic.getTextWidth(getContext(), products.get(position).getStandardList().get(i).getDetailStandard().get(j).getStandardName(), 14);
					// Each tag's estimated width is its text width plus tagMargin plus twice
					// smallSpacing, summed across the current row.
					totalWidth = totalWidth + textWidth + tagMargin + smallSpacing * 2;// margin+左右padding
					// Wrap example: screen 1080, tagMargin 90, smallSpacing 15 and tags of width
					// 200 each add 320, giving totals 320, 640, 960 and then 1280; only the fourth
					// passes 990, so it starts row two and the total resets to 320.
					if (totalWidth >= shopDetail.getWindowManager().getDefaultDisplay().getWidth() - tagMargin && rowLayouts.size() > 0) {
						lines++;
						LinearLayout ll = new LinearLayout(getContext());
						ll.setOrientation(LinearLayout.HORIZONTAL);
						rowLayouts.add(ll);
						totalWidth = textWidth + tagMargin + smallSpacing * 2;
					} else {
						// The first row is created lazily for the group's first tag, since the
						// wrap branch needs at least one row.
						if (lines == 0 && rowLayouts.size() == 0) {
							LinearLayout ll = new LinearLayout(getContext());
							ll.setOrientation(LinearLayout.HORIZONTAL);
							rowLayouts.add(ll);
						}
					}
					TextView textView = new TextView(getContext());
					int textViewHeight = PublicUtil.dip2px(30);
					textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, textViewHeight));
					textView.setPadding(smallSpacing * 3, 0, smallSpacing * 3, 0);
					textView.setGravity(Gravity.CENTER);
					textView.setBackgroundResource(R.drawable.shape_standard_bg);
					FunctionPublic.setTextStyle(textView, products.get(position).getStandardList().get(i).getDetailStandard().get(j).getStandardName(), "14", "333333", "0");
					// The tag holds the option's DetailStandardVo; the option click listener reads
					// its id, name and prices back from here.
					textView.setTag(products.get(position).getStandardList().get(i).getDetailStandard().get(j));
					tvs.add(textView);
					standardViews.add(textView);
					// Only options with stock "1" get dark text and a click listener; the rest
					// stay grey and cannot be chosen.
					if (("1").equals(products.get(position).getStandardList().get(i).getDetailStandard().get(j).getHaveStock())) {
						FunctionPublic.setTextColor(textView, "333333");
						// 原价
						String originPrice;
						// An original price of "0" means the current price is used as the base for
						// option pricing.
						if ("0".equals(products.get(position).getOriginalPrice())) {
							originPrice = products.get(position).getPrice();
						} else {
							originPrice = products.get(position).getOriginalPrice();
						}

						ArrayList<TakeawayStandardVo> standardList = products.get(position).getStandardList();
						String originalPlusPrice = products.get(position).getOriginalPlusPrice();
						String discount = products.get(position).getDiscount();

						// Each listener captures its group index and the group's tag list, so a
						// click can reset only its own group.
						textView.setOnClickListener(new StandardOptionClickListener(i, j, tvSelected, tvPrice, standardList, tvs, originPrice, originalPlusPrice, discount, llDiscount, tvDiscount, riv));
					} else {
						FunctionPublic.setTextColor(textView, "d9d9d9");
						textView.setOnClickListener(null);
					}
					// Margins are set after addView because LinearLayout converts the plain
					// LayoutParams into LinearLayout.LayoutParams when adding; the cast would fail
					// before that.
					rowLayouts.get(lines).addView(textView);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
					layoutParams.setMargins(smallSpacing + smallSpacing, smallSpacing + smallSpacing, 0, 0);
				}
				for (int j = 0; j < rowLayouts.size(); j++) {
					llStandards.addView(rowLayouts.get(j));
				}
				llDynRoot.addView(inflate);
			}
			// Shown anchored to the bottom of this fragment's root view.
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			contentView.setFocusable(true);
			contentView.setFocusable(true);
			contentView.setFocusableInTouchMode(true);
			// Back dismisses the popup; every key returns true, so all keys are consumed while it
			// has focus.
			contentView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
					}
					return true;
				}
			});
		} else {
			// 同一商品再次打开时复用已有弹框
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
		// Recorded after either branch so the next call can tell a reopen from a new product.
		popupPosition = position;
	}

	@Override
	public View getScrollableView() {
		// Gives the shared ScrollableLayout the right list, so it can tell whether the list is
		// scrolled to its top.
		return rightListView;
	}


	// 创建分组悬浮控件的view
	private View createPinnedHeader() {
		TextView headerTv = new TextView(shopDetail);
		headerTv.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, PublicUtil.dip2px(30)));
		headerTv.setGravity(Gravity.CENTER_VERTICAL);
		headerTv.setBackgroundColor(shopDetail.getResources().getColor(
				R.color.white));
		headerTv.setTextSize(12);
		FunctionPublic.setTextColor(headerTv, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		headerTv.setPadding(PublicUtil.dip2px(10), 0, 0,
				headerTv.getPaddingBottom());
		return headerTv;
	}

	private void setListeners() {
		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Syncs the left list to the category of the first visible product while the right
				// list scrolls.
				if (products.size() > 0) {
					rightListView.configureHeaderView(firstVisibleItem);
					String name = "";
					if ("1".equals(displayType) || "3".equals(displayType)) {
						name = products.get(firstVisibleItem).getCategoryName();
					} else if ("2".equals(displayType)) {
						// The grid shows two products per row, so row n starts at product 2n,
						// which padding keeps inside one category.
						name = products.get(firstVisibleItem * 2).getCategoryName();
					}
					// When the last row is visible the left selection is left as it is, so it does
					// not jump for short final categories.
					if (visibleItemCount + firstVisibleItem == totalItemCount) {
						name = products.get(firstVisibleItem).getCategoryName();

					} else {
						// Categories are matched by name; with duplicate names the last match
						// wins.
						for (int i = 0; i < categories.size(); i++) {

							if (categories.get(i).getName().equals(name)) {
								currentCategoryIndex = i;
							}

						}

						leftListView.smoothScrollToPosition(currentCategoryIndex);
						leftAdapter.changeSelected(currentCategoryIndex);
					}
				}
			}
		});

		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Finds the index of the first product in the tapped category, or leaves the old
				// value if none matches.
				for (int i = 0; i < products.size(); i++) {
					if (categories.get(position).getName().equals(products.get(i).getCategoryName())) {
						currentCategoryIndex = i;
						break;
					}
				}
				if ("1".equals(displayType) || "3".equals(displayType)) {
					rightListView.setSelection(currentCategoryIndex);
					leftAdapter.changeSelected(position);
				} else if ("2".equals(displayType)) {
					// Halving maps the product index to a grid row, which works because padding
					// starts each category at an even index.
					rightListView.setSelection(currentCategoryIndex / 2);
					leftAdapter.changeSelected(currentCategoryIndex / 2);
				}
			}
		});
		// Only list and card layouts open details on row click; the grid sends taps through
		// ProductClickListener.onItemClick.
		if ("1".equals(displayType) || "3".equals(displayType)) {
			rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getContext(), TakeAwayProductDetail.class);
					intent.putExtra("productId", products.get(position).getProductId());
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the empty area outside the popup panel closes it.
			case R.id.takeaway_regular_pop_view_empty:
				popupWindow.dismiss();
				break;
		}
	}

	// 这里处理消息的逻辑
	class ResponseHandler extends Handler {
		private ResponseHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			switch (msg.what) {

				// 加载商品列表
				case requestLoad:
					// Success needs a result that is neither the no-data nor the error marker and
					// passes checkResult.
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
						loadProgress.hidden();
						detailRequested = false;
						// The categories come from the "categoryList" field and are also kept for
						// scroll and click syncing.
						categories = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayCategoryVo>>() {
						}.getType(), "categoryList");
						showCategories(categories);
					} else {
						// On failure the progress view offers a retry that repeats the same list
						// load.
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								getDetail(initialCategory, false);
							}
						});
					}
					break;

				case requestAddCart:
					if (YYGYContants.checkResult(result)) {
						// After an add, the listener is told and the list reloads with refresh
						// true so the animation can run.
						addCartListener.addCartSuccess();
						getDetail(initialCategory, true);
					}
					break;

				case requestRemoveCart:
					if (YYGYContants.checkResult(result)) {
						addCartListener.addCartSuccess();
						// After a removal the reload passes false, so no animation runs.
						getDetail(initialCategory, false);
					}
					break;

				case requestStandards:
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
						loadProgress.hidden();
						detailRequested = false;
						try {
							ArrayList<TakeawayStandardVo> standards = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayStandardVo>>() {
							}.getType(), "standardList");
							// An empty or missing standards list shows "暂无规格" and opens no popup.
							if (standards == null || standards.size() <= 0) {
								Toast.makeText(shopDetail, "暂无规格", Toast.LENGTH_SHORT).show();
							} else {
								// Storing the standards on the product means the next
								// onRegularClick opens the popup without another request.
								products.get(clickedPosition).setStandardList(standards);
								showRegularPopup(clickedPosition);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(shopDetail, "规格获取失败", Toast.LENGTH_SHORT).show();
					}
					break;

			}
		}
	}


	class ProductClickListener implements ProductItemClickListener {

		private ProductClickListener() {
		}

		// 规格列表
		@Override
		public void onRegularClick(int position) {
			// Marks the flow as popup-driven, so the reload after a popup add skips the
			// fly-to-cart animation.
			clickedPosition = position;
			regularMode = true;
			// Products without cached standards fetch them first; the popup opens from the
			// response.
			if (products.get(clickedPosition).getStandardList() == null || products.get(clickedPosition).getStandardList().size() <= 0) {
				// 单独拉取单品的规格数据
				loadStandards(requestStandards, products.get(position).getProductId());
			} else {
				showRegularPopup(position);
			}
		}


		// 弹出售卖时间提示
		@Override
		public void onPopClick(int position) {
			// Shows the product's sale time with its weekday as the title; both buttons have empty
			// handlers.
			new DialogWithNewSysColor2.Builder(shopDetail, 1).setMessage(products.get(position).getSoldTime()).setTitle(products.get(position).getWeek()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}

		// 商品点击
		@Override
		public void onItemClick(String id, String photoUrl) {
			Intent intent = new Intent(getContext(), TakeAwayProductDetail.class);
			intent.putExtra("productId", id);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
		}

		// 从购物车中减少商品
		@Override
		public void onDelClick(int position) {
			// Resets the other flow flags so the next reload neither animates nor counts as a
			// popup add.
			regularMode = false;
			refreshing = false;
			deleting = true;
			// Without a logged-in user no removal is sent; the login screen opens instead.
			if (clientInfo.getUserId() == null) {
				Intent intent = new Intent(context, YYGYContants.getLoginClass());
				startActivity(intent);
			} else {
				clickedPosition = position;
				removeFromCart(requestRemoveCart, products.get(position).getProductId(), products.get(position).getShopcartId());
			}
		}

		// 加号点击事件
		@Override
		public void onAddClick(int position, ImageView imageView) {
			refreshing = true;
			deleting = false;
			regularMode = false;
			// 拼接规格名称
			String standardNames = "";
			if (products.get(position).getStandardList() != null) {
				for (int j = 0; j < products.get(position).getStandardList().size(); j++) {
					standardNames += "," + products.get(position).getStandardList().get(j).getStandardTitle();
				}
			}
			if (clientInfo.getUserId() == null) {
				Intent intent = new Intent(context, YYGYContants.getLoginClass());
				// Here the fragment starts login for result, while the popup's confirm button
				// starts it from the activity.
				startActivityForResult(intent, 1);
			} else {
				clickedPosition = position;
				clickedImage = imageView;
				addToCart(requestAddCart, products.get(position).getProductId(), standardNames);
			}
		}
	}


	/**
	 * 规格列表点击
	 */
	class StandardOptionClickListener implements View.OnClickListener {

		private int i;
		private int j;
		private TextView tvName;
		private TextView tvPrice;
		private ArrayList<TakeawayStandardVo> standards;
		private ArrayList<TextView> tvs;
		/**
		 * Base price for this product, already replaced by the current price when the original is
		 * "0".
		 */
		private String originPrice;
		private String originalPlusPrice;
		private String discount;
		private LinearLayout llDiscount;
		private TextView tvDiscount;
		private RemoteImageView riv;

		public StandardOptionClickListener(int i, int j, TextView tvName, TextView tvPrice, ArrayList<TakeawayStandardVo> standards, ArrayList<TextView> tvs, String originPrice, String originalPlusPrice, String discount, LinearLayout llDiscount, TextView tvDiscount, RemoteImageView riv) {
			this.i = i;
			this.j = j;
			this.tvName = tvName;
			this.tvPrice = tvPrice;
			this.standards = standards;
			this.tvs = tvs;
			this.originPrice = originPrice;
			this.originalPlusPrice = originalPlusPrice;
			this.discount = discount;
			this.llDiscount = llDiscount;
			this.tvDiscount = tvDiscount;
			this.riv = riv;
		}


		@Override
		public void onClick(View v) {
			// Resets every tag in the clicked group; tvs was built in the same order as the
			// group's options, so index k points to the matching stock flag.
			for (int k = 0; k < tvs.size(); k++) {
				if (("1").equals(standards.get(i).getDetailStandard().get(k).getHaveStock())) {
					FunctionPublic.setTextColor(tvs.get(k), "333333");
				} else {
					FunctionPublic.setTextColor(tvs.get(k), "d9d9d9");
				}

				tvs.get(k).setBackgroundResource(R.drawable.shape_standard_bg);
			}
			// Totals are rebuilt from scratch on each click rather than adjusted, so switching
			// options never double-counts.
			selectedStandardNames = "";
			selectedPrice = 0;
			selectedStandardIds = "";
			selectedPlusPrice = 0;
			// Rounded outline in the theme color with a white fill, marking the chosen tag.
			Drawable bgShape = PublicUtil.getShapeBg(themeColor, Color.WHITE, PublicUtil.dip2px(15), PublicUtil.dip2px(1));
			TextView textView = (TextView) v;
			// Setting the theme color is what the scan below treats as selected, so it must happen
			// before the scan.
			FunctionPublic.setTextColor(textView, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			textView.setBackground(bgShape);
			// Scans tags from all groups, so one selected option per group is collected in display
			// order.
			for (int k = 0; k < standardViews.size(); k++) {
				if (standardViews.get(k).getCurrentTextColor() == themeColor) {
					DetailStandardVo detailStandardVo = (DetailStandardVo) standardViews.get(k).getTag();
					if (StringUtil.isNull(selectedStandardNames)) {
						selectedStandardNames += detailStandardVo.getStandardName();
					} else {
						selectedStandardNames += "/" + detailStandardVo.getStandardName();
					}
					if (StringUtil.isNull(selectedStandardIds)) {
						selectedStandardIds += detailStandardVo.getStandardId();
					} else {
						selectedStandardIds += "," + detailStandardVo.getStandardId();
					}
					// Example: base 20 with options adding 3 and 2 shows 25.
					selectedPrice += Float.parseFloat(detailStandardVo.getAddPrice()) + 0;
					tvName.setText(selectedStandardNames);
					tvPrice.setText(YYGYContants.moneyFlag + (Float.parseFloat(originPrice) + selectedPrice));
					// 设置折扣信息
					if (StringUtil.isNotNull(discount)) {
						// With a discount such as "8", the total is multiplied by 0.8 through
						// calculateMultiplyFloat, so 25 becomes 20.
						tvPrice.setText(YYGYContants.moneyFlag + PublicUtil.calculateMultiplyFloat(Float.parseFloat(originPrice) + selectedPrice, Float.parseFloat(discount) / 10, 1, 0));
					}
					// 设置特价标签
					if ("1".equals(detailStandardVo.getIsPlus())) {
						llDiscount.setVisibility(View.VISIBLE);
						selectedPlusPrice += Float.parseFloat(detailStandardVo.getPlusPrice()) + 0;
						if (StringUtil.isNotNull(discount)) {
							tvDiscount.setText(YYGYContants.moneyFlag + PublicUtil.calculateMultiplyFloat(Float.parseFloat(originalPlusPrice) + selectedPlusPrice, Float.parseFloat(discount) / 10, 1, 0));
						} else {
							tvDiscount.setText(YYGYContants.moneyFlag + (Float.parseFloat(originalPlusPrice) + selectedPlusPrice));
						}
						riv.setImageUrl(detailStandardVo.getPriceTagUrl());
					} else {
						llDiscount.setVisibility(View.GONE);
					}
				}
			}
			// The name and price rows are shown only after the first choice, since the rebuilt
			// popup hides the name row.
			tvName.setVisibility(View.VISIBLE);
			tvPrice.setVisibility(View.VISIBLE);
		}
	}

}
