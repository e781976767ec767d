/*
 * Wraps a single picture URL for the shop and qualification picture lists.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * 店铺图片/资质图片
 */
public class TakeawayPicVo {
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
