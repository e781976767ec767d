/*
 * Holds the two image addresses a container component shows: one for normal display and one for
 * when it has no data.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 容器组件显示的图片（getContainerInfoHisNav）
 */
public class ContainerViewVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String noDataPicUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public String getNoDataPicUrl() {
		return noDataPicUrl;
	}
}
