/*
 * A RecyclerView that only carries a stop flag; it changes no scrolling or layout, and each reader
 * of isStop decides what stopping means.
 */
package cn.cyrenia.mcd.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 内含轮播图(MyViewPageGallery)的RecyclerView：页面关闭时setStop(true)，
 * 其中的轮播图检查isStop()后停止自动播放
 */
public class MyGalleryRecycleView extends RecyclerView {

	/**
	 * Starts false; only setStop changes it.
	 */
	private boolean stop = false;

	public MyGalleryRecycleView(Context context) {
		super(context);
	}

	public MyGalleryRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
