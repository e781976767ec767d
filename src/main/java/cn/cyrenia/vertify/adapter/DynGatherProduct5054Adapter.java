/*
 * Binds a list of product records to Android list rows, styling every row from one shared style
 * object and filling each row's price, image, badges and sold and comment counts from its record.
 * getView inflates a row only when no recycled view is passed in, applies the fixed style at that
 * point, and keeps the child views in a ProductViewHolder stored as the view's tag. Every later
 * call rebinds the record's data onto that holder. A row tap is passed to the click listener and a
 * cart tap to the add-car listener, both set through setters. The row handler calls clickListener
 * without a check, so setClickListener must be called before rows can be tapped.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import java.util.ArrayList;

/**
 * 商品列表动态组件适配器
 * 
 */
public class DynGatherProduct5054Adapter extends TempBaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Style settings shared by every row. They are read once when a row is inflated and again on
	 * each bind.
	 */
	private DynProductVo styleVo;
	/**
	 * Backing list read directly by getCount, getItem and getView, so the rows show whatever the
	 * caller's list holds.
	 */
	private ArrayList<DynProductReturnVo> products;
	private DynMsg5011Adapter.MsgItemClickListener clickListener;
	
	private Context context;
	
	public void setClickListener(DynMsg5011Adapter.MsgItemClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public DynGatherProduct5054Adapter(Context context, DynProductVo styleVo,ArrayList<DynProductReturnVo> products)
	{
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.styleVo = styleVo;
		this.products = products;
		this.context = context;
		// Built once here and set in getView as the background of every row's cart icon.
		pressedBackground = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(12.0F),12);
	}
	
	@Override
	public int getCount()
	{
		return products.size();
	}

	@Override
	public Object getItem(int position)
	{
		return products.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every position reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ProductViewHolder holder = null;
		FrameLayout.LayoutParams params = null;
		// Style is applied only when a view is first inflated. Recycled views keep it, so rows
		// pick up style changes only through newly inflated views.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.dyn_gather_product_item5054, null);
			holder = new ProductViewHolder();
			holder.root = (RelativeLayout) convertView.findViewById(R.id.dyn_gather_item5014_ll_root);
			holder.img = (RemoteImageView) convertView.findViewById(R.id.dyn_gather_item5014_img);
			holder.content = (LinearLayout) convertView.findViewById(R.id.dyn_gather_item5014_ll_content);
			holder.numLayout = (LinearLayout) convertView.findViewById(R.id.dyn_gather_product_item5014_ll_num);
			holder.title = (TextView) convertView.findViewById(R.id.dyn_gather_product_item5014_tv_title);
			holder.orgPrice = (TextView) convertView.findViewById(R.id.dyn_gather_product_item5014_tv_orgprice);
			holder.price = (TextView) convertView.findViewById(R.id.dyn_gather_product_item5014_tv_price);
			holder.sellNum = (TextView) convertView.findViewById(R.id.dyn_gather_product_item5014_tv_sellnum);
			holder.commentNum = (TextView) convertView.findViewById(R.id.dyn_gather_product_item5014_tv_commentnum);
			holder.actType = (TextView) convertView.findViewById(R.id.dyn_gather_product_item5014_act_type);
			holder.virtualMsg = (TextView) convertView.findViewById(R.id.dyn_gather_item5014_virtual_msg);
			holder.virtualSellNum = (TextView) convertView.findViewById(R.id.dyn_gather_item5014_tv_virtual_sellnum);
			holder.virtualMsgUp = (TextView) convertView.findViewById(R.id.dyn_gather_5014_tv_virtual_msg_up);

			holder.detail = (LinearLayout) convertView.findViewById(R.id.dyn_gather_product_item5014_ll_detail);
			holder.emptyView = convertView.findViewById(R.id.dyn_gather_product_item5014_empty);

			holder.virtualEmpty = convertView.findViewById(R.id.dyn_item5014_tv_virtual_empty);

			holder.plusLayout = convertView.findViewById(R.id.plus_ll);
			holder.plusPrice = convertView.findViewById(R.id.plus_price);
			holder.plusImg = convertView.findViewById(R.id.plus_img);

			holder.shopCarImg = convertView.findViewById(R.id.img_shopCar);

			FunctionPublic.setBackgroundWithSel(holder.root, styleVo.getStyle_rowBgType(), styleVo.getStyle_rowBgPic(), styleVo.getStyle_rowBgColor());
			if (holder.root.getBackground() != null)
			{//设置透明度
				// The alpha setting is a percentage scaled to 0..255 with integer math. For
				// example, "60" gives 60*255/100 = 153 and "100" gives 255.
				holder.root.getBackground().setAlpha(FunctionPublic.str2int(styleVo.getStyle_rowBgAlpha()) * 255 / 100);
			}
			
			holder.title.setVisibility(View.VISIBLE);
			FunctionPublic.setTextStyle(holder.title, styleVo.getStyle_text1Size(), styleVo.getStyle_text1Color(), styleVo.getStyle_text1Bold());

			holder.shopCarImg.setImageUrlRoundWithSource(R.drawable.icon_shop,12);
			holder.shopCarImg.setBackground( pressedBackground);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		// When the record is null, the recycled view is returned with its previous content
		// unchanged.
		DynProductReturnVo itemData = products.get(position);
		if(itemData != null)
		{
			if("1".equals(itemData.getIsPlus())){
				holder.plusLayout.setVisibility(View.VISIBLE);
				holder.plusPrice.setText(YYGYContants.moneyFlag+itemData.getPlusPrice());
				holder.plusImg.setImageUrl(itemData.getPriceTagUrl());
			}else{
				holder.plusLayout.setVisibility(View.GONE);
			}
			holder.title.setText(itemData.getTitle());
			holder.price.setText(YYGYContants.moneyFlag + itemData.getPrice());
			
			// styleVo is the same for every row, so each row takes the same branch. The fixed
			// white and red colours and sizes set in the else branch therefore never reach a row
			// of the other mode. In mode "0", fresh params place the text block below the image
			// frame.
			if("0".equals(styleVo.getStyle_titlePosition())){//文字在下方
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.BELOW,R.id.dyn_gather_5014_fl);
				holder.content.setLayoutParams(lp);
				holder.virtualMsgUp.setVisibility(View.GONE);
			}else{//文字在内部
				FunctionPublic.setBackground(holder.content,styleVo.getStyle_titleBgType(),styleVo.getStyle_titleBgPic(),styleVo.getStyle_titleBgColor());
				// Alpha is applied only when the title background type is not "0".
				if (holder.content.getBackground() != null&&(!"0".equals(styleVo.getStyle_titleBgType())))
				{//设置透明度
					holder.content.getBackground().setAlpha(FunctionPublic.str2int(styleVo.getStyle_titleBgAlpha()) * 255 / 100);
				}
				holder.virtualMsgUp.setVisibility(View.GONE);
				holder.numLayout.setVisibility(View.GONE);
				holder.title.setTextColor(FunctionPublic.convertColor("#FFFFFF"));
				holder.title.setTextSize(14);
				holder.price.setTextSize(16);
				holder.orgPrice.setTextColor(FunctionPublic.convertColor("#FFFFFF"));
				holder.price.setTextColor(FunctionPublic.convertColor("#F85F4F"));
				holder.virtualSellNum.setTextColor(FunctionPublic.convertColor("#FFFFFF"));
				holder.virtualMsg.setVisibility(View.GONE);
			}

			// Virtual items show use and appointment time, a 门市价 retail price and a 售出 count
			// instead of the count row. The retail price is hidden only for the exact strings "0",
			// "0.00" and "0.0".
			if("1".equals(itemData.getIsVirtual())){
				holder.numLayout.setVisibility(View.GONE);
				holder.virtualMsg.setVisibility(View.VISIBLE);
				holder.actType.setVisibility(View.GONE);
				holder.virtualMsg.setText(itemData.getUseTime()+" | "+itemData.getAppointmentTime());
				holder.orgPrice.setText("门市价："+YYGYContants.moneyFlag + itemData.getRetailPrice());
				if ("0".equals(itemData.getRetailPrice()) || "0.00".equals(itemData.getRetailPrice()) || "0.0".equals(itemData.getRetailPrice()))
				{
					holder.orgPrice.setVisibility(View.GONE);
				}
				else
				{
					holder.orgPrice.setVisibility(View.VISIBLE);
				}
				holder.virtualSellNum.setVisibility(View.VISIBLE);
				holder.virtualSellNum.setText("售出："+itemData.getSoldCount());
				holder.virtualMsgUp.setText(itemData.getUseTime()+" | "+itemData.getAppointmentTime());
				holder.virtualMsgUp.setVisibility(View.VISIBLE);
				if ("1".equals(itemData.getIsGroup()))
				{
					holder.virtualEmpty.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.virtualEmpty.setVisibility(View.GONE);
				}
			}else{
				holder.numLayout.setVisibility(View.VISIBLE);
				holder.virtualMsg.setVisibility(View.GONE);
				holder.virtualMsgUp.setVisibility(View.GONE);
				// Non-virtual items show the original price struck through. It is hidden for the
				// same three zero strings.
				holder.orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.actType.setVisibility(View.VISIBLE);
				holder.orgPrice.setText(YYGYContants.moneyFlag + itemData.getOriPrice());
				if ("0".equals(itemData.getOriPrice()) || "0.00".equals(itemData.getOriPrice()) || "0.0".equals(itemData.getOriPrice()))
				{
					holder.orgPrice.setVisibility(View.GONE);
				}
				else
				{
					holder.orgPrice.setVisibility(View.VISIBLE);
				}
				holder.sellNum.setText("共售出" + itemData.getSoldCount());
				holder.commentNum.setText(itemData.getCommentCount() + "人评论");
				holder.virtualSellNum.setVisibility(View.GONE);
			}
			
			//动态设置高度
			if (StringUtil.isNotNull(itemData.getPicPath()))
			{
				// Style "1" gives the image a fixed height taken from the style. Otherwise the
				// height keeps the picture's aspect ratio at screen width.
				if ("1".equals(styleVo.getStyle_picStyle()))
				{
					params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FunctionPublic.getConvertValue(styleVo.getStyle_picHeight()));
				}
				else
				{
					if (itemData.getPicWidth() > 0)
					{
						
						// Multiplying before dividing keeps precision in integer math. For
						// example, a screen width of 1080 and an 800x600 picture give 1080*600/800
						// = 810. When picWidth is 0 no params are built, and the image keeps the
						// layout params it already had.
						int picHeight = YYGYContants.screenWidth * itemData.getPicHeight() / itemData.getPicWidth();
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, picHeight);
					}
				}
				if (params != null)
				{
					holder.img.setLayoutParams(params);
				}
				holder.img.setDefaultImage(R.drawable.def_images_100);
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageUrl(itemData.getPicPath());
			}
			else
			{
				holder.img.setVisibility(View.GONE);
			}
			
			if ("1".equals(itemData.getIsGroup()))
			{//拼团
				// With groupNum 3 the text starts "3人拼团价", so the first five characters are
				// exactly that prefix and get 11dp. The rest, the money flag and the price, gets
				// 13dp. A two-digit groupNum pushes "价" into the 13dp part.
				String str = itemData.getGroupNum()+"人拼团价"+YYGYContants.moneyFlag+itemData.getResultMinPrice();
				Spannable span = new SpannableString(str);
				//下标为0-4共5个的数字
				span.setSpan(new AbsoluteSizeSpan(11, true), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				span.setSpan(new AbsoluteSizeSpan(13, true), 5, (itemData.getGroupNum()+"人拼团价"+YYGYContants.moneyFlag+itemData.getResultMinPrice()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.price.setText(span);
				// Group items show the regular price struck through as the reference price.
				// Virtual group items show the retail price instead and clear the paint flags to
				// 0.
				holder.orgPrice.setText(YYGYContants.moneyFlag + itemData.getPrice());
				holder.orgPrice.setVisibility(View.VISIBLE);
				holder.orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

				if ("1".equals(itemData.getIsVirtual()))
				{
					holder.orgPrice.setText("门市价："+YYGYContants.moneyFlag + itemData.getRetailPrice());
					holder.orgPrice.getPaint().setFlags(0);
				}
				holder.detail.setVisibility(View.VISIBLE);
				holder.emptyView.setVisibility(View.VISIBLE);
			}else{
				// The plain price is set again here because a recycled view may still hold a group
				// price span.
				holder.price.setText(YYGYContants.moneyFlag + itemData.getPrice());
				holder.detail.setVisibility(View.GONE);
				holder.emptyView.setVisibility(View.GONE);
			}

			// Types 1, 2 and 3 prefix the title with the p_new, p_hot and p_rec images in the
			// title colour. This replaces the plain title set earlier.
			if("1".equals(itemData.getType())){
				int colorPrice = FunctionPublic.convertColor(styleVo.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(context, itemData.getTitle(), R.drawable.p_new,colorPrice,26,15));
			}else if("2".equals(itemData.getType())){
				int colorPrice = FunctionPublic.convertColor(styleVo.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(context, itemData.getTitle(), R.drawable.p_hot,colorPrice,26,15));
			}else if("3".equals(itemData.getType())){
				int colorPrice = FunctionPublic.convertColor(styleVo.getStyle_text1Color());
				holder.title.setText(TBaseParam.getSpanStrStartPic(context, itemData.getTitle(), R.drawable.p_rec,colorPrice,26,15));
			}else{
				holder.title.setText(itemData.getTitle());
			}

			holder.sellNum.setText("共售出" + itemData.getSoldCount());
			holder.commentNum.setText(itemData.getCommentCount() + "人评论");
			
			// This runs after the virtual branch, so it decides actType visibility for every row,
			// including virtual rows hidden earlier. Type 1 shows 折扣, type 2 shows 满减, type 3
			// shows 优惠券, and any other type hides the label.
			holder.actType.setVisibility(View.VISIBLE);
			if (itemData.getActivityType() == 2)
			{
				holder.actType.setText("满减");
			}
			else if (itemData.getActivityType() == 1)
			{
				holder.actType.setText("折扣");
			}else if (itemData.getActivityType() == 3)
			{
				holder.actType.setText("优惠券");
			}
			else
			{
				holder.actType.setVisibility(View.GONE);
			}
			
			// A new listener is attached on each bind so that it captures this row's current
			// position.
			holder.root.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					clickListener.onMsgItemClickListener(position);
				}
			});


			
			// Group and virtual items make the cart icon non-clickable. For other items,
			// setOnClickListener makes the icon clickable again.
			if("1".equals(itemData.getIsGroup())|| "1".equals(itemData.getIsVirtual())){
                holder.shopCarImg.setClickable(false);
            }else{
				holder.shopCarImg.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						// addCarListener is optional: a cart tap with no listener set does
						// nothing.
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
	 * Caches the row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class ProductViewHolder
	{
		RelativeLayout root;
		RemoteImageView img;
		LinearLayout content;
		LinearLayout numLayout;
		TextView title;
		TextView price;
		TextView orgPrice;
		TextView sellNum;
		TextView commentNum;
		TextView actType;
		TextView virtualMsg;
		TextView virtualSellNum;
		TextView virtualMsgUp;

		
		LinearLayout detail;
		View emptyView;
		View virtualEmpty;


		RemoteImageView shopCarImg;
		LinearLayout plusLayout;
		TextView plusPrice;
		RemoteImageView plusImg;

	}
	private AddCarListener addCarListener;
	private GradientDrawable pressedBackground;
	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}
}
