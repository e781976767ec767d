/*
 * Holds the Android app-store address read from a function's JSON file, which is its single
 * read-only field.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 应用商店功能 fun_<id>.json
 */
public class FunctionSmsTelAppstoreVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String data_addr_android;	// 安卓应用商店地址

	public String getData_addr_android() {
		return data_addr_android;
	}
}
