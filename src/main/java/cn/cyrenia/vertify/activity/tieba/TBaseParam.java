/*
 * Holds static community state and a helper that puts an image tag before a piece of text. TB_ID
 * is written by TMain from its intent. The fields are static, so the value last written is the one
 * every reader sees.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import cn.cyrenia.mcd.util.PublicUtil;

/**
 * 社区（贴吧）的公共参数与文字工具
 */
public class TBaseParam {

	/** 社区页面顶部菜单颜色 */
	public static String TOPMENU_BGCOLOR;
	/** 当前进入的贴吧id */
	public static String TB_ID;

	/**
	 * 文字前加一个图片标签（新、热、荐等）
	 *
	 * @param resId  标签图片
	 * @param color  文字颜色
	 * @param width  标签宽(dp)
	 * @param height 标签高(dp)
	 */
	public static SpannableString getSpanStrStartPic(Context context, String text, int resId, int color, int width, int height) {
		// Two leading spaces: index 0 carries the image, index 1 is a gap, and the color applies
		// from index 2. Null text gives just the image and the gap, and the color span then covers
		// the empty range 2 to 2.
		SpannableString span = new SpannableString("  " + (text == null ? "" : text));
		Drawable drawable = context.getResources().getDrawable(resId);
		// Width and height are in dp and are converted to pixels; ImageSpan draws the image at
		// these bounds.
		drawable.setBounds(0, 0, PublicUtil.dip2px(width), PublicUtil.dip2px(height));
		span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
