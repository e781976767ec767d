/*
 * One room type in a hotel's booking list, with summary fields, its price plans and its pictures.
 * When parsing leaves either list field null, its getter creates an empty list on the first call.
 * That list is stored and returned on later calls, so callers can iterate without null checks.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店房型（酒店详情的 bookRoomList 项）
 */
public class HotelRoomVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomTypeId;// 房型id
	private String roomTypeName;// 房型名称
	private String picUrl;// 房型图片
	private String roomMsg;// 房型简介（面积、床型等）
	private String lowPrice;// 最低价
	private String isPlus;// 是否有plus价 1 有
	private String priceTagUrl;// plus价标签图片
	private ArrayList<HotelRoomPriceVo> roomPriceList;// 价格方案
	private ArrayList<PicVo> bookRoomPicList;// 房型图片

	public String getRoomTypeId() {
		return roomTypeId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getRoomMsg() {
		return roomMsg;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public String getPriceTagUrl() {
		return priceTagUrl;
	}

	public ArrayList<HotelRoomPriceVo> getRoomPriceList() {
		// Because the created list is the stored field, adding to the returned list changes this
		// object.
		if (roomPriceList == null) {
			roomPriceList = new ArrayList<HotelRoomPriceVo>();
		}
		return roomPriceList;
	}

	public ArrayList<PicVo> getBookRoomPicList() {
		if (bookRoomPicList == null) {
			bookRoomPicList = new ArrayList<PicVo>();
		}
		return bookRoomPicList;
	}
}
