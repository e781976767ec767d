package cn.cyrenia.vertify.activity.buy;

/**
 * 商城页面之间传递的请求码与操作类型
 */
public class BuyBaseParam {

	/** 选择收货地址 */
	public static final int REQUEST_CODE_GET_ADDRESS = 101;
	/** 填写订单备注 */
	public static final int REQUEST_CODE_GET_REMARK = 102;
	/** 选择可用优惠券 */
	public static final int REQUEST_CODE_GET_COUPONID = 103;
	/** 选择身份证信息 */
	public static final int REQUEST_CODE_GET_IDCARD = 104;

	/** BuySelectRemark 操作类型：填写订单备注 */
	public static final int OPERATE_GET_REMARK = 1;
	/** BuySelectRemark 操作类型：填写取消订单的原因 */
	public static final int OPERATE_GET_REASON = 2;
}
