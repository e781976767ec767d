/*
 * Loads images by file name, first from the application's resource directory and then from assets,
 * and caches the decoded BitmapDrawable in the shared HQCHApplication.mLocalDrawableCaches. Each
 * caller gets its own mutated Drawable built from the cached one's constant state. Per-view
 * changes such as alpha therefore don't reach other users, while the bitmap stays shared.
 */
package cn.cyrenia.mcd.util.imge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.mcd.util.more.StringUtil;

/**
 * 应用资源文件工具：资源文件(图片、音频等)下载在资源目录中；图片读取后缓存在HQCHApplication.mLocalDrawableCaches
 */
public class CacheUtil {

	private Context context;

	public CacheUtil(Context context) {
		this.context = context;
	}

	/**
	 * 资源文件的完整路径
	 */
	public String generatePath(String fileName) {
		return HQCHApplication.getInstance().getResourceDir() + File.separator + fileName;
	}

	/**
	 * 读取资源目录中的图片（资源目录中没有时取assets中同名文件），没有时返回null。
	 * 每次返回新的Drawable（共享图片），调用者可单独修改其透明度等
	 */
	public Drawable getCachedDrawable(String fileName) {
		if (StringUtil.isNull(fileName)) {
			return null;
		}
		// On a cache hit, all disk and asset decoding is skipped.
		Drawable cached = HQCHApplication.mLocalDrawableCaches.get(fileName);
		if (cached == null) {
			Bitmap bitmap = null;
			File file = new File(generatePath(fileName));
			if (file.exists()) {
				// decodeFile returns null for an undecodable file, which leads to the null return
				// below.
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} else {
				try {
					InputStream in = context.getAssets().open(fileName);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// assets中也没有该文件
				}
			}
			// Failures are not cached, so a later call tries the lookup again.
			if (bitmap == null) {
				return null;
			}
			cached = new BitmapDrawable(context.getResources(), bitmap);
			HQCHApplication.mLocalDrawableCaches.put(fileName, cached);
		}
		return cached.getConstantState().newDrawable(context.getResources()).mutate();
	}
}
