/*
 * Message list component for one tag inside a community group. It asks for the first 20 messages
 * of that group and tag for the current member. The reply is accepted only when checkResult
 * passes, and a tapped message opens DynMsgDetail. Loading, display and failure reporting come
 * from the base class.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.vertify.adapter.DynMsg5002Adapter;
import cn.cyrenia.vertify.adapter.DynMsg5011Adapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 单条消息：社区分组(groupId)下某标签(searchGroupId)的信息列表，点击打开信息详情
 */
public class SMsgBase extends DynListBase<DynMsgListReturnVo> {

	private Context context;
	private DynMsgListVo msgVo;
	private String searchGroupId;

	public SMsgBase(Context context, DynMsgListVo msgVo, ElasticScrollView scroll, String searchGroupId) {
		super(context);
		this.context = context;
		this.msgVo = msgVo;
		this.searchGroupId = searchGroupId;
		listView.setDividerHeight(0);
	}

	@Override
	protected void request(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("groupId", msgVo.getGroupId());
		paramMap.put("searchGroupId", searchGroupId);
		paramMap.put("moduleType", msgVo.getSys_moduleType());
		// The member id is read through a new ClientPersionInfo each time a request is built.
		paramMap.put("memberId", new ClientPersionInfo(context).getUserId());
		paramMap.put("currPage", 1);
		paramMap.put("pageSize", 20);
		requestList(type, paramMap, "http://ws.service.example", YYGYContants.DYN_SUBURL, "getGroupMsgList");
	}

	/** 无数据、出错或 retFlag 不为 1 时加载失败 */
	@Override
	protected ArrayList<DynMsgListReturnVo> parse(String result) {
		// The check runs before parseList, so a reply that fails it never reaches the JSON parser.
		if (!YYGYContants.checkResult(result)) {
			return null;
		}
		return parseList(result, new TypeToken<ArrayList<DynMsgListReturnVo>>() {
		}.getType());
	}

	@Override
	protected BaseAdapter createAdapter() {
		DynMsg5002Adapter adapter = new DynMsg5002Adapter(context, msgVo, items);
		adapter.setClickListener(new DynMsg5011Adapter.MsgItemClickListener() {
			@Override
			public void onMsgItemClickListener(int position) {
				Intent intent = new Intent(context, DynMsgDetail.class);
				// Sends type 2 and the message itself in a bundle under vo, which is where
				// DynMsgDetail reads its article id from.
				intent.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("vo", items.get(position));
				intent.putExtra("bund", bundle);
				context.startActivity(intent);
			}
		});
		return adapter;
	}
}
