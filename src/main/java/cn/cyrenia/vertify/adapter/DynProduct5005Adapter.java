/*
 * Adapts a flat list of products into list rows that each show up to two product cells side by
 * side, using a single inflated layout that holds both cells. getCount turns the product count
 * into a row count, and getView maps each row index back to one or two product indices before
 * filling the cells. The constructor fixes the shared style data, and the view holder caches every
 * cell widget so recycled rows skip the lookups. Tapping a cell opens a product detail screen
 * through ProductClickListener. The cart icon reports the product id through an AddCarListener
 * that setAddCarListener may supply at any time, because the listener is read only when the icon
 * is clicked.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import cn.cyrenia.vertify.activity.free.dyn.DynProductNine5005;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import java.util.ArrayList;

public class DynProduct5005Adapter extends TempBaseAdapter{

	/**
	 * Taken from the Context passed to the constructor and used to inflate each new row layout.
	 */
	private LayoutInflater inflater; // 视图容器

	/**
	 * Every row computation depends on this: the row count, the index of a row's first product,
	 * and how many cells a row fills.
	 */
	private int perRow = 2; // 每行显示商品数
	private FreePageVo pageVo;
	private DynProductVo productVo;
	private ArrayList<DynProductReturnVo> products;
	/**
	 * Built once in the constructor and set as the background of both cart icons in every row.
	 */
	private GradientDrawable shopCarBg;

	private Context context;
	private AddCarListener addCarListener;

	private DynProductNine5005 activity;

	/**
	 * Caches the widgets of both cells of one row. Fields ending in 1 belong to the left cell and
	 * fields ending in 2 to the right cell. It is stored as the row view's tag, so a recycled row
	 * reaches its widgets without another findViewById.
	 */
	static class ItemHolder {
		//第一列
		RelativeLayout cellLayout1;
		RemoteImageView image1;
		TextView title1;
		TextView price1;
		TextView origPrice1;
		TextView soldNum1;
		TextView actType1;
		TextView virtualSoldNum1;//虚拟商品已售数量
		TextView virtualUseTime1;//虚拟商品使用时间
		LinearLayout virtualMsgLayout1;
		TextView virtualMsgUp1;//顶部提醒
		TextView groupCount1;//几人团
		LinearLayout plusLayout1;
		TextView plusPrice1;
		RemoteImageView plusImage1;
		RemoteImageView shopCarImage1;	    //第二列
		RelativeLayout cellLayout2;
		RemoteImageView image2;
		TextView title2;
		TextView price2;
		TextView origPrice2;
		TextView soldNum2;
		TextView actType2;
		TextView virtualSoldNum2;
		TextView virtualUseTime2;
		LinearLayout virtualMsgLayout2;
		TextView virtualMsgUp2;//顶部提醒
		TextView groupCount2;//几人团
		LinearLayout plusLayout2;
		TextView plusPrice2;
		RemoteImageView plusImage2;
		RemoteImageView shopCarImage2;
	}

	/**
	 * Stores the page data and the product list as given. The background colour for the cart icons
	 * comes from the application's PERSIONCENTER_TOP_COLOR, run through
	 * FunctionPublic.convertColor, and the inflater is fetched from the Context.
	 */
	public DynProduct5005Adapter(DynProductNine5005 activity,Context c, FreePageVo pageVo, DynProductVo productVo,ArrayList<DynProductReturnVo> products) {
		this.context = c;
		this.pageVo= pageVo;
		this.productVo = productVo;
		this.products = products;
		this.activity = activity;
		shopCarBg = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(12), 12);
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Rounds up to whole rows for perRow of 2. For example, 5 products give (5+1)/2 = 3 rows,
		// 4 products give 5/2 = 2 rows, and an empty list gives 0 rows.
		return (products.size()+1)/ perRow;

	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ItemHolder holder;
		if (convertView == null) {
			// The layout holds both cells, so one inflate serves a full row. The widget lookups
			// below bind ids from the left and right cells to the matching holder fields.
			view = inflater.inflate(R.layout.dyn_product_item5005, null);
			holder = new ItemHolder();

			holder.cellLayout1 = (RelativeLayout) view.findViewById(R.id.dyn_product_item5005_rel_cell1);
			holder.image1 = (RemoteImageView) view.findViewById(R.id.dyn_product_item5005_img);
			holder.title1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_title);
			holder.price1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_price);
			holder.origPrice1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_orgprice);
			holder.soldNum1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_sellnum);
			holder.actType1 = (TextView) view.findViewById(R.id.dyn_item5005_act_type);
			holder.virtualSoldNum1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_virtual_sellnum);
			holder.virtualUseTime1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_virtual_usetime);
			holder.virtualMsgLayout1 = (LinearLayout) view.findViewById(R.id.dyn_product_item5005_ll_virtual_msg);
			holder.virtualMsgUp1 = (TextView) view.findViewById(R.id.dyn_product_5005_tv_virtual_msg_up);
			holder.groupCount1 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_groupcount);
			holder.plusLayout1 = (LinearLayout) view.findViewById(R.id.plus_ll);
			holder.plusPrice1 = (TextView) view.findViewById(R.id.plus_price);
			holder.plusImage1 = (RemoteImageView) view.findViewById(R.id.plus_img);
			holder.shopCarImage1 = (RemoteImageView) view.findViewById(R.id.img_shopCar);
			//第二个box
			holder.cellLayout2 = (RelativeLayout) view.findViewById(R.id.dyn_product_item5005_rel_cell2);
			holder.image2 = (RemoteImageView) view.findViewById(R.id.dyn_product_item5005_img2);
			holder.title2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_title2);
			holder.price2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_price2);
			holder.origPrice2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_orgprice2);
			holder.soldNum2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_sellnum2);
			holder.actType2 = (TextView) view.findViewById(R.id.dyn_item5005_act_type2);
			holder.virtualSoldNum2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_virtual_sellnum2);
			holder.virtualUseTime2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_virtual_usetime2);
			holder.virtualMsgLayout2 = (LinearLayout) view.findViewById(R.id.dyn_product_item5005_ll_virtual_msg2);
			holder.virtualMsgUp2 = (TextView) view.findViewById(R.id.dyn_product_5005_tv_virtual_msg_up2);
			holder.groupCount2 = (TextView) view.findViewById(R.id.dyn_product_item5005_tv_groupcount2);
			holder.plusLayout2 = (LinearLayout) view.findViewById(R.id.plus_ll2);
			holder.plusPrice2 = (TextView) view.findViewById(R.id.plus_price2);
			holder.plusImage2 = (RemoteImageView) view.findViewById(R.id.plus_img2);
			holder.shopCarImage2 = (RemoteImageView) view.findViewById(R.id.img_shopCar2);

			// Title style comes from productVo, which is the same for every row. It is applied
			// only when a row is first inflated, and recycled rows keep it.
			FunctionPublic.setTextStyle(holder.title1,productVo.getStyle_text1Size(),productVo.getStyle_text1Color(),productVo.getStyle_text1Bold());
			FunctionPublic.setTextStyle(holder.title2,productVo.getStyle_text1Size(),productVo.getStyle_text1Color(),productVo.getStyle_text1Bold());

			//购物车按钮图标及背景
			holder.shopCarImage1.setImageUrlRoundWithSource(R.drawable.icon_shop,12);
			holder.shopCarImage1.setBackground(shopCarBg);
			holder.shopCarImage2.setImageUrlRoundWithSource(R.drawable.icon_shop,12);
			holder.shopCarImage2.setBackground(shopCarBg);

			//图1背景
			FunctionPublic.setBackgroundWithSel(holder.cellLayout1, productVo.getStyle_rowBgType(), productVo.getStyle_rowBgPic(), productVo.getStyle_rowBgColor());
			if(holder.cellLayout1.getBackground()!=null){
				// Converts the configured percentage to the 0–255 drawable alpha range with
				// integer maths. For example, "50" gives 50*255/100 = 127. The null check skips
				// rows where setBackgroundWithSel left no background.
				holder.cellLayout1.getBackground().setAlpha(FunctionPublic.str2int(productVo.getStyle_rowBgAlpha())*255/100);
			}
			//图2 还有背景
			FunctionPublic.setBackgroundWithSel(holder.cellLayout2, productVo.getStyle_rowBgType(), productVo.getStyle_rowBgPic(), productVo.getStyle_rowBgColor());
			if(holder.cellLayout2.getBackground()!=null){
				holder.cellLayout2.getBackground().setAlpha(FunctionPublic.str2int(productVo.getStyle_rowBgAlpha())*255/100);
			}
			// Stores the holder so the else branch can take it back from a recycled convertView.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}

		// Counts how many products fall in this row. A row gets a full perRow unless it would
		// reach or pass the end of the list, and then it gets the remainder. With 5 products, row
		// 1 checks 4 < 5 and gets 2; row 2 checks 6 < 5, fails, and gets 5 - 4 = 1.
		int col = (position + 1) * perRow < products.size() ? perRow : products
				.size()
				- perRow * position;

		if (col == 1) {// 只有一个商品时隐藏第二格
			// INVISIBLE rather than GONE keeps the empty right slot's space, so a lone left cell
			// keeps its width. The else branch must restore visibility, because a recycled row may
			// have hidden it.
			holder.cellLayout2.setVisibility(View.INVISIBLE);
		} else {
			holder.cellLayout2.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < perRow; i++) {
			if (i < col) {

				// Maps row and column to the flat list index. For example, row 2, column 1 reads
				// products[2*2+1] = products[5].
				DynProductReturnVo item = products.get(position * perRow + i);
				// When the item is null, neither branch runs and the cell keeps whatever a
				// recycled row last bound to it.
				if (i == 0 && item != null) {
					holder.image1.setImageUrl(item.getPicPath());
					holder.image1.setDefaultImage(R.drawable.def_images_100);
					holder.price1.setText(YYGYContants.moneyFlag+item.getPrice());
					if ("1".equals(item.getIsVirtual())){
						// For virtual items the shown price is the retail price with a label, and
						// the strikethrough is removed. setFlags(0) replaces the whole paint flag
						// set.
						holder.origPrice1.setText("门市价:"+YYGYContants.moneyFlag+item.getRetailPrice());
						holder.origPrice1.getPaint().setFlags(0);
						// An isRebate of "0" hides the second price. Any other value, including
						// null, shows it.
						if("0".equals(item.getIsRebate())) {
							holder.origPrice1.setVisibility(View.GONE);
						} else {
							holder.origPrice1.setVisibility(View.VISIBLE);
						}

						holder.soldNum1.setVisibility(View.GONE);
						holder.virtualMsgLayout1.setVisibility(View.VISIBLE);
						holder.virtualSoldNum1.setText("已售出:"+item.getSoldCount());
						holder.virtualUseTime1.setText(item.getUseTime()+"");
						holder.virtualMsgUp1.setText(item.getAppointmentTime()+"");
						holder.virtualMsgUp1.setVisibility(View.VISIBLE);
					} else {
						holder.soldNum1.setVisibility(View.VISIBLE);
						holder.origPrice1.setText(YYGYContants.moneyFlag+item.getOriPrice());
						if("0".equals(item.getIsRebate())) {
							holder.origPrice1.setVisibility(View.GONE);
						} else {
							holder.origPrice1.setVisibility(View.VISIBLE);
						}
						// Builds text in the form "<alreadysold><sold>/<comments><personcomment>"
						// from string resources.
						holder.soldNum1.setText(context.getText(R.string.alreadysold)+ item.getSoldCount()+"/"+item.getCommentCount()+ context.getText(R.string.personcomment));
						holder.soldNum1.setVisibility(View.VISIBLE);
						holder.virtualMsgLayout1.setVisibility(View.GONE);
						// Strikethrough is restored here because the paint may be left without it
						// by a recycled row that showed a virtual item.
						holder.origPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.virtualMsgUp1.setVisibility(View.GONE);
					}

					//拼团商品
					if ("1".equals(item.getIsGroup())){
						// The label is three characters long, so the span ranges 0–3 and 3–end
						// give the label 11dp text and the currency sign plus price 13dp text. For
						// group items this replaces the plain price set above.
						Spannable span2 = new SpannableString("拼团价"+YYGYContants.moneyFlag+item.getResultMinPrice());
						span2.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						span2.setSpan(new AbsoluteSizeSpan(13, true), 3, ("拼团价"+YYGYContants.moneyFlag+item.getResultMinPrice()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						holder.price1.setText(span2);
						// For group items the regular price is always shown struck through as the
						// reference, whatever isRebate says.
						holder.origPrice1.setVisibility(View.VISIBLE);
						holder.origPrice1.setText(YYGYContants.moneyFlag+item.getPrice());
						holder.origPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						//虚拟商品特殊处理
						if ("1".equals(item.getIsVirtual())){
							holder.origPrice1.setText("门市价:"+YYGYContants.moneyFlag+item.getRetailPrice());
							// STRIKE_THRU_TEXT_FLAG ^ STRIKE_THRU_TEXT_FLAG evaluates to 0. For
							// virtual group items this clears every paint flag, which removes the
							// strikethrough from the labelled retail price.
							holder.origPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG^Paint.STRIKE_THRU_TEXT_FLAG);
						}
						holder.groupCount1.setVisibility(View.VISIBLE);
						holder.groupCount1.setText(item.getGroupNum()+"人团");
					} else {
						// Non-group items must reset the price text and hide the group count here,
						// because a recycled row may still carry the span and label from a group
						// item.
						holder.price1.setText(YYGYContants.moneyFlag+item.getPrice());
						holder.groupCount1.setVisibility(View.GONE);
					}
					// The action code 1 makes the listener open the detail screen for this item.
					holder.cellLayout1.setOnClickListener(new ProductClickListener(item, 1));
					bindTagText(item.getType(),holder.title1,item.getTitle(),productVo.getStyle_text1Color(),item.getActivityType(),holder.actType1);
					if ("1".equals(item.getIsPlus())) {
						holder.plusLayout1.setVisibility(View.VISIBLE);
						holder.plusPrice1.setText(YYGYContants.moneyFlag+item.getPlusPrice());
						holder.plusImage1.setImageUrl(item.getPriceTagUrl());
					} else {
						// INVISIBLE keeps the plus row's space, so cells with and without a plus
						// price stay the same height.
						holder.plusLayout1.setVisibility(View.INVISIBLE);
					}

					//拼团商品和虚拟商品不能直接加购物车
					if("1".equals(item.getIsGroup()) || "1".equals(item.getIsVirtual())){
						// No listener is attached in this branch. A click listener from an earlier
						// binding of a recycled row can still be on the icon.
						holder.shopCarImage1.setClickable(false);
					}else{
						// setOnClickListener also makes the view clickable again, which undoes a
						// setClickable(false) left from a recycled row. Integer.parseInt throws
						// NumberFormatException if the id is null or not numeric.
						holder.shopCarImage1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The field is read when the icon is clicked, not when the row is
								// bound, so a listener set after binding still receives clicks.
								if(addCarListener != null){
									addCarListener.onAddCarBtnClick(Integer.parseInt(item.getId()));
								}
							}
						});
					}


				} else if (i == 1 && item != null) {
					// The right cell repeats the left cell's binding using the fields ending in 2,
					// with the same rules for virtual, group, plus and cart states.
					holder.image2.setImageUrl(item.getPicPath());
					holder.image2.setDefaultImage(R.drawable.def_images_100);
					holder.price2.setText(YYGYContants.moneyFlag+item.getPrice());
					if ("1".equals(item.getIsVirtual())){
						holder.origPrice2.setText("门市价:"+YYGYContants.moneyFlag+item.getRetailPrice());
						holder.origPrice2.getPaint().setFlags(0);
						if("0".equals(item.getIsRebate())) {
							holder.origPrice2.setVisibility(View.GONE);
						} else {
							holder.origPrice2.setVisibility(View.VISIBLE);
						}
						holder.soldNum2.setVisibility(View.GONE);
						holder.virtualMsgLayout2.setVisibility(View.VISIBLE);
						holder.virtualSoldNum2.setText("已售出:"+item.getSoldCount());
						holder.virtualUseTime2.setText(item.getUseTime()+"");
						// Unlike the left cell, the appointment time is passed without string
						// conversion.
						holder.virtualMsgUp2.setText(item.getAppointmentTime());
						holder.virtualMsgUp2.setVisibility(View.VISIBLE);
					} else {
						holder.soldNum2.setVisibility(View.VISIBLE);
						holder.origPrice2.setText(YYGYContants.moneyFlag+item.getOriPrice());
						if("0".equals(item.getIsRebate())) {
							holder.origPrice2.setVisibility(View.GONE);
						} else {
							holder.origPrice2.setVisibility(View.VISIBLE);
						}
						holder.soldNum2.setText(context.getText(R.string.alreadysold)+ item.getSoldCount()+"/"+item.getCommentCount()+ context.getText(R.string.personcomment));
						holder.soldNum2.setVisibility(View.VISIBLE);
						holder.virtualMsgLayout2.setVisibility(View.GONE);
						holder.origPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.virtualMsgUp2.setVisibility(View.GONE);
					}

					//拼团商品
					if ("1".equals(item.getIsGroup())){
						Spannable span2 = new SpannableString("拼团价"+YYGYContants.moneyFlag+item.getResultMinPrice());
						span2.setSpan(new AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						span2.setSpan(new AbsoluteSizeSpan(13, true), 3, ("拼团价"+YYGYContants.moneyFlag+item.getResultMinPrice()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						holder.price2.setText(span2);
						holder.origPrice2.setVisibility(View.VISIBLE);
						holder.origPrice2.setText(YYGYContants.moneyFlag+item.getPrice());
						holder.origPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						//虚拟商品特殊处理
						if ("1".equals(item.getIsVirtual())){
							holder.origPrice2.setText("门市价:"+YYGYContants.moneyFlag+item.getRetailPrice());
							holder.origPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG^Paint.STRIKE_THRU_TEXT_FLAG);
						}
						holder.groupCount2.setVisibility(View.VISIBLE);
						holder.groupCount2.setText(item.getGroupNum()+"人团");
					} else {
						holder.price2.setText(YYGYContants.moneyFlag+item.getPrice());
						holder.groupCount2.setVisibility(View.GONE);
					}

					holder.cellLayout2.setOnClickListener(new ProductClickListener(item, 1));
					bindTagText(item.getType(),holder.title2,item.getTitle(),productVo.getStyle_text1Color(),item.getActivityType(),holder.actType2);
					if ("1".equals(item.getIsPlus())) {
						holder.plusLayout2.setVisibility(View.VISIBLE);
						holder.plusPrice2.setText(YYGYContants.moneyFlag+item.getPlusPrice());
						holder.plusImage2.setImageUrl(item.getPriceTagUrl());
					} else {
						holder.plusLayout2.setVisibility(View.INVISIBLE);
					}

					//拼团商品和虚拟商品不能直接加购物车
					if("1".equals(item.getIsGroup()) || "1".equals(item.getIsVirtual())){
						holder.shopCarImage2.setClickable(false);
					}else{
						holder.shopCarImage2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(addCarListener != null){
									addCarListener.onAddCarBtnClick(Integer.parseInt(item.getId()));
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
	 * 描述：绑定标签
	 */
	private void bindTagText(String type,TextView titleTv,String title,String color,int actType,TextView typeTv){
		//type为1-4时标题前加对应的角标图片
		if ("1".equals(type)){
			int colorInt = FunctionPublic.convertColor(color);
			// The badge image, the converted colour and the fixed sizes 26 and 15 all go to
			// TBaseParam.getSpanStrStartPic, which returns the text shown in the title.
			titleTv.setText(TBaseParam.getSpanStrStartPic(context,title,R.drawable.p_new,colorInt,26,15));
		}else if ("2".equals(type)){
			int colorInt = FunctionPublic.convertColor(color);
			titleTv.setText(TBaseParam.getSpanStrStartPic(context,title,R.drawable.p_hot,colorInt,26,15));
		}else if ("3".equals(type)){
			int colorInt = FunctionPublic.convertColor(color);
			titleTv.setText(TBaseParam.getSpanStrStartPic(context,title,R.drawable.p_rec,colorInt,26,15));
		}  else if ("4".equals(type)) {
			int colorInt = FunctionPublic.convertColor(color);
			titleTv.setText(TBaseParam.getSpanStrStartPic(context,title,R.drawable.icon_sentiment_orange,colorInt,26,15));
		}else {
			titleTv.setText(title);
		}

		// The label is made visible first, so a recycled row that hid it shows it again. Only the
		// activity types 1, 2 and 3 keep it visible.
		typeTv.setVisibility(View.VISIBLE);
		if(actType == 2) {
			typeTv.setText("满减");
		} else if(actType == 1) {
			typeTv.setText("折扣");
		} else if (actType == 3){
			typeTv.setText("优惠券");
		} else {
			typeTv.setVisibility(View.GONE);
		}
	}




	/**
	 * 
	 * 描述：控件按钮监听类
	 */
	class ProductClickListener implements OnClickListener {

		/**
		 * Holds the item captured when the row was bound, so a click opens the product shown at
		 * that moment.
		 */
		private DynProductReturnVo vo;
		/**
		 * Only action 1 is handled. Any other value makes clicks do nothing.
		 */
		private int action; // 标识1为打开详情页

		public ProductClickListener(DynProductReturnVo vo, int action) {
			this.vo = vo;
			this.action = action;
		}

		public void onClick(View v) {
			if (action == 1) { // 打开详情页

				// The intent is built from and started by HQCHApplication.mainActivity, not by the
				// adapter's Context. It passes the product id as the "id" extra.
				Intent intent = new Intent(HQCHApplication.mainActivity,
						BuyProductDetail.class);
				intent.putExtra("id", vo.getId());
				HQCHApplication.mainActivity.startActivity(intent);
			}
		}
	}

	/**
	 * May be called at any time, because each cart click reads the current value. With a null
	 * listener, cart taps do nothing.
	 */
	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}
}
