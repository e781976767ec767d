/*
 * The contract FreeAct uses to track a component and to forward lifecycle calls to it, gated by
 * isOnMethod.
 */
package cn.cyrenia.vertify.activity;

/**
 * 自由页面(FreeAct)中的组件
 */
public interface ISelfView {

	/** 是否需要页面的生命周期回调(onResume/onPause/onDestroy/onActivityResult) */
	boolean isOnMethod();

	void init();

	void onResume();

	void onPause();

	void onDestroy();
}
