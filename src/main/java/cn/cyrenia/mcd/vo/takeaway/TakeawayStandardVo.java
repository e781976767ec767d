/*
 * Holds one spec group of a takeaway product: the group title, the values the user can pick from,
 * and the id, name and added price of the value currently chosen. Every field is a plain property
 * with a getter and setter that does no checking.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 外卖商品规格
 */
public class TakeawayStandardVo implements Serializable {
	private String standardTitle; // 规格名称（如 份量）
	/**
	 * Null until setDetailStandard is called; the getter hands back the same list object, so
	 * callers that change it change this instance.
	 */
	private ArrayList<DetailStandardVo> detailStandard; // 规格值
	private String chooseRegular; // 已选规格值名称
	private String choosePrice; // 已选规格值加价
	private String chooseId; // 已选规格值id

	public String getStandardTitle() {
		return standardTitle;
	}

	public void setStandardTitle(String standardTitle) {
		this.standardTitle = standardTitle;
	}

	public ArrayList<DetailStandardVo> getDetailStandard() {
		return detailStandard;
	}

	public void setDetailStandard(ArrayList<DetailStandardVo> detailStandard) {
		this.detailStandard = detailStandard;
	}

	public String getChooseRegular() {
		return chooseRegular;
	}

	public void setChooseRegular(String chooseRegular) {
		this.chooseRegular = chooseRegular;
	}

	public String getChoosePrice() {
		return choosePrice;
	}

	public void setChoosePrice(String choosePrice) {
		this.choosePrice = choosePrice;
	}

	public String getChooseId() {
		return chooseId;
	}

	public void setChooseId(String chooseId) {
		this.chooseId = chooseId;
	}
}
