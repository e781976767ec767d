/*
 * Top-level order group holding its id, its name and its child groups. Unlike most value objects
 * here, every field has a setter, so it can be assembled in code.
 */
package cn.cyrenia.mcd.vo.model;

import java.util.ArrayList;

/**
 * 订单分组的大类(含子分组)
 */
public class OrderGroupListAllVo {

	private String groupId;
	private String groupName;
	/**
	 * Starts as an empty list, so getChildList returns a usable list unless setChildList is passed
	 * null.
	 */
	private ArrayList<OrderGroupChildVo> childList = new ArrayList<OrderGroupChildVo>();

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public ArrayList<OrderGroupChildVo> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<OrderGroupChildVo> childList) {
		this.childList = childList;
	}
}
