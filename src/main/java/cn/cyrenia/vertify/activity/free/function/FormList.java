/*
 * Lists the member's submitted forms page by page and lets the user open or delete them. loadForms
 * sends getMyFormAnswerList for currentPage. ResultHandler splits replies by msg.what: list
 * replies append to forms, or replace it on page 1, and advance currentPage; a successful delete
 * reloads from page 1. Pull-down refresh, a return from the pay page and a successful delete all
 * reset currentPage to 1 before loading, while a footer pull loads the current page. forms is
 * shared with FormListAdapter, and clicks look up their entries by position in it.
 */
package cn.cyrenia.vertify.activity.free.function;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.free.FormListVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.adapter.FormListAdapter;
import cn.cyrenia.vertify.adapter.TCollectionAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的表单：提交过的表单（支付状态、去支付、删除），点击查看回复
 */
public class FormList extends AppBaseAct implements View.OnClickListener {

	/**
	 * These two codes are compared with msg.what in ResultHandler, so they must stay different.
	 * payRequestCode is a separate activity request code and only happens to share the value 1.
	 */
	private final int listRequestCode = 1;
	private final int deleteRequestCode = 2;
	private final int payRequestCode = 1;// 去支付（FormListAdapter 以此请求码打开支付页）

	private RelativeLayout topMenuLayout;
	private Button backButton;
	private PullDownListView listView;
	private TextView emptyText;
	private LoadDataProgress loadProgress;
	private FormListAdapter adapter;
	private ArrayList<FormListVo> forms = new ArrayList<FormListVo>();
	/**
	 * This is the page the next list request asks for, and page 1 means the reply replaces the
	 * list. It is incremented only when a non-empty page arrives. An empty page therefore leaves
	 * it unchanged, and the next footer pull asks for the same page again.
	 */
	private int currentPage = 1;
	private ResultHandler handler = new ResultHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_list_page);
		topMenuLayout = (RelativeLayout) findViewById(R.id.misc_list_topmenu);
		backButton = (Button) findViewById(R.id.misc_list_btn_back);
		((TextView) findViewById(R.id.misc_list_title)).setText("我的表单");
		listView = (PullDownListView) findViewById(R.id.misc_list_listview);
		emptyText = (TextView) findViewById(R.id.misc_list_tv_empty);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		setTopMenuViewColor();

		adapter = new FormListAdapter(this, forms);
		// position is captured when the row is swiped. The answerId is read from forms only when
		// the user confirms, and the list reply or delete result then refreshes the list.
		adapter.setmListener(new TCollectionAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, final int position) {
				new DialogTwoBtn.Builder(FormList.this).setTitle(R.string.alertTitle).setMessage("确定要删除该表单？")
						.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								deleteForm(forms.get(position).getAnswerId());
							}
						}).setNegativeButton(R.string.alertNO, null).create().show();
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PullDownListView counts its header rows in position, so they are subtracted.
				// With one header, a tap at position 1 maps to forms index 0.
				FormListVo vo = forms.get(position - listView.getHeaderViewsCount());
				Intent intent = new Intent(FormList.this, FormDetail.class);
				intent.putExtra("answerId", vo.getAnswerId());
				intent.putExtra("title", vo.getTitle());
				startActivity(intent);
			}
		});
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				// Resetting to page 1 makes the next reply replace the list instead of appending
				// to it.
				currentPage = 1;
				loadForms();
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			// The page is not reset here, so the reply is appended as the next page.
			public void onFootRefresh() {
				loadForms();
			}
		});
		loadForms();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	private void loadForms() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("currPage", currentPage);
		map.put("pageSize", pageSize);
		WebServicePool pool = new WebServicePool(listRequestCode, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.subMsgUrl, "getMyFormAnswerList");
		pool.doRequest(pool);
	}

	private void deleteForm(String answerId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("answerId", answerId);
		WebServicePool pool = new WebServicePool(deleteRequestCode, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.subMsgUrl, "deleteMyFormAnswer");
		pool.doRequest(pool);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so the list reloads even when the pay page is cancelled.
		if (requestCode == payRequestCode) {// 支付页返回：刷新支付状态
			currentPage = 1;
			loadForms();
		}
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
			if (msg.what == listRequestCode) {
				// Both indicators are completed whichever one started the load, and this is done
				// before the error check so that a failed load also stops them.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// On failure a reload callback is registered that shows loading again and calls
				// loadForms with the unchanged currentPage, which retries the same page.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadForms();
						}
					});
					return;
				}
				loadProgress.hidden();
				ArrayList<FormListVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<FormListVo>>() {
				}.getType());
				// A page-1 reply replaces the list. This covers the first load, a refresh and the
				// reload after a delete.
				if (currentPage == 1) {
					forms.clear();
				}
				if (list != null && list.size() > 0) {
					forms.addAll(list);
					currentPage++;
				}
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(forms.isEmpty() ? View.VISIBLE : View.GONE);
				// The total comes from getCount of the first record, and the loaded count is
				// forms.size(). For example, a total of 25 with 20 loaded is passed as 25 and 20.
				// An empty list passes 0 and 0.
				listView.onFootNodata(forms.isEmpty() ? 0 : forms.get(0).getCount(), forms.size());
			} else if (msg.what == deleteRequestCode) {
				// Only when checkResult returns true is the list reloaded from page 1, so the
				// deleted form drops out.
				if (checkResult(result, "删除失败，请重试", "删除成功")) {
					currentPage = 1;
					loadForms();
				}
			}
		}
	}
}
