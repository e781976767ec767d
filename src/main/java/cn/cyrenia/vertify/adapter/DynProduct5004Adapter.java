/*
 * Turns a list of DynProductReturnVo records into product rows for a list view, reusing row views
 * through an ItemHolder kept in each view's tag. The constructor builds one shared cart-button
 * background, and each newly inflated row is styled once from the DynProductVo. After that, every
 * getView call rebinds the row from the record at its position: images, prices, badges, and
 * whether the item is virtual, group-buy or plus-priced. Row taps go to the MsgItemClickListener
 * and cart taps go to the AddCarListener, both supplied through setters after construction.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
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
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import java.util.ArrayList;

public class DynProduct5004Adapter extends TempBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DynProductVo product;
	/**
	 * Called with the row position on any row tap, with no null check, so it must be set before
	 * rows can be tapped.
	 */
	private DynMsg5011Adapter.MsgItemClickListener clickListener;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all index straight into this
	 * list.
	 */
	private ArrayList<DynProductReturnVo> returnVos;
	private AddCarListener addCarListener;
	/**
	 * Built once and set on the cart icon of every inflated row, so rows do not rebuild it.
	 */
	private GradientDrawable background;

	public void setClickListener(DynMsg5011Adapter.MsgItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public DynProduct5004Adapter(Context context, DynProductVo product, ArrayList<DynProductReturnVo> returnVos) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.product = product;
		this.returnVos = returnVos;
		this.context = context;
		// The same converted top colour is passed for both colour arguments.
		background = cn.cyrenia.mcd.util.PublicUtil.getShapeBg(cn.cyrenia.mcd.util.FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),cn.cyrenia.mcd.util.FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), cn.cyrenia.mcd.util.PublicUtil.dip2px(12),12);
	}

	@Override
	public int getCount() {
		return returnVos.size();
	}

	@Override
	public Object getItem(int position) {
		return returnVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Only a freshly inflated view gets the layout lookups and product-level styling; a
		// recycled view already carries both, because the style comes from the one product shared
		// by every row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_product_item5004, null);
			holder = new ItemHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.dyn_item5004_rel_root);
			holder.image = (RemoteImageView) convertView.findViewById(R.id.dyn_item5004_img);
			holder.title = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_title);
			holder.sellNum = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_sellnum);
			holder.price = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_price2);
			holder.commentNum = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_commentNum);
			holder.activityType = (TextView) convertView.findViewById(R.id.dyn_item5004_act_type);
			holder.groupTag = convertView.findViewById(R.id.dyn_item5013_tv_group);
			// Hidden at creation; whether it shows is decided per record further down.
			holder.groupTag.setVisibility(View.GONE);
			holder.virtualMsg = (TextView) convertView.findViewById(R.id.dyn_item5004_virtual_msg);
			holder.sellMsgLayout = (LinearLayout) convertView.findViewById(R.id.dyn_item5004_sellMsg);
			holder.virtualSellNum = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_virtual_sellnum);
			holder.groupCount = (TextView) convertView.findViewById(R.id.dyn_item5004_tv_groupcount);
			holder.shopCarImage = convertView.findViewById(R.id.img_shopCar);
			holder.plusLayout = convertView.findViewById(R.id.plus_ll);
			holder.plusPrice = convertView.findViewById(R.id.plus_price);
			holder.plusImage = convertView.findViewById(R.id.plus_img);


			// 设置背景
			cn.cyrenia.mcd.util.FunctionPublic.setBackgroundWithSel(holder.rootLayout, product.getStyle_rowBgType(), product.getStyle_rowBgPic(), product.getStyle_rowBgColor());
			// A percent from 0 to 100 is scaled to the 0 to 255 alpha range with integer maths, so
			// "50" gives 50 * 255 / 100 = 127.
			if (holder.rootLayout.getBackground() != null) {
				holder.rootLayout.getBackground().setAlpha(cn.cyrenia.mcd.util.FunctionPublic.str2int(product.getStyle_rowBgAlpha()) * 255 / 100); // 0到255透明度
			}
			cn.cyrenia.mcd.util.FunctionPublic.setTextStyle(holder.title, product.getStyle_text1Size(), product.getStyle_text1Color(), product.getStyle_text1Bold());

			// AbsListView params are used because the row is a direct child of the list; its
			// height comes from converting 120.
			holder.rootLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FunctionPublic.getConvertValue(120)));

			// Storing the holder here is what lets a recycled view skip the lookups.
			convertView.setTag(holder);

			holder.shopCarImage.setImageUrlRoundWithSource(R.drawable.icon_shop,12);
			holder.shopCarImage.setBackground(background);

		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// A null record skips all binding, and the view is returned unchanged.
		DynProductReturnVo vo = returnVos.get(position);
		if (vo != null) {

			holder.image.setDefaultImage(R.drawable.def_images_100);
			holder.image.setImageUrl(vo.getPicPath());

			// Only the exact string "1" shows the plus price block; any other value, including
			// null, hides it.
			if("1".equals(vo.getIsPlus())){
				holder.plusLayout.setVisibility(View.VISIBLE);
				holder.plusPrice.setText(YYGYContants.moneyFlag+vo.getPlusPrice());
				holder.plusImage.setImageUrl(vo.getPriceTagUrl());
			}else {
				holder.plusLayout.setVisibility(View.GONE);
			}

			// Paint flags persist on a recycled view, so each branch sets them explicitly. The
			// virtual branch clears the strike-through a physical row may have left, and the
			// physical branch sets it again.
			if ("1".equals(vo.getIsVirtual())) {
				// 虚拟商品
				holder.sellMsgLayout.setVisibility(View.GONE);
				holder.virtualMsg.setVisibility(View.VISIBLE);
				holder.activityType.setVisibility(View.GONE);
				holder.virtualMsg.setText(vo.getUseTime() + " | " + vo.getAppointmentTime());
				holder.originalPrice.setText("门市价:" + YYGYContants.moneyFlag + vo.getRetailPrice());
				holder.originalPrice.getPaint().setFlags(0);
				// Only "0" hides the original price; null or any other value shows it.
				if("0".equals(vo.getIsRebate())){
					holder.originalPrice.setVisibility(View.GONE);
				}else {
					holder.originalPrice.setVisibility(View.VISIBLE);
				}

				holder.virtualSellNum.setVisibility(View.VISIBLE);
				holder.virtualSellNum.setText("售出：" + vo.getSoldCount());
			} else {
				holder.sellMsgLayout.setVisibility(View.VISIBLE);
				holder.virtualMsg.setVisibility(View.GONE);
				holder.activityType.setVisibility(View.VISIBLE);
				holder.originalPrice.setText(YYGYContants.moneyFlag + vo.getOriPrice());
				holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
				if("0".equals(vo.getIsRebate())){
					holder.originalPrice.setVisibility(View.GONE);
				}else {
					holder.originalPrice.setVisibility(View.VISIBLE);
				}
				holder.sellNum.setText(context.getText(R.string.buy) + vo.getSoldCount());
				holder.commentNum.setText(vo.getCommentCount() + context.getText(R.string.personcomment));
				holder.virtualSellNum.setVisibility(View.GONE);
			}
			// Types "1" to "4" each put a different icon in front of the title, drawn in the
			// product's title colour. Any other type shows plain text.
			if ("1".equals(vo.getType())) {
				int color = FunctionPublic.convertColor(product.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(this.context, vo.getTitle(), R.drawable.p_new, color, 26, 15));
			} else if ("2".equals(vo.getType())) {
				int color = FunctionPublic.convertColor(product.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(this.context, vo.getTitle(), R.drawable.p_hot, color, 26, 15));
			} else if ("3".equals(vo.getType())) {
				int color = FunctionPublic.convertColor(product.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(this.context, vo.getTitle(), R.drawable.p_rec, color, 26, 15));
			} else if ("4".equals(vo.getType())) {
				int color = FunctionPublic.convertColor(product.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(this.context, vo.getTitle(), R.drawable.icon_sentiment_orange, color, 26, 15));
			} else {
				holder.title.setText(vo.getTitle());
			}
			// This resets the badge to visible, overriding the GONE set for virtual goods above,
			// so the badge depends only on activity type 1, 2 or 3.
			holder.activityType.setVisibility(View.VISIBLE);
			if (vo.getActivityType() == 2) {
				holder.activityType.setText("满减");
			} else if (vo.getActivityType() == 1) {
				holder.activityType.setText("折扣");
			} else if (vo.getActivityType() == 3) {
				holder.activityType.setText("优惠券");
			} else {
				holder.activityType.setVisibility(View.GONE);
			}

			// For a group buy, this overrides the price lines chosen above. The price shows
			// resultMinPrice, and the original price is forced visible whatever isRebate says. It
			// shows the struck-through getPrice, or for a virtual item the retail price without
			// strike-through.
			if ("1".equals(vo.getIsGroup())) {
				holder.price.setText("拼团价" + YYGYContants.moneyFlag + vo.getResultMinPrice());
				holder.originalPrice.setText(YYGYContants.moneyFlag + vo.getPrice());
				holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
				holder.originalPrice.setVisibility(View.VISIBLE);
				if ("1".equals(vo.getIsVirtual())) {
					holder.originalPrice.setText("门市价:" + YYGYContants.moneyFlag + vo.getRetailPrice());
					holder.originalPrice.getPaint().setFlags(0);
				}
				holder.groupCount.setVisibility(View.VISIBLE);
				holder.groupCount.setText(vo.getGroupNum() + "人团");
			} else {
				holder.price.setText(YYGYContants.moneyFlag + vo.getPrice());
				holder.groupCount.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind so that it captures the current position
			// rather than the position the recycled view last showed.
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onMsgItemClickListener(position);
				}
			});

			// Both views are reset to their defaults first, because a recycled view keeps the
			// visibility from its previous record.
			holder.groupTag.setVisibility(View.GONE);
			holder.shopCarImage.setVisibility(View.VISIBLE);
			// A group item shows the group tag in place of the cart. A virtual non-group item
			// keeps the cart visible, but setClickable(false) stops taps, including those to a
			// listener left over from an earlier bind.
			if ("1".equals(vo.getIsGroup()) || "1".equals(vo.getIsVirtual())){
				if("1".equals(vo.getIsGroup())){
					holder.groupTag.setVisibility(View.VISIBLE);
					holder.shopCarImage.setVisibility(View.GONE);
				}else {
					holder.groupTag.setVisibility(View.GONE);
					holder.shopCarImage.setVisibility(View.VISIBLE);
				}

				holder.shopCarImage.setClickable(false);
			}else {
				// Setting a listener also makes the view clickable again, which undoes a
				// setClickable(false) left by a previous virtual or group record.
				holder.shopCarImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cart taps are ignored until setAddCarListener has been called.
						if(addCarListener != null){
							addCarListener.onAddCarBtnClick(position);
						}
					}
				});
			}

		}
		return convertView;
	}

	/**
	 * Caches the row's subviews so that rebinding does no findViewById lookups.
	 */
	static class ItemHolder {
		RelativeLayout rootLayout;
		RemoteImageView image,shopCarImage;
		TextView title;
		// 销售量
		TextView sellNum;
		// 价格
		TextView price;
		/**
		 * Shows either the struck-through original price or the unstruck retail price, depending
		 * on the branch taken in getView.
		 */
		TextView originalPrice;
		// 评论数
		TextView commentNum;
		TextView activityType;
		TextView virtualMsg;
		LinearLayout sellMsgLayout;
		TextView virtualSellNum;
		TextView groupCount;

		LinearLayout plusLayout;
		TextView plusPrice;
		RemoteImageView plusImage;
		TextView groupTag;
	}

	/**
	 * Can be called at any time; cart listeners read this field when tapped, so existing rows pick
	 * up the new value.
	 */
	public void setAddCarListener(AddCarListener addCarListener){
		this.addCarListener = addCarListener;
	}
}
