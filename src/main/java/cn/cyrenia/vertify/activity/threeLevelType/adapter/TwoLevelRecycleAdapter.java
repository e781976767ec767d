/*
 * Renders a mixed list of category rows in a staggered grid, where each SecondCategoryVo's date
 * type (1 to 5) picks the row kind: product card, image gallery, recommend menu, horizontal
 * sub-category grid, or shop card. getItemViewType hands that type to onCreateViewHolder, which
 * inflates the matching layout and makes every kind except the product card span the full width.
 * onBindViewHolder then casts the holder and fills it from the matching field of the row's data
 * object. Taps on product and shop rows go to the caller's OnItemClickListener, cart taps go to
 * addCarListener, and menu picks go to onMenuItemClickListener. Taps on a shop title or shop
 * thumbnail start an activity directly.
 */
package cn.cyrenia.vertify.activity.threeLevelType.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryVo;
import cn.cyrenia.mcd.vo.threeLevelType.ShowTypeVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.recycle.MyGridRecycle;
import cn.cyrenia.mcd.widget.recycle.MyRecommendMenu;
import cn.cyrenia.mcd.widget.recycle.MyViewPageGallery;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Holds the row data; the constructor replaces this empty list with the caller's list
	 * reference, so row count and order follow that list.
	 */
	private List<SecondCategoryVo> categories=new ArrayList<>();
	private Context context; 
	private Activity activity;
	private OnItemClickListener  onItemClickListener;
	private MyRecommendMenu.OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Index of the selected recommend-menu entry; it is passed to the menu on every bind and
	 * updated by a menu tap or by setRecommendMenuSelectPos.
	 */
	private int recommendMenuSelectPos=0;
	/**
	 * Side length in pixels for product images, computed once in the constructor.
	 */
	private int itemWidth  =0;
	/**
	 * Receives the product id when the cart icon of a plain (non-group, non-virtual) product is
	 * tapped.
	 */
	public AddCarListener addCarListener;
	/**
	 * Passed unchanged to the horizontal sub-category grid on each bind.
	 */
	private String groupKey;
	
	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}


	public  TwoLevelRecycleAdapter(Context context , List<SecondCategoryVo> categories, Activity activity, String groupKey) {
		this.categories=categories;
		this.activity=activity;
		this.context=context;
		this.groupKey = groupKey;
		// Screen width minus three 10dp gaps, halved: if screenWidth is 1080 and dip2px(10)
		// returns 30, the result is (1080 - 90) / 2 = 495.
		itemWidth = (YYGYContants.screenWidth - 3 * PublicUtil.dip2px(10)) / 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view ;
		switch (viewType){
			case 1:
				// Product cards do not call setFullSpan, so each one takes a single column of the
				// staggered grid while every other row kind spans all columns.
				ProductItemHolder productItemHolder = new ProductItemHolder((inflater.inflate(R.layout.level_product_item, parent, false)))  ;
				viewHolder = productItemHolder;
				productItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onItemClickListener != null)
						{
							// The position is read from the holder at tap time, so the listener
							// gets the row's current index, not the index at creation.
							onItemClickListener.onClick(productItemHolder.itemView,productItemHolder.getPosition());
						}
					}
				});
				break;
			case 2 : view =  inflater.inflate(R.layout.level_type_two_fragment_gallery, parent, false);
				// The cast requires the parent RecyclerView to use a StaggeredGridLayoutManager;
				// any other layout manager supplies a different LayoutParams class and the cast
				// throws.
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
				layoutParams.setFullSpan(true);
				// The gallery height is 160 times scaleUnite, truncated to int: with scaleUnite
				// 2.25 it is 360 pixels.
				viewHolder = new GalleryHolder(view);
				((GalleryHolder)viewHolder).gallery.getLayoutParams().height = (int) (160 * YYGYContants.scaleUnite);
				break;
			case 3 : view = inflater.inflate(R.layout.level_type_two_recommend, parent, false);
				StaggeredGridLayoutManager.LayoutParams layoutParams2 = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
				layoutParams2.setFullSpan(true);
				RecommendHolder recommendHolder = new RecommendHolder(view);
				viewHolder =  new RecommendHolder(view);
				break;
			case 4 : view = inflater.inflate(R.layout.level_type_two_horizon_type, parent, false);
				StaggeredGridLayoutManager.LayoutParams layoutParams4 = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
				layoutParams4.setFullSpan(true);
				viewHolder = new HorizonGridHolder(view);
				break;
			case 5 :  view = inflater.inflate(R.layout.level_shop_item, parent, false);
				StaggeredGridLayoutManager.LayoutParams layoutParams5 = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
				layoutParams5.setFullSpan(true);
				ShopItemHolder shopItemHolder = new ShopItemHolder(view) ;
				viewHolder = shopItemHolder;
				shopItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onItemClickListener != null)
						{
							onItemClickListener.onClick(shopItemHolder.itemView,shopItemHolder.getPosition());
						}
					}
				});
				break;
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// A row's date type is its view type; onCreateViewHolder and onBindViewHolder act on the
		// values 1 through 5.
		return categories.get(position).getDateType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()){
			case 1 :
				ProductItemHolder productItemHolder = (ProductItemHolder) holder;
				// Setting the icon height to itemWidth on each bind keeps product images square at
				// the column width, whatever height a recycled holder had before.
				productItemHolder.icon.getLayoutParams().height = itemWidth;
				bindProductItem(productItemHolder, categories.get(position).getProductDetail());
				break;
			case 2 :
				GalleryHolder galleryHolder = (GalleryHolder) holder;
				int speed = 0;
				// With a null or empty speed the gallery gets 0. The int cast applies before the
				// multiply, so "2.5" becomes 2 * 1000 = 2000 and "0.5" becomes 0. A non-numeric
				// string throws NumberFormatException.
				if( StringUtil.isNotNull(categories.get(position).getGallerySpeed())){
					speed = (int)Float.parseFloat(categories.get(position).getGallerySpeed()) * 1000;
				}
				galleryHolder.gallery.initData(activity, categories.get(position).getGalleryList(),speed);
				break;
			case 3 :
				RecommendHolder recommendHolder = (RecommendHolder) holder;
				// The highlight color is read from HQCHApplication on each bind.
				recommendHolder.recommendMenu.setSelectColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
				recommendHolder.recommendMenu.initData(categories.get(position).getShowTypeList(),recommendMenuSelectPos);
				// The menu listener is replaced on each bind. It stores the new position and
				// forwards the tap only when a listener is set and the position differs from the
				// stored one, so tapping the entry already selected does nothing.
				recommendHolder.recommendMenu.setOnMenuItemClickListener(new MyRecommendMenu.OnMenuItemClickListener() {
					@Override
					public void onItemClick(int pos, ShowTypeVo vo) {
						if(onMenuItemClickListener != null && recommendMenuSelectPos!= pos){
							recommendMenuSelectPos = pos;
							onMenuItemClickListener.onItemClick(pos,vo);
						}
					}
				});
				break;
			case 4 :
				HorizonGridHolder horizonGridHolder = (HorizonGridHolder) holder;
				// Up to five sub-categories get a 105dp grid, and more get 210dp: 4 entries give
				// 105dp, 7 give 210dp. A null list also falls to the 210dp branch.
				if( categories.get(position).getThirdCategoryList() != null
						&&categories.get(position).getThirdCategoryList().size() <=5){
					horizonGridHolder.horizonGrid.getLayoutParams().height = PublicUtil.dip2px(105);
				}else{
					horizonGridHolder.horizonGrid.getLayoutParams().height = PublicUtil.dip2px(210);
				}
				horizonGridHolder.horizonGrid.initData(activity,categories.get(position).getThirdCategoryList(), FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), groupKey);
				break;
			case 5 :
				ShopItemHolder shopItemHolder = (ShopItemHolder) holder;
				bindShopItem(shopItemHolder,categories.get(position).getShopInfo());
				break;
		}
	}

	/**
	 * The listener is read only at tap time, so it can be set after holders exist.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener  = onItemClickListener;
	}

	public void setOnMenuItemClickListener(MyRecommendMenu.OnMenuItemClickListener onMenuItemClickListener){
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public int getItemCount() {
		// Each entry of the list is one row.
		return categories.size();
	}
	/**
	 * pos is the adapter position of the tapped product or shop row.
	 */
	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}
	/**
	 * Caches the views of the product card layout; the cart icon gets its image and background
	 * once here, not per bind.
	 */
	class ProductItemHolder extends RecyclerView.ViewHolder{
		RemoteImageView icon;//icon
		TextView title;//标题
		TextView goodRate;
		TextView soldCount;
		TextView groupBuyNum;
		TextView couponNum;
		TextView groupBuyTitle;
		TextView moneyFlag;
		TextView price;
		TextView originalPrice;
		TextView virtualMsg;
		TextView tag;
		//plus
		LinearLayout plusLayout;
		TextView plusPrice;
		RemoteImageView plusImage;
		RemoteImageView shopCarImage;

		ProductItemHolder(View itemView)
		{
			super(itemView);
			icon = (RemoteImageView)itemView.findViewById(R.id.level_product_item_icon);
			title = (TextView)itemView.findViewById(R.id.level_product_item_title);
			goodRate = (TextView)itemView.findViewById(R.id.level_product_item_tv_goodpercent);
			soldCount = (TextView)itemView.findViewById(R.id.level_product_item_tv_soldcount);
			groupBuyNum = (TextView)itemView.findViewById(R.id.level_product_item_tv_groupbuynum);
			couponNum = (TextView)itemView.findViewById(R.id.level_product_item_tv_couponnum);
			groupBuyTitle = (TextView)itemView.findViewById(R.id.level_product_item_tv_groupbytitile);
			moneyFlag = (TextView)itemView.findViewById(R.id.level_product_item_tv_moneyflag);
			price = (TextView)itemView.findViewById(R.id.level_product_item_tv_price);
			originalPrice = (TextView)itemView.findViewById(R.id.level_product_item_tv_oriPrice);
			virtualMsg = (TextView)itemView.findViewById(R.id.level_product_item_tv_virtualMsg);
			tag = (TextView)itemView.findViewById(R.id.level_product_item_tag);
			//plus
			plusLayout = (LinearLayout) itemView.findViewById(R.id.plus_ll);
			plusPrice = (TextView) itemView.findViewById(R.id.plus_price);
			plusImage = (RemoteImageView) itemView.findViewById(R.id.plus_img);

			shopCarImage = (RemoteImageView) itemView.findViewById(R.id.img_shopCar);
			shopCarImage.setImageUrlRoundWithSource(R.drawable.icon_shop, 12);
			// bgDrawable is one drawable instance shared by the cart icon of every product holder.
			shopCarImage.setBackground(bgDrawable);
		}
	}
	/**
	 * Built from the top color when the adapter is constructed; unlike the menu color, a later
	 * change to PERSIONCENTER_TOP_COLOR is not picked up here.
	 */
	public GradientDrawable bgDrawable = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
			FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
			PublicUtil.dip2px(12), 12);

	/**
	 * 商品数据设置
	 * @param productItemHolder
	 * @param product
	 */
	private void bindProductItem(ProductItemHolder productItemHolder,final DynProductReturnVo product){
		// Fills a product card in a fixed order. Optional views are hidden first because the
		// holder may be recycled. The original-price text is set for virtual or regular goods,
		// then overridden for group buys. The plus block and cart tap follow, and the title is
		// rewritten last with its type icon.
		productItemHolder.icon.setImageUrlCorner(product.getPicUrl(), PublicUtil.dip2px(5));
		productItemHolder.icon.setDefaultImage(R.drawable.def_images_100);
		productItemHolder.title.setText(product.getTitle());
		// setFlags replaces all paint flags; strike-through is set again on each bind because a
		// virtual group product clears it further down.
		productItemHolder.originalPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
		productItemHolder.price.setText(product.getPrice());
		productItemHolder.groupBuyTitle.setVisibility(View.GONE);
		productItemHolder.tag.setVisibility(View.GONE);
		productItemHolder.groupBuyNum.setVisibility(View.GONE);
		productItemHolder.couponNum.setVisibility(View.GONE);
		productItemHolder.virtualMsg.setVisibility(View.GONE);
		productItemHolder.goodRate.setText(product.getGoodRate()+"%");
		productItemHolder.soldCount.setText("已售:"+product.getSoldCount());
		productItemHolder.moneyFlag.setText(YYGYContants.moneyFlag);
		// Virtual goods show a retail price with a label instead of an original price; isRebate
		// "0" hides it, and any other value, null included, shows it.
		if("1".equals(product.getIsVirtual())){//虚拟商品
			productItemHolder.originalPrice.setText("门市价" + YYGYContants.moneyFlag +product.getRetailPrice());
			productItemHolder.virtualMsg.setVisibility(View.VISIBLE);
			productItemHolder.virtualMsg.setText(product.getUseTime()+" | "+product.getAppointmentTime());
			//isRebate为0时隐藏门市价
			if("0".equals(product.getIsRebate())){
				productItemHolder.originalPrice.setVisibility(View.GONE);
			}else{
				productItemHolder.originalPrice.setVisibility(View.VISIBLE);
			}
		}else{
			// Regular goods show the struck original price only when StringUtil.isNotZero accepts
			// oriPrice; otherwise it stays hidden.
			if(StringUtil.isNotZero(product.getOriPrice())){
				productItemHolder.originalPrice.setText(YYGYContants.moneyFlag + product.getOriPrice());
				productItemHolder.originalPrice.setVisibility(View.VISIBLE);
			}else{
				productItemHolder.originalPrice.setVisibility(View.GONE);
			}
		}
		if(StringUtil.isNotNull(product.getActivityContent())){
			productItemHolder.couponNum.setVisibility(View.VISIBLE);
			productItemHolder.couponNum.setText(product.getActivityContent());
		}else{
			productItemHolder.couponNum.setVisibility(View.GONE);
		}
		// Group buys override the earlier price settings: the shown price becomes resultMinPrice,
		// the struck original becomes the normal price, and it is always visible. Virtual group
		// goods instead show the retail price with no strike.
		if("1".equals(product.getIsGroup())){//团购
			productItemHolder.groupBuyTitle.setVisibility(View.VISIBLE);
			productItemHolder.price.setText(product.getResultMinPrice());
			productItemHolder.originalPrice.setText(YYGYContants.moneyFlag +product.getPrice());
			productItemHolder.originalPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
			productItemHolder.originalPrice.setVisibility(View.VISIBLE);
			if("1".equals(product.getIsVirtual())){//虚拟商品
				productItemHolder.originalPrice.setText("门市价:" + YYGYContants.moneyFlag + product.getRetailPrice());
				productItemHolder.originalPrice.getPaint().setFlags(0);
			}
			productItemHolder.groupBuyNum.setVisibility(View.VISIBLE);
			productItemHolder.groupBuyNum.setText(product.getGroupNum()+"人团");
		}else{
			productItemHolder.price.setText(product.getPrice());
			productItemHolder.groupBuyNum.setVisibility(View.GONE);
		}
		//判断plus商品
		if("1".equals(product.getIsPlus())){
			productItemHolder.plusLayout.setVisibility(View.VISIBLE);
			productItemHolder.plusPrice.setText(YYGYContants.moneyFlag + product.getPlusPrice());
			productItemHolder.plusImage.setImageUrl(product.getPriceTagUrl());
		}else{
			productItemHolder.plusLayout.setVisibility(View.GONE);
		}
		//加入购物车
		if (!"1".equals(product.getIsGroup()) && !"1".equals(product.getIsVirtual())) {
			productItemHolder.shopCarImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(">>>twolevelrecycle adapter click>>>>");
					if (addCarListener != null) {
						System.out.println(">>>twolevelrecycle adapter click>>>>" + Integer.parseInt(product.getId()));
						addCarListener.onAddCarBtnClick(Integer.parseInt(product.getId()));
					}
				}
			});
		} else {
			productItemHolder.shopCarImage.setClickable(false);
		}

		//typetag
		setTypeTag(product.getType(),productItemHolder.title,product.getTitle());
	}

	/**
	 * Types "1", "2" and "3" put a different drawable before the title in black text; any other
	 * type, null included, shows the plain title. The view is always made visible.
	 */
	private void setTypeTag(String type,TextView tagTextView,String title){
		tagTextView.setVisibility(View.VISIBLE);
		int titleColor = Color.parseColor( "#000000");
		if("1".equals(type)){
			tagTextView.setText(TBaseParam.getSpanStrStartPic(this.context,title, R.drawable.p_new,titleColor, 24,13));
		}else if("2".equals(type)){
			tagTextView.setText(TBaseParam.getSpanStrStartPic(this.context,title, R.drawable.p_hot,titleColor, 24,13));
		}else if("3".equals(type)){
			tagTextView.setText(TBaseParam.getSpanStrStartPic(this.context,title, R.drawable.p_rec,titleColor, 24,13));
		}else{
			tagTextView.setText(title);
		}
	}

	/**
	 * Holds the recommend menu widget filled in onBindViewHolder case 3.
	 */
	class RecommendHolder extends RecyclerView.ViewHolder{
		MyRecommendMenu recommendMenu;
		RecommendHolder(View itemView)
		{
			super(itemView);
			recommendMenu = (MyRecommendMenu)itemView.findViewById(R.id.level_type_two_recommend_widget);
		}
	}

	/**
	 * Holds the image gallery widget filled in onBindViewHolder case 2.
	 */
	class GalleryHolder extends RecyclerView.ViewHolder{
		MyViewPageGallery gallery;
		GalleryHolder(View itemView)
		{
			super(itemView);
			gallery = (MyViewPageGallery) itemView.findViewById(R.id.level_type_one_widget_right_grid_gallery);
		}
	}

	/**
	 * Holds the sub-category grid whose height onBindViewHolder sets from the entry count.
	 */
	class HorizonGridHolder extends RecyclerView.ViewHolder{
		MyGridRecycle horizonGrid;
		HorizonGridHolder(View itemView)
		{
			super(itemView);
			horizonGrid = (MyGridRecycle) itemView.findViewById(R.id.level_type_horizon_recycle);
		}
	}

	/**
	 * Caches the shop card views: a title area and three fixed product thumbnail slots.
	 */
	class ShopItemHolder extends RecyclerView.ViewHolder{
		RemoteImageView shopIcon;
		TextView shopTitle;
		TextView shopDistance;
		TextView goShopButton;

		RelativeLayout shopTitleLayout;
		RelativeLayout product1Layout;
		RelativeLayout product2Layout;
		RelativeLayout product3Layout;
		RemoteImageView product1Image;
		RemoteImageView product2Image;
		RemoteImageView product3Image;
		TextView product1Price;
		TextView product2Price;
		TextView product3Price;
		ShopItemHolder(View itemView){
			super(itemView);
			shopIcon = (RemoteImageView) itemView.findViewById(R.id.level_shop_item_icon);
			shopTitle = (TextView)itemView.findViewById(R.id.level_shop_item_shoptitle);
			shopDistance = (TextView)itemView.findViewById(R.id.level_shop_item_shopdistance);
			goShopButton = (TextView)itemView.findViewById(R.id.level_shop_item_btn_goshop);
			shopTitleLayout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_rel_shoptitle);
			product1Layout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_product_rel1);
			product2Layout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_product_rel2);
			product3Layout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_product_rel3);
			product1Image = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_product_img1);
			product2Image = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_product_img2);
			product3Image = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_product_img3);
			product1Price = (TextView)itemView.findViewById(R.id.level_shop_item_product_price1);
			product2Price = (TextView)itemView.findViewById(R.id.level_shop_item_product_price2);
			product3Price = (TextView)itemView.findViewById(R.id.level_shop_item_product_price3);
		}
	}

	/**
	 * 店铺数据设置
	 * @param shopItemHolder
	 * @param shop
	 */
	private void bindShopItem(ShopItemHolder shopItemHolder,final DynShopVo shop){
		// All three slots start INVISIBLE, keeping their space, so a recycled holder never shows
		// the previous shop's products; the loop below reveals only the slots that have data.
		shopItemHolder.product1Layout.setVisibility(View.INVISIBLE);
		shopItemHolder.product2Layout.setVisibility(View.INVISIBLE);
		shopItemHolder.product3Layout.setVisibility(View.INVISIBLE);
		shopItemHolder.shopIcon.setDefaultResourceIdRound(R.drawable.def_images_100_2);
		shopItemHolder.shopIcon.setImageUrlRound(shop.getPicUrl(),PublicUtil.dip2px(18));
		shopItemHolder.shopTitle.setText(shop.getTitle());
		shopItemHolder.shopDistance.setText("距离"+shop.getDistance());
		// Opens the shop page with the shop id under the "groupId" key. The intent uses
		// HQCHApplication.mainActivity as its package context but is started through the adapter's
		// context.
		shopItemHolder.shopTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HQCHApplication.mainActivity,NewShopAct.class);
				it.putExtra("groupId",shop.getShopId());
				context.startActivity(it);
			}
		});
		// Only the first three products fill slots: a list of 2 shows slots one and two and leaves
		// the third invisible, and products past index 2 are skipped.
		if(shop.getProductList() != null && shop.getProductList().size()> 0){
			for(int i=0;i<shop.getProductList().size();i++){
				if(i==0){
					shopItemHolder.product1Layout.setVisibility(View.VISIBLE);
					shopItemHolder.product1Image.setImageUrlCorner(((DynProductReturnVo) shop.getProductList().get(i)).getPicUrl(),PublicUtil.dip2px(6));
					shopItemHolder.product1Price.setText(YYGYContants.moneyFlag+((DynProductReturnVo) shop.getProductList().get(i)).getPrice());
					// The tap handler reads the product by its fixed index from the shop's list at
					// tap time and opens its detail page under the "id" key.
					shopItemHolder.product1Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(HQCHApplication.mainActivity,
									BuyProductDetail.class);
							it.putExtra("id", ((DynProductReturnVo) shop.getProductList().get(0)).getId());
							context.startActivity(it);
						}
					});
				}else if(i==1){
					shopItemHolder.product2Layout.setVisibility(View.VISIBLE);
					shopItemHolder.product2Image.setImageUrlCorner(((DynProductReturnVo) shop.getProductList().get(i)).getPicUrl(), PublicUtil.dip2px(6));
					shopItemHolder.product2Price.setText(YYGYContants.moneyFlag+((DynProductReturnVo) shop.getProductList().get(i)).getPrice());
					// Same as slot one, for the second product in the list.
					shopItemHolder.product2Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(HQCHApplication.mainActivity,
									BuyProductDetail.class);
							it.putExtra("id", ((DynProductReturnVo) shop.getProductList().get(1)).getId());
							context.startActivity(it);
						}
					});
				}else if(i==2){
					shopItemHolder.product3Layout.setVisibility(View.VISIBLE);
					shopItemHolder.product3Image.setImageUrlCorner(((DynProductReturnVo) shop.getProductList().get(i)).getPicUrl(),PublicUtil.dip2px(6));
					shopItemHolder.product3Price.setText(YYGYContants.moneyFlag+((DynProductReturnVo) shop.getProductList().get(i)).getPrice());
					// Same as slot one, for the third product in the list.
					shopItemHolder.product3Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(HQCHApplication.mainActivity,
									BuyProductDetail.class);
							it.putExtra("id", ((DynProductReturnVo) shop.getProductList().get(2)).getId());
							context.startActivity(it);
						}
					});
				}
			}
		}
	}

	/**
	 * Only stores the index; the menu shows it the next time its row is bound, because nothing
	 * here notifies the RecyclerView.
	 */
	public void setRecommendMenuSelectPos(int pos){
		this.recommendMenuSelectPos = pos;
	}

}
