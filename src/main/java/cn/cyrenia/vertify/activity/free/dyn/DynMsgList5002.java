package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.mcd.widget.ListViewNoScroll;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.adapter.DynMsg5002Adapter;
import cn.cyrenia.vertify.adapter.DynMsg5011Adapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态组件之信息列表（5002）：数据源的信息（左图/右图/间隔），点击打开信息详情
 */
public class DynMsgList5002 extends LinearLayout implements ISelfViewDyn {

	private FreeAct activity;
	private DynMsgListVo msgListVo;
	private ListViewNoScroll listView;
	private DynMsg5002Adapter adapter;
	private ArrayList<DynMsgListReturnVo> messages = new ArrayList<DynMsgListReturnVo>();
	private ILoadDataEndListener loadendListener;
	private ResultHandler handler = new ResultHandler();

	public DynMsgList5002(FreeAct activity, DynMsgListVo item) {
		super(activity);
		this.activity = activity;
		this.msgListVo = item;
		setOrientation(VERTICAL);
		FunctionPublic.setBackground(this, item.getStyle_bgType(), item.getStyle_bgPic(), item.getStyle_bgColor());
		listView = new ListViewNoScroll(activity);
		listView.setDividerHeight(0);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void initData() {
		requestMessages(2);
	}

	@Override
	public void onRefresh() {
		requestMessages(3);
	}

	/**
	 * 请求数据源的信息（第一页）
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	private void requestMessages(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("interfaces", msgListVo.getInterfaces());
		paramMap.put("currPage", 1);
		paramMap.put("pageSize", 10);
		paramMap.put("memberId", new ClientPersionInfo(activity).getUserId());
		WebServicePool pool = new WebServicePool(type, handler, "json", PublicUtil.map2Json(paramMap),
				"http://ws.service.example", YYGYContants.DYN_SUBURL, "list");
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
			ArrayList<DynMsgListReturnVo> list = JsonParserDyn.parseJson2List(result,
					new TypeToken<ArrayList<DynMsgListReturnVo>>() {
					}.getType());
			messages.clear();
			if (list != null) {
				messages.addAll(list);
			}
			if (adapter == null) {
				adapter = new DynMsg5002Adapter(activity, msgListVo, messages);
				adapter.setClickListener(new DynMsg5011Adapter.MsgItemClickListener() {
					@Override
					public void onMsgItemClickListener(int position) {
						Intent intent = new Intent(activity, DynMsgDetail.class);
						intent.putExtra("type", 2);
						Bundle bundle = new Bundle();
						bundle.putSerializable("vo", (Serializable) messages.get(position));
						intent.putExtra("bund", bundle);
						activity.startActivity(intent);
					}
				});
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
