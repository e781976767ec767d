/*
 * Only groups two callback interfaces for swipe-list row buttons, each receiving the tapped view
 * and the row position.
 */
package cn.cyrenia.vertify.adapter;

import android.view.View;

/**
 * 贴吧浏览历史列表的适配器：侧滑列表行右侧按钮的点击监听（证件列表等侧滑列表共用）
 */
public class TMyHistoryAdapter {

	/**
	 * 右侧第一个按钮（删除）的点击监听
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	/**
	 * 右侧第二个按钮（编辑）的点击监听
	 */
	public interface onRightItem2ClickListener {
		void onRightItem2Click(View v, int position);
	}
}
