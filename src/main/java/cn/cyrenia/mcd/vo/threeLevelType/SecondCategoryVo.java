/*
 * Holds a second-level category as returned to the client: its carousel switch, speed and slides,
 * its third-level categories and its recommendation menu. The same type also serves as one row of
 * a mixed list, carrying a product, a shop and a display type. Id, name and showGallery have
 * getters only, while the carousel, list and row parts have setters. Callers can therefore replace
 * those parts after the object has been filled.
 */
package cn.cyrenia.mcd.vo.threeLevelType;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.free.DynShopVo;
import java.util.ArrayList;

/**
 * 二级类目（也作为二级、三级分类列表中的一行）
 */
public class SecondCategoryVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String secCategoryId;
	private String name;
	/**
	 * Stored as a string; only "1" is documented as showing the carousel.
	 */
	private String showGallery;	// 1 显示轮播图
	private String gallerySpeed;	// 轮播间隔(秒)
	private ArrayList<SecondCategoryGalleryVo> galleryList;
	private ArrayList<CategoryVo> thirdCategoryList;
	private ArrayList<ShowTypeVo> showTypeList;	// 推荐菜单
	/**
	 * Together with shopInfo, this lets one type stand for a product row or a shop row; each stays
	 * null unless its setter is called.
	 */
	private DynProductReturnVo productDetail;	// 列表中的商品
	private DynShopVo shopInfo;	// 列表中的店铺
	/**
	 * An int, so a row whose type is never set reads as 0.
	 */
	private int dateType;	// 列表中的显示类型
	private boolean needSave;	// 是否保存列表

	public String getSecCategoryId() {
		return secCategoryId;
	}

	public String getName() {
		return name;
	}

	public String getShowGallery() {
		return showGallery;
	}

	public String getGallerySpeed() {
		return gallerySpeed;
	}

	public ArrayList<SecondCategoryGalleryVo> getGalleryList() {
		return galleryList;
	}

	public ArrayList<CategoryVo> getThirdCategoryList() {
		return thirdCategoryList;
	}

	public ArrayList<ShowTypeVo> getShowTypeList() {
		return showTypeList;
	}

	public DynProductReturnVo getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(DynProductReturnVo productDetail) {
		this.productDetail = productDetail;
	}

	public DynShopVo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(DynShopVo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public void setNeedSave(boolean needSave) {
		this.needSave = needSave;
	}

	public void setGalleryList(ArrayList<SecondCategoryGalleryVo> galleryList) {
		this.galleryList = galleryList;
	}

	public void setGallerySpeed(String gallerySpeed) {
		this.gallerySpeed = gallerySpeed;
	}

	public void setThirdCategoryList(ArrayList<CategoryVo> thirdCategoryList) {
		this.thirdCategoryList = thirdCategoryList;
	}

	public void setShowTypeList(ArrayList<ShowTypeVo> showTypeList) {
		this.showTypeList = showTypeList;
	}
}
