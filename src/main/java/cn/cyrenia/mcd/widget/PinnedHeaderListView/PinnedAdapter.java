/*
 * Backs the takeaway product list with one product per row. When sections are on, a category title
 * appears above the first product of each run of equal category names. getView recycles rows
 * through ViewHolder and resets every optional control to hidden. It then shows at most one action
 * state (a not-sellable notice, a sold-out notice or the cart controls), chosen from product flags
 * and orderMode. Every click is forwarded, by position or by product ids, to the one
 * ProductItemClickListener the host sets; the list itself is never changed here.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;

/**
 * 外卖商品列表适配器(一行一个商品)：店铺内按分类分组，每组第一项上方显示分类名，
 * 配合PinnedHeaderListView悬浮当前分类；条目上有加减购物车、选规格、非可售时间/售罄状态
 */
public class PinnedAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stored by reference. Positions passed to the listener index into this list, so it has to
	 * match what the adapter last displayed.
	 */
	private ArrayList<TakeawayProductVo> products;
	/**
	 * Compared only against "1"; any other value, null included, lets the cart controls show.
	 */
	private String orderMode; // "1" 店铺休息中，不能加购
	private boolean inShop; // 是否在店铺内(店铺外显示店铺名)
	/**
	 * False only when showType is 1.
	 */
	private boolean showSection; // 是否显示分类标题
	private ProductItemClickListener listener;

	/**
	 * 店铺内商品列表，按分类显示分类标题。加入购物车的动画(cartTarget、cartLayout)由宿主在加购成功后执行
	 */
	public PinnedAdapter(Context context, ImageView cartTarget, RelativeLayout cartLayout, ArrayList<TakeawayProductVo> products,
			String orderMode, boolean inShop) {
		// Delegates with showType 0, so section titles are on.
		this(context, cartTarget, cartLayout, products, orderMode, inShop, 0);
	}

	/**
	 * @param showType
	 *            1 商品来自多个店铺的普通列表，不显示分类标题；0 显示分类标题
	 */
	public PinnedAdapter(Context context, ImageView cartTarget, RelativeLayout cartLayout, ArrayList<TakeawayProductVo> products,
			String orderMode, boolean inShop, int showType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
		this.orderMode = orderMode;
		this.inShop = inShop;
		this.showSection = showType != 1;
	}

	public void setProductItemClickListener(ProductItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list reads as an empty adapter.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated against the parent but not attached, and the holder is kept in the
		// tag so recycled rows skip the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.widget_pinned_product_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TakeawayProductVo product = products.get(position);

		// 分类标题：每个分类的第一项显示
		String category = product.getCategoryName();
		// A title shows only if sections are on, the name is non-empty and it differs from the
		// previous item's; e.g. categories A, A, B give titles at positions 0 and 2. Equal names
		// that are not adjacent each start a new title.
		boolean firstOfSection = showSection && StringUtil.isNotNull(category)
				&& (position == 0 || !category.equals(products.get(position - 1).getCategoryName()));
		holder.sectionText.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
		holder.sectionText.setText(category);
		if (product.isEmptyData()) {// 填充用的空数据
			// INVISIBLE rather than GONE keeps the space the content takes, so filler rows still
			// have their full height.
			holder.contentLayout.setVisibility(View.INVISIBLE);
			return convertView;
		}
		holder.contentLayout.setVisibility(View.VISIBLE);

		holder.picImage.setDefaultImage(R.drawable.def_images_100);
		// The corner radius is 4dp converted to pixels.
		holder.picImage.setImageUrlCorner(product.getPrePicUrl(), (int) (4 * context.getResources().getDisplayMetrics().density));
		holder.nameText.setText(product.getProductName());
		if (!inShop && StringUtil.isNotNull(product.getShopName())) {
			holder.shopText.setText(product.getShopName());
			holder.shopText.setVisibility(View.VISIBLE);
		} else {
			holder.shopText.setVisibility(View.GONE);
		}
		// A missing monthly sales value shows as 0.
		holder.saleText.setText("月售" + (StringUtil.isNull(product.getMonthSale()) ? "0" : product.getMonthSale()));
		holder.priceText.setText(YYGYContants.moneyFlag + product.getPrice());
		// The struck-through original price shows only when it is present, is not "0" and differs
		// as a string from the current price, so "10" and "10.0" count as different.
		if (StringUtil.isNotNull(product.getOriginalPrice()) && !"0".equals(product.getOriginalPrice())
				&& !product.getOriginalPrice().equals(product.getPrice())) {
			holder.oriPriceText.setText(YYGYContants.moneyFlag + product.getOriginalPrice());
			// setFlags replaces all paint flags, so anti-aliasing is set again next to the
			// strike-through.
			holder.oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.oriPriceText.setVisibility(View.VISIBLE);
		} else {
			holder.oriPriceText.setVisibility(View.GONE);
		}

		// Every optional control is hidden and the message click cleared first, because a recycled
		// row may still carry another product's state.
		holder.msgText.setVisibility(View.GONE);
		holder.regularText.setVisibility(View.GONE);
		holder.countText.setVisibility(View.GONE);
		holder.reduceImage.setVisibility(View.GONE);
		holder.addImage.setVisibility(View.GONE);
		holder.msgText.setOnClickListener(null);
		if ("0".equals(product.getIsSoldTime())) {// 非可售时间，点击提示可售时间
			holder.msgText.setText("非可售时间");
			holder.msgText.setVisibility(View.VISIBLE);
			// Listeners are created on each bind and capture this row's position, so a recycled
			// row always reports its current position.
			holder.msgText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPopClick(position);
					}
				}
			});
		} else if ("1".equals(product.getIsSoldOut())) {// 售罄
			// Checked only when the product is within its selling time; sold-out rows get no click
			// action.
			holder.msgText.setText("售罄");
			holder.msgText.setVisibility(View.VISIBLE);
		} else if (!"1".equals(orderMode)) {// 店铺营业中
			// Reached only when orderMode is not "1"; otherwise no action control shows. A product
			// counts as having specs when its flag is "1" or its spec list is non-empty.
			boolean hasStandard = "1".equals(product.getHaveStandard())
					|| (product.getStandardList() != null && product.getStandardList().size() > 0);
			// The in-cart count shows for products with and without specs.
			if (product.getShopCartCount() > 0) {
				holder.countText.setText(String.valueOf(product.getShopCartCount()));
				holder.countText.setVisibility(View.VISIBLE);
			}
			// Products with specs show the spec button instead of the add and reduce buttons.
			if (hasStandard) {
				holder.regularText.setVisibility(View.VISIBLE);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, holder.regularText);
				holder.regularText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onRegularClick(position);
						}
					}
				});
			} else {
				// The tapped add icon itself is passed to onAddClick along with the position.
				final ImageView addImage = holder.addImage;
				addImage.setVisibility(View.VISIBLE);
				addImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onAddClick(position, addImage);
						}
					}
				});
				// The reduce button appears only once the product already has a cart count above
				// zero.
				if (product.getShopCartCount() > 0) {
					holder.reduceImage.setVisibility(View.VISIBLE);
					holder.reduceImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onDelClick(position);
							}
						}
					});
				}
			}
		}
		// Row clicks pass the product and shop ids rather than the position.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(product.getProductId(), product.getShopId());
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView sectionText;
		View contentLayout;
		RemoteImageView picImage;
		TextView nameText, shopText, saleText, priceText, oriPriceText, msgText, regularText, countText;
		ImageView reduceImage, addImage;

		ViewHolder(View view) {
			sectionText = (TextView) view.findViewById(R.id.widget_pinned_tv_section);
			contentLayout = view.findViewById(R.id.widget_pinned_rl_content);
			picImage = (RemoteImageView) view.findViewById(R.id.widget_pinned_img_pic);
			nameText = (TextView) view.findViewById(R.id.widget_pinned_tv_name);
			shopText = (TextView) view.findViewById(R.id.widget_pinned_tv_shop);
			saleText = (TextView) view.findViewById(R.id.widget_pinned_tv_sale);
			priceText = (TextView) view.findViewById(R.id.widget_pinned_tv_price);
			oriPriceText = (TextView) view.findViewById(R.id.widget_pinned_tv_oriprice);
			msgText = (TextView) view.findViewById(R.id.widget_pinned_tv_msg);
			regularText = (TextView) view.findViewById(R.id.widget_pinned_tv_regular);
			countText = (TextView) view.findViewById(R.id.widget_pinned_tv_count);
			reduceImage = (ImageView) view.findViewById(R.id.widget_pinned_img_reduce);
			addImage = (ImageView) view.findViewById(R.id.widget_pinned_img_add);
		}
	}
}
