/*
 * Checks after sign-in whether the member has any ID card on record, and shows a short toast if
 * none. The request is queued on NetWorkPool through WebServicePool, so the method returns before
 * the answer arrives and the listeners then handle the result. Without a user id nothing is sent.
 */
package cn.cyrenia.vertify.network;

import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.person.IDCardVo;
import cn.cyrenia.vertify.activity.persion.IDCardList;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共请求：登录、注册之后的公共检查
 */
public class PublicRequest {

	/**
	 * 判断当前会员的身份证提交情况：会员还没有提交过身份证信息时提示去完善
	 */
	public void checkIdCardCommitState() {
		ClientPersionInfo info = new ClientPersionInfo(HQCHApplication.getInstance());
		if (info.getUserId() == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", info.getUserId());
		// The map goes as a JSON string in one SOAP parameter named json, to IDCardList's list
		// method at the business sub-url.
		WebServicePool pool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
			@Override
			public void onResponse(String result) {
				// A rejected or failed result gives no toast, the same as the empty error
				// listener.
				if (YYGYContants.checkResult(result)) {
					ArrayList<IDCardVo> cards = JsonParserBuy.parseToListByNode(result,
							new TypeToken<ArrayList<IDCardVo>>() {
							}.getType(), "IdCardList");
					if (cards == null || cards.isEmpty()) {
						HQCHApplication.getInstance().initToast("请完善身份证信息", Toast.LENGTH_SHORT);
					}
				}
			}
		}, new NetWorkRequest.OnErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				// 检查失败不影响登录
			}
		}, "json", PublicUtil.map2Json(map), "http://webservice.example", YYGYContants.BUY_SUBURL_BUSINESS,
				IDCardList.METHOD_LIST);
		pool.doRequest(pool);
	}
}
