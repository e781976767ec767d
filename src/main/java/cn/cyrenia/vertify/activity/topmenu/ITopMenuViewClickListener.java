package cn.cyrenia.vertify.activity.topmenu;

/**
 * 顶部菜单按钮点击时先交给页面处理
 */
public interface ITopMenuViewClickListener {

	/** @return true 页面已处理，菜单不再执行自己的跳转 */
	boolean topMenuLeftBtnOnClick();

	/** @return true 页面已处理，菜单不再执行自己的跳转 */
	boolean topMenuRightBtnOnClick();
}
