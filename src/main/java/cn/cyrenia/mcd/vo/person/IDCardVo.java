/*
 * ID document record: record id, holder name and card number, all read-only strings.
 */
package cn.cyrenia.mcd.vo.person;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 证件（身份证）信息
 */
public class IDCardVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String id; // 证件记录id
	private String idName; // 姓名
	private String idCard; // 身份证号

	public String getId() {
		return id;
	}

	public String getIdName() {
		return idName;
	}

	public String getIdCard() {
		return idCard;
	}
}
