/*
 * Serializable type that declares no fields of its own, only its serial version.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 确认订单时临时保存的店铺留言
 */
public class BuyTempShopMsgVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
