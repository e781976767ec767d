/*
 * One product review with author, text, time, rating and pictures.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品评价
 */
public class BuyProCommentVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String memberName;
	private String headFace;
	private String content;
	private String createTime;
	/**
	 * An int, so an unset score reads 0, matching none of the three ratings.
	 */
	private int score; // 1好评 2中评 3差评
	/**
	 * Picture addresses as strings; the list may be null when a review has no pictures.
	 */
	private ArrayList<String> picList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getHeadFace() {
		return headFace;
	}

	public void setHeadFace(String headFace) {
		this.headFace = headFace;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
}
