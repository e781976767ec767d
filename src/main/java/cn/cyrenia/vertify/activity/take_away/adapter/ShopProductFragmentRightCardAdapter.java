/*
 * Shows products one per row as large cards and hands all cell binding to
 * ShopProductFragmentRightNineAdapter.bindCell, with shop names hidden. orderMode "1" is passed on
 * as the resting flag, which hides every cart control in the cell. The cart icon and layout given
 * to the constructor are not stored.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;

import java.util.ArrayList;

/**
 * 外卖商品 卡片（每行一个大图商品）
 */
public class ShopProductFragmentRightCardAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TakeawayProductVo> products;
	private String orderMode; // 1 店铺休息中，不能加购
	private ProductItemClickListener listener;

	/**
	 * @param cartTarget 购物车图标、cartLayout 根布局：加入动画由宿主在加购成功后执行
	 */
	public ShopProductFragmentRightCardAdapter(Context context, ImageView cartTarget, RelativeLayout cartLayout,
			ArrayList<TakeawayProductVo> products, String orderMode) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
		this.orderMode = orderMode;
	}

	public void setProductItemClickListener(ProductItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_product_card_item, null);
		}
		// The picture edge is seven ninths of the screen width, minus 20dp. For a 1080px screen
		// where 20dp is 60px: 1080/9*7 - 60 = 780px. The integer division happens before the
		// multiply.
		int picSize = YYGYContants.screenWidth / 9 * 7 - PublicUtil.dip2px(20);
		// position is the product's own index, since each row holds exactly one product.
		ShopProductFragmentRightNineAdapter.bindCell(context, convertView, products.get(position), position, false,
				picSize, "1".equals(orderMode), listener);
		return convertView;
	}
}
