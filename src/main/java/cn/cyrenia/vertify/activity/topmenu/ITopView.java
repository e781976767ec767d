/*
 * Contract for the top navigation bar of a free-form page: the host initialises it, sets its click
 * and load-end listeners, and forwards its own lifecycle and activity-result callbacks to it.
 */
package cn.cyrenia.vertify.activity.topmenu;

import android.content.Intent;

import cn.cyrenia.vertify.activity.ILoadDataEndListener;

/**
 * 自由页面的顶部菜单（导航条）
 */
public interface ITopView {

	void init();

	void setITopMenuViewClickListener(ITopMenuViewClickListener clickListener);

	void setLoadendListener(ILoadDataEndListener loadEndListener);

	void onResume();

	void onPause();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
