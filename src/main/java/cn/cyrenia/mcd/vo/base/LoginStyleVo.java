/*
 * Declares no fields of its own; it only inherits Serializable from BaseVo.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 客户端登录页样式（ClientBaseVo.loginStyle 节点）；应用中没有读取其中的字段
 */
public class LoginStyleVo extends BaseVo {

	private static final long serialVersionUID = 1L;

}
