/*
 * Feeds a RecyclerView with either product cards or shop cards from one list, and the card kind is
 * fixed for the whole adapter by the view type passed to the constructor. getItemViewType reports
 * that same kind for every position. onCreateViewHolder inflates the matching layout and routes
 * row clicks to the optional listener. onBindViewHolder casts each list element to the matching
 * value object and passes it to bindProduct or bindShop, which fill every view on each bind. Shop
 * cards also start the shop page or a product detail page when tapped.
 */
package cn.cyrenia.vertify.activity.free.dyn.advancSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSearchRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Optional: clicks are dropped while it is null, and it is read when the click happens, so it
	 * may be set after holders already exist.
	 */
	private OnItemClickListener itemClickListener;
    /**
     * Elements must be DynProductReturnVo when viewType is 2 and DynShopVo when it is 3, because
     * onBindViewHolder casts them without checking.
     */
    private List items = new ArrayList();
    private Context context;
	private Activity activity;
	/**
	 * 2 selects product cards and 3 selects shop cards; for any other value onCreateViewHolder
	 * returns a null holder.
	 */
	private int viewType;
    /**
     * The caller's list is kept as the same object rather than copied into the default list, so a
     * null items_ makes getItemCount throw.
     */
    public AdvanceSearchRecycleAdapter(Context context,List items_,Activity activity,int viewType) {
		items = items_;
		this.activity = activity;
		this.context = context;
		this.viewType = viewType;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int _viewType) {
		RecyclerView.ViewHolder holder = null;
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
			switch (_viewType) {
				case 2: 		//产品
					ProductViewHolder productViewHolder = new ProductViewHolder(layoutInflater.inflate(R.layout.level_product_item, parent, false));
					holder = productViewHolder;
					productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (itemClickListener != null) {
								itemClickListener.onClick(productViewHolder.itemView, productViewHolder.getPosition());
							}
						}
					});
					break;
				case 3: 		//店铺
					View view = layoutInflater.inflate(R.layout.level_shop_item, parent, false);
					// The cast requires the parent RecyclerView to use a
					// StaggeredGridLayoutManager. Full span makes every shop card cover all
					// columns, while product cards take one column each.
					StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
					params.setFullSpan(true);
					ShopViewHolder shopViewHolder = new ShopViewHolder(view);
					holder = shopViewHolder;
					shopViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (itemClickListener != null) {
								itemClickListener.onClick(shopViewHolder.itemView, shopViewHolder.getPosition());
							}
						}
					});
					break;

			}


		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
			case 2://产品
				DynProductReturnVo productVo = (DynProductReturnVo) items.get(position);
				bindProduct((ProductViewHolder) holder,productVo);
				break;
			case 3://商家
				DynShopVo shopVo = (DynShopVo) items.get(position);
				bindShop((ShopViewHolder) holder,shopVo);
				break;
		}
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	/**
	 * May be called at any time; clicks after the call reach the new listener.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
    @Override
    public int getItemCount() {
        return items.size();
    }

	/** 绑定商品数据 */
	private void bindProduct(ProductViewHolder holder,DynProductReturnVo finalVo) {
		// Holders are recycled, so every optional view is given an explicit visibility below; the
		// GONE calls first hide badges that a previous item may have shown.
		holder.icon.setImageUrlCorner(finalVo.getPicUrl(), PublicUtil.dip2px(5.0F));
		holder.icon.setDefaultImage(R.drawable.def_images_100);
		holder.title.setText(finalVo.getTitle());
		// setFlags replaces all paint flags with the strike-through flag; the virtual group case
		// further down sets them back to 0.
		holder.oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
		holder.price.setText(finalVo.getPrice());
		holder. groupByTitle.setVisibility(View.GONE);
		holder.tag.setVisibility(View.GONE);
		holder.groupBuyNum.setVisibility(View.GONE);
		holder.couponNum.setVisibility(View.GONE);
		holder. virtualMsg.setVisibility(View.GONE);
		holder.goodPercent.setText(finalVo.getGoodRate()+"%");
		holder. soldCount.setText("已售:" +finalVo.getSoldCount());
		holder. moneyFlag.setText(YYGYContants.moneyFlag);
		//虚拟商品
		if ("1".equals(finalVo.getIsVirtual())) {
			holder.oriPrice.setText("门市价"+YYGYContants.moneyFlag+finalVo.getRetailPrice());
			holder.virtualMsg.setVisibility(View.VISIBLE);
			holder.virtualMsg.setText(finalVo.getUseTime()+" | "+finalVo.getAppointmentTime());
			if ("0".equals(finalVo.getIsRebate())) {
				holder.oriPrice.setVisibility(View.GONE);
			}else {
				holder.oriPrice.setVisibility(View.VISIBLE);

			}
		}else {
			if (StringUtil.isNotNull(finalVo.getOriPrice())) {
				holder.oriPrice.setText(YYGYContants.moneyFlag+finalVo.getOriPrice());
				holder.oriPrice.setVisibility(View.VISIBLE);
			}else {
				holder.oriPrice.setVisibility(View.GONE);
			}
		}
		// Runs for every item after the virtual branch, so getOriPrice decides the original-price
		// text and visibility at this point. For example, a virtual item with oriPrice "99" shows
		// moneyFlag followed by "99", and an empty oriPrice hides the view.
		if (StringUtil.isNotNull(finalVo.getOriPrice())) {
			holder.oriPrice.setText(YYGYContants.moneyFlag+finalVo.getOriPrice());
			holder.oriPrice.setVisibility(View.VISIBLE);
		}else {
			holder.oriPrice.setVisibility(View.GONE);
		}
		// Group item ("1"): the price view shows the lowest group price and the struck original
		// price shows the normal price. A virtual group item instead shows the retail price with
		// no strike. A group size of 3 gives "3人团".
		if ("1".equals(finalVo.getIsGroup())) {
			holder. groupByTitle.setVisibility(View.VISIBLE);
			holder.price.setText(finalVo.getResultMinPrice());
			holder.oriPrice.setText(YYGYContants.moneyFlag+finalVo.getPrice());
			holder.oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
			holder.oriPrice.setVisibility(View.VISIBLE);
			if ("1".equals(finalVo.getIsVirtual())) {
				holder.oriPrice.setText("门市价:"+YYGYContants.moneyFlag+finalVo.getRetailPrice());
				holder.oriPrice.getPaint().setFlags(0);
			}
			holder.groupBuyNum.setVisibility(View.VISIBLE);
			holder. groupBuyNum.setText(finalVo.getGroupNum()+"人团");
		}else {
			holder.price.setText(finalVo.getPrice());
			holder.groupBuyNum.setVisibility(View.GONE);
		}
		// Plus pricing ("1") shows the plus price and loads the price tag image; any other value
		// hides the whole plus row.
		if ("1".equals(finalVo.getIsPlus())) {
			holder.plusLayout.setVisibility(View.VISIBLE);
			holder.plusPrice.setText(YYGYContants.moneyFlag+finalVo.getPlusPrice());
			holder.plusImg.setImageUrl(finalVo.getPriceTagUrl());
		}else {
			holder.plusLayout.setVisibility(View.GONE);
		}
		// Runs last, so the tagged title replaces the plain title set earlier.
		bindTag(finalVo.getType(),holder.title,finalVo.getTitle());
	}
	/**
	 * 绑定标题前的标签
	 * @param type 标签类型，1新品，2热卖，3推荐
	 * @param title 显示标题的控件
	 * @param srcTitle 标题文字
	 */
	private void bindTag(String type,TextView title,String srcTitle){
		// Makes the title visible again. Types "1", "2" and "3" put the p_new, p_hot or p_rec
		// drawable before the title through TBaseParam.getSpanStrStartPic. Any other type,
		// including null, shows the plain title.
		title.setVisibility(View.VISIBLE);
		int textColor = Color.parseColor("#000000");
		if ("1".equals(type)) {
			title.setText(TBaseParam.getSpanStrStartPic(context, srcTitle, R.drawable.p_new,textColor, 24,13));
		}else if ("2".equals(type)) {
			title.setText(TBaseParam.getSpanStrStartPic(context, srcTitle, R.drawable.p_hot,textColor, 24,13));
		}else if ("3".equals(type) ) {
			title.setText(TBaseParam.getSpanStrStartPic(context, srcTitle, R.drawable.p_rec,textColor, 24,13));
		}else {
			title.setText(srcTitle);
		}
	}

	/**
	 * All three product slots start INVISIBLE, so they keep their space. The loop then shows one
	 * slot for each of the first three products. Products after the third are ignored, and a null
	 * or empty list leaves every slot hidden.
	 */
	private void bindShop(ShopViewHolder holder,final DynShopVo shop) {
		holder.product1Layout.setVisibility(View.INVISIBLE);
		holder.product2Layout.setVisibility(View.INVISIBLE);
		holder.product3Layout.setVisibility(View.INVISIBLE);
		holder.icon.setDefaultResourceIdRound(R.drawable.def_images_100_2);
		holder.icon.setImageUrlRound(shop.getPicUrl(), PublicUtil.dip2px(18.0F));
		holder.titleView.setText(shop.getTitle());
		holder.distanceView.setText("距离"+shop.getDistance());
		// Builds the Intent with HQCHApplication.mainActivity as its package context but starts it
		// from the adapter's context, passing the shop id under the key "groupId". Setting a new
		// listener on each bind replaces the one from the holder's previous shop.
		holder.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(HQCHApplication.mainActivity, NewShopAct.class);
				in.putExtra("groupId", shop.getShopId());
				context.startActivity(in);
			}
		});
		if (shop.getProductList()!=null&&shop.getProductList().size()>0) {
			// The index picks the slot: i equal to 0, 1 or 2 fills slots 1, 2 or 3.
			for (int i = 0; i < shop.getProductList().size(); i++) {
				if (i==0) {
					holder.product1Layout.setVisibility(View.VISIBLE);
					holder.productImg1.setImageUrlCorner(shop.getProductList().get(i).getPicUrl(), PublicUtil.dip2px(6.0F));
					holder.productPrice1.setText(YYGYContants.moneyFlag+shop.getProductList().get(i).getPrice());
					// Each slot's listener reads the product list again when tapped, using the
					// slot's fixed index, and passes that product's id under "id" to
					// BuyProductDetail.
					holder.product1Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent in = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
							in.putExtra("id", shop.getProductList().get(0).getId());
							context.startActivity(in);
						}
					});
				}else if (i==1) {
					holder.product2Layout.setVisibility(View.VISIBLE);
					holder.productImg2.setImageUrlCorner(shop.getProductList().get(i).getPicUrl(), PublicUtil.dip2px(6.0F));
					holder.productPrice2.setText(YYGYContants.moneyFlag+shop.getProductList().get(i).getPrice());
					holder.product2Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent in = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
							in.putExtra("id", shop.getProductList().get(1).getId());
							context.startActivity(in);
						}
					});
				}else if (i==2) {
					holder.product3Layout.setVisibility(View.VISIBLE);
					holder.productImg3.setImageUrlCorner(shop.getProductList().get(i).getPicUrl(), PublicUtil.dip2px(6.0F));
					holder.productPrice3.setText(YYGYContants.moneyFlag+shop.getProductList().get(i).getPrice());
					holder.product3Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent in = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
							in.putExtra("id", shop.getProductList().get(2).getId());
							context.startActivity(in);
						}
					});
				}
			}
		}
	}
	/**
	 * Caches the views of level_product_item once per holder, so bindProduct does no findViewById
	 * calls.
	 */
	class ProductViewHolder  extends RecyclerView.ViewHolder{
		RemoteImageView icon ;
		TextView title;
		TextView goodPercent;
		TextView soldCount;
		TextView groupBuyNum;
		TextView couponNum;
		TextView groupByTitle;
		TextView moneyFlag;
		TextView price;
		TextView oriPrice;
		TextView virtualMsg;
		TextView tag;
		LinearLayout plusLayout;
		TextView plusPrice;
		RemoteImageView plusImg;
		ProductViewHolder(View itemView){
			super(itemView);
			// Each cast assumes the layout uses exactly that view class for the id; a mismatch
			// throws ClassCastException when the holder is created.
			icon  = (RemoteImageView)itemView.findViewById(R.id.level_product_item_icon);
			title  = (TextView)itemView.findViewById(R.id.level_product_item_title);
			goodPercent  = (TextView)itemView.findViewById(R.id.level_product_item_tv_goodpercent);
			soldCount  = (TextView)itemView.findViewById(R.id.level_product_item_tv_soldcount);
			groupBuyNum  = (TextView)itemView.findViewById(R.id.level_product_item_tv_groupbuynum);
			couponNum  = (TextView)itemView.findViewById(R.id.level_product_item_tv_couponnum);
			groupByTitle  = (TextView)itemView.findViewById(R.id.level_product_item_tv_groupbytitile);
			moneyFlag  = (TextView)itemView.findViewById(R.id.level_product_item_tv_moneyflag);
			price  = (TextView)itemView.findViewById(R.id.level_product_item_tv_price);
			oriPrice  = (TextView)itemView.findViewById(R.id.level_product_item_tv_oriPrice);
			virtualMsg  = (TextView)itemView.findViewById(R.id.level_product_item_tv_virtualMsg);
			tag  = (TextView)itemView.findViewById(R.id.level_product_item_tag);
			plusLayout = (LinearLayout)itemView.findViewById(R.id.plus_ll);
			plusPrice = (TextView)itemView.findViewById(R.id.plus_price);
			plusImg = (RemoteImageView)itemView.findViewById(R.id.plus_img);
		}
	}
	/**
	 * Caches the views of level_shop_item: the shop header plus three fixed product slots, each
	 * with an image and a price.
	 */
	class ShopViewHolder  extends RecyclerView.ViewHolder{
		RemoteImageView icon ;
		TextView titleView;
		TextView distanceView;
		TextView goShopView;
		RelativeLayout titleLayout;
		RelativeLayout product1Layout;
		RelativeLayout product2Layout;
		RelativeLayout product3Layout;
		RemoteImageView productImg1;
		RemoteImageView productImg2;
		RemoteImageView productImg3;
		TextView productPrice1;
		TextView productPrice2;
		TextView productPrice3;
		ShopViewHolder (View itemView){
			super(itemView);
			// These ids must exist in level_shop_item, since bindShop dereferences every field
			// except goShopView without a null check.
			icon  = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_icon);
			titleView  = (TextView)itemView.findViewById(R.id.level_shop_item_shoptitle);
			distanceView  = (TextView)itemView.findViewById(R.id.level_shop_item_shopdistance);
			goShopView  = (TextView)itemView.findViewById(R.id.level_shop_item_btn_goshop);
			titleLayout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_rel_shoptitle);
			product1Layout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_product_rel1);
			product2Layout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_product_rel2);
			product3Layout = (RelativeLayout)itemView.findViewById(R.id.level_shop_item_product_rel3);
			productImg1 = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_product_img1);
			productImg2 = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_product_img2);
			productImg3 = (RemoteImageView)itemView.findViewById(R.id.level_shop_item_product_img3);
			productPrice1 = (TextView)itemView.findViewById(R.id.level_shop_item_product_price1);
			productPrice2 = (TextView)itemView.findViewById(R.id.level_shop_item_product_price2);
			productPrice3 = (TextView)itemView.findViewById(R.id.level_shop_item_product_price3);
		}
	}
}
