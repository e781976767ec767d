/*
 * Caps memory for drawables in KB units, at one eighth of the maximum heap. A BitmapDrawable is
 * weighed by its bitmap size in KB, and anything else counts as 1.
 */
package cn.cyrenia.mcd.util.imge;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * 本地资源图片的内存缓存（最近最少使用淘汰），容量为可用内存的1/8
 */
public class DrawableCache extends LruCache<String, Drawable> {

	public DrawableCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	@Override
	protected int sizeOf(String key, Drawable value) {
		if (value instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
			if (bitmap != null) {
				// Kept at least 1, so bitmaps under 1 KB still use up capacity.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		}
		return 1;
	}
}
