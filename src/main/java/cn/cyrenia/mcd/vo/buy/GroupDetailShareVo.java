/*
 * Share payload for a group-buy detail: a title, a web share address and main picture, plus the
 * mini-program page path, type and icon used when sharing into a mini program. All six values are
 * plain Strings set and read one by one, and nothing checks that they are present.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 拼团分享信息
 */
public class GroupDetailShareVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String shareUrl;
	private String mainPicUrl;
	private String path; // 小程序页面
	private String miniprogramType;
	private String img; // 小程序图标

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getMainPicUrl() {
		return mainPicUrl;
	}

	public void setMainPicUrl(String mainPicUrl) {
		this.mainPicUrl = mainPicUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMiniprogramType() {
		return miniprogramType;
	}

	public void setMiniprogramType(String miniprogramType) {
		this.miniprogramType = miniprogramType;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
