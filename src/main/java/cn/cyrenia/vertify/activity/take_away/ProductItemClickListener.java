package cn.cyrenia.vertify.activity.take_away;

import android.widget.ImageView;

/**
 * 外卖商品列表条目的点击回调（规格、售卖时间、进入详情、加减购物车）
 */
public interface ProductItemClickListener {

	/** 点击“选规格” */
	void onRegularClick(int position);

	/** 非可售时间时点击，弹出可售时间提示 */
	void onPopClick(int position);

	/** 点击商品进入详情 */
	void onItemClick(String productId, String shopId);

	/** 点击减号，从购物车减少一件 */
	void onDelClick(int position);

	/** 点击加号，加入购物车（imageView 为加入动画的起点） */
	void onAddClick(int position, ImageView imageView);
}
