/*
 * Single picture entry holding only an address, used in album and review picture lists.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import java.io.Serializable;

/**
 * 图片列表项（相册、评论图片）
 */
public class PicListVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;//图片地址

	public String getPicUrl() {
		return picUrl;
	}
}
