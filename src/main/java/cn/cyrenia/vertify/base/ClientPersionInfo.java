/*
 * Wraps a per-client SharedPreferences file that holds the logged-in member's profile,
 * credentials, chat account and display settings. Each getter reads the file anew, and each update
 * writes one key and commits synchronously before returning. String getters return null for keys
 * never written. The power-tip getters read the global client configuration instead of the file,
 * and the location history is passed on to ClientInitInfoHelpler.
 */
package cn.cyrenia.vertify.base;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.mcd.vo.base.PowerTipVo;

/**
 * 终端用户（预览应用中的会员）登录信息，保存在以客户端标识命名的SharedPreferences(persion_info_客户端标识)中。
 * 未登录时getUserId()返回null。
 */
public class ClientPersionInfo {

	private Context context;

	public ClientPersionInfo(Context context) {
		this.context = context;
	}

	private SharedPreferences getPrefs() {
		// The file name includes CLIENT_FLAG, so each client flag keeps a separate store; the
		// preferences object is fetched on each call rather than cached.
		return context.getSharedPreferences("persion_info_" + HQCHApplication.CLIENT_FLAG, Context.MODE_PRIVATE);
	}

	private String getString(String key) {
		return getPrefs().getString(key, null);
	}

	private void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		// commit writes to disk on the calling thread and blocks until done, and its boolean
		// result is ignored.
		editor.commit();
	}

	// ============ 用户ID，未登录为null
	public String getUserId() {
		return getString("_userId");
	}

	public void updateUserId(String userId) {
		putString("_userId", userId);
	}

	// ============ 登录凭证
	public String getUserToken() {
		return getString("_userToken");
	}

	public void updateUserToken(String token) {
		putString("_userToken", token);
	}

	// ============ 手机号
	public String getPhone() {
		return getString("_phone");
	}

	public void updatePhone(String phone) {
		putString("_phone", phone);
	}

	// ============ 昵称
	public String getUserNikeName() {
		return getString("_userNikeName");
	}

	public void updateUserNikeName(String nikeName) {
		putString("_userNikeName", nikeName);
	}

	// ============ 是否有修改昵称的权限
	public void updateNikeNameRight(String nickNameRight) {
		putString("_nickNameRight", nickNameRight);
	}

	// ============ 性别
	public String getUserSex() {
		return getString("_userSex");
	}

	public void updateUserSex(String sex) {
		putString("_userSex", sex);
	}

	// ============ 个性签名
	public String getUserSign() {
		return getString("_userSign");
	}

	public void updateUserSign(String sign) {
		putString("_userSign", sign);
	}

	// ============ 邮箱
	public String getUserEmail() {
		return getString("_userEmail");
	}

	public void updateUserEmail(String email) {
		putString("_userEmail", email);
	}

	// ============ 头像地址
	public String getUserHeadFace() {
		return getString("_userHeadFace");
	}

	public void updateUserHeadFace(String headFace) {
		putString("_userHeadFace", headFace);
	}

	// ============ 用户权限等级
	public void updateUserViewPower(String powerLevel) {
		putString("_userViewPower", powerLevel);
	}

	public String getUserViewPower() {
		return getString("_userViewPower");
	}

	// ============ 特权提示（来自应用配置 powertip）
	public String getUserPowerTipTitle() {
		// Returns null when no client configuration has been loaded or it has no power tip.
		PowerTipVo tip = Main.clientBaseVo != null ? Main.clientBaseVo.getPowertip() : null;
		return tip != null ? tip.getTitle() : null;
	}

	public String getUserPowerTipUrl() {
		PowerTipVo tip = Main.clientBaseVo != null ? Main.clientBaseVo.getPowertip() : null;
		return tip != null ? tip.getUrl() : null;
	}

	// ============ 微讯(xmpp)账号
	public String getUserJIDUserName() {
		return getString("_userJIDUserName");
	}

	public void setUserJIDUserName(String jidUserName) {
		putString("_userJIDUserName", jidUserName);
	}

	public String getUserJIDPass() {
		return getString("_userJIDPass");
	}

	public void setUserJIDPass(String jidPass) {
		putString("_userJIDPass", jidPass);
	}

	// ============ 钱包余额是否显示：1显示，0隐藏
	public int getWalletMoneyShow() {
		// Defaults to 1, so the balance is shown until the user hides it.
		return getPrefs().getInt("_walletMoneyShow", 1);
	}

	public void updateWalletMoneyShow(int show) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("_walletMoneyShow", show);
		editor.commit();
	}

	// ============ 用户最后一次读取消息的时间
	public String getLastMsgTime(String userId) {
		// Keyed per user id, so user 42 reads _lastMsgTime_42; a null id is concatenated as the
		// text null.
		return getString("_lastMsgTime_" + userId);
	}

	public void updateLastMsgTime(String userId, String time) {
		putString("_lastMsgTime_" + userId, time);
	}

	// ============ 用户定位选择的城市（json），由城市切换页读取
	public void updateUserLocationHistory(String json) {
		// Stored through ClientInitInfoHelpler for the same client flag, not in this class's
		// preferences file.
		new ClientInitInfoHelpler(context, HQCHApplication.CLIENT_FLAG).setUserSelectCityHistory(json);
	}
}
