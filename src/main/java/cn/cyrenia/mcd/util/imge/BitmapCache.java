/*
 * Caps memory for bitmaps in KB units: capacity is maxMemory/1024/8, so a 64 MB heap gives 8192
 * KB.
 */
package cn.cyrenia.mcd.util.imge;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 网络下载图片的内存缓存（最近最少使用淘汰），容量为可用内存的1/8
 */
public class BitmapCache extends LruCache<String, Bitmap> {

	public BitmapCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Must use the same KB unit as the capacity.
		return value.getByteCount() / 1024;
	}
}
