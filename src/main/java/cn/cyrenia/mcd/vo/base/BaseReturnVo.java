/*
 * Adds one int total to BaseVo for list payloads.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 列表返回数据的基类，count为服务器返回的总记录数（由JsonParserDyn.parseJson2List写入列表的第一项）
 */
public class BaseReturnVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	/** 总记录数 */
	private int count;

	public int getCount() {
		return count;
	}

	/**
	 * The only setter here, so the total can be written onto an item after it is built.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
