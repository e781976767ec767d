/*
 * Carries one user's spread binding, its points, a text and a link, all held as strings on top of
 * BaseVo and read and written through plain accessors.
 */
package cn.cyrenia.mcd.vo.appSpread;

import cn.cyrenia.mcd.vo.base.BaseVo;

public class SpreadPersoncenterPointVo extends BaseVo {

	/** 绑定的ID */
	private String idSpread;
	/** 积分 */
	private String points;
	/** 说明文字 */
	private String spreadTxt;
	/** 推广链接 */
	private String spreadUrl;
	
	public String getSpreadTxt() {
		return spreadTxt;
	}

	public void setSpreadTxt(String spreadTxt) {
		this.spreadTxt = spreadTxt;
	}

	public String getIdSpread() {
		return idSpread;
	}

	public void setIdSpread(String idSpread) {
		this.idSpread = idSpread;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getSpreadUrl() {
		return spreadUrl;
	}

	public void setSpreadUrl(String spreadUrl) {
		this.spreadUrl = spreadUrl;
	}

	@Override
	public String toString() {
		// Lists idSpread, points and spreadUrl only; spreadTxt does not appear in the output.
		return "SpreadPersoncenterPointVo [idSpread=" + idSpread + ", points="
				+ points + ", spreadUrl=" + spreadUrl + "]";
	}

}
