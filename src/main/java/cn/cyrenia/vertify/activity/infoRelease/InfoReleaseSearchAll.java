/*
 * Searches released info by keyword, scoped by a sourceId passed in the intent. The screen opens
 * with the list hidden and the soft keyboard raised after one second; pressing Enter reads the
 * trimmed keyword, resets to page one and sends the request. Pull-down refresh restarts from page
 * one and foot refresh asks for currentPage; SearchResultHandler parses "searchListItem" and
 * "count", then fillData appends and advances the page and updateFooter reports whether more
 * remain. isLoading gates requests to one at a time: loadData clears it, and only fillData or the
 * failure branch set it again. Tapping a row opens InfoReleaseDetail for that item.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:　　信息发布基础模块,全局搜索
 */
public class InfoReleaseSearchAll extends AppBaseAct {
	private RelativeLayout rootLayout;
	private EditText searchEdit;
	private Button cancelButton;

	private ArrayList<InfoListBaseVo> infoList;
	private InfoListAdapter adapter;
	private PullDownListView listView;

	private SearchResultHandler responseHandler;

	private  final String serviceMethod = "getInfoSearchResult";//webservice接口名称

	private LoadDataProgress loadProgress;

	private final int defaultType = 1;
	private int currentPage = 1;//当前页

	/**
	 * sourceId comes from the intent; keyword stays null until the first Enter, while the list is
	 * still hidden.
	 */
	private String sourceId,keyword;//标识id
	/**
	 * True means a new request may start; loadData returns early while it is false.
	 */
	private boolean isLoading = true;//标识是否允许发起新请求

	/**
	 * Raw "count" string from the latest reply, turned into a number in updateFooter.
	 */
	private String totalCount;//总列表条数

	public InfoReleaseSearchAll(){
		infoList = new ArrayList<InfoListBaseVo>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_release_search_layout);
		sourceId = this.getIntent().getStringExtra("sourceId");//标识id
		initViews();
		setTopMenuViewColor();
	}


	@Override
	public void setTopMenuViewColor(){
	}
	private void initViews() {
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		// Neither the progress widget nor the list shows until the first search.
		loadProgress.hidden();
		rootLayout = (RelativeLayout) findViewById(R.id.info_base_search_bg);
		searchEdit = (EditText) findViewById(R.id.info_base_search_et);
		listView = (PullDownListView) findViewById(R.id.info_base_search_listview);
		listView.setVisibility(View.GONE);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, rootLayout);

		responseHandler = new SearchResultHandler();
		cancelButton = (Button) findViewById(R.id.info_base_search_cancel);

		searchEdit.requestFocus();

		// The task runs on the Timer's own thread one second after setup and opens the soft
		// keyboard for the focused search field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)searchEdit.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEdit, 0);
			}
		}, 1000);

		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key listener fires for both the down and the up event of Enter; the
				// isLoading gate drops the second request while the first is pending.
				if(keyCode == KeyEvent.KEYCODE_ENTER){ // 回车键搜索
					listView.setVisibility(View.VISIBLE);
					keyword = searchEdit.getText().toString().trim();
					loadProgress.show(R.string.loaddata, true, true,"255");
					PublicUtil.closeKeyBoard(InfoReleaseSearchAll.this);
					// Resetting to page one makes fillData clear the previous keyword's results.
					currentPage =1;
					loadData(defaultType);
					return true;
				}
				return false;
			}
		});

		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPage =1;
				loadData(defaultType);
			}
		}, true);

		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				loadData(defaultType);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InfoReleaseSearchAll.this, InfoReleaseDetail.class);
				// The list has a header row, so position 1 maps to infoList index 0.
				intent.putExtra("infoReleaseId",infoList.get(position-1).getInfoReleaseId());//-1,包含header
				startActivity(intent);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData(int type) {
		// Blocks overlapping requests; the flag is set again only after a reply is handled.
		if(!isLoading) return ;
		isLoading = false;
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("sourceId", sourceId);//标识id
		paramMap.put("keyword", keyword);//关键字
		paramMap.put("currPage", currentPage);//当前页
		paramMap.put("pageSize", 20);//每页显示个数

		WebServicePool wsp = new WebServicePool(type, responseHandler, "json",
				map2Json(paramMap), "http://ws.service.example",
				YYGYContants.INFO_RELEASE_BASE, serviceMethod);
		wsp.doRequest(wsp);
	}


	/**
	 * On page one the old results are cleared; a non-empty page is appended and advances the page,
	 * e.g. 20 items on page 1 make currentPage 2. isLoading is set back to true only at the end,
	 * after the adapter is updated.
	 */
	private void fillData(ArrayList<InfoListBaseVo> list){
		if (currentPage == 1) {
			infoList.clear();
		}
		if(list != null && list.size() > 0){
			infoList.addAll(list);
			currentPage++;//在取服务端list时候已经自动添加
		}
		if (adapter == null) {
			adapter = new InfoListAdapter(InfoReleaseSearchAll.this, infoList,null);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		isLoading = true;

	}

	/**
	 * Unlike the member screen, this compares the total with the accumulated list: count "45" with
	 * all 45 items loaded gives onFootNodata(45, 45), and an empty list gives (0, 0) after the
	 * toast.
	 */
	private void updateFooter(){
		if(infoList.size()==0){
			HQCHApplication.instance.initToast("暂无内容", 0);
		}
		if (infoList != null && infoList.size() > 0) {
			listView.onFootNodata(FunctionPublic.str2int(totalCount),infoList.size());
		} else {
			listView.onFootNodata(0,0);
		}
	}


	class SearchResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");

			// 列表刷新/加载更多
			if (msg.what == defaultType) {
				// Stops both the pull-down and the footer spinners, since either one may have
				// started the request.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
					loadProgress.hidden();
					Type type = new TypeToken<ArrayList<InfoListBaseVo>>() {
					}.getType();
					ArrayList<InfoListBaseVo> list = JsonParserDyn.parseItem2Vo(result, type,
							"searchListItem");
					try {
						JSONObject json = new JSONObject(result);
						// A missing or bad "count" is only logged and the previous total is kept.
						totalCount = json.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fillData(list);
					updateFooter();
				} else {
					// 请求失败时允许重新加载
					isLoading = true;
					// The reload callback restarts from page one with the current keyword.
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							currentPage =1;
							loadData(defaultType);
						}
					});
				}
			} 
		}
	}

}
