/*
 * Extends the stock video view so a caller can force a fixed display size and learn when the
 * video's pixel size becomes known. The wrapped prepared listener records the player's width and
 * height. It then installs a size-change listener that keeps them current, and finally forwards to
 * the caller's own listener. updateVideoSize fires MySizeChangeLinstener only on a real, positive
 * change. setVideoScale stores a target size that onMeasure reports instead of the default
 * measurement.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可按指定宽高显示的视频播放控件：获取到视频宽高时回调MySizeChangeLinstener，
 * setVideoScale设置显示尺寸
 */
public class Mp4VideoView extends VideoView {

	/**
	 * Last video size reported by the player; both stay 0 until onPrepared runs.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * Both stay -1 until setVideoScale is called, and onMeasure ignores them unless both are
	 * positive.
	 */
	private int scaleWidth = -1; // setVideoScale设置的显示宽度
	private int scaleHeight = -1;
	private MySizeChangeLinstener mySizeChangeLinstener;

	public Mp4VideoView(Context context) {
		super(context);
	}

	public Mp4VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		this.mySizeChangeLinstener = l;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * 设置视频显示的宽高
	 */
	public void setVideoScale(int width, int height) {
		scaleWidth = width;
		scaleHeight = height;
		// Resizes the surface buffer as well as the view, then requests layout so onMeasure picks
		// up the new size; e.g. setVideoScale(640, 360) measures exactly 640x360 whatever the
		// parent's specs are.
		getHolder().setFixedSize(width, height);
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				updateVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						updateVideoSize(width, height);
					}
				});
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	private void updateVideoSize(int width, int height) {
		boolean changed = width != videoWidth || height != videoHeight;
		videoWidth = width;
		videoHeight = height;
		// Zero sizes are stored but not reported, so a 0x0 size from the player does not fire the
		// callback; a repeat of the same size is skipped too.
		if (changed && width > 0 && height > 0 && mySizeChangeLinstener != null) {
			mySizeChangeLinstener.doMyThings();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scaleWidth > 0 && scaleHeight > 0) {
			setMeasuredDimension(scaleWidth, scaleHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
