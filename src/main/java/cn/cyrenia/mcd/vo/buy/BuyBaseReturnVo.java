/*
 * Commerce base list type; it is already Serializable through BaseVo, so restating the interface
 * adds no behaviour.
 */
package cn.cyrenia.mcd.vo.buy;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

import java.io.Serializable;

/**
 * 商城列表实体的基类(总条数 count 见 BaseReturnVo)
 */
public class BuyBaseReturnVo extends BaseReturnVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
