/*
 * Loads images by URL through Picasso, with optional rounded-corner transforms and a fallback
 * resource. Every URL setter funnels into load. On a blank URL, or the literal text "null", load
 * cancels any pending request and shows the fallback. Otherwise it builds one request using the
 * fallback as placeholder and error image.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import cn.cyrenia.mcd.widget.photoview.RoundHalfTransform;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;

/**
 * 加载网络图片的ImageView(Picasso后台下载并缓存)，可设置默认图、圆角
 */
public class RemoteImageView extends ImageView {

	/**
	 * Zero means no fallback; an empty URL then clears the image.
	 */
	private int defaultResId = 0; // 默认图片(加载中/加载失败/无地址)
	private int defaultRoundResId = 0; // 圆角显示时的默认图片

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefaultImage(int resId) {
		this.defaultResId = resId;
	}

	public void setDefaultResourceIdRound(int resId) {
		this.defaultRoundResId = resId;
	}

	/**
	 * 加载网络图片
	 */
	public void setImageUrl(String url) {
		load(url, null, defaultResId);
	}

	/**
	 * 加载网络图片，圆角半径cornerPx
	 */
	public void setImageUrlCorner(String url, int cornerPx) {
		load(url, new RoundTransform(cornerPx), defaultResId);
	}

	/**
	 * 加载网络图片并裁圆角(半径超过边长一半时即为圆形，头像常用)
	 */
	public void setImageUrlRound(String url, int roundPx) {
		// Uses the round fallback when set, otherwise the ordinary one.
		load(url, new RoundTransform(roundPx), defaultRoundResId != 0 ? defaultRoundResId : defaultResId);
	}

	/**
	 * 加载网络图片，只有上半或下半两个角为圆角
	 */
	public void setImageUrlHalfCorner(String url, int cornerPx, RoundHalfTransform.HalfType type) {
		load(url, new RoundHalfTransform(cornerPx, type), defaultResId);
	}

	/**
	 * 显示本地资源图片并裁圆角
	 */
	public void setImageUrlRoundWithSource(int resId, int roundPx) {
		// Loads a resource, with no placeholder or error image set.
		Picasso.with(getContext()).load(resId).transform(new RoundTransform(roundPx)).into(this);
	}

	private void load(String url, Transformation transformation, int defResId) {
		Picasso picasso = Picasso.with(getContext());
		if (url == null || url.trim().length() == 0 || "null".equals(url)) {
			// Cancelling first keeps an earlier request for this view, such as in a recycled list
			// row, from arriving later and replacing the fallback.
			picasso.cancelRequest(this);
			if (defResId != 0) {
				setImageResource(defResId);
			} else {
				setImageDrawable(null);
			}
			return;
		}
		// Loads the trimmed URL, so surrounding spaces do not change the request.
		RequestCreator creator = picasso.load(url.trim());
		if (defResId != 0) {
			creator.placeholder(defResId).error(defResId);
		}
		if (transformation != null) {
			creator.transform(transformation);
		}
		creator.into(this);
	}
}
