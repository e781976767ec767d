/*
 * One plus membership benefit listed inside PlusDetailInfoVo: name, description and icon address,
 * read-only after parsing.
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;

/**
 * plus会员的一项权益
 */
public class PlusPowerInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 权益名称
	private String description; // 说明
	private String picUrl; // 图标

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
