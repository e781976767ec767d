/*
 * Room picture entry holding one address; HotelRoomVo keeps a list of these.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import java.io.Serializable;

/**
 * 房型图片
 */
public class PicVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
