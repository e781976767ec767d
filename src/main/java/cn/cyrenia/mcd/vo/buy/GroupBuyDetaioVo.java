/*
 * Detail of one group-buy product: name, picture and prices, timing and status, virtual-goods
 * notes, group size and seats left, the avatars of members who joined (nested FaceVo) and other
 * open groups as GroupBuyListMemberVo. Every value is a String, so numeric and flag fields have to
 * be parsed or compared as text, and both lists are handed out as the stored objects without
 * copying.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拼团详情
 */
public class GroupBuyDetaioVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id; // 商品id
	private String productName;
	private String productPic;
	/**
	 * The field named Min holds the price paid in the group and the field named Max holds the
	 * regular price, so the pair is not a price range.
	 */
	private String resultMinPrice; // 拼团价
	private String resultMaxPrice; // 原价
	private String discount; // 折扣
	private String createTime; // 开团时间
	/**
	 * A millisecond timestamp stored as text; parse it with Long.parseLong, since current
	 * millisecond times exceed the int maximum of 2147483647 and Integer.parseInt would throw.
	 */
	private String endTime; // 结束时间(毫秒时间戳)
	/**
	 * Four codes held as text, so compare with "2".equals(status) and the like; a null status
	 * matches none of them.
	 */
	private String status; // 1拼团中 2成功 3失败 4已抢光
	private String isJoin; // 1我已参加
	private String isVirtual; // 1虚拟商品
	private String weekTime; // 虚拟商品可用日期
	private String reserveTime; // 虚拟商品预约说明
	/**
	 * Counts held as text: groupTotalNum "5" with remaindNum "2" means three members are already
	 * in. Nothing here keeps the two consistent.
	 */
	private String groupTotalNum; // 成团人数
	private String remaindNum; // 剩余名额
	private ArrayList<FaceVo> faceList; // 已参团成员头像
	private ArrayList<GroupBuyListMemberVo> groupBuyingList; // 正在拼团的其他团

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getResultMinPrice() {
		return resultMinPrice;
	}

	public void setResultMinPrice(String resultMinPrice) {
		this.resultMinPrice = resultMinPrice;
	}

	public String getResultMaxPrice() {
		return resultMaxPrice;
	}

	public void setResultMaxPrice(String resultMaxPrice) {
		this.resultMaxPrice = resultMaxPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public String getIsVirtual() {
		return isVirtual;
	}

	public void setIsVirtual(String isVirtual) {
		this.isVirtual = isVirtual;
	}

	public String getWeekTime() {
		return weekTime;
	}

	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getGroupTotalNum() {
		return groupTotalNum;
	}

	public void setGroupTotalNum(String groupTotalNum) {
		this.groupTotalNum = groupTotalNum;
	}

	public String getRemaindNum() {
		return remaindNum;
	}

	public void setRemaindNum(String remaindNum) {
		this.remaindNum = remaindNum;
	}

	public ArrayList<FaceVo> getFaceList() {
		return faceList;
	}

	public void setFaceList(ArrayList<FaceVo> faceList) {
		this.faceList = faceList;
	}

	public ArrayList<GroupBuyListMemberVo> getGroupBuyingList() {
		return groupBuyingList;
	}

	public void setGroupBuyingList(ArrayList<GroupBuyListMemberVo> groupBuyingList) {
		this.groupBuyingList = groupBuyingList;
	}

	/**
	 * 参团成员头像
	 */
	public static class FaceVo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String picUrl;

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}
}
