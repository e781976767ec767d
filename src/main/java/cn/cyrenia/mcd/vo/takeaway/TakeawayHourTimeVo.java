/*
 * One selectable time within a TakeawayDeliveryTimeVo day; detailTime is display text, and select
 * starts false with nothing here clearing sibling selections.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * 配送/自取时刻
 */
public class TakeawayHourTimeVo {
	private String detailTime; // 时刻 如 12:30
	private boolean select;

	public String getDetailTime() {
		return detailTime;
	}

	public void setDetailTime(String detailTime) {
		this.detailTime = detailTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
