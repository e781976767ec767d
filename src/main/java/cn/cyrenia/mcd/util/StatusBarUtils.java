/*
 * Fluent builder: with creates a fresh instance per call, setColor records the color and icon
 * style, and init applies both to the window in one pass. setColor is optional before init.
 */
package cn.cyrenia.mcd.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.cyrenia.ckj11128009.YYGYContants;

/**
 * 状态栏设置（链式）：StatusBarUtils.with(activity).setColor(颜色, 文字颜色类型).init(内容是否避开状态栏)
 */
public class StatusBarUtils {

	private Activity activity;
	/**
	 * An Integer, so init can tell "no color set" (null) from any int color.
	 */
	private Integer color;
	/**
	 * With this default, init clears the light-status-bar flag, giving light icons.
	 */
	private int colorType = YYGYContants.COLOR_TYPE_WHITE;

	private StatusBarUtils(Activity activity) {
		this.activity = activity;
	}

	public static StatusBarUtils with(Activity activity) {
		return new StatusBarUtils(activity);
	}

	/**
	 * @param color     状态栏颜色
	 * @param colorType 状态栏文字图标颜色：YYGYContants.COLOR_TYPE_WHITE / COLOR_TYPE_BLACK
	 */
	public StatusBarUtils setColor(int color, int colorType) {
		this.color = color;
		this.colorType = colorType;
		return this;
	}

	/**
	 * @param fitsStatusBar true内容在状态栏下方；false内容延伸到状态栏下（状态栏未设颜色时透明），页面自行留出状态栏高度
	 */
	public void init(boolean fitsStatusBar) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		int vis = decor.getSystemUiVisibility();
		if (fitsStatusBar) {
			// Clearing the layout flags makes content start below the status bar; without a color,
			// the window's current status bar color is left unchanged.
			vis &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			if (color != null) {
				window.setStatusBarColor(color);
			}
		} else {
			// Content is laid out under the status bar; without a color, 0 (fully transparent) is
			// used so the content shows through.
			vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			window.setStatusBarColor(color != null ? color : 0);
		}
		// Any colorType other than COLOR_TYPE_BLACK gives light icons.
		if (colorType == YYGYContants.COLOR_TYPE_BLACK) {
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(vis);
	}
}
