/*
 * Read-only search result item with an integer article id, a title, a picture address and a
 * publish-time string; no setters are declared.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 综合搜索的资讯结果
 */
public class Dyn3012ReturnNewsVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private int id;	// 文章id
	private String title;	// 标题
	private String picUrl;	// 图片
	private String createTime;	// 发布时间

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getCreateTime() {
		return createTime;
	}
}
