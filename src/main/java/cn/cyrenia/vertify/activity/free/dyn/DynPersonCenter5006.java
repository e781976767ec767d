package cn.cyrenia.vertify.activity.free.dyn;

/**
 * 个人中心组件（5006）：它打开的个人中心子页面（消息中心、我的收藏、商城我的）以下列extra取个人中心配置与页面标题
 */
public class DynPersonCenter5006 {

	/** 个人中心配置（Dyn5006Vo，5060/5070版为Dyn5060Vo） */
	public static final String PARAM_CENTERVO = "centervo";

	/** 页面标题 */
	public static final String PARAM_TITLE = "titleName";
}
