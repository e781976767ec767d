/*
 * Shows the signed-in user's blacklist and opens a contact's detail screen when a row is tapped.
 * On creation it asks a web service for the list, keyed by the part of the user's JID before "@".
 * The reply arrives as a Message on BlackListHandler. On success the handler parses the JSON,
 * appends the entries to blackList and refreshes the adapter. On failure it shows an error with a
 * reload callback that repeats the same request.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.xmpp.BlackListVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListViewAutoLoad;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.adapter.BlackListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单页面
 *
 */
public class XfBlackList extends AppBaseAct implements View.OnClickListener{
	private Button backButton;
	private PullDownListViewAutoLoad listView;
	private BlackListHandler handler;
	private BlackListAdapter adapter;
	/**
	 * Backing list handed to the adapter once; it is only appended to and never reassigned, so the
	 * adapter always sees its contents.
	 */
	private List<BlackListVo> blackList = new ArrayList<BlackListVo>();
	/**
	 * Holds the most recent parsed reply; it is replaced on every successful response.
	 */
	private List<BlackListVo> fetchedList = new ArrayList<BlackListVo>();
	private LoadDataProgress loadProgress;
	private View emptyView;
	private String userJid;
	private RelativeLayout topMenuLayout;

	// 设置头部背景色
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xf_blacklist);
		initViews();
	}

	/**
	 * 类初始化方法
	 */
	private void initViews() {
		topMenuLayout = (RelativeLayout) findViewById(R.id.xf_blacklist_topmenubg);
		backButton = (Button) findViewById(R.id.xf_blacklist_btn_back);
		listView = (PullDownListViewAutoLoad) findViewById(R.id.xf_blacklist_lv);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		emptyView = findViewById(R.id.xf_blacklist_empty);
		// Keeps only the local part of the JID, e.g. "alice@host" becomes "alice"; with no JID the
		// request is sent with an empty user.
		if(StringUtil.isNotNull(HQCHApplication.selfJid)){
			userJid = HQCHApplication.selfJid.substring(0,HQCHApplication.selfJid.indexOf("@"));
		}else{
			userJid = "";
		}
		
		// The handler must exist before loadBlackList runs, because the request is built with it
		// as the reply target.
		handler = new BlackListHandler();
		loadBlackList(1);
		refreshAdapter();
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 跳转到相应的用户详细界面
				Intent intent = new Intent(XfBlackList.this,XfPersonDetail.class);
				// Tapped positions are offset by one from blackList, so position 1 reads blackList
				// index 0.
				intent.putExtra("jid", blackList.get(arg2-1).getJid());
				intent.putExtra("name",  blackList.get(arg2-1).getNickName());
				startActivity(intent);
				
			}
		});
	
		// 设置头部背景色
		setTopMenuViewColor();
	}

	/**
	 * Sends the "userJID" parameter as JSON; type and the handler are passed to WebServicePool,
	 * and every call here passes 1.
	 */
	private void loadBlackList(int type){
		Map<String,Object> mapParam = new HashMap<String,Object>();
		mapParam.put("userJID", userJid);
		WebServicePool servicePool = new WebServicePool(type, handler, "json",	map2Json(mapParam), "http://ws.appservice.example",
				YYGYContants.XMPP_MEG, "blackList");
		servicePool.doRequest(servicePool);
	}

	/**
	 * 刷新黑名单列表
	 */
	private void refreshAdapter(){
		// The adapter is created on the first call and only notified afterwards; it keeps the same
		// blackList reference throughout.
		if(adapter == null){
			adapter = new BlackListAdapter(blackList, this);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xf_blacklist_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	class BlackListHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("soresult");
			// Only messages whose what is 1 are acted on; others are ignored.
			if (msg.what == 1) {
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					//提示加载失败
					loadProgress.showError( R.string.loadfail,true,false,"255");
					// Registers a retry that calls loadBlackList(1) again; results from a retry
					// are appended like any other reply.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadBlackList(1);
						}
					});
				} else {
					loadProgress.hidden();
					Type bussType = new TypeToken<ArrayList<BlackListVo>>() {
					}.getType();
					fetchedList = (List<BlackListVo>) JsonParserBuy.parseToListByNode(result,bussType, "blackList");
					// An empty reply shows the empty view and leaves the adapter untouched.
					if (fetchedList.size() != 0) {
						emptyView.setVisibility(View.GONE);
						blackList.addAll(fetchedList);
						refreshAdapter();
					}else{
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

}
