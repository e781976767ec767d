/*
 * Shows the replies to one form submission. onCreate builds the list page and binds the adapter to
 * the replies list. It then sends a single getFormAnswerReplyList request keyed by the answerId
 * extra. ResultHandler receives the answer, refills replies in place, and updates the adapter,
 * empty text and footer. There is no paging: one response fills the whole list.
 */
package cn.cyrenia.vertify.activity.free.function;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.free.FormDetailVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.adapter.FormDetailAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单详情：一次表单提交（answerId, title）收到的回复，点图片看大图
 */
public class FormDetail extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private PullDownListView listView;
	private TextView emptyText;
	private LoadDataProgress loadProgress;
	/**
	 * The adapter is built on this same list object, so it must be changed with clear and addAll
	 * and never reassigned; otherwise the adapter would keep showing the old list.
	 */
	private ArrayList<FormDetailVo> replies = new ArrayList<FormDetailVo>();
	private FormDetailAdapter adapter;
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so
	 * handleMessage runs on the main thread and may touch views directly.
	 */
	private ResultHandler handler = new ResultHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_list_page);
		topMenuLayout = (RelativeLayout) findViewById(R.id.misc_list_topmenu);
		backButton = (Button) findViewById(R.id.misc_list_btn_back);
		((TextView) findViewById(R.id.misc_list_title)).setText(getIntent().getStringExtra("title"));
		listView = (PullDownListView) findViewById(R.id.misc_list_listview);
		emptyText = (TextView) findViewById(R.id.misc_list_tv_empty);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		setTopMenuViewColor();
		// The adapter is created and attached before the request is sent, so it is already set by
		// the time the handler can run.
		adapter = new FormDetailAdapter(this, replies);
		listView.setAdapter(adapter);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("answerId", getIntent().getStringExtra("answerId"));
		// The handler never checks msg.what, so the request code 1 here has no effect on how the
		// reply is handled.
		WebServicePool pool = new WebServicePool(1, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.subMsgUrl, "getFormAnswerReplyList");
		pool.doRequest(pool);
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.misc_list_btn_back) {
			finish();
		}
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			// On either failure marker the error view is shown and the list is left as it was. No
			// reload callback is registered here, so there is no retry path inside this page.
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
				loadProgress.showError(R.string.loadfail, true, false, "255");
				return;
			}
			loadProgress.hidden();
			ArrayList<FormDetailVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<FormDetailVo>>() {
			}.getType());
			// The list is cleared before adding, so a repeated delivery cannot duplicate replies.
			// A null parse result leaves it empty, which then shows the empty text.
			replies.clear();
			if (list != null) {
				replies.addAll(list);
			}
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
			// Both arguments are the reply count, because the whole list arrives in one response
			// and the loaded count is also the total.
			listView.onFootNodata(replies.size(), replies.size());
		}
	}
}
