/*
 * Holds a shop's review summary together with the reviews for the selected type, reusing
 * CommListInfoVo from the live-service package for each review. Scores and counts are strings,
 * each with a getter and setter, and the class computes none of them, so the summary and the list
 * change only when their setters are called.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;

/**
 * 店铺评价汇总与列表
 */
public class TakeawayShopCommVo {
	/**
	 * These four score values are independent strings; none is averaged from the others here.
	 */
	private String commScore;
	private String qualityScore;
	private String performanceScore;
	private String satisfyRage;
	/**
	 * Held separately from allCount and the per-type counts; nothing here keeps it equal to any of
	 * them.
	 */
	private String count; // 当前类型评论数
	/**
	 * Per-type totals as strings; no sum of good, commonly and bad is checked against allCount.
	 */
	private String allCount;
	private String goodCount;
	private String commonlyCount;
	private String badCount;
	private String picCount;
	/**
	 * Null until set; the setter keeps the given list rather than a copy.
	 */
	private ArrayList<CommListInfoVo> commList;

	public String getCommScore() {
		return commScore;
	}

	public void setCommScore(String commScore) {
		this.commScore = commScore;
	}

	public String getQualityScore() {
		return qualityScore;
	}

	public void setQualityScore(String qualityScore) {
		this.qualityScore = qualityScore;
	}

	public String getPerformanceScore() {
		return performanceScore;
	}

	public void setPerformanceScore(String performanceScore) {
		this.performanceScore = performanceScore;
	}

	public String getSatisfyRage() {
		return satisfyRage;
	}

	public void setSatisfyRage(String satisfyRage) {
		this.satisfyRage = satisfyRage;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getGoodCount() {
		return goodCount;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public String getCommonlyCount() {
		return commonlyCount;
	}

	public void setCommonlyCount(String commonlyCount) {
		this.commonlyCount = commonlyCount;
	}

	public String getBadCount() {
		return badCount;
	}

	public void setBadCount(String badCount) {
		this.badCount = badCount;
	}

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public ArrayList<CommListInfoVo> getCommList() {
		return commList;
	}

	public void setCommList(ArrayList<CommListInfoVo> commList) {
		this.commList = commList;
	}
}
