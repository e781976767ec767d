/*
 * Named group of recharge options. The list is returned as parsed, so it is null when its key is
 * absent.
 */
package cn.cyrenia.mcd.vo.person;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱包充值项的一组
 */
public class WalletMoneyVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 组名
	private ArrayList<WalletMoneyItemVo> list; // 充值项

	public String getName() {
		return name;
	}

	public ArrayList<WalletMoneyItemVo> getList() {
		return list;
	}
}
