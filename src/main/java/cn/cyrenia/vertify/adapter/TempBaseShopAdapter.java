/*
 * Holds state shared by shop product adapters: a cart-button background that subclasses build, and
 * an optional add-to-cart listener, set through setAddCarListener, that may be null.
 */
package cn.cyrenia.vertify.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.BaseAdapter;

import cn.cyrenia.vertify.activity.AddCarListener;

/**
 * 店铺商品列表适配器的共同父类：加入购物车按钮的背景与点击回调
 */
public abstract class TempBaseShopAdapter extends BaseAdapter {

	/** 购物车按钮背景 */
	protected GradientDrawable bgDrawable;

	/** 加入购物车回调（参数为商品id） */
	protected AddCarListener addCarListener;

	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}
}
