/*
 * Picasso Transformation that blurs an image. It downscales by SAMPLING, runs a box blur of RADIUS
 * horizontally and then vertically, and returns a new ARGB_8888 bitmap a quarter the size in each
 * dimension. The source bitmap is recycled, as Picasso requires when a new bitmap is returned, and
 * key names the transform for Picasso's cache.
 */
package cn.cyrenia.mcd.util.imge;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso图片模糊变换（先缩小再做盒式模糊，用作背景虚化）
 */
public class BlurTransformation implements Transformation {

	private static final int RADIUS = 10;
	private static final int SAMPLING = 4;

	/**
	 * @param context 调用的页面（变换本身不需要上下文）
	 */
	public BlurTransformation(Context context) {
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// Integer division with a floor of 1; for example, a 1000x30 image becomes 250x7.
		int width = Math.max(1, source.getWidth() / SAMPLING);
		int height = Math.max(1, source.getHeight() / SAMPLING);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] temp = new int[pixels.length];
		// Separable passes: the horizontal pass goes from pixels into temp, and the vertical pass
		// goes from temp back into pixels.
		boxBlur(pixels, temp, width, height, true);
		boxBlur(temp, pixels, width, height, false);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		// createScaledBitmap may return the source itself, and this guard keeps it from being
		// recycled twice.
		if (small != source) {
			small.recycle();
		}
		source.recycle();
		return result;
	}

	/**
	 * 一个方向的盒式模糊
	 */
	private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the edges. With RADIUS 10, i=0 averages pixels 0..10
				// (count 11), while interior pixels average 21.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
					int p = horizontal ? in[line * width + k] : in[k * width + line];
					// The unsigned shift keeps alpha in the range 0..255.
					a += (p >>> 24);
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				int index = horizontal ? line * width + i : i * width + line;
				out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}

	@Override
	public String key() {
		// Includes both constants, so changing either one gives a distinct cache key.
		return "blur(" + RADIUS + "," + SAMPLING + ")";
	}
}
