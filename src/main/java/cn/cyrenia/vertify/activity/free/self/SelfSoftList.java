package cn.cyrenia.vertify.activity.free.self;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.free.SoftReturnVo;
import cn.cyrenia.mcd.widget.ListViewNoScroll;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.adapter.SoftAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义页面组件之软件下载列表（soft）：数据源的应用，点下载按钮打开下载地址
 */
public class SelfSoftList extends LinearLayout implements ISelfViewDyn {

	private String interfaces;// 数据源id
	private ListViewNoScroll listView;
	private SoftAdapter adapter;
	private ArrayList<SoftReturnVo> softs = new ArrayList<SoftReturnVo>();
	private ILoadDataEndListener loadendListener;
	private ResultHandler handler = new ResultHandler();

	public SelfSoftList(FreeAct activity, String interfaces) {
		super(activity);
		this.interfaces = interfaces;
		setOrientation(VERTICAL);
		listView = new ListViewNoScroll(activity);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void initData() {
		requestSofts(2);
	}

	@Override
	public void onRefresh() {
		requestSofts(3);
	}

	/**
	 * 请求数据源的应用（第一页）
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	private void requestSofts(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("interfaces", interfaces);
		paramMap.put("currPage", 1);
		paramMap.put("pageSize", 20);
		WebServicePool pool = new WebServicePool(type, handler, "json", PublicUtil.map2Json(paramMap),
				"http://ws.cms.example", YYGYContants.UPDATA_SUBURL, "softList");
		pool.doRequest(pool);
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
				if (loadendListener != null) {
					loadendListener.onLoadFail(msg.what);
				}
				return;
			}
			ArrayList<SoftReturnVo> list = JsonParserDyn.parseJson2List(result,
					new TypeToken<ArrayList<SoftReturnVo>>() {
					}.getType());
			softs.clear();
			if (list != null) {
				softs.addAll(list);
			}
			if (adapter == null) {
				adapter = new SoftAdapter(getContext(), softs);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (loadendListener != null) {
				loadendListener.onLoadSuccess(msg.what);
			}
		}
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener) {
		this.loadendListener = loadEndListener;
	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean isOnMethod() {
		return false;
	}

	@Override
	public void init() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}
}
