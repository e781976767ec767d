/*
 * A floating cart button that counts added items kept in SharedPreferences and opens the cart
 * screen when tapped. The store is named from HQCHApplication.CLIENT_FLAG and the cart type, and
 * each key is a product id mapped to its quantity. addCar increments one key, and refCarCount sums
 * every integer value into the badge. A listener, if set, hears about cart and refresh taps before
 * the cart screen starts.
 */
package cn.cyrenia.mcd.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.IOnShopCarListener;
import cn.cyrenia.vertify.activity.buy.BuyCarNew;

/**
 * 悬浮在列表右下角的购物车按钮：显示已加入购物车的商品件数，点击进入购物车；
 * 可带一个刷新按钮。加入的商品记录在本机(按应用、购物车类型分开保存)
 */
public class ProductShopCarWidget extends LinearLayout {

	private Activity activity;
	private String carType; // 购物车类型，"1" 商城
	private TextView countText;
	private IOnShopCarListener shopCarListener;

	/**
	 * @param showRefresh
	 *            是否显示刷新按钮
	 * @param carType
	 *            购物车类型，"1" 商城
	 */
	public ProductShopCarWidget(Activity activity, boolean showRefresh, String carType) {
		super(activity);
		this.activity = activity;
		this.carType = carType;
		setOrientation(VERTICAL);
		// Inflating with attachToRoot true makes this layout the parent of the inflated views, so
		// the findViewById calls below find them straight away.
		LayoutInflater.from(activity).inflate(R.layout.widget_product_shopcar, this, true);
		countText = (TextView) findViewById(R.id.widget_shopcar_tv_count);
		View refreshView = findViewById(R.id.widget_shopcar_img_refresh);
		refreshView.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
		refreshView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shopCarListener != null) {
					shopCarListener.onShopCarRefBtnClick();
				}
			}
		});
		findViewById(R.id.widget_shopcar_fl_car).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shopCarListener != null) {
					shopCarListener.onShopCarBtnClick();
				}
				// The cart screen starts on every tap, whether or not a listener is set.
				ProductShopCarWidget.this.activity.startActivity(new Intent(ProductShopCarWidget.this.activity, BuyCarNew.class));
			}
		});
		refCarCount();
	}

	public void setOnShopCarListener(IOnShopCarListener listener) {
		this.shopCarListener = listener;
	}

	/**
	 * 在父布局(FrameLayout)中的位置：右下角
	 */
	public FrameLayout.LayoutParams getShopCarLayoutParam() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
		// The button sits 15dp from the right and twice that from the bottom, which is 30px and
		// 60px at density 2.
		int margin = (int) (15 * getResources().getDisplayMetrics().density);
		params.rightMargin = margin;
		params.bottomMargin = margin * 2;
		return params;
	}

	private SharedPreferences getCarStore() {
		// The name combines the client flag and the cart type, so each cart type keeps its own
		// counts.
		return activity.getSharedPreferences("shopcar_" + HQCHApplication.CLIENT_FLAG + "_" + carType, Context.MODE_PRIVATE);
	}

	/**
	 * 加入购物车：该商品件数加1，刷新角标
	 */
	public void addCar(String productId) {
		SharedPreferences store = getCarStore();
		// The stored quantity for this id goes up by one, starting from 0 for a new id; commit
		// writes it to disk before returning.
		store.edit().putInt(productId, store.getInt(productId, 0) + 1).commit();
		refCarCount();
		ScaleAnimation anim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(200);
		// One repeat in REVERSE mode grows the badge to 1.3x and back again, 400ms in total.
		anim.setRepeatCount(1);
		anim.setRepeatMode(ScaleAnimation.REVERSE);
		countText.startAnimation(anim);
		Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 重新统计购物车商品件数并显示在角标上
	 */
	public void refCarCount() {
		int count = 0;
		// Only Integer values are counted, so other kinds of entries in the same store are
		// ignored.
		for (Object value : getCarStore().getAll().values()) {
			if (value instanceof Integer) {
				count += (Integer) value;
			}
		}
		// Counts over 99 show as "99+", and the badge hides at 0.
		countText.setText(count > 99 ? "99+" : String.valueOf(count));
		countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
