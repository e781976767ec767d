/*
 * Shows a product list as a two-column grid inside a list widget: each adapter row holds two
 * product cells, so row r draws the products at indexes 2r and 2r+1. getCount turns the product
 * count into a row count. getView inflates and styles a row once per recycled view, then fills
 * each present cell with its image, prices, sales text, group-buy, tag and plus-price details.
 * Tapping a cell starts BuyProductDetail through ProductClickListener, and tapping a cell's cart
 * icon reports the product's list index to the AddCarListener given to setAddCarListener. The
 * style object, the product list and the cart background drawable are shared by every row.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynGatherProductNine5053;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import java.util.ArrayList;

public class DynGatherProduct5053Adapter extends TempBaseAdapter
{
	LayoutInflater inflater;
	/**
	 * Products per row. getCount's (size + 1) / columnCount rounds up only when this is 2, and
	 * getView binds exactly two cells, so changing it needs both updated.
	 */
	private int columnCount=2;
	private DynProductVo style;
	/**
	 * Built once in the constructor, and the same drawable instance is set as the background of
	 * both cart icons in every row, so any change to it shows on all of them.
	 */
	private GradientDrawable shapeBackground;
	DynGatherProductNine5053 activity;
	private Context context;
	/**
	 * Flat product list; adapter row r reads entries 2r and 2r+1. A null entry is skipped when
	 * binding.
	 */
	private ArrayList<DynProductReturnVo>  products;
	private FreePageVo freePage;
	/**
	 * Read when a cart icon is tapped, not when the row is bound, so a listener set after rows are
	 * drawn still receives cart taps; while it is null, cart taps do nothing.
	 */
	private AddCarListener addCarListener;//添加购物车点击
	public DynGatherProduct5053Adapter(DynGatherProductNine5053 activity,
                                       Context context, FreePageVo freePage, DynProductVo style,ArrayList<DynProductReturnVo> products)
	{
		this.context = context;
		this.freePage = freePage;
		this.style = style;
		this.products = products;
		this.activity=activity;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// The cart background color comes from HQCHApplication.PERSIONCENTER_TOP_COLOR and is
		// passed for both color arguments of getShapeBg; building it here avoids creating one per
		// bind.
		shapeBackground = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
				FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(12), 12);
	}	

	public int getCount()
	{
		// Row count, rounded up for an odd product count: 5 products give (5+1)/2 = 3 rows, 4 give
		// 2, and an empty list gives 0.
		return (products.size()+1)/columnCount;
	}

	public Object getItem(int position)
	{
		return products.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Binds one row, which shows up to two products. The inflation and styling block runs only for
	 * a new view; everything product-specific is rebound on every call, so each branch below sets
	 * visibility both ways to clear state left by whichever row last used a recycled view.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder holder;

			if (convertView == null)
			{

				holder = new ViewHolder();

				// Inflated with a null parent, so layout attributes on the XML root are not
				// applied; the root gets AbsListView.LayoutParams further down instead.
				view = inflater.inflate(R.layout.dyn_gather_product_item5053, null);

				holder.root = (LinearLayout)view.findViewById(R.id.dyn_gather_product_item5005_root);
				
				holder.cell1 = (RelativeLayout)view.findViewById(R.id.dyn_gather_product_item5005_rel_cell1);
				
				holder.img1 = (RemoteImageView)view.findViewById(R.id.dyn_gather_product_item5005_img);			
			
				holder.title1 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_title);
				holder.price1 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_price);
				holder.orgPrice1 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_orgprice);
				holder.sellNum1 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_sellnum);
				holder.actType1 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_act_type);
				holder.virtualSellNum1= (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_virtual_sellnum);
				holder.virtualUseTime1 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_virtual_usetime);
				holder.virtualMsgLayout1 = (LinearLayout)view.findViewById(R.id.dyn_gather_product_item5005_ll_virtual_msg);
				holder.virtualMsgUp1 = (TextView)view.findViewById(R.id.dyn_gather_5005_tv_virtual_msg_up);
				holder.groupCount1 = (TextView)view.findViewById(R.id.dyn_product_item5005_tv_groupcount);
				holder.plusLayout1 = (LinearLayout)view.findViewById(R.id.plus_ll);
				holder.plusPrice1 = (TextView)view.findViewById(R.id.plus_price);
				holder.plusImg1 = (RemoteImageView)view.findViewById(R.id.plus_img);
				holder.shopCar1 = (RemoteImageView)view.findViewById(R.id.img_shopCar);
				// The cart icon image and the shared background never vary by product, so they are
				// set only once per inflated view.
				holder.shopCar1.setImageUrlRoundWithSource(R.drawable.icon_shop, 12);
				holder.shopCar1.setBackground(shapeBackground);
				holder.cell2 = (RelativeLayout)view.findViewById(R.id.dyn_gather_product_item5005_rel_cell2);

				holder.img2 = (RemoteImageView)view.findViewById(R.id.dyn_gather_product_item5005_img2);

				holder.title2 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_title2);
				holder.price2 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_price2);
				holder.orgPrice2 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_orgprice2);
				holder.sellNum2 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_sellnum2);
				holder.actType2 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_act_type2);
				holder.virtualSellNum2= (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_virtual_sellnum2);
				holder.virtualUseTime2 = (TextView)view.findViewById(R.id.dyn_gather_product_item5005_tv_virtual_usetime2);
				holder.virtualMsgLayout2 = (LinearLayout)view.findViewById(R.id.dyn_gather_product_item5005_ll_virtual_msg2);
				holder.virtualMsgUp2 = (TextView)view.findViewById(R.id.dyn_gather_5005_tv_virtual_msg_up2);
				holder.groupCount2 = (TextView)view.findViewById(R.id.dyn_product_item5005_tv_groupcount2);
				holder.plusLayout2 = (LinearLayout)view.findViewById(R.id.plus_ll2);
				holder.plusPrice2 = (TextView)view.findViewById(R.id.plus_price2);
				holder.plusImg2 = (RemoteImageView)view.findViewById(R.id.plus_img2);
				holder.shopCar2 = (RemoteImageView)view.findViewById(R.id.img_shopCar2);
				holder.shopCar2.setImageUrlRoundWithSource(R.drawable.icon_shop, 12);
				holder.shopCar2.setBackground(shapeBackground);
				// Title style and cell backgrounds depend only on the style object, not on the
				// product, so they are applied only when a view is first inflated.
				FunctionPublic.setTextStyle(holder.title1, style.getStyle_text1Size(), style.getStyle_text1Color(),
						style.getStyle_text1Bold());
				FunctionPublic.setTextStyle(holder.title2, style.getStyle_text1Size(), style.getStyle_text1Color(),
						style.getStyle_text1Bold());
				FunctionPublic.setBackgroundWithSel(holder.cell1, style.getStyle_rowBgType(),
				style.getStyle_rowBgPic(), style.getStyle_rowBgColor());
				if (holder.cell1.getBackground()!=null){
					// Alpha is given as a percent string and scaled to 0–255 with integer math:
					// "50" gives 50 * 255 / 100 = 127.
					holder.cell1.getBackground().setAlpha((FunctionPublic.str2int(style.getStyle_rowBgAlpha()) * 255 / 100));
				}
				FunctionPublic.setBackgroundWithSel(holder.cell2, style.getStyle_rowBgType(),
						style.getStyle_rowBgPic(), style.getStyle_rowBgColor());
				if (holder.cell2.getBackground()!=null){
					holder.cell2.getBackground().setAlpha((FunctionPublic.str2int(style.getStyle_rowBgAlpha()) * 255 / 100));
				}
				// Full width (-1 is MATCH_PARENT) and a fixed row height from
				// getConvertValue(286).
				holder.root.setLayoutParams(new AbsListView.LayoutParams(-1, FunctionPublic
						.getConvertValue(286)));

				// The holder is cached on the view so a recycled row skips every findViewById and
				// styling call above.
				view.setTag(holder);
				

			}else
			{
				view = convertView;
				holder = (ViewHolder)view.getTag();

			}
		// Number of products in this row. With 5 products, row 2: (2+1)*2 = 6 is not below 5, so 5
		// - 2*2 = 1; row 1: 4 < 5 gives 2. With 4 products, row 1: 4 < 4 fails, so 4 - 2 = 2.
		int sizl=(position+1)*columnCount < products.size()?columnCount:products.size()-columnCount*position;
		if(sizl==1){
			// INVISIBLE rather than GONE keeps the second cell's layout space, so the row does not
			// reflow around a lone product in the last row.
			holder.cell2.setVisibility(View.INVISIBLE);
		}else{
			holder.cell2.setVisibility(View.VISIBLE);
		}
		for (int column = 0;column<columnCount;column++){
			if(column<sizl){
				final DynProductReturnVo product;//商品
				product =products.get(columnCount*position+column);
				// Index in the whole product list, not the row position; this is the value the
				// cart listener reports. It is final so the anonymous listener below can capture
				// it.
				final int productIndex = columnCount*position+column;
				//第一个图片
				if(column==0&&product!=null){
					holder.img1.setImageUrl(product.getPicPath());
					holder.img1.setDefaultImage(R.drawable.def_images_100);
					holder.price1.setText(YYGYContants.moneyFlag+product.getPrice());
					// Virtual products (isVirtual "1") show a retail price label without
					// strike-through plus the virtual message block; other products show a
					// struck-through original price and a sold/comment count line.
					if ("1".equals(product.getIsVirtual())) {
						holder.orgPrice1.setText("门市价:" + YYGYContants.moneyFlag + product.getRetailPrice());
						// setFlags(0) replaces all paint flags, which removes a strike-through
						// that a recycled view may still carry from a non-virtual product.
						holder.orgPrice1.getPaint().setFlags(0);
						// The price is hidden only for the zero spellings "0", "0.00" or "0.0";
						// any other form, such as "0.000", still shows.
						if (!"0".equals(product.getRetailPrice()) && !"0.00".equals(product.getRetailPrice()) && !"0.0".equals(product.getRetailPrice())) {
							holder.orgPrice1.setVisibility(View.VISIBLE);
						} else {
							holder.orgPrice1.setVisibility(View.GONE);
						}
						holder.sellNum1.setVisibility(View.GONE);
						holder.virtualMsgLayout1.setVisibility(View.VISIBLE);
						holder.virtualSellNum1.setText("已售出:" + product.getSoldCount());
						holder.virtualUseTime1.setText("" + product.getUseTime());
						holder.virtualMsgUp1.setText(product.getAppointmentTime());
						holder.virtualMsgUp1.setVisibility(View.VISIBLE);
					} else {
						holder.sellNum1.setVisibility(View.VISIBLE);
						holder.orgPrice1.setText(YYGYContants.moneyFlag + product.getOriPrice());
						if (!"0".equals(product.getOriPrice()) && !"0.00".equals(product.getOriPrice()) && !"0.0".equals(product.getOriPrice())) {
							holder.orgPrice1.setVisibility(View.VISIBLE);
						} else {
							holder.orgPrice1.setVisibility(View.GONE);
						}
						holder.sellNum1.setText(context.getText(R.string.alreadysold) + product.getSoldCount() + "/" + product.getCommentCount()
								+ context.getText(R.string.personcomment));
						holder.sellNum1.setVisibility(View.VISIBLE);
						holder.virtualMsgLayout1.setVisibility(View.GONE);
						holder.orgPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.virtualMsgUp1.setVisibility(View.GONE);
					}
					// Group-buy products overwrite the price set above with a two-size span and
					// force the secondary price visible, even where the branch above hid it for a
					// zero value.
					if ("1".equals(product.getIsGroup())) {
						Spannable span = new SpannableString("拼团价" + YYGYContants.moneyFlag
								+ product.getResultMinPrice());

						// The label prefix is three characters long, so 0–3 covers just the label
						// at 11dip, and 3 to the end covers the currency flag and minimum price at
						// 13dip.
						span.setSpan(new AbsoluteSizeSpan(11, true), 0, 3,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置指定字体大小（true表示dip,false表示px）
						span.setSpan(new AbsoluteSizeSpan(13, true), 3, ("拼团价" + YYGYContants.moneyFlag
								+ product.getResultMinPrice()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

						holder.price1.setText(span);
						holder.orgPrice1.setVisibility(View.VISIBLE);
						// In group mode the secondary line shows the normal price struck through;
						// for a virtual product it is replaced again by the unstruck retail label.
						holder.orgPrice1.setText(YYGYContants.moneyFlag+product.getPrice());
						holder.orgPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						if ("1".equals(product.getIsVirtual())) {
							holder.orgPrice1.setText("门市价:" + YYGYContants.moneyFlag + product.getRetailPrice());
							holder.orgPrice1.getPaint().setFlags(0);
						}
						holder.groupCount1.setVisibility(View.VISIBLE);
						holder.groupCount1.setText(product.getGroupNum()+"人团");
					}else{
						//非拼团
						holder.price1.setText(YYGYContants.moneyFlag+product.getPrice());
						holder.groupCount1.setVisibility(View.GONE);

					}
					// A new listener is made on each bind, so it replaces the one the recycled
					// view held for its previous product; action 1 is the only action
					// ProductClickListener handles.
					holder.cell1.setOnClickListener(new ProductClickListener(product,1));
					//设置产品类型，新品，热销，推荐
					bindTypeTag(product.getType(),holder.title1,product.getTitle(),style.getStyle_text1Color(),
							product.getActivityType(),holder.actType1);
					//设置Plus价
					if ("1".equals(product.getIsPlus())) {
						holder.plusLayout1.setVisibility(View.VISIBLE);
						holder.plusPrice1.setText(
								YYGYContants.moneyFlag + product.getPlusPrice());
						holder.plusImg1.setImageUrl(product.getPriceTagUrl());

					} else {
						// INVISIBLE keeps the plus row's layout space whether or not a plus price
						// is shown.
						holder.plusLayout1.setVisibility(View.INVISIBLE);
					}
					// setClickable(false) stops taps from reaching a listener the recycled view
					// may still hold; in the else branch, setOnClickListener makes the icon
					// clickable again.
					if ("1".equals(product.getIsGroup()) || "1".equals(product.getIsVirtual())) {
						//如果是虚拟商品或者拼团商品,购物车不可点击
						holder.shopCar1.setClickable(false);
					} else {
						holder.shopCar1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (addCarListener != null) {
									addCarListener.onAddCarBtnClick(productIndex);
								}
							}
						});
					}

				}else if(column==1&&product!=null){
					// Column 1 repeats the column-0 binding against the second cell's views, so a
					// change to one branch needs the same change in the other.
					holder.img2.setImageUrl(product.getPicPath());
					holder.img2.setDefaultImage(R.drawable.def_images_100);
					holder.price2.setText(YYGYContants.moneyFlag+product.getPrice());
					if ("1".equals(product.getIsVirtual())) {
						holder.orgPrice2.setText("门市价:" + YYGYContants.moneyFlag + product.getRetailPrice());
						holder.orgPrice2.getPaint().setFlags(0);
						if (!"0".equals(product.getRetailPrice()) && !"0.00".equals(product.getRetailPrice()) && !"0.0".equals(product.getRetailPrice())) {
							holder.orgPrice2.setVisibility(View.VISIBLE);
						} else {
							holder.orgPrice2.setVisibility(View.GONE);
						}
						holder.sellNum2.setVisibility(View.GONE);
						holder.virtualMsgLayout2.setVisibility(View.VISIBLE);
						holder.virtualSellNum2.setText("已售出:" + product.getSoldCount());
						holder.virtualUseTime2.setText("" + product.getUseTime());
						holder.virtualMsgUp2.setText(product.getAppointmentTime());
						holder.virtualMsgUp2.setVisibility(View.VISIBLE);
					} else {
						holder.sellNum2.setVisibility(View.VISIBLE);
						holder.orgPrice2.setText(YYGYContants.moneyFlag + product.getOriPrice());
						if (!"0".equals(product.getOriPrice()) && !"0.00".equals(product.getOriPrice()) && !"0.0".equals(product.getOriPrice())) {
							holder.orgPrice2.setVisibility(View.VISIBLE);
						} else {
							holder.orgPrice2.setVisibility(View.GONE);
						}
						holder.sellNum2.setText(context.getText(R.string.alreadysold) + product.getSoldCount() + "/" + product.getCommentCount()
								+ context.getText(R.string.personcomment));
						holder.sellNum2.setVisibility(View.VISIBLE);
						holder.virtualMsgLayout2.setVisibility(View.GONE);
						holder.orgPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.virtualMsgUp2.setVisibility(View.GONE);
					}
					if ("1".equals(product.getIsGroup())) {
						Spannable span = new SpannableString("拼团价" + YYGYContants.moneyFlag
								+ product.getResultMinPrice());

						span.setSpan(new AbsoluteSizeSpan(11, true), 0, 3,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置指定字体大小（true表示dip,false表示px）
						span.setSpan(new AbsoluteSizeSpan(13, true), 3, ("拼团价" + YYGYContants.moneyFlag
								+ product.getResultMinPrice()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

						holder.price2.setText(span);
						holder.orgPrice2.setVisibility(View.VISIBLE);
						holder.orgPrice2.setText(YYGYContants.moneyFlag+product.getPrice());
						holder.orgPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						if ("1".equals(product.getIsVirtual())) {
							holder.orgPrice2.setText("门市价:" + YYGYContants.moneyFlag + product.getRetailPrice());
							holder.orgPrice2.getPaint().setFlags(0);
						}
						holder.groupCount2.setVisibility(View.VISIBLE);
						holder.groupCount2.setText(product.getGroupNum()+"人团");
					}else{
						holder.price2.setText(YYGYContants.moneyFlag+product.getPrice());
						holder.groupCount2.setVisibility(View.GONE);
					}

					holder.cell2.setOnClickListener(new ProductClickListener(product,1));
					//设置产品类型，新品，热销，推荐
					bindTypeTag(product.getType(),holder.title2,product.getTitle(),style.getStyle_text1Color(),
							product.getActivityType(),holder.actType2);
					//设置Plus价
					if ("1".equals(product.getIsPlus())) {
						holder.plusLayout2.setVisibility(View.VISIBLE);
						holder.plusPrice2.setText(
								YYGYContants.moneyFlag + product.getPlusPrice());
						holder.plusImg2.setImageUrl(product.getPriceTagUrl());

					} else {
						holder.plusLayout2.setVisibility(View.INVISIBLE);
					}

					if ("1".equals(product.getIsGroup()) || "1".equals(product.getIsVirtual())) {
						//如果是虚拟商品或者拼团商品,购物车不可点击
						holder.shopCar2.setClickable(false);
					} else {
						holder.shopCar2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (addCarListener != null) {
									addCarListener.onAddCarBtnClick(productIndex);
								}
							}
						});
					}

				}

			}

		}

		return view;
	}
	/**
	 * Sets the title, prefixed by getSpanStrStartPic with the icon for type "1", "2" or "3" and
	 * tinted with textColor, or as plain text for any other type. It then shows the activity label
	 * for activeType 1, 2 or 3 and hides it for any other value.
	 */
	private void bindTypeTag(String type,TextView title,String titleText,
							 String textColor,int activeType,TextView typeTag){
		if("1".equals(type)){//新品
			int color = FunctionPublic.convertColor(textColor);
			title.setText(TBaseParam.getSpanStrStartPic(context,titleText,R.drawable.p_new,color,26,15));
		}else if("2".equals(type)){//热销
			int color = FunctionPublic.convertColor(textColor);
			title.setText(TBaseParam.getSpanStrStartPic(context,titleText,R.drawable.p_hot,color,26,15));
		}else if("3".equals(type)){//推荐
			int color = FunctionPublic.convertColor(textColor);
			title.setText(TBaseParam.getSpanStrStartPic(context,titleText,R.drawable.p_rec,color,26,15));
		}else{//正常商品,没有类型
			title.setText(titleText);
		}
		// Made visible first so that a label hidden for a previous product on a recycled view
		// comes back; the final else hides it again.
		typeTag.setVisibility(View.VISIBLE);
		if(activeType==2){//满减
			typeTag.setText("满减");
		}else if(activeType==1){//活动类型1代表折扣
			typeTag.setText("折扣");
		}else if(activeType==3){//活动类型3代表优惠券
			typeTag.setText("优惠券");
		}else{//正常商品
			typeTag.setVisibility(View.GONE);
		}
	}

	/**
	 * 商品点击事件
	 */
	class ProductClickListener implements View.OnClickListener{
		/**
		 * Only action 1 is handled in onClick; any other value makes a tap do nothing.
		 */
		private int action;
		private DynProductReturnVo product;//商品
		public ProductClickListener(DynProductReturnVo product,int action){
			this.product = product;
			this.action=action;
		}
		public void onClick(View v){
			if(action==1){
				// Started from HQCHApplication.mainActivity rather than the adapter's context,
				// with the product id under the "id" extra.
				Intent intent = new Intent(HQCHApplication.mainActivity,BuyProductDetail.class);
				intent.putExtra("id", product.getId());
				HQCHApplication.mainActivity.startActivity(intent);
			}
		}
	}
	/**
	 * 添加购物车点击事件
	 */
	public void setAddCarListener(AddCarListener addCarListener){
		// May be called before or after rows are bound, because the cart listeners look this field
		// up at tap time.
		this.addCarListener=addCarListener;
	}
	/**
	 * Holds the views of both cells in one row, with suffix 1 for the first cell and 2 for the
	 * second, so findViewById runs only once per inflated row.
	 */
	static class ViewHolder
	{
		LinearLayout root;
		RelativeLayout cell1;
		RemoteImageView  img1;
		TextView title1,price1,orgPrice1,sellNum1,actType1,virtualSellNum1,virtualUseTime1;
		LinearLayout virtualMsgLayout1;
		TextView virtualMsgUp1,groupCount1;
		LinearLayout plusLayout1;//plus信息
		TextView plusPrice1;//plus价钱
		RemoteImageView plusImg1,shopCar1;//plus图片,购物车图片
		//第二个商品信息
		RelativeLayout cell2;
		RemoteImageView img2;
		TextView title2,price2,orgPrice2,sellNum2,actType2,virtualSellNum2,virtualUseTime2;
		LinearLayout virtualMsgLayout2;
		TextView virtualMsgUp2,groupCount2;

		LinearLayout plusLayout2;//plus信息
		TextView plusPrice2;//plus价钱
		RemoteImageView plusImg2,shopCar2;//plus图片,购物车图片

	}
}
