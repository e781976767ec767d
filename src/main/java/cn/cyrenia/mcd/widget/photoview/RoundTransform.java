/*
 * Copies the source into a same-sized bitmap with rounded corners, painted through a BitmapShader,
 * and recycles the source.
 */
package cn.cyrenia.mcd.widget.photoview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆角图片转换，radius为圆角半径(px)
 */
public class RoundTransform implements Transformation {

	private int radius;

	public RoundTransform(int radius) {
		this.radius = radius;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The radius is clamped to half the shorter side. Example: 80x40 with radius 30 gives 20,
		// so the short edges become full semicircles.
		float r = Math.min(radius, Math.min(width, height) / 2f);
		canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
		if (result != source) {
			// result is always a newly created bitmap, so the source can be released.
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		// One cache key per radius.
		return "round(" + radius + ")";
	}
}
