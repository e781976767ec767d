/*
 * Shows the signed-in user's referred members in up to three tiers, one pull-to-refresh list per
 * tier inside a ViewPager whose page count follows YYGYContants.MemberType. Tabs, swipes,
 * pull-downs and footer loads all go through loadMembers, which sends a paged request tagged with
 * the tier number. MemberHandler receives the reply, switches on that tag, parses it and passes
 * the rows to mergeMembers and then updateFootState. Each tier keeps its own list, adapter, total
 * and page counter. The shared currentLevel must name the tier before any request, because it
 * supplies the requested level.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.appSpread.SpreadMemberDetailVo;
import cn.cyrenia.mcd.vo.appSpread.SpreadMemberVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.PullDownListView.OnFootRefreshListener;
import cn.cyrenia.mcd.widget.PullDownListView.OnRefreshListener;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.appSpread.adapter.SpreadMemberAdapter;
import cn.cyrenia.vertify.adapter.ViewPagerAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的会员列表
 */
@SuppressLint("HandlerLeak")
public class SpreadMyMemberList extends AppBaseAct implements OnClickListener {

	private ViewPager viewPager;
	private TextView unactiveText;
	private LinearLayout memberLayout1,memberLayout2,memberLayout3;
	private LinearLayout unactiveLayout,memberRootLayout;
	private Button backButton;
	private RelativeLayout topMenuLayout;
	private LoadDataProgress loadDataProgress;
	private View line1View,lineView2,lineView3,lineHideView;
	
	//-----
	private SpreadMemberDetailVo detail1,detail2,detail3;
	/**
	 * One list per tier, built in code by initListViews and used directly as the ViewPager pages.
	 */
	private PullDownListView listView1,listView2,listView3;
	private SpreadMemberAdapter adapter1,adapter2,adapter3;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Total member counts as strings from the latest reply per tier; they are parsed with str2int
	 * only when the footer is updated.
	 */
	private String count1,count2,count3;
	/**
	 * Set only from tier one replies; they fill the inactive-member banner text.
	 */
	private String unActiveMemberNum,activeRequestTime;
	
	/**
	 * Receives every reply; msg.what equals the flag given to loadMembers, so the tier constants
	 * double as request tags and switch labels.
	 */
	private MemberHandler handler;	

	private LinearLayout emptyLayout;
	
	/**
	 * Tier numbers, used as request flags, Handler message codes and mergeMembers level values.
	 */
	private  final int memberType1 = 1,memberType2 = 2,memberType3 =3;
	private  final String requestName = "getMyMemberList";
	/**
	 * Pages handed to the pager; filled in initViews according to MemberType, so it holds 0 to 3
	 * lists.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private ArrayList<SpreadMemberVo> dataList1 = new ArrayList<SpreadMemberVo>();
	private ArrayList<SpreadMemberVo> dataList2 = new ArrayList<SpreadMemberVo>();
	private ArrayList<SpreadMemberVo> dataList3 = new ArrayList<SpreadMemberVo>();
	/**
	 * Next page to request per tier; 1 means the next reply replaces the list, and each non-empty
	 * reply advances it by one.
	 */
	private int page1 = 1,page2 = 1,page3 = 1;
	/**
	 * Read by loadMembers for memberLevel and by updateFootState for the banner; every caller sets
	 * it before loading.
	 */
	private int currentLevel = 1;//当前是第几级会员

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_member_list_layout);
		/** 初始化views */

		initViews();
		// Runs after initViews because it needs topMenuLayout and backButton already bound.
		setTopMenuViewColor();
		
	}
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.spread_member_list_viewpager);		
		backButton = (Button) findViewById(R.id.spread_member_list_btn_back);
		topMenuLayout = (RelativeLayout) findViewById(R.id.spread_member_list_topmenubg);
		line1View = findViewById(R.id.spread_member_list_line1);
		lineView2  = findViewById(R.id.spread_member_list_line2);
		lineView3= findViewById(R.id.spread_member_list_line3);
		lineHideView=  findViewById(R.id.spread_member_list_line_hide);
		line1View.setVisibility(View.VISIBLE);
		memberLayout1 = (LinearLayout) findViewById(R.id.spread_member_list_ll_member1);
		memberLayout2 = (LinearLayout) findViewById(R.id.spread_member_list_ll_member2);
		memberLayout3 = (LinearLayout) findViewById(R.id.spread_member_list_ll_member3);
		unactiveLayout = (LinearLayout) findViewById(R.id.spread_member_list_ll_unactive);
		unactiveText = (TextView) findViewById(R.id.spread_member_list_tv_unactive);
		memberRootLayout = (LinearLayout) findViewById(R.id.spread_member_list_ll_memberroot);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		// Must run before the MemberType branch below, which adds these lists to pageViews.
		initListViews();
		
		emptyLayout = (LinearLayout) findViewById(R.id.spread_member_list_ll_empty);
		emptyLayout.setVisibility(View.GONE);
		loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		//初始化状态
		loadDataProgress.hidden();
		
		// Created before the first loadMembers call at the end of this method, since every request
		// carries it.
		handler = new MemberHandler();		
		memberLayout1.setOnClickListener(this);
		memberLayout2.setOnClickListener(this);
		memberLayout3.setOnClickListener(this);
		backButton.setOnClickListener(this);
		unactiveLayout.setOnClickListener(this);
		
		viewPagerAdapter  = new ViewPagerAdapter(pageViews);		

		// MemberType decides how many tiers exist: 1 gives one page and hides memberRootLayout, 2
		// gives two pages and hides the third tab, 3 gives all three; 0 or any other value adds no
		// pages.
		if(YYGYContants.MemberType==0){

		}else if(YYGYContants.MemberType==1){//一级会员
			pageViews.add(listView1);
			memberRootLayout.setVisibility(View.GONE);
		}else if(YYGYContants.MemberType==2){//二级会员
			pageViews.add(listView1);
			pageViews.add(listView2);
			memberLayout3.setVisibility(View.GONE);
			lineHideView.setVisibility(View.GONE);
		}else if(YYGYContants.MemberType==3){//三级会员
			pageViews.add(listView1);
			pageViews.add(listView2);
			pageViews.add(listView3);
		}

		viewPager.setAdapter(viewPagerAdapter);
		// Swiping or tapping a tab lands here; a tier is fetched only while its list is empty, so
		// returning to a tier keeps its loaded rows and page counter.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int selected) {
				line1View.setVisibility(View.GONE);
				lineView2.setVisibility(View.GONE);
				lineView3.setVisibility(View.GONE);
				if (selected == 0) {
					// Set before loadMembers so the request asks for this tier.
					currentLevel = 1;
					if(dataList1.isEmpty()) loadMembers(memberType1, page1);
					line1View.setVisibility(View.VISIBLE);
					
					// The banner belongs to tier one only; the other branches hide it.
					if(!"0".equals(unActiveMemberNum)){
						unactiveLayout.setVisibility(View.VISIBLE);
						unactiveText.setText(unActiveMemberNum+"名一级会员已超过"+activeRequestTime+"日未登录，被标记为非活跃会员。");
					}else{
						unactiveLayout.setVisibility(View.GONE);
					}
					
				}else if (selected == 1) {
					currentLevel = 2;
					if(dataList2.isEmpty()) loadMembers(memberType2, page2);
					lineView2.setVisibility(View.VISIBLE);
					unactiveLayout.setVisibility(View.GONE);
				}else if (selected == 2) {
					currentLevel = 3;
					if(dataList3.isEmpty()) loadMembers(memberType3, page3);
					lineView3.setVisibility(View.VISIBLE);
					unactiveLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		// Initial load for tier one; currentLevel starts at 1, matching this request.
		loadMembers(memberType1, page1);
	}
	
	private void initListViews(){
		
		// Three identically styled lists: no header or footer dividers, a shared line drawable as
		// divider, no scroll bar or fading edge.
		listView1 =  new PullDownListView(SpreadMyMemberList.this);
		// 初始化ListView对象
		listView1.setHeaderDividersEnabled(false);
		listView1.setFooterDividersEnabled(false);
		listView1.setDivider(getResources().getDrawable(R.drawable.line1));// 线的颜色
		listView1.setVerticalScrollBarEnabled(false);
		listView1.setFadingEdgeLength(0);
		
		listView2 =  new PullDownListView(SpreadMyMemberList.this);
		// 初始化ListView对象
		listView2.setHeaderDividersEnabled(false);
		listView2.setFooterDividersEnabled(false);
		listView2.setDivider(getResources().getDrawable(R.drawable.line1));// 线的颜色
		listView2.setVerticalScrollBarEnabled(false);
		listView2.setFadingEdgeLength(0);

		listView3 =  new PullDownListView(SpreadMyMemberList.this);
		// 初始化ListView对象
		listView3.setHeaderDividersEnabled(false);
		listView3.setFooterDividersEnabled(false);
		listView3.setDivider(getResources().getDrawable(R.drawable.line1));// 线的颜色
		listView3.setVerticalScrollBarEnabled(false);
		listView3.setFadingEdgeLength(0);
		
		// Pull-down resets the tier's page to 1 so mergeMembers clears old rows; footer load keeps
		// the page, which already points past the last loaded one. Both set currentLevel first
		// because loadMembers reads it.
		listView1.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				currentLevel = 1;
				page1 = 1;
				loadMembers(memberType1, page1);
			}
		}, true);
		listView1.setonFootRefreshListener(new OnFootRefreshListener() {
			public void onFootRefresh() {
				currentLevel = 1;
				loadMembers(memberType1, page1);
			}
		});
		
		listView2.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				currentLevel = 2;
				page2 = 1;
				loadMembers(memberType2, page2);
			}
		}, true);
		listView2.setonFootRefreshListener(new OnFootRefreshListener() {
			public void onFootRefresh() {
				currentLevel = 2;
				loadMembers(memberType2, page2);
			}
		});
		
		listView3.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				currentLevel = 3;
				page3 = 1;
				loadMembers(memberType3, page3);
			}
		}, true);
		listView3.setonFootRefreshListener(new OnFootRefreshListener() {
			public void onFootRefresh() {
				currentLevel = 3;
				loadMembers(memberType3, page3);
			}
		});
	}
	
	
	/**
	 * 获取会员
	 */
	private void loadMembers(int flag, int page){
	
		// memberLevel comes from currentLevel while flag only tags the reply for MemberHandler, so
		// callers keep the two equal. Example: a footer load on tier 2 with page2 = 3 sends
		// memberLevel "2", currPage 3, pageSize 20, tagged 2.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", this.getInfo().getUserId());
		maps.put("memberLevel", currentLevel+"");
		maps.put("currPage", page);
		maps.put("pageSize", 20);
		
		WebServicePool webServicePool = new WebServicePool(flag,handler, "json", map2Json(maps), "http://ws.member-service.example", YYGYContants.APP_SPREAD_BASE, requestName);
		webServicePool.doRequest(webServicePool);
	}
	


	/**
	 * Adds one reply's rows to a tier list. Example on tier 1: page1 = 1, 20 rows arrive, the list
	 * is cleared and holds 20, page1 becomes 2; the footer then asks for page 2, 5 rows arrive for
	 * 25, page1 becomes 3. A null or empty reply leaves the page unchanged, so the next footer
	 * load asks for the same page.
	 */
	private void mergeMembers(ArrayList<SpreadMemberVo> list,ArrayList<SpreadMemberVo> dataList,int level,PullDownListView listView,SpreadMemberAdapter adapter){
		
		// 每级会员各自维护页码，第一页时清空旧数据
		if(level == 1){
			if(page1 == 1){
				dataList.clear();
			}
			if(list!=null&&list.size()>0){
				dataList.addAll(list);
				page1++;
			}
		}else if(level == 2){
			if(page2 == 1){
				dataList.clear();
			}
			if(list!=null&&list.size()>0){
				dataList.addAll(list);
				page2++;
			}
		}else if(level == 3){
			if(page3 == 1){
				dataList.clear();
			}
			if(list!=null&&list.size()>0){
				dataList.addAll(list);
				page3++;
			}
		}
		
		// The adapter is created on a tier's first reply; the parameter is only a local copy of
		// the reference, so the next line stores it back into the matching field for later replies
		// to reach notifyDataSetChanged.
		if(adapter == null){
			adapter=new SpreadMemberAdapter(this,dataList);
			if(level == 1) adapter1 = adapter; else if(level == 2) adapter2 = adapter; else adapter3 = adapter;
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Called with the whole accumulated tier list, not the latest page. It shows a toast when the
	 * list is empty, gives the footer the server total and the loaded row count, then refreshes
	 * the banner. Example: count "25" with 25 rows passes (25, 25); an empty list passes (0, 0).
	 */
	private void updateFootState(ArrayList<SpreadMemberVo> list,String count,PullDownListView listView){
		if(list.size()==0){
			HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
			
		}

		if(list!=null && list.size()>0){
			listView.onFootNodata(FunctionPublic.str2int(count), list.size());
			
		}else{
			listView.onFootNodata(0,0);
			
		}
		
		
		// Shown only while tier one is current and the count is not "0"; the text reports that
		// many tier one members inactive for longer than activeRequestTime days.
		if(!"0".equals(unActiveMemberNum) && currentLevel == 1){
			unactiveLayout.setVisibility(View.VISIBLE);
			unactiveText.setText(unActiveMemberNum+"名一级会员已超过"+activeRequestTime+"日未登录，被标记为非活跃会员。");
		}else{
			unactiveLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tier tabs only move the pager; the page-change listener then sets currentLevel and loads
		// if needed.
		switch (v.getId()) {
		case R.id.spread_member_list_ll_member1://第一级会员
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.spread_member_list_ll_member2://第二级会员
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.spread_member_list_ll_member3://第三级会员
			viewPager.setCurrentItem(2, true);
			break;	
		case R.id.spread_member_list_btn_back:
			finish();
			break;
		case R.id.spread_member_list_ll_unactive:
			startActivity(new Intent(this, SpreadUnActMemberList.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * webservice返回handler
	 */
	class MemberHandler extends Handler {

		private MemberHandler() {
		}

		/**
		 * Runs on the thread whose looper was current when the handler was built in initViews; the
		 * reply text is read from the "soresult" bundle key.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle backData = msg.getData();
			String result = backData.getString("soresult");
			switch (msg.what) {
			case memberType1:

				// Both refresh indicators stop before the result is checked, so they end on
				// failure too.
				listView1.onHeadRefreshComplete();
				listView1.onFootRefreshComplete();
				// A reply fails when it equals NO_DATA or WEB_ERROR or fails checkResult; the
				// error view then offers a reload of the same tier and page.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					
					loadDataProgress.showError(R.string.loadfail, true, false, "255");
					loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadDataProgress.show(R.string.loaddata, true, true, "255");
							loadMembers(memberType1, page1);
						}
					});
			
				}else{
					
					loadDataProgress.hidden();
					// Only tier one replies update unActiveMemberNum and activeRequestTime, which
					// updateFootState uses for the banner.
					detail1 = (SpreadMemberDetailVo) JsonParserUtil.parseJson2Vo(result, SpreadMemberDetailVo.class);
					ArrayList<SpreadMemberVo> list = detail1.getMemberList();
					count1 = detail1.getCount();
					unActiveMemberNum = detail1.getUnActiveMemberNum();
					activeRequestTime = detail1.getActiveRequestTime();
					
					// Merge comes before updateFootState so the footer sees the updated list and
					// total.
					mergeMembers(list, dataList1, memberType1, listView1, adapter1);
					updateFootState(dataList1, count1, listView1);
					
				
				}
				break;

			case memberType2:
				
				listView2.onHeadRefreshComplete();
				listView2.onFootRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					
					loadDataProgress.showError(R.string.loadfail, true, false, "255");
					loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadDataProgress.show(R.string.loaddata, true, true, "255");
							loadMembers(memberType2, page2);
						}
					});
			
				}else{
					
					loadDataProgress.hidden();
					// Same flow as tier one, but the banner fields stay untouched.
					detail2 = (SpreadMemberDetailVo) JsonParserUtil.parseJson2Vo(result, SpreadMemberDetailVo.class);
					ArrayList<SpreadMemberVo> list = detail2.getMemberList();
					count2 = detail2.getCount();
	
					mergeMembers(list, dataList2, memberType2, listView2, adapter2);
					updateFootState(dataList2, count2, listView2);
				
				}
				break;

			case memberType3:
				
				listView3.onHeadRefreshComplete();
				listView3.onFootRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					
					loadDataProgress.showError(R.string.loadfail, true, false, "255");
					loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadDataProgress.show(R.string.loaddata, true, true, "255");
							loadMembers(memberType3, page3);
						}
					});
			
				}else{
					
					loadDataProgress.hidden();
					// Same flow as tier two, using tier three's list, adapter and page counter.
					detail3 = (SpreadMemberDetailVo) JsonParserUtil.parseJson2Vo(result, SpreadMemberDetailVo.class);
					ArrayList<SpreadMemberVo> list = detail3.getMemberList();
					count3 = detail3.getCount();
					
					mergeMembers(list, dataList3, memberType3, listView3, adapter3);
					updateFootState(dataList3, count3, listView3);
					
				}
				break;
			default:
				break;
			}
		}
	}

	
}
