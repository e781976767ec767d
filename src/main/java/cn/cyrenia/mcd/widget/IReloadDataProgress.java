/*
 * Callback that LoadDataProgress invokes when its error overlay is clicked.
 */
package cn.cyrenia.mcd.widget;

/**
 * 加载失败后点击重试时回调，由页面重新请求数据
 */
public interface IReloadDataProgress {
	public void reloadData();
}
