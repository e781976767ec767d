/*
 * Holds one shop row: id, title, picture and distance as strings, plus the shop's products as
 * DynProductReturnVo rows.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import java.util.ArrayList;

/**
 * 店铺列表的一项
 */
public class DynShopVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String shopId;
	private String title;
	private String picUrl;
	private String distance;
	/**
	 * Null when the server sends no products, since the field has no initializer.
	 */
	private ArrayList<DynProductReturnVo> productList;


	public String getShopId() {
		return shopId;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDistance() {
		return distance;
	}

	public ArrayList<DynProductReturnVo> getProductList() {
		return productList;
	}
}
