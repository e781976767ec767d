package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.ListViewNoScroll;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.adapter.DynMsg5002Adapter;
import cn.cyrenia.vertify.adapter.DynMsg5011Adapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 单条消息：社区分组(groupId)下某标签(searchGroupId)的信息列表，点击打开信息详情
 */
public class SMsgBase extends LinearLayout {

	private Context context;
	private DynMsgListVo msgVo;
	private String searchGroupId;
	private ListViewNoScroll listView;
	private DynMsg5002Adapter adapter;
	private ArrayList<DynMsgListReturnVo> messages = new ArrayList<DynMsgListReturnVo>();
	private ILoadDataEndListener loadendListener;
	private ResultHandler handler = new ResultHandler();

	public SMsgBase(Context context, DynMsgListVo msgVo, ElasticScrollView scroll, String searchGroupId) {
		super(context);
		this.context = context;
		this.msgVo = msgVo;
		this.searchGroupId = searchGroupId;
		setOrientation(VERTICAL);
		listView = new ListViewNoScroll(context);
		listView.setDividerHeight(0);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLoadendListener(ILoadDataEndListener loadendListener) {
		this.loadendListener = loadendListener;
	}

	/** 首次加载 */
	public void initData() {
		requestMessages(2);
	}

	/** 下拉刷新 */
	public void onRefresh() {
		requestMessages(3);
	}

	private void requestMessages(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("groupId", msgVo.getGroupId());
		paramMap.put("searchGroupId", searchGroupId);
		paramMap.put("moduleType", msgVo.getSys_moduleType());
		paramMap.put("memberId", new ClientPersionInfo(context).getUserId());
		paramMap.put("currPage", 1);
		paramMap.put("pageSize", 20);
		WebServicePool pool = new WebServicePool(type, handler, "json", PublicUtil.map2Json(paramMap),
				"http://ws.service.example", YYGYContants.DYN_SUBURL, "getGroupMsgList");
		pool.doRequest(pool);
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)
					|| !YYGYContants.checkResult(result)) {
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
				adapter = new DynMsg5002Adapter(context, msgVo, messages);
				adapter.setClickListener(new DynMsg5011Adapter.MsgItemClickListener() {
					@Override
					public void onMsgItemClickListener(int position) {
						Intent intent = new Intent(context, DynMsgDetail.class);
						intent.putExtra("type", 2);
						Bundle bundle = new Bundle();
						bundle.putSerializable("vo", messages.get(position));
						intent.putExtra("bund", bundle);
						context.startActivity(intent);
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
}
