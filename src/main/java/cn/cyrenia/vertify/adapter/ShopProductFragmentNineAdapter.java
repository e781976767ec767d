/*
 * Shows a flat list of products as rows of two cards, a left and a right slot. getCount turns the
 * product count into a row count, and getView maps each row to the products at position*columns
 * and the next index. It fills the holder's "1" views for the left card and its "2" views for the
 * right card. Each card shows a title with a tag badge, image, price (the group price with a
 * struck-through original when grouped), sales, an activity icon and a plus price. Tapping a card
 * opens BuyProductDetail, and tapping its cart button passes the product id to the inherited
 * addCarListener. Rows are recycled through ProductItemHolder, so each branch sets visibility
 * explicitly.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Uses bgDrawable and addCarListener from TempBaseShopAdapter; neither is declared in this class.
 */
public class ShopProductFragmentNineAdapter extends TempBaseShopAdapter
{
	private LayoutInflater inflater;
	/**
	 * Backing list kept by reference. The adapter never adds to it or removes from it, and getView
	 * indexes into it by row position times columns.
	 */
	private ArrayList<DynProductReturnVo> products;
	private Context context;
	/**
	 * Products per row. getView's branches handle only slot indexes 0 and 1, and (size+1)/columns
	 * is a rounded-up row count only when this is 2.
	 */
	private int columns = 2; //列数
	/**
	 * Builds one shape background from the configured top color, passed as both colors with 12 dp
	 * converted to px and 12, and stores it in the inherited bgDrawable. Every cart button of
	 * every row then shares that single drawable.
	 */
	public ShopProductFragmentNineAdapter(Context context,ArrayList<DynProductReturnVo> products)
	{
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.products = products;
        bgDrawable = PublicUtil.getShapeBg(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
        		FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(12), 12);
	}
	@Override
	public int getCount()
	{
		// Row count, rounded up for two columns: 5 products give (5+1)/2 = 3 rows and 4 give 5/2 =
		// 2 rows. A null list gives 0, so getView is never called.
		return products==null?0:(products.size()+1)/columns;
	}

	@Override
	public Object getItem(int arg0)
	{
		// Indexes the flat product list directly with the position it receives.
		return products.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	/**
	 * Reuses convertView when given, and the holder in its tag points at the same child views.
	 * Every field set below must therefore be reset on each call, or the previous row's state
	 * shows through.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		ProductItemHolder holder = null;
		View view = convertView;
		if(view == null)
		{
			// Inflating with a null parent means the layout root's own layout_ attributes are not
			// applied.
			view = inflater.inflate(R.layout.shop_product_fragment_right_item_nine, null);
			holder = new ProductItemHolder();
			
			holder.title1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_title1);
			holder.goodRate1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_goodrate1);
			holder.moneyFlag1= (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_moneyflag1);
			holder.price1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_price1);
			holder.soldCount1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_soldcount1);
			holder.pic1 = (ImageView)view.findViewById(R.id.shop_fragment_right_nine_item_iv1);
			holder.root1 = (LinearLayout)view.findViewById(R.id.shop_fragment_right_nine_item_ll_root1);
			holder.upMsg1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_upmsg1);
			
			holder.goodRateTxt1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_goodratetxt);
			holder.actIcon1 = (ImageView)view.findViewById(R.id.shop_fragment_right_nine_item_iv_act);
			holder.groupCount1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_groupcount);
			holder.oriPrice1 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_oriprice1);
			
			holder.plusLayout1 = (LinearLayout)view.findViewById(R.id.plus_ll);
			holder.plusPrice1 = (TextView)view.findViewById(R.id.plus_price);
			holder.plusImg1 = (RemoteImageView)view.findViewById(R.id.plus_img);
			
			holder.title2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_title2);
			holder.goodRate2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_goodrate2);
			holder.moneyFlag2= (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_moneyflag2);
			holder.price2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_price2);
			holder.soldCount2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_soldcount2);
			holder.pic2 = (ImageView)view.findViewById(R.id.shop_fragment_right_nine_item_iv2);
			holder.root2 = (LinearLayout)view.findViewById(R.id.shop_fragment_right_nine_item_ll_root2);
			holder.upMsg2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_upmsg2);
			// The tag stores the holder reference, so the lookups after this line still land in
			// the tagged holder.
			view.setTag(holder);
			
			holder.goodRateTxt2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_goodratetxt2);
			holder.actIcon2 = (ImageView)view.findViewById(R.id.shop_fragment_right_nine_item_iv_act2);
			holder.groupCount2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_groupcount2);
			holder.oriPrice2 = (TextView)view.findViewById(R.id.shop_fragment_right_nine_item_tv_oriprice2);
			
			holder.plusLayout2 = (LinearLayout)view.findViewById(R.id.plus_ll2);
			holder.plusPrice2 = (TextView)view.findViewById(R.id.plus_price2);
			holder.plusImg2 = (RemoteImageView)view.findViewById(R.id.plus_img2);

			// The cart icon and shared background are set only once per inflated row, because they
			// do not change between products.
			holder.carButton1 = (RemoteImageView) view.findViewById(R.id.img_shopCar);
			holder.carButton1.setImageUrlRoundWithSource(R.drawable.icon_shop,12);
			holder.carButton1.setBackground(bgDrawable);

			holder.carButton2 = (RemoteImageView) view.findViewById(R.id.img_shopCar2);
			holder.carButton2.setImageUrlRoundWithSource(R.drawable.icon_shop,12);
			holder.carButton2.setBackground(bgDrawable);
		}
		else
		{
			holder = (ProductItemHolder)view.getTag();
		}
		// value is how many products this row shows. With 5 products, row 1 has (1+1)*2 = 4 < 5,
		// so value = 2; row 2 has 6, not below 5, so value = 5 - 4 = 1. With 4 products, row 1
		// also takes the else branch and gets 4 - 2 = 2.
		int value=0;
		if((position+1)*columns<products.size())
			value=columns;
		else 
			value=products.size()-columns*position;
		// A half-filled last row hides the right card with INVISIBLE, which still reserves its
		// space. The card must be made VISIBLE again because this view may later be recycled into
		// a full row.
		if(value==1){
			holder.root2.setVisibility(View.INVISIBLE);
		}else{
			holder.root2.setVisibility(View.VISIBLE);
		}
		// i selects the slot: 0 writes the "1" views and 1 writes the "2" views. Slots at or past
		// value are skipped.
		for(int i=0;i<columns;i++){//逐列设置数据
			if(i<value){
				if(i==0){
					// Index into the flat list; for example, row 2's left slot reads
					// products.get(4). A null entry leaves this slot's views as the previous
					// binding set them.
					final DynProductReturnVo product = products.get(position*columns+i);
					if(product!=null)
					{
						holder.title1.setText(product.getTitle());
						// Picasso cancels any pending load for this recycled ImageView before
						// starting the new one, and shows def_images_100 while loading and on
						// failure. fit() defers the load until the view has a size.
						Picasso.with(context).load(product.getPicUrl())
								.error(R.drawable.def_images_100)
								.placeholder(R.drawable.def_images_100)
								.fit()
								.transform(new RoundTransform(8))
								.into(holder.pic1);
						
						// These defaults are overwritten below for group and virtual products.
						holder.goodRate1.setText(product.getGoodRate()+"%");
						holder.soldCount1.setText("售出："+product.getSoldCount());
						holder.price1.setText(product.getPrice()+ "");
						holder.moneyFlag1.setText(YYGYContants.moneyFlag + "");	
						
						// For group deals the large price becomes getResultMinPrice and getPrice
						// moves into the struck-through original price. Both extra views are
						// hidden again otherwise, because a recycled row may still show them.
						if("1".equals(product.getIsGroup())){//拼团，显示拼团信息
							holder.moneyFlag1.setText("拼团价"+YYGYContants.moneyFlag);	
							holder.groupCount1.setVisibility(View.VISIBLE);
							holder.groupCount1.setText(product.getGroupNum()+"人团");//几人团
							holder.price1.setText(product.getResultMinPrice() + "");
							holder.oriPrice1.setText(YYGYContants.moneyFlag+""+product.getPrice());
							holder.oriPrice1.setVisibility(View.VISIBLE);
							holder.oriPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
						}else{
							holder.groupCount1.setVisibility(View.GONE);
							holder.oriPrice1.setVisibility(View.GONE);
						}
						// Sets the title with an ImageSpan over the empty range 0..0. When the tag
						// is "1" to "4", the branch below replaces it with a title led by the
						// matching badge from TBaseParam.getSpanStrStartPic.
						ImageSpan imgSpan = new ImageSpan(context, R.drawable.icon_new_green);
						String title = product.getTitle();
						SpannableString spanStr = new SpannableString(title);
				        spanStr.setSpan(imgSpan, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				        holder.title1.setText(spanStr);
						if("1".equals(product.getTag()))
						{
							holder.title1.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_new_green, Color.BLACK, 24, 13));
						} else if("3".equals(product.getTag())){
							holder.title1.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_reference_yellow, Color.BLACK, 24, 14));
						} else if ("2".equals(product.getTag())) {
			                holder.title1.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_hotsell_red, Color.BLACK, 24,14));
						} else if ("4".equals(product.getTag())) {
							holder.title1.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_sentiment_orange, Color.BLACK, 24,14));
						}
						// Virtual products reuse the rating line: goodRate shows getUseTime in
						// grey, the label beside it is hidden and upMsg shows the appointment
						// time. Other products get the label and red color back and upMsg is
						// hidden.
						if("1".equals(product.getIsVirtual()))
						{
							holder.upMsg1.setText(""+product.getAppointmentTime());//虚拟商品预约使用时间
							holder.goodRate1.setText(""+product.getUseTime());//使用次数
							holder.goodRateTxt1.setVisibility(View.GONE);
							FunctionPublic.setTextColor(holder.goodRate1, "999999");//灰色
							holder.upMsg1.setVisibility(View.VISIBLE);
						}else{
							holder.goodRateTxt1.setVisibility(View.VISIBLE);
							holder.upMsg1.setVisibility(View.GONE);
							FunctionPublic.setTextColor(holder.goodRate1, "FF5A49");//红色
						}
						
						//显示活动情况
						if(product.getActivityType()==1){//限时折扣
							holder.actIcon1.setVisibility(View.VISIBLE);
							holder.actIcon1.setBackgroundResource(R.drawable.icon_discount_blue);
						}else if(product.getActivityType()==2){//秒杀
							holder.actIcon1.setVisibility(View.VISIBLE);
							holder.actIcon1.setBackgroundResource(R.drawable.icon_sale_red);
						}else if(product.getActivityType()==3){//优惠券
							holder.actIcon1.setVisibility(View.VISIBLE);
							holder.actIcon1.setBackgroundResource(R.drawable.icon_coupon_yellow);
						}else{
							// Any activity type other than 1, 2 or 3, including 0, hides the icon.
							// The icon is applied as a background, not as the image.
							holder.actIcon1.setVisibility(View.GONE);
						}
						//显示活动情况 end
	
						holder.root1.setOnClickListener(new OnClickListener(){
							// Opens the detail screen with the product id as the extra "id". The
							// listener is replaced on every bind, so it refers to the product
							// currently shown.
							public void onClick(View view) { 
								Intent intent = new Intent(context,BuyProductDetail.class);
								intent.putExtra("id", product.getId());
								context.startActivity(intent);
							}
						});
						
						//plus信息
						if("1".equals(product.getIsPlus())){
							// Without plus pricing the layout is INVISIBLE rather than GONE, so it
							// still reserves its space in the card.
							holder.plusLayout1.setVisibility(View.VISIBLE);
							holder.plusPrice1.setText(YYGYContants.moneyFlag +product.getPlusPrice());
							holder.plusImg1.setImageUrl(product.getPriceTagUrl());
						}else{
							holder.plusLayout1.setVisibility(View.INVISIBLE);
						}
						//加入按钮事件
						if("1".equals(product.getIsGroup())||"1".equals(product.getIsVirtual()))//拼团和虚拟商品，加入按钮不可点击
						{
							// Group and virtual products get a non-clickable cart button; other
							// products get a listener that forwards the id.
							holder.carButton1.setClickable(false);
						}else{
							holder.carButton1.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									if (addCarListener != null)
									{
										// getId must be a decimal integer string, or
										// Integer.parseInt throws NumberFormatException inside the
										// click. Nothing happens when no addCarListener is set.
										addCarListener.onAddCarBtnClick(Integer.parseInt(product.getId()));
									}
								}
							});
						}
					}
				}else if(i==1){
					// Second slot, at index position*2+1. It is reached only when value is 2, so
					// the index stays inside the list.
					final DynProductReturnVo product = products.get(position*columns+i);
					if(product!=null)
					{
						holder.title2.setText(product.getTitle());
						Picasso.with(context).load(product.getPicUrl())
								.error(R.drawable.def_images_100)
								.placeholder(R.drawable.def_images_100)
								.fit()
								.transform(new RoundTransform(8))
								.into(holder.pic2);
						holder.goodRate2.setText(product.getGoodRate()+"%");
						holder.soldCount2.setText("售出："+product.getSoldCount());
						holder.price2.setText(product.getPrice()+ "");
						holder.moneyFlag2.setText(YYGYContants.moneyFlag + "");	
						
						if("1".equals(product.getIsGroup())){//拼团，显示拼团信息
							holder.moneyFlag2.setText("拼团价"+YYGYContants.moneyFlag);	
							holder.groupCount2.setVisibility(View.VISIBLE);
							holder.groupCount2.setText(product.getGroupNum()+"人团");//几人团
							holder.price2.setText(product.getResultMinPrice() + "");
							holder.oriPrice2.setText(YYGYContants.moneyFlag+""+product.getPrice());
							holder.oriPrice2.setVisibility(View.VISIBLE);
							holder.oriPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
						}else{
							holder.groupCount2.setVisibility(View.GONE);
							holder.oriPrice2.setVisibility(View.GONE);
						}
						
						// Unlike the left slot, a tag outside "1" to "4" keeps the plain title
						// from the first setText, with no span.
						if("1".equals(product.getTag()))
						{
							holder.title2.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_new_green, Color.BLACK, 24, 13));
						} else if("3".equals(product.getTag())){
							holder.title2.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_reference_yellow, Color.BLACK, 24, 14));
						} else if ("2".equals(product.getTag())) {
							holder.title2.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_hotsell_red, Color.BLACK, 24,14));
						} else if ("4".equals(product.getTag())) {
							holder.title2.setText(TBaseParam.getSpanStrStartPic(context, product.getTitle(), R.drawable.icon_sentiment_orange, Color.BLACK, 24,14));
						}
						
						// Same virtual-product rules as the left slot: use count in grey, label
						// hidden, appointment time shown.
						if("1".equals(product.getIsVirtual()))
						{
							holder.upMsg2.setText(""+product.getAppointmentTime());//虚拟商品预约使用时间
							holder.goodRate2.setText(""+product.getUseTime());//使用次数
							holder.goodRateTxt2.setVisibility(View.GONE);
							FunctionPublic.setTextColor(holder.goodRate2, "999999");//灰色
							holder.upMsg2.setVisibility(View.VISIBLE);
						}else{
							holder.goodRateTxt2.setVisibility(View.VISIBLE);
							holder.upMsg2.setVisibility(View.GONE);
							FunctionPublic.setTextColor(holder.goodRate2, "FF5A49");//红色
						}
						
						//显示活动情况
						if(product.getActivityType()==1){//限时折扣
							holder.actIcon2.setVisibility(View.VISIBLE);
							holder.actIcon2.setBackgroundResource(R.drawable.icon_discount_blue);
						}else if(product.getActivityType()==2){//秒杀
							holder.actIcon2.setVisibility(View.VISIBLE);
							holder.actIcon2.setBackgroundResource(R.drawable.icon_sale_red);
						}else if(product.getActivityType()==3){//优惠券
							holder.actIcon2.setVisibility(View.VISIBLE);
							holder.actIcon2.setBackgroundResource(R.drawable.icon_coupon_yellow);
						}else{
							holder.actIcon2.setVisibility(View.GONE);
							// Only the right slot also swaps the image to transport here; the left
							// slot changes just visibility.
							holder.actIcon2.setImageResource(R.drawable.transport);
						}
						//显示活动情况 end
	
						holder.root2.setOnClickListener(new OnClickListener(){
							// Same detail navigation as the left card, with this slot's product
							// id.
							public void onClick(View view) {
								Intent intent = new Intent(context,BuyProductDetail.class);
								intent.putExtra("id", product.getId());
								context.startActivity(intent);
						}});
						
						//plus信息
						if("1".equals(product.getIsPlus())){
							holder.plusLayout2.setVisibility(View.VISIBLE);
							holder.plusPrice2.setText(YYGYContants.moneyFlag +product.getPlusPrice());
							holder.plusImg2.setImageUrl(product.getPriceTagUrl());
						}else{
							holder.plusLayout2.setVisibility(View.INVISIBLE);
						}
						//加入按钮事件
						if("1".equals(product.getIsGroup())||"1".equals(product.getIsVirtual()))//拼团和虚拟商品，加入按钮不可点击
						{
							holder.carButton2.setClickable(false);
						}else{
							holder.carButton2.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									if (addCarListener != null)
									{
										// Same id parsing rule as the left cart button; the
										// listener is skipped when none is set.
										addCarListener.onAddCarBtnClick(Integer.parseInt(product.getId()));
									}
								}
							});
						}
					}
				}
			}
		}
		
		return view;
	}
	
	/**
	 * Caches the child views of one row so recycled rows skip repeated findViewById calls. Fields
	 * ending in 1 belong to the left card and those ending in 2 to the right card.
	 */
	static class ProductItemHolder{
		/**
		 * 左列数据
		 */
		TextView title1;
		TextView goodRate1;
		TextView soldCount1;
		TextView moneyFlag1;
		TextView price1;
		TextView oriPrice1;//原价
		ImageView pic1;
		ImageView actIcon1;
		LinearLayout root1;
		TextView upMsg1;
		TextView goodRateTxt1;
		
		TextView groupCount1;//几人团
		/**
		 * plusImg, plusLayout and plusPrice show the plus price and its tag image, and getIsPlus
		 * toggles them together.
		 */
		RemoteImageView plusImg1;
		LinearLayout plusLayout1;
		TextView plusPrice1;
		/**
		 * Receives its icon and the shared bgDrawable once at inflation; getView only changes its
		 * click behaviour afterwards.
		 */
		RemoteImageView carButton1;

		/**右列数据
		 * 
		 */
		TextView title2;
		TextView goodRate2;
		TextView soldCount2;
		TextView moneyFlag2;
		TextView price2;
		TextView oriPrice2;//原价
		ImageView pic2;
		ImageView actIcon2;
		LinearLayout root2;
		TextView upMsg2;
		TextView goodRateTxt2;
		
		TextView groupCount2;//几人团
		RemoteImageView plusImg2;
		LinearLayout plusLayout2;
		TextView plusPrice2;
		/**
		 * Right-card twin of carButton1, sharing the same background drawable instance.
		 */
		RemoteImageView carButton2;
	}

}
