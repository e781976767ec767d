package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.adapter.DynMsg5002Adapter;
import cn.cyrenia.vertify.adapter.DynMsg5011Adapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态组件之信息列表（5002）：数据源的信息（左图/右图/间隔），点击打开信息详情
 */
public class DynMsgList5002 extends DynListBase<DynMsgListReturnVo> {

	private FreeAct activity;
	private DynMsgListVo msgListVo;

	public DynMsgList5002(FreeAct activity, DynMsgListVo item) {
		super(activity);
		this.activity = activity;
		this.msgListVo = item;
		FunctionPublic.setBackground(this, item.getStyle_bgType(), item.getStyle_bgPic(), item.getStyle_bgColor());
		// No divider line is drawn between message rows.
		listView.setDividerHeight(0);
	}

	/**
	 * 请求数据源的信息（第一页）
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	@Override
	protected void request(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("interfaces", msgListVo.getInterfaces());
		// Both first load and refresh fetch only page 1, at most 10 items.
		paramMap.put("currPage", 1);
		paramMap.put("pageSize", 10);
		// The member id is read on each request, so a login change applies to the next load.
		paramMap.put("memberId", new ClientPersionInfo(activity).getUserId());
		requestList(type, paramMap, "http://ws.service.example", YYGYContants.DYN_SUBURL, "list");
	}

	@Override
	protected ArrayList<DynMsgListReturnVo> parse(String result) {
		// The anonymous TypeToken subclass keeps the generic element type for Gson.
		return parseList(result, new TypeToken<ArrayList<DynMsgListReturnVo>>() {
		}.getType());
	}

	@Override
	protected BaseAdapter createAdapter() {
		DynMsg5002Adapter adapter = new DynMsg5002Adapter(activity, msgListVo, items);
		// This uses the listener interface declared on DynMsg5011Adapter.
		adapter.setClickListener(new DynMsg5011Adapter.MsgItemClickListener() {
			@Override
			public void onMsgItemClickListener(int position) {
				Intent intent = new Intent(activity, DynMsgDetail.class);
				// The detail page gets type 2 and the item serialized under "vo", inside the
				// bundle extra "bund".
				intent.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("vo", items.get(position));
				intent.putExtra("bund", bundle);
				activity.startActivity(intent);
			}
		});
		return adapter;
	}
}
