/*
 * Declares no fields; only serialVersionUID is present.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 购物车中的一个店铺
 */
public class BuyCarsVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
