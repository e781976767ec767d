/*
 * Describes one filter template item and the options it offers. The nested option class adds a
 * local check flag, false by default, which setCheck toggles to record what the filter window has
 * selected.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/**
 * 信息发布模板项(子类的筛选项)：type 1为下拉框，2为单选，3为多选
 */
public class InfoReleaseTemplateItemVo {
	private String infoReleaseTemplateItemId;
	private String name;
	private String type;
	private ArrayList<InfoReleaseTemplateOptionVo> infoReleaseTemplateOptionsList;

	public String getInfoReleaseTemplateItemId() {
		return infoReleaseTemplateItemId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public ArrayList<InfoReleaseTemplateOptionVo> getInfoReleaseTemplateOptionsList() {
		return infoReleaseTemplateOptionsList;
	}

	/**
	 * 模板项的选项
	 */
	public static class InfoReleaseTemplateOptionVo {
		private String infoReleaseTemplateOptionId;
		private String name;
		/**
		 * Defaults to false, so each freshly created option starts unselected.
		 */
		private boolean check;	//本地：筛选窗口中是否选中

		public String getInfoReleaseTemplateOptionId() {
			return infoReleaseTemplateOptionId;
		}

		public String getName() {
			return name;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
