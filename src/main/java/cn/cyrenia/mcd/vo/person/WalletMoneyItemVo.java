/*
 * One row of the recharge list, which is either a group header or a recharge option, as chosen by
 * dateType. Every field has a setter, so rows can be built or changed in code, including flipping
 * select.
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;

/**
 * 钱包充值项（列表中也作为组头：dateType 0 组头，1 充值项）
 */
public class WalletMoneyItemVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 marks a header row that uses groupTitle; 1 marks an option row that uses chargeId, price
	 * and chargeDesc.
	 */
	private int dateType;
	private String groupTitle; // 组头标题
	private String chargeId; // 充值项id
	private String price; // 充值金额
	private String chargeDesc; // 赠送说明
	/**
	 * False by default until setSelect is called or a parsed value sets it.
	 */
	private boolean select; // 当前选中

	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getChargeId() {
		return chargeId;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getChargeDesc() {
		return chargeDesc;
	}

	public void setChargeDesc(String chargeDesc) {
		this.chargeDesc = chargeDesc;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
