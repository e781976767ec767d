/*
 * Builds and sends the search requests behind the combined-search result pages. Each public method
 * starts from a shared parameter map (app id, source id, keyword, page, page size 20, location),
 * adjusts it for its endpoint and sends it with the host's handler. Replies are told apart only by
 * the caller's what value, so each result type needs its own value.
 */
package cn.cyrenia.vertify.activity.free.dyn.advancSearch;

import android.content.Context;
import android.os.Handler;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn3012Vo;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 综合搜索各结果页的数据请求（每页20条），结果以what交给宿主的handler
 */
public class AdvanceSearchBaseData {

	/** 当前综合搜索的关键字（所有结果页共用） */
	public static String PUBLIC_SEARCH_KEY;

	private static final int PAGE_SIZE = 20;

	private Context context;
	private Handler handler;
	private Dyn3012Vo pageVo;

	public AdvanceSearchBaseData(Context context, Handler handler, Dyn3012Vo pageVo) {
		this.context = context;
		this.handler = handler;
		this.pageVo = pageVo;
	}

	/**
	 * location is the application's current coordinates as "lng,lat". Some callers overwrite or
	 * remove entries after this map is built.
	 */
	private Map<String, Object> params(int page, String key) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("sourceId", pageVo.getSourceId());
		map.put("keyword", key);
		map.put("currPage", page);
		map.put("pageSize", PAGE_SIZE);
		map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
		return map;
	}

	private void request(int what, Map<String, Object> map, String url, String method) {
		WebServicePool pool = new WebServicePool(what, handler, "json", PublicUtil.map2Json(map),
				"http://ws.appserver.example", url, method);
		pool.doRequest(pool);
	}

	/** 资讯 */
	public void searchNews(int page, int what, String key) {
		request(what, params(page, key), YYGYContants.UPDATA_BUSINESS, "advancedSearchInfo");
	}

	/** 商品（keyword不为空时以它代替公共关键字） */
	public void searchProduct(int page, int what, String key, String keyword) {
		// Example: with key "tea" and keyword "green tea", the search uses "green tea". When
		// keyword fails StringUtil.isNotNull, the shared key is used instead.
		Map<String, Object> map = params(page, StringUtil.isNotNull(keyword) ? keyword : key);
		map.put("memberId", new ClientPersionInfo(context).getUserId());
		map.put("adCode", HQCHApplication.adCode);
		map.put("type", 1);
		request(what, map, YYGYContants.ADVANCE_SEARCH, "advancedSearchProductNew");
	}

	/** 商家（keyword不为空时以它代替公共关键字） */
	public void searchShop(int page, int what, String key, String keyword) {
		Map<String, Object> map = params(page, StringUtil.isNotNull(keyword) ? keyword : key);
		map.put("memberId", new ClientPersionInfo(context).getUserId());
		// Unlike the other searches, the shop search replaces the live coordinates with the fixed
		// YYGYContants.LOCATION value.
		map.put("location", YYGYContants.LOCATION);
		map.put("type", 1);
		request(what, map, YYGYContants.ADVANCE_SEARCH, "advancedSearchShopNew");
	}

	/** 贴吧 */
	public void searchTieba(int page, int what, String key) {
		request(what, params(page, key), YYGYContants.UPDATA_BUSINESS, "advancedSearchTieba");
	}

	/** 付费阅读 */
	public void searchPay(int page, int what, String key) {
		request(what, params(page, key), YYGYContants.PAY_READ_BASE, "advancedSearchPayRead");
	}

	/** 信息发布 */
	public void searchInfo(int page, int what, String key) {
		request(what, params(page, key), YYGYContants.INFO_RELEASE_BASE, "advancedSearchInfoRelease");
	}

	/** 同城服务商家 */
	public void searchServiceShop(int what, int page, String key) {
		// The argument order here is what then page, the reverse of the methods above. The keyword
		// goes under keyWord, so the keyword entry that params builds with null is removed.
		Map<String, Object> map = params(page, null);
		map.remove("keyword");
		map.put("keyWord", key);
		request(what, map, YYGYContants.LIVESERVICE_BASE, "getLiveServiceShopList");
	}

	/** 同城服务 */
	public void searchService(int what, int page, String key) {
		// Same map shape as the service-shop search, sent to a different method.
		Map<String, Object> map = params(page, null);
		map.remove("keyword");
		map.put("keyWord", key);
		request(what, map, YYGYContants.LIVESERVICE_BASE, "getLiveServiceList");
	}
}
