/*
 * Reads and writes one client's settings as strings in a private SharedPreferences file whose name
 * is built from the client flag given to the constructor, so each flag gets its own store.
 * getIsDebug instead reads the common file without the flag. Every write goes through putString,
 * which commits, and every read goes through getString with a default for that key. Static helpers
 * compute an MD5 check code and screen scale factors without touching any store.
 */
package cn.cyrenia.vertify.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.util.ArrayList;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;

/**
 * 客户端初始化信息管理类：信息保存在以客户端标识命名的SharedPreferences(client_ini_客户端标识)中
 */
public class ClientInitInfoHelpler {

	private Context mContext;
	private String mClientFlag;

	public ClientInitInfoHelpler(Context context, String clientFlag) {
		// A null flag would not fail later: string concatenation would name the file
		// "client_ini_null", so it is rejected here.
		if (clientFlag == null) {
			throw new NullPointerException("clientFlag cannot be null");
		}
		this.mContext = context;
		this.mClientFlag = clientFlag;
	}

	/**
	 * The file is looked up on each call rather than held in a field.
	 */
	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences("client_ini_" + mClientFlag, Context.MODE_PRIVATE);
	}

	private String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	private void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		// commit writes synchronously, so a read made right after this call sees the new value.
		editor.commit();
	}

	/**
	 * 校验码：内容与应用标识拼接后的MD5（32位小写）
	 */
	public static String encryptByMD5(String content, String clientFlag) {
		try {
			// Hashes the content followed by the flag as UTF-8 bytes; any exception, such as a
			// missing algorithm, is printed and the method returns null.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest((content + clientFlag).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking gives 0..255, so every one of the 16 digest bytes becomes exactly two
				// lowercase hex digits (for example -1 becomes 255 and prints "ff"), for 32
				// characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 屏幕宽度相对设计画布宽度的缩放比例（画布宽375，非3.75屏版为320）
	 */
	public static float getScaleFloat(int screenWidth) {
		// Example: a 750 px wide screen gives 750/375 = 2.0 when IS375 is set, and 750/320 =
		// 2.34375 otherwise.
		return screenWidth / (HQCHApplication.IS375 ? 375f : 320f);
	}

	/**
	 * dpi相对基准160dpi的缩放比例
	 */
	public static float getScaleDipFloat(int dpi) {
		// Example: 480 dpi gives 480/160 = 3.0.
		return (float) dpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * 是否调试模式（全局，与客户端无关）
	 */
	public boolean getIsDebug() {
		return mContext.getSharedPreferences("client_ini", Context.MODE_PRIVATE).getBoolean("_isDebug", false);
	}

	/**
	 * 记录当前运行的应用标识
	 */
	public void updateCurrentFlag(String flag) {
		putString("_CurrentFlag", flag);
	}

	/**
	 * 记录资源最后更新的时间戳
	 */
	public void updateTimeStamp(String timeStamp) {
		putString("_timeStamp", timeStamp);
	}

	/** 是否已同意用户协议，"1"为已同意 */
	public String getAgreement() {
		return getString("_agreement", null);
	}

	public void updateAgreement(String agreement) {
		putString("_agreement", agreement);
	}

	public String getTimeStamp() {
		// Until a timestamp has been saved, this returns the application's lastUpdateTimeFlag.
		return getString("_timeStamp", HQCHApplication.lastUpdateTimeFlag);
	}

	/**
	 * 是否显示版权水印，"0"为不显示；没有保存过时取应用配置(startPageWatermark)，无配置时显示
	 */
	public String getShowWaterMarker() {
		String defValue = "1";
		// The default starts as "1" and is replaced by the loaded client config's
		// startPageWatermark when that passes StringUtil.isNotNull. A saved "_showwatermarker"
		// value wins over both.
		if (Main.clientBaseVo != null && StringUtil.isNotNull(Main.clientBaseVo.getStartPageWatermark())) {
			defValue = Main.clientBaseVo.getStartPageWatermark();
		}
		return getString("_showwatermarker", defValue);
	}

	/**
	 * 顶部菜单背景色，即应用的主题色
	 */
	public String getTopMenuBgColor() {
		// This is not read from the store; it always returns the application-wide colour field.
		return HQCHApplication.PERSIONCENTER_TOP_COLOR;
	}

	/**
	 * 百度定位得到的城市编码
	 */
	public String getBaiduCityCode() {
		return getString("_baiduCityCode", null);
	}

	public void setBaiduCityCode(String cityCode) {
		putString("_baiduCityCode", cityCode);
	}

	/**
	 * 保存在key下的地址列表（json）
	 */
	public ArrayList<BaiduiAddressVo> getInfoDataList(String key) {
		// A missing key or a JSON parse failure (the failure is printed) both yield a new empty
		// list, so callers never get null.
		String json = getString(key, null);
		ArrayList<BaiduiAddressVo> list = null;
		if (StringUtil.isNotNull(json)) {
			try {
				list = new Gson().fromJson(json, new TypeToken<ArrayList<BaiduiAddressVo>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list != null ? list : new ArrayList<BaiduiAddressVo>();
	}

	/** 外卖备注历史 */
	public String getRemarksHistory() {
		// The search and remark history reads default to an empty string, whereas the city and
		// agreement reads default to null.
		return getString("_remarksHistory", "");
	}

	public void setRemarksHistory(String history) {
		putString("_remarksHistory", history);
	}

	/** 门店搜索历史 */
	public String getShopSearcgHistory() {
		return getString("_shopSearchHistory", "");
	}

	public void setShopSearcgHistory(String history) {
		putString("_shopSearchHistory", history);
	}

	/** 外卖商品搜索历史 */
	public String getTakeawayShopSearcgHistory() {
		return getString("_takeawayShopSearchHistory", "");
	}

	public void setTakeawayShopSearcgHistory(String history) {
		putString("_takeawayShopSearchHistory", history);
	}

	/** 外卖店内搜索历史 */
	public String getTakeawayShopDetailSearcgHistory() {
		return getString("_takeawayShopDetailSearchHistory", "");
	}

	public void setTakeawayShopDetailSearcgHistory(String history) {
		putString("_takeawayShopDetailSearchHistory", history);
	}

	/** 用户选择过的城市（json），没有时返回null */
	public String getUserSelectCityHistory() {
		return getString("_userSelectCityHistory", null);
	}

	public void setUserSelectCityHistory(String json) {
		putString("_userSelectCityHistory", json);
	}

	public void setUserSelectCityCode(String cityCode) {
		putString("_userSelectCityCode", cityCode);
	}

	public String getUserSelectCityName() {
		return getString("_userSelectCityName", null);
	}

	public void setUserSelectCityName(String cityName) {
		putString("_userSelectCityName", cityName);
	}

	public String getUserSelectAreaName() {
		return getString("_userSelectAreaName", null);
	}

	public void setUserSelectAreaName(String areaName) {
		putString("_userSelectAreaName", areaName);
	}

	public String getUserSelectDataId() {
		return getString("_userSelectDataId", null);
	}

	public void setUserSelectDataId(String dataId) {
		putString("_userSelectDataId", dataId);
	}
}
