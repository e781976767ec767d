/*
 * Lays products out two per row and binds each cell through the static bindCell, which the card
 * adapter also uses. getCount rounds the row count up, and getView hides cells that fall past the
 * end or hold empty-data entries. bindCell first resets every optional part of a cell. It then
 * picks one state: outside sale time, sold out, resting, choose specification, or add/remove with
 * the cart count. Clicks go to the ProductItemClickListener with the product's list index or its
 * ids.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 外卖商品 九宫格（每行两列）
 */
public class ShopProductFragmentRightNineAdapter extends BaseAdapter {
	private static final int COLUMNS = 2;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TakeawayProductVo> products;
	private boolean inShop; // 是否在店铺内（店铺外显示店铺名）
	/**
	 * Passed to bindCell as picSize, so it sets both picture width and height; a value of 0 or
	 * less keeps the layout's own size.
	 */
	private int itemWidth; // 单元格宽度（图片为正方形）
	private ProductItemClickListener listener;

	public ShopProductFragmentRightNineAdapter(Context context, ArrayList<TakeawayProductVo> products, boolean inShop, int itemWidth) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
		this.inShop = inShop;
		this.itemWidth = itemWidth;
	}

	public void setProductItemClickListener(ProductItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 products give (5+1)/2 = 3 rows, and the last row has one empty cell.
		return products == null ? 0 : (products.size() + 1) / COLUMNS;
	}

	/** 一行的第一个商品（分组悬浮头按它的分类显示） */
	@Override
	public Object getItem(int position) {
		// For any row that getCount reports, position*2 stays inside the list.
		return products.get(position * COLUMNS);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_product_nine_item, null);
		}
		View[] cells = {convertView.findViewById(R.id.takeaway_product_nine_cell1),
				convertView.findViewById(R.id.takeaway_product_nine_cell2)};
		for (int i = 0; i < COLUMNS; i++) {
			int index = position * COLUMNS + i;
			// Cells past the end or holding empty-data entries become INVISIBLE rather than GONE,
			// which keeps the other cell in its half of the row.
			if (index < products.size() && !products.get(index).isEmptyData()) {
				cells[i].setVisibility(View.VISIBLE);
				// The product index, not the row position, goes to the listener, so callbacks name
				// the product.
				bindCell(context, cells[i], products.get(index), index, !inShop, itemWidth, false, listener);
			} else {
				cells[i].setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * 填充一个商品单元（takeaway_product_cell）：图片、名称、月售、价格，及 售罄/非可售时间/选规格/加减 的状态
	 */
	static void bindCell(Context context, View cell, final TakeawayProductVo product, final int position, boolean showShop,
			int picSize, boolean resting, final ProductItemClickListener listener) {
		ImageView picImage = (ImageView) cell.findViewById(R.id.takeaway_product_cell_iv);
		TextView nameText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_name);
		TextView shopText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_shop);
		TextView saleText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_sale);
		TextView priceText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_price);
		TextView oriPriceText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_oriprice);
		TextView msgText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_msg);
		TextView regularText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_regular);
		TextView countText = (TextView) cell.findViewById(R.id.takeaway_product_cell_tv_count);
		ImageView reduceImage = (ImageView) cell.findViewById(R.id.takeaway_product_cell_iv_reduce);
		final ImageView addImage = (ImageView) cell.findViewById(R.id.takeaway_product_cell_iv_add);

		// A picSize of 0 or less leaves the layout's own picture size.
		if (picSize > 0) {
			ViewGroup.LayoutParams params = picImage.getLayoutParams();
			params.width = picSize;
			params.height = picSize;
			picImage.setLayoutParams(params);
		}
		// An empty url is turned into null, so Picasso falls back to the placeholder image.
		Picasso.with(context).load(StringUtil.isNull(product.getPrePicUrl()) ? null : product.getPrePicUrl())
				.error(R.drawable.def_images_100).placeholder(R.drawable.def_images_100).fit().centerCrop()
				.transform(new RoundTransform(8)).into(picImage);
		nameText.setText(product.getProductName());
		if (showShop && StringUtil.isNotNull(product.getShopName())) {
			shopText.setText(product.getShopName());
			shopText.setVisibility(View.VISIBLE);
		} else {
			shopText.setVisibility(View.GONE);
		}
		// Missing monthly sales show as 0.
		saleText.setText("月售" + (StringUtil.isNull(product.getMonthSale()) ? "0" : product.getMonthSale()));
		priceText.setText(YYGYContants.moneyFlag + product.getPrice());
		// The original price is shown struck through only when it is present, not "0", and
		// different from the price. For example, price 12 with original 15 shows both prices,
		// while an original of "12" is hidden.
		if (StringUtil.isNotNull(product.getOriginalPrice()) && !"0".equals(product.getOriginalPrice())
				&& !product.getOriginalPrice().equals(product.getPrice())) {
			oriPriceText.setText(YYGYContants.moneyFlag + product.getOriginalPrice());
			oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			oriPriceText.setVisibility(View.VISIBLE);
		} else {
			oriPriceText.setVisibility(View.GONE);
		}

		// Every optional view and the message click are reset first, because a recycled cell may
		// carry the previous product's state.
		msgText.setVisibility(View.GONE);
		regularText.setVisibility(View.GONE);
		countText.setVisibility(View.GONE);
		reduceImage.setVisibility(View.GONE);
		addImage.setVisibility(View.GONE);
		msgText.setOnClickListener(null);
		// The checks run in order. Outside sale time wins over sold out, and either one hides the
		// cart controls even when the shop is open.
		if ("0".equals(product.getIsSoldTime())) {// 非可售时间
			msgText.setText("非可售时间");
			msgText.setVisibility(View.VISIBLE);
			msgText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPopClick(position);
					}
				}
			});
		} else if ("1".equals(product.getIsSoldOut())) {// 售罄
			msgText.setText("售罄");
			msgText.setVisibility(View.VISIBLE);
		} else if (!resting) {
			// A product needs a specification choice if it is flagged "1" or has a non-empty
			// standard list. In that case only the choose button shows, and add and remove stay
			// hidden.
			boolean hasStandard = "1".equals(product.getHaveStandard())
					|| (product.getStandardList() != null && product.getStandardList().size() > 0);
			if (product.getShopCartCount() > 0) {
				countText.setText("" + product.getShopCartCount());
				countText.setVisibility(View.VISIBLE);
			}
			if (hasStandard) {
				regularText.setVisibility(View.VISIBLE);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, regularText);
				regularText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onRegularClick(position);
						}
					}
				});
			} else {
				addImage.setVisibility(View.VISIBLE);
				FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, addImage);
				addImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onAddClick(position, addImage);
						}
					}
				});
				// The reduce button appears only once the product is already in the cart.
				if (product.getShopCartCount() > 0) {
					reduceImage.setVisibility(View.VISIBLE);
					reduceImage.setOnClickListener(new View.OnClickListener() {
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
		// The whole cell reports the product and shop ids, whichever state was chosen above.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(product.getProductId(), product.getShopId());
				}
			}
		});
	}
}
