/*
 * One tableware-count option: number holds display text rather than an integer, and select marks
 * the chosen option, starting false.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * 餐具份数
 */
public class TablewareVo {
	private String number; // 如 2份
	private boolean select;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
