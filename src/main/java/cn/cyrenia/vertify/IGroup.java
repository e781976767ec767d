package cn.cyrenia.vertify;

import android.content.Context;
import android.content.Intent;

/**
 * 微页面之间的跳转（由PageGroup使用）
 */
public interface IGroup {

	/**
	 * 打开下一页
	 *
	 * @param title          来源页面（记入历史）
	 * @param pageId         页面id或功能id
	 * @param showBackAnim   是否记入历史（可返回）
	 * @param pageType       1 自身功能 2 返回首页 3 上一页 其他 微页面
	 * @param currentOrderId 功能的模块类型
	 * @param requestParam   传给页面的参数
	 */
	void goNextPage(String title, String pageId, boolean showBackAnim, String pageType, String currentOrderId, String requestParam);

	/** 在页面容器中启动页面 */
	void startPageActivity(String id, Intent it1);

	/** 返回首页 */
	void pageBackHome();

	/** 返回上一页 */
	void pageBack();

	/** 取安装包签名的hashCode */
	String getSig(Context mContext, String pkgName);
}
