package cn.cyrenia.vertify.activity;

/**
 * 页面组件数据加载结束的通知（type: 2 首次加载, 3 刷新, 4 位置变化需重新加载）
 */
public interface ILoadDataEndListener {

	/**
	 * The same type is passed back so the caller can tell which load finished.
	 */
	void onLoadSuccess(int type);

	void onLoadFail(int type);

	/** 从缓存加载完成 */
	void onLoadCacheSuccess(int type);

	/** 从缓存加载失败 */
	default void onLoadCacheFail(int type) {
	}
}
