/*
 * Bean with a single string id that can be both set and read.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 资讯详情的请求/返回项
 */
public class Dyn5007ReturnVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
