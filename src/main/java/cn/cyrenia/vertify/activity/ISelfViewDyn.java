/*
 * Declares what a page component that loads server data must provide: a first load, a reload, an
 * end-of-load listener, a caching flag and activity results.
 */
package cn.cyrenia.vertify.activity;

import android.content.Intent;

/**
 * 自由页面中从服务端加载数据的动态组件
 */
public interface ISelfViewDyn extends ISelfView {

	/** 页面首次加载数据 */
	void initData();

	/** 下拉刷新或位置变化时重新加载 */
	void onRefresh();

	/** 加载结束时通知页面 */
	void setLoadendListener(ILoadDataEndListener loadEndListener);

	/** 是否缓存数据 */
	boolean isCache();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
