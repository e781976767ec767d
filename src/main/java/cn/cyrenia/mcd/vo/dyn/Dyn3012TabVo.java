package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;

/**
 * 综合搜索的结果标签
 */
public class Dyn3012TabVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String tabName;	// 标签名
	private int tabType;	// 1资讯 2产品 3商家 4贴吧 5付费阅读 6信息发布 7服务商家 8服务 9外卖

	public String getTabName() {
		return tabName;
	}

	public int getTabType() {
		return tabType;
	}
}
