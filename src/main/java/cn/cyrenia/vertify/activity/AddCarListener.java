package cn.cyrenia.vertify.activity;

/**
 * 列表中点击“加入购物车”按钮
 */
public interface AddCarListener {

	/** @param position 列表位置或商品id（由调用的列表决定） */
	void onAddCarBtnClick(int position);
}
