/*
 * Holds the detail view of one released item as a mutable bean extending BaseVo: contact and title
 * text, member-related flags, a picture list and three link lists of the inner Matchvo type. Each
 * field is plain text or a list, set and read through accessors, with no checks and no derived
 * values.
 */
package cn.cyrenia.mcd.vo.inforelease;

import cn.cyrenia.mcd.vo.base.BaseVo;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;

import java.util.ArrayList;

public class InfoReleaseDetailVo extends BaseVo{
	private String phone;
	private String title;
	private String url;
	/**
	 * Like the other flag and code fields, this one is held as a String, so callers compare text
	 * such as "0" or "1", and an unset value is null.
	 */
	private String isCollection;
	private String jid;
	
	private String nickname; //会员昵称
	private String isFriend; //是否为好友，是的,会员聊天按钮变成“私信”按钮
	private String isNoNeedAddFriend; //0:未设置;1:需要好友验证;2:直接添加好友
	private String isShowShieldBlack;	//是否显示屏蔽，0：否 1：是
	
	private ArrayList<PicListVo> picList;
	/**
	 * The three link lists each hold Matchvo entries, and nothing here checks that an entry's
	 * idType matches the list it sits in.
	 */
	private ArrayList<Matchvo> taobaoUrlList;
	private ArrayList<Matchvo> jdUrlList;
	private ArrayList<Matchvo> pddUrlList;
	public String getIsShowShieldBlack() {
		return isShowShieldBlack;
	}
	public void setIsShowShieldBlack(String isShowShieldBlack) {
		this.isShowShieldBlack = isShowShieldBlack;
	}
	
	public ArrayList<Matchvo> getTaobaoUrlList() {
		return taobaoUrlList;
	}
	public void setTaobaoUrlList(ArrayList<Matchvo> taobaoUrlList) {
		this.taobaoUrlList = taobaoUrlList;
	}
	public ArrayList<Matchvo> getJdUrlList() {
		return jdUrlList;
	}
	public void setJdUrlList(ArrayList<Matchvo> jdUrlList) {
		this.jdUrlList = jdUrlList;
	}
	public ArrayList<Matchvo> getPddUrlList() {
		return pddUrlList;
	}
	public void setPddUrlList(ArrayList<Matchvo> pddUrlList) {
		this.pddUrlList = pddUrlList;
	}
	public String getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}
	public String getIsNoNeedAddFriend() {
		return isNoNeedAddFriend;
	}
	public void setIsNoNeedAddFriend(String isNoNeedAddFriend) {
		this.isNoNeedAddFriend = isNoNeedAddFriend;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/**
	 * This field is declared after its accessors, and Java field order has no effect on them.
	 */
	private String picUrl;
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public ArrayList<PicListVo> getPicList() {
		return picList;
	}
	public void setPicList(ArrayList<PicListVo> picList) {
		this.picList = picList;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	@Override
	public String toString() {
		// Only phone, title, url, isCollection and jid are printed, so the member, picture and
		// link fields never show up in this string.
		return "InfoReleaseDetailVo [phone=" + phone + ", title=" + title
				+ ", url=" + url + ", isCollection=" + isCollection + ", jid="
				+ jid + "]";
	}
	
	/**
	 * This is a non-static inner class, so each instance needs an enclosing InfoReleaseDetailVo
	 * and is created as outer.new Matchvo().
	 */
	public class Matchvo{
		private String idType; //1-taobao，2-jd, 3-pdd
		private String path;   //路径
		public String getIdType() {
			return idType;
		}
		public void setIdType(String idType) {
			this.idType = idType;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
	}
}
