package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * 分类组件（全部分类、二级分类、三级分类详情）
 */
public class DynLevelVo extends BasePageItemVo {

	private static final long serialVersionUID = 1L;

	private String nPageId;	// 搜索功能的id
	/**
	 * The first-level id has only a getter, while the second and third levels can also be set
	 * after parsing.
	 */
	private String firstLabelSourceId;
	private String secondLabelSourceId;
	private String thirdLabelSourceId;

	public String getnPageId() {
		return nPageId;
	}

	public String getFirstLabelSourceId() {
		return firstLabelSourceId;
	}

	public String getSecondLabelSourceId() {
		return secondLabelSourceId;
	}

	public void setSecondLabelSourceId(String secondLabelSourceId) {
		this.secondLabelSourceId = secondLabelSourceId;
	}

	public String getThirdLabelSourceId() {
		return thirdLabelSourceId;
	}

	public void setThirdLabelSourceId(String thirdLabelSourceId) {
		this.thirdLabelSourceId = thirdLabelSourceId;
	}
}
