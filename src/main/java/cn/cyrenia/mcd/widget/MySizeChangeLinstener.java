/*
 * A callback with no arguments; Mp4VideoView calls it when the video size changes to a positive
 * value.
 */
package cn.cyrenia.mcd.widget;

/**
 * 视频尺寸变化(获取到视频宽高)时回调
 */
public interface MySizeChangeLinstener {
	public void doMyThings();
}
