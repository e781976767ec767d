/*
 * Shows the signed-in member's inactive first-level members as a paged, pull-to-refresh list, with
 * a note on how many days without login make a member inactive. initViews wires the views and
 * sends the first request. loadMemberList posts a JSON web-service call whose reply reaches
 * MemberListHandler on the main thread. The handler parses it into detailVo, then calls
 * updateMemberList and updateFooter in that order. currentPage is shared state: a head refresh
 * resets it to 1, and each non-empty page advances it, so the next request asks for the following
 * page.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.appSpread.SpreadMemberDetailVo;
import cn.cyrenia.mcd.vo.appSpread.SpreadMemberVo;
import cn.cyrenia.mcd.widget.DialogWithClose;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.appSpread.adapter.SpreadMemberAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 非活跃会员列表页
 */
public class SpreadUnActMemberList extends AppBaseAct{
	
	/**
	 * Created in initViews before the first loadMemberList call, so no request is sent with a null
	 * handler.
	 */
	private SpreadUnActMemberList.MemberListHandler handler;
	
	/**
	 * Always 1 and passed as pageType, not as a page number; the page actually requested comes
	 * from currentPage.
	 */
	private final int startPage = 1;
	private final String methodName = "getMyMemberList";
	private ArrayList<SpreadMemberVo> memberList = new ArrayList<SpreadMemberVo>();
	
	private Button backButton;
	private PullDownListView listView;
	private SpreadMemberAdapter memberAdapter;
	private LoadDataProgress loadProgress;
	private RelativeLayout topMenuBg;
	
	/**
	 * Next page to request; while it is 1, the arriving reply replaces the list instead of
	 * appending to it.
	 */
	private int currentPage = 1;//默认为第一页
	/**
	 * Total count kept as a string from detailVo; it is converted with str2int only when the
	 * footer is updated.
	 */
	private String totalCount;


	private TextView inactiveTextView;
	private LinearLayout inactiveLayout;
	/**
	 * Stays null until a reply fills detailVo, and string concatenation then writes the text null
	 * into the note and the dialog.
	 */
	private String activeDays;

	/**
	 * Latest parsed reply; updateMemberList reads the count and the day threshold from it, so it
	 * must be set before that call.
	 */
	private SpreadMemberDetailVo detailVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById searches it.
		this.setContentView(R.layout.spread_unact_member_list);
		initViews();
		// Runs after initViews because it uses topMenuBg and backButton, which are assigned there.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * 初始化显示层
	 */
	private void initViews() {
		topMenuBg = (RelativeLayout) findViewById(R.id.spread_member_unact_list_topmenubg);
		
		backButton = (Button) this.findViewById(R.id.spread_member_unact_list_btn_back);
		loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		listView = (PullDownListView) this.findViewById(R.id.spread_member_unact_listview);
		inactiveTextView = (TextView) findViewById(R.id.spread_unactmember_list_tv_unactive);
		inactiveLayout = (LinearLayout) findViewById(R.id.spread_unactmember_list_ll_unactive);
		handler = new MemberListHandler();
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		//初始化按钮事件
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The dialog repeats the note text, using activeDays as it stands when the user taps.
		inactiveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogWithClose dialog = new DialogWithClose.Builder(SpreadUnActMemberList.this)
				.setTitle(R.string.alertTitle)
				.setMessage("非活跃一级会员超过"+activeDays+"天未登录，即不再获得此用户之后的贡献佣金。")
				.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
				dialog.show();
			}
		});
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				// Reset before loading so the reply clears the old rows instead of appending to
				// them.
				currentPage = 1;
				loadMemberList(startPage);// 下拉头部刷新
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			public void onFootRefresh() {
				// currentPage is left as the last non-empty page advanced it, so this fetches the
				// next page and the reply is appended; after pages 1 and 2 have loaded, it asks
				// for page 3.
				loadMemberList(startPage);
			}
		});
		
		loadMemberList(1);//第一页开始

	}
	/**
	 * 加载会员列表
	 */
	private void loadMemberList(int pageType){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("memberLevel", "-1");
		// The page comes from the field, not the method argument, and each page holds 20 rows.
		paramsMap.put("currPage", currentPage);
		paramsMap.put("pageSize", 20);

		// pageType is passed through unchanged; MemberListHandler acts only on messages whose what
		// is 1, which is the value every call here passes.
		WebServicePool webServicePool = new WebServicePool(pageType,handler, "json", map2Json(paramsMap),"http://ws.appserver.example", YYGYContants.APP_SPREAD_BASE, methodName);
		webServicePool.doRequest(webServicePool);
	}
	
	private void updateMemberList(ArrayList<SpreadMemberVo> array) {
		if(detailVo != null){
			totalCount = detailVo.getCount();
			activeDays = detailVo.getActiveRequestTime();
		}
		inactiveTextView.setText("非活跃一级会员超过"+activeDays+"天未登录，即不再获得此用户之后的贡献佣金。");
		// Page 1 replaces the list and later pages append. An empty page 1 still clears the list,
		// so it ends up empty.
		if (currentPage == 1) {
			memberList.clear();
		}
		
		if(array != null && array.size()>0){
			memberList.addAll(array);
			// A page of 20 rows on page 1 makes currentPage 2. An empty page leaves currentPage
			// unchanged, so the next foot refresh asks for the same page again.
			currentPage++;//页数++
		}
		
		// The adapter is built once around memberList; later replies only notify it that the data
		// changed.
		if(memberAdapter == null){
			memberAdapter = new SpreadMemberAdapter(this, memberList);
			listView.setAdapter(memberAdapter);
		}else{
			memberAdapter.notifyDataSetChanged();
		}
	}

	private void updateFooter(){
		// Checks the whole list, not just the last page, so the toast appears only when nothing
		// has loaded at all.
		if(memberList.size() == 0){
			HQCHApplication.instance.initToast("暂无内容", 0);
		}
		
		if (memberList != null && memberList.size() > 0) {
			// Passes the server total and the loaded size; for example, a totalCount of "45" with
			// 40 rows loaded gives (45, 40).
			listView.onFootNodata(FunctionPublic.str2int(totalCount), memberList.size());
		}else{
			listView.onFootNodata(0,0);
		}
	}
	
	/**
	 * 处理数据，刷新UI相关
	 */
	class MemberListHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String soapResult = bundle.getString("soresult");

			if (msg.what == 1) {
				// Both refresh indicators are stopped for every reply, before the outcome is
				// checked, so neither keeps spinning after an error.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();

				// No data or a transport error shows the error view. Its retry calls
				// loadMemberList(1), which requests the current value of currentPage, not
				// necessarily page 1.
				if (WebServiceRequest.NO_DATA.equals(soapResult) || WebServiceRequest.WEB_ERROR.equals(soapResult)) {
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");
							loadMemberList(1);
						}
					});
				}else if(!YYGYContants.checkResult(soapResult)){
					// The reply arrived but checkResult rejects it, so the same error view and
					// retry are used.
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");
							loadMemberList(1);
						}
					});
				} else {
					loadProgress.hidden();

					// updateFooter must run after updateMemberList, because it reads the list and
					// the totalCount that updateMemberList has just set.
					detailVo= (SpreadMemberDetailVo)JsonParserUtil.parseJson2Vo(soapResult, SpreadMemberDetailVo.class);
					ArrayList<SpreadMemberVo> array = detailVo.getMemberList();
					updateMemberList(array);
					updateFooter();
				}
			}
		}
	}

}
