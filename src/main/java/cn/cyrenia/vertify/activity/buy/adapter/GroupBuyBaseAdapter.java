/*
 * Supplies rows for a group-buy product list in one of three layouts, chosen by the layoutType
 * string given to the constructor. Layout "1" shows one product per row, "2" shows two products
 * per row as a grid, and "3" shows one product per row as a card. getCount and getView both branch
 * on that string; in grid mode row position maps to products 2*position and 2*position+1. getView
 * inflates a layout and its holder only when no recycled view is passed, keeps the holder in the
 * view's tag, and then fills the views from GroupBuyProductVo. Clicks come back as product indices
 * through the listener set with setItemClickListener.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.GroupBuyProductVo;
import cn.cyrenia.mcd.widget.SaleProgressView;
import cn.cyrenia.mcd.widget.SquareLayout;

import java.util.ArrayList;

public class GroupBuyBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference, not copied, and getView indexes into it directly.
	 */
	private ArrayList<GroupBuyProductVo> products;
	/**
	 * getCount and getView read this on every call. Recycled views were built for this same value,
	 * and the holder casts in getView depend on that.
	 */
	private String layoutType;
	/**
	 * getView's click listeners call this without a null check, so setItemClickListener has to run
	 * before a row can be tapped.
	 */
	private ItemClickListener itemClickListener;
	public interface ItemClickListener{
		/**
		 * The argument is an index into products, not a list row; in grid mode the right cell of
		 * row 3 reports 3*2+1 = 7.
		 */
		public void onItemClick(int position);
	}

	//一行显示九宫格的几个item
	private int itemsPerRow = 2;

	public GroupBuyBaseAdapter(Context context, ArrayList<GroupBuyProductVo> products,String layoutType) {
		this.context = context;
		this.products = products;
		this.layoutType = layoutType;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemClickListener(ItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// In grid mode the division rounds up for itemsPerRow 2: 5 products give (5+1)/2 = 3 rows,
		// and 4 products give (4+1)/2 = 2.
		if ("2".equals(layoutType)){
			//九宫格布局,处理成一行展示2条
			return products!=null?(products.size()+1)/itemsPerRow:0;
		}
		return products!=null?products.size():0;
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderBase viewHolder;

		// With no recycled view, inflate the layout for layoutType and create the matching holder,
		// whose constructor binds its fields. Storing the holder in the tag lets later reuse skip
		// both steps.
		if (convertView == null) {
			if ("1".equals(layoutType)){
				convertView = inflater.inflate(R.layout.groupbuy_base_item, parent, false);
				viewHolder= new ViewHolder1(convertView);
			} else if ("2".equals(layoutType)){
				convertView = inflater.inflate(R.layout.groupbuy_base_item_nine, parent, false);
				viewHolder= new ViewHolder2(convertView);
			} else if ("3".equals(layoutType)){
				convertView = inflater.inflate(R.layout.groupbuy_base_item_card, parent, false);
				viewHolder= new ViewHolder3(convertView);
			}else{
				viewHolder = null;
			}
			convertView.setTag(viewHolder);
		}else{
			// A recycled view already carries the holder made at inflation, and the casts below
			// assume it came from the same layoutType branch.
			viewHolder = (ViewHolderBase) convertView.getTag();
		}

		if ("2".equals(layoutType)){
			//要判别一行的item个数
			int itemsCount;
			// Rows before the last are full. The last row gets the products left after earlier
			// rows: with 5 products, row 2 gives 5-2*2 = 1, and with 4 products, row 1 gives 4-2*1
			// = 2.
			if((position+1)*itemsPerRow<products.size()){
				itemsCount = itemsPerRow;
			}else{
				itemsCount  = products.size() - itemsPerRow*position;
			}
			//隐藏多余位置的item
			if(itemsCount == 1){
				((ViewHolder2)viewHolder).groupbuyItemNineRel2.setVisibility(View.INVISIBLE);
			}else{
				((ViewHolder2)viewHolder).groupbuyItemNineRel2.setVisibility(View.VISIBLE);
			}

			// The visibility set above matters in both directions. INVISIBLE keeps the right
			// cell's space so a lone product stays at half width, and VISIBLE restores a recycled
			// row that last showed one product. Cell i shows product 2*position+i.
			for (int i = 0; i < itemsPerRow; i++) {
				//跳过本行中没有数据的位置
				if(i>itemsCount-1){
					continue;
				}
				GroupBuyProductVo model = products.get(itemsPerRow*position + i);
				// Cell 0 fills the unsuffixed views and cell 1 the views suffixed 2. The progress
				// bar receives totalProduct plus groupCount first and totalProduct second, both
				// through FunctionPublic.str2int: "80" and "20" give 100 and 80.
				if (i == 0 && model!=null){
					((ViewHolder2)viewHolder).groupbuyItemNineBar.setTotalAndCurrentCount(FunctionPublic.str2int(model.getTotalProduct())+FunctionPublic.str2int(model.getGroupCount()), FunctionPublic.str2int(model.getTotalProduct()), model.getPercentage());
					((ViewHolder2)viewHolder).groupbuyItemNineTvName.setText(model.getProductName());
					((ViewHolder2)viewHolder).groupbuyItemNineTvPrice.setText(model.getResultMinPrice());
					((ViewHolder2)viewHolder).groupbuyItemNineTvPricesymbol.setText(YYGYContants.moneyFlag);
					((ViewHolder2)viewHolder).groupbuyItemNineTvSoldcount.setText("已拼"+model.getGroupCount()+"件");
					FunctionPublic.setImageUrl(context,((ViewHolder2)viewHolder).groupbuyItemNineIv, model.getMainImg(), false, 0);
					((ViewHolder2)viewHolder).groupbuyItemNineRel.setTag(i);
					((ViewHolder2)viewHolder).groupbuyItemNineRel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag holds the cell index, so the reported product is row*2+tag.
							// Each bind replaces the listener, so a recycled row captures its new
							// final position.
							itemClickListener.onItemClick(position*itemsPerRow + (int)v.getTag());
						}
					});
				}else if(i == 1 && model!=null){
					((ViewHolder2)viewHolder).groupbuyItemNineBar2.setTotalAndCurrentCount(FunctionPublic.str2int(model.getTotalProduct())+FunctionPublic.str2int(model.getGroupCount()), FunctionPublic.str2int(model.getTotalProduct()), model.getPercentage());
					((ViewHolder2)viewHolder).groupbuyItemTvNineName2.setText(model.getProductName());
					((ViewHolder2)viewHolder).groupbuyItemNineTvPrice2.setText(model.getResultMinPrice());
					((ViewHolder2)viewHolder).groupbuyItemNineTvPricesymbol2.setText(YYGYContants.moneyFlag);
					((ViewHolder2)viewHolder).groupbuyItemNineTvSoldcount2.setText("已拼"+model.getGroupCount()+"件");
					FunctionPublic.setImageUrl(context,((ViewHolder2)viewHolder).groupbuyItemNineIv2, model.getMainImg(), false, 0);
					((ViewHolder2)viewHolder).groupbuyItemNineRel2.setTag(i);
					((ViewHolder2)viewHolder).groupbuyItemNineRel2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							itemClickListener.onItemClick(position*itemsPerRow + (int)v.getTag());
						}
					});
				}
			}

		}else if ("1".equals(layoutType)){
			((ViewHolder1)viewHolder).groupbuyItemBar.setTotalAndCurrentCount(FunctionPublic.str2int(products.get(position).getTotalProduct())+FunctionPublic.str2int(products.get(position).getGroupCount()), FunctionPublic.str2int(products.get(position).getTotalProduct()), products.get(position).getPercentage());
			((ViewHolder1)viewHolder).groupbuyItemTvName.setText(products.get(position).getProductName());
			((ViewHolder1)viewHolder).groupbuyItemTvPrice.setText(products.get(position).getResultMinPrice());
			((ViewHolder1)viewHolder).groupbuyItemTvPricesymbol.setText(YYGYContants.moneyFlag);
			((ViewHolder1)viewHolder).groupbuyItemTvSoldcount.setText("已拼"+products.get(position).getGroupCount()+"件");
			FunctionPublic.setImageUrl(context,((ViewHolder1)viewHolder).groupbuyItemIv, products.get(position).getMainImg(), false, 0);
			((ViewHolder1)viewHolder).ll_item_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Layout 1 maps rows to products one to one, so the row position is reported
					// as is.
					itemClickListener.onItemClick(position);
				}
			});
		}else if ("3".equals(layoutType)){
			((ViewHolder3)viewHolder).groupbuyItemCardBar.setTotalAndCurrentCount(FunctionPublic.str2int(products.get(position).getTotalProduct())+FunctionPublic.str2int(products.get(position).getGroupCount()), FunctionPublic.str2int(products.get(position).getTotalProduct()), products.get(position).getPercentage());
			((ViewHolder3)viewHolder).groupbuyItemCardTvName.setText(products.get(position).getProductName());
			((ViewHolder3)viewHolder).groupbuyItemCardTvPrice.setText(products.get(position).getResultMinPrice());
			((ViewHolder3)viewHolder).groupbuyItemCardTvPricesymbol.setText(YYGYContants.moneyFlag);
			((ViewHolder3)viewHolder).groupbuyItemCardTvSoldcount.setText("已拼"+products.get(position).getGroupCount()+"件");
			FunctionPublic.setImageUrl(context,((ViewHolder3)viewHolder).groupbuyItemIv, products.get(position).getMainImg(), false, 0);
			((ViewHolder3)viewHolder).ll_card_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Card rows also report the row position, with the listener on ll_card_root
					// rather than groupbuyItemCardRel.
					itemClickListener.onItemClick(position);
				}
			});
		}

		return convertView;

	}

	/**
	 * This is the shared type for the view tag, so getView can keep any of the three holders in
	 * one variable before casting by layoutType.
	 */
	static class ViewHolderBase{

	}

	static class ViewHolder1 extends ViewHolderBase{
		@Bind(R.id.groupbuy_item_ll_root)
		LinearLayout ll_item_root;
		@Bind(R.id.groupbuy_item_iv)
		ImageView groupbuyItemIv;
		@Bind(R.id.groupbuy_item_tv_name)
		TextView groupbuyItemTvName;
		@Bind(R.id.groupbuy_item_tv_pricesymbol)
		TextView groupbuyItemTvPricesymbol;
		@Bind(R.id.groupbuy_item_tv_price)
		TextView groupbuyItemTvPrice;
		@Bind(R.id.groupbuy_item_tv_soldcount)
		TextView groupbuyItemTvSoldcount;
		@Bind(R.id.groupbuy_item_bar)
		SaleProgressView groupbuyItemBar;

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
	}

	/**
	 * Two products per row: unsuffixed fields are the left cell and fields with 2 are the right
	 * cell. Both sets are bound even when the row shows one product.
	 */
	static class ViewHolder2 extends ViewHolderBase{

		@Bind(R.id.groupbuy_item_nine_iv)
		ImageView groupbuyItemNineIv;
		@Bind(R.id.groupbuy_item_nine_squarelayout)
		SquareLayout groupbuyItemNineSquarelayout;
		@Bind(R.id.groupbuy_item_nine_tv_name)
		TextView groupbuyItemNineTvName;
		@Bind(R.id.groupbuy_item_nine_tv_pricesymbol)
		TextView groupbuyItemNineTvPricesymbol;
		@Bind(R.id.groupbuy_item_nine_tv_price)
		TextView groupbuyItemNineTvPrice;
		@Bind(R.id.groupbuy_item_nine_tv_soldcount)
		TextView groupbuyItemNineTvSoldcount;
		@Bind(R.id.groupbuy_item_nine_ll_msg)
		LinearLayout groupbuyItemNineLlMsg;
		@Bind(R.id.groupbuy_item_nine_bar)
		SaleProgressView groupbuyItemNineBar;
		@Bind(R.id.groupbuy_item_nine_rel)
		RelativeLayout groupbuyItemNineRel;
		@Bind(R.id.groupbuy_item_nine_iv2)
		ImageView groupbuyItemNineIv2;
		@Bind(R.id.groupbuy_item_nine_squarelayout2)
		SquareLayout groupbuyItemNineSquarelayout2;
		@Bind(R.id.groupbuy_item_tv_nine_name2)
		TextView groupbuyItemTvNineName2;
		@Bind(R.id.groupbuy_item_nine_tv_pricesymbol2)
		TextView groupbuyItemNineTvPricesymbol2;
		@Bind(R.id.groupbuy_item_nine_tv_price2)
		TextView groupbuyItemNineTvPrice2;
		@Bind(R.id.groupbuy_item_nine_tv_soldcount2)
		TextView groupbuyItemNineTvSoldcount2;
		@Bind(R.id.groupbuy_item_nine_ll_msg2)
		LinearLayout groupbuyItemNineLlMsg2;
		@Bind(R.id.groupbuy_item_nine_bar2)
		SaleProgressView groupbuyItemNineBar2;
		@Bind(R.id.groupbuy_item_nine_rel2)
		RelativeLayout groupbuyItemNineRel2;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
	}

	static class ViewHolder3 extends ViewHolderBase{
		@Bind(R.id.groupbuy_item_card_ll_root)
		LinearLayout ll_card_root;
		@Bind(R.id.groupbuy_card_item_iv)
		ImageView groupbuyItemIv;
		@Bind(R.id.groupbuy_item_card_tv_name)
		TextView groupbuyItemCardTvName;
		@Bind(R.id.groupbuy_item_card_tv_pricesymbol)
		TextView groupbuyItemCardTvPricesymbol;
		@Bind(R.id.groupbuy_item_card_tv_price)
		TextView groupbuyItemCardTvPrice;
		@Bind(R.id.groupbuy_item_card_tv_soldcount)
		TextView groupbuyItemCardTvSoldcount;
		@Bind(R.id.groupbuy_item_card_bar)
		SaleProgressView groupbuyItemCardBar;
		@Bind(R.id.groupbuy_item_card_rel)
		RelativeLayout groupbuyItemCardRel;

        ViewHolder3(View view) {
            ButterKnife.bind(this, view);
        }
	}

}
