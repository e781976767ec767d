/*
 * Static helpers for the window status bar. setColor darkens a color and applies it,
 * getStatusBarHeight reads the system dimension, and setLightStatusBar toggles dark icons. Each
 * call acts on the activity's current window, and no state is kept between calls.
 */
package cn.cyrenia.mcd.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具（静态方法）
 */
public class StatusBarUtil {

	/**
	 * 设置状态栏颜色
	 *
	 * @param statusBarAlpha 叠加在颜色上的黑色透明度(0~255)，0为原色
	 */
	public static void setColor(Activity activity, int color, int statusBarAlpha) {
		Window window = activity.getWindow();
		// Translucent status is cleared and system-bar background drawing is enabled; without
		// both, the color set below is not drawn.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
	}

	private static int calculateStatusColor(int color, int alpha) {
		if (alpha == 0) {
			return color;
		}
		// Scales each RGB channel by 1 - alpha/255 with rounding and keeps the original alpha. For
		// example, alpha 51 gives a factor of 0.8, so red 200 becomes (int)(160 + 0.5) = 160;
		// alpha 255 gives black.
		float a = 1 - alpha / 255f;
		int red = (int) (Color.red(color) * a + 0.5);
		int green = (int) (Color.green(color) * a + 0.5);
		int blue = (int) (Color.blue(color) * a + 0.5);
		return Color.argb(Color.alpha(color), red, green, blue);
	}

	/**
	 * 状态栏高度(px)
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension by name; 0 is returned when that
		// resource is not found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 状态栏文字图标设为深色（浅色状态栏用）
	 */
	public static void setLightMode(Activity activity) {
		setLightStatusBar(activity, true);
	}

	/**
	 * @param dark true状态栏文字图标为深色，false为浅色
	 */
	public static void setLightStatusBar(Activity activity, boolean dark) {
		View decor = activity.getWindow().getDecorView();
		// Reads and rewrites the current flags so that other system UI flags on the decor view are
		// kept.
		int vis = decor.getSystemUiVisibility();
		if (dark) {
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(vis);
	}
}
