/*
 * Builds one filter condition for an info search: the template item, the chosen option and the
 * item's type. Only setters exist, so values go in through code and come back out only through
 * serialization or reflection.
 */
package cn.cyrenia.mcd.vo.inforelease;

/**
 * 信息列表的筛选条件(随搜索请求的filterConditionList提交)：选中的模板项与其选项
 */
public class FilterSumbitVo {
	private String infoReleaseTemplateItemId;	//模板项id
	private String infoReleaseTemplateOptionId;	//选项id
	private String type;						//模板项类型

	public void setInfoReleaseTemplateItemId(String infoReleaseTemplateItemId) {
		this.infoReleaseTemplateItemId = infoReleaseTemplateItemId;
	}

	public void setInfoReleaseTemplateOptionId(String infoReleaseTemplateOptionId) {
		this.infoReleaseTemplateOptionId = infoReleaseTemplateOptionId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
