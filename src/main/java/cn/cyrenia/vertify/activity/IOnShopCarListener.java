package cn.cyrenia.vertify.activity;

/**
 * 悬浮购物车按钮的点击
 */
public interface IOnShopCarListener {

	/** 刷新按钮 */
	void onShopCarRefBtnClick();

	/** 购物车按钮 */
	void onShopCarBtnClick();
}
