/*
 * Software-download list component built on DynListBase. request sends the softList call for the
 * stored data-source id, parse turns the reply into SoftReturnVo items, and createAdapter binds
 * those items to a SoftAdapter.
 */
package cn.cyrenia.vertify.activity.free.self;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.free.SoftReturnVo;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.free.dyn.DynListBase;
import cn.cyrenia.vertify.adapter.SoftAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义页面组件之软件下载列表（soft）：数据源的应用，点下载按钮打开下载地址
 */
public class SelfSoftList extends DynListBase<SoftReturnVo> {

	private String interfaces;// 数据源id

	public SelfSoftList(FreeAct activity, String interfaces) {
		super(activity);
		this.interfaces = interfaces;
	}

	/**
	 * 请求数据源的应用（第一页）
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	@Override
	protected void request(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("interfaces", interfaces);
		// The request always asks for page 1 with 20 items. type is only passed through to
		// requestList and does not change the parameters.
		paramMap.put("currPage", 1);
		paramMap.put("pageSize", 20);
		requestList(type, paramMap, "http://ws.cms.example", YYGYContants.UPDATA_SUBURL, "softList");
	}

	@Override
	protected ArrayList<SoftReturnVo> parse(String result) {
		return parseList(result, new TypeToken<ArrayList<SoftReturnVo>>() {
		}.getType());
	}

	@Override
	protected SoftAdapter createAdapter() {
		// items is inherited from DynListBase, and the adapter is built on that list.
		return new SoftAdapter(getContext(), items);
	}
}
