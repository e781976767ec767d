package cn.cyrenia.mcd.widget.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * MZBannerView一页的视图：创建页面View并绑定数据
 */
public interface MZViewHolder<T> {

	/**
	 * 创建页面View
	 */
	View createView(Context context);

	/**
	 * 绑定第position项数据
	 */
	void onBind(Context context, int position, T data);
}
