/*
 * Read-only id and name of one child order group.
 */
package cn.cyrenia.mcd.vo.model;

/**
 * 订单分组
 */
public class OrderGroupChildVo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
