package cn.cyrenia.vertify.activity;

/**
 * 需要先处理顶部菜单按钮点击的动态组件（如网页组件先在网页内后退）
 */
public interface ISelfViewTopMenuBack extends ISelfViewDyn {

	/** @return true 组件已处理左侧按钮 */
	boolean topMenuLeftBtnOnClick4View();

	/** @return true 组件已处理右侧按钮 */
	boolean topMenuRightBtnOnClick4View();
}
