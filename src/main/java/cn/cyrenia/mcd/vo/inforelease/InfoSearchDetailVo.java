/*
 * Holds a subcategory's search settings: four string switches for the filter, distance sort, price
 * sort and dropdown, plus the template items the filter window lists. The item list is null when
 * none is sent.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/**
 * 信息子类的筛选设置：是否显示筛选/距离/价格/下拉框，及模板项列表
 */
public class InfoSearchDetailVo {
	private String isFilter;				//0：不显示筛选
	private String showDistance;			//0：不显示距离排序
	private String showPrice;				//0：不显示价格排序
	private String isCategoryAppSubCates;	//0：不显示下拉框
	private ArrayList<InfoReleaseTemplateItemVo> infoReleaseTemplateItemList;

	public String getIsFilter() {
		return isFilter;
	}

	public String getShowDistance() {
		return showDistance;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public String getIsCategoryAppSubCates() {
		return isCategoryAppSubCates;
	}

	public ArrayList<InfoReleaseTemplateItemVo> getInfoReleaseTemplateItemList() {
		return infoReleaseTemplateItemList;
	}
}
