/*
 * A Picasso transformation that rounds only the top pair or the bottom pair of corners. It paints
 * the whole image as a rounded rectangle, then repaints a strip of the other half with the same
 * shader so those corners come back square. The source is recycled.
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
 * Picasso半边圆角转换：只有上边两个角或下边两个角为圆角
 */
public class RoundHalfTransform implements Transformation {

	public enum HalfType {
		TOP, BOTTOM
	}

	private int radius;
	private HalfType type;

	public RoundHalfTransform(int radius, HalfType type) {
		this.radius = radius;
		this.type = type;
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
		// The radius is clamped to half the shorter side. Example: 100x60 with radius 50 gives 30.
		float r = Math.min(radius, Math.min(width, height) / 2f);
		// 先画整体圆角，再把不需要圆角的一半补成直角
		canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
		if (type == HalfType.TOP) {
			// TOP squares the bottom corners by painting the bottom r pixels of the image over
			// them.
			canvas.drawRect(new RectF(0, height - r, width, height), paint);
		} else {
			// Any type other than TOP, null included, squares the top corners.
			canvas.drawRect(new RectF(0, 0, width, r), paint);
		}
		if (result != source) {
			// result is always a newly created bitmap, so the source can be released.
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		// Radius and type are both in the key, so each combination is cached separately.
		return "roundhalf(" + radius + "," + type + ")";
	}
}
