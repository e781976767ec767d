/*
 * Adds nothing to DynProductReturnVo except its own serial version, so search product results get
 * a distinct type.
 */
package cn.cyrenia.mcd.vo.dyn;

/**
 * 综合搜索的商品结果（与商品列表项同结构）
 */
public class Dyn3012ReturnProductVo extends DynProductReturnVo {

	private static final long serialVersionUID = 1L;
}
