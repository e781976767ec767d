/*
 * Shows one conversation's stored chat history. It opens on the first page scrolled to the bottom
 * and inserts each later page above the rows already shown when the user pulls the list down. Each
 * load goes through loadMessages, which hands a database query to XmppRequestPool with what code
 * 1. The query fills the shared loadedMessages field, and HistoryHandler reads it when code 1
 * arrives. The handler builds the adapter over chatList on the first page or prepends later pages,
 * then advances pageIndex until pageCount is reached and pull-to-refresh is switched off.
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
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.adapter.ChatAdapter;
import cn.cyrenia.vertify.activity.xmpp.adapter.XfChatAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.XmppRequestPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 显示聊天记录 */
public class XfChatHistory extends AppBaseAct implements View.OnClickListener,
		ChatAdapter.OnCellClickListener, XfChatAdapter.OnCellClickListeners {
	private PullDownListView listView;
	private Button leftButton;
	private static final int MSG_COUNT_PER_PAGE = 20;// 每页显示多少条？
	private RoasterInfoVo roasterInfo; //当前聊天窗口的会话对象
	private String jid; // 当前聊天窗口的jid
	private XfChatAdapter chatAdapter;
	private int selectedIndex = -1;
	/**
	 * 0 means paging has not been set up yet. loadMessageCount moves it to 1 before the first
	 * query, and HistoryHandler raises it after each page until it equals pageCount.
	 */
	private int pageIndex = 0;// 当前聊天记录页码
	/**
	 * Kept as a float so messageCount / pageSize in loadMessageCount divides without truncation
	 * before Math.ceil.
	 */
	private float pageSize = MSG_COUNT_PER_PAGE;
	RelativeLayout topMenu;
	private int topMenuColor;// 顶部菜单栏颜色
	private View emptyView;
	private HistoryHandler handler;
	private int messageCount;// 消息总数
	private int pageCount; // 需要分页的总数
	/**
	 * Written by the query callback in loadMessages and read by HistoryHandler; it holds only the
	 * most recent page, while chatList accumulates every page shown.
	 */
	private List<XChartMsgVo> loadedMessages;//数据库查出来的msg list
	/**
	 * Shown by the adapter once HistoryHandler builds it; later pages are inserted at index 0.
	 */
	private List<XChartMsgVo> chatList = new ArrayList<XChartMsgVo>();//当前用户显示用的list
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xf_chat_history);
		initViews();
	}

	/** 初始化界面UI */
	private void initViews() {
		jid = getIntent().getStringExtra("jid");
		emptyView = this.findViewById(R.id.xf_chathistory_empty);
		listView = (PullDownListView) findViewById(R.id.xf_chathistory_listview);
		listView.setDividerHeight(0);
		listView.onFootNodata(0, 0);
		topMenuColor = FunctionPublic.convertColor(new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG).getTopMenuBgColor());
		handler = new HistoryHandler(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down asks for the next page with the same what code 1, but uses the
				// "jid" extra rather than the roaster jid from roasterInfo that the first load
				// uses.
				loadMessages(1, jid);
			}
		}, true);
		
		listView.onFootNodata(0, 0);

		// 初始化TopMenu
		initTopMenu();

		// 读取会话对象并查询聊天记录
        loadRosterInfo();

        setTopMenuViewColor();
	}

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenu);
        FunctionPublic.setButtonBg(mContext,leftButton,R.drawable.t_back_new,R.drawable.black_back);
    }

	/** 顶部菜单栏 */
	private void initTopMenu() {
		topMenu = (RelativeLayout) findViewById(R.id.topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenu);
		leftButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		leftButton.setBackgroundResource(R.drawable.t_back_new);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("历史消息");
		leftButton.setOnClickListener(this);
	}

	/**
	 * 读取聊天信息
	 */
	private void loadRosterInfo() {
        // The "serverInfo" extra must be present; the app id and the logged-in user's jid are
        // filled in here before the first query.
        roasterInfo = (RoasterInfoVo) this.getIntent().getSerializableExtra("serverInfo");
        roasterInfo.setAppId(HQCHApplication.CLIENT_FLAG);
        roasterInfo.setUserJid(XmppStringUtil.getJidByName(getInfo().getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME));// 设置会话用户ID
        // pageIndex is still 0 here, so this first request also counts the messages and sets
        // pageIndex to 1.
        loadMessages(1,roasterInfo.getRoasterJid());
	}
	/**
	 * 从数据库读取聊天记录
	 */
	private void loadMessages(int what,final String rosterJid) {
		XmppRequestPool pool = new XmppRequestPool(what, handler, new XmppRequestPool.DoXmppRequest() {

			@Override
			public int onXmppRequest() {
				// Only the first request counts; later pulls reuse messageCount and pageCount.
				if (pageIndex == 0) {
					loadMessageCount(rosterJid);
				}
				// The page number, page size and total count are passed to the DAO, which decides
				// which rows belong to that page.
				loadedMessages = RoasterMessageDao.getInstance(XfChatHistory.this).getMessageListByFrom(getInfo().getUserJIDUserName(), rosterJid,
						pageIndex, (int) pageSize, messageCount);
				// Returns 1 whatever the query gave; a null list is dealt with in HistoryHandler.
				return 1;
			}
		});
		pool.doRequest(pool);
	}

	/** 加载消息总数 */
	private void loadMessageCount(String roasterJid) {
		messageCount = RoasterMessageDao.getInstance(this).getChatMsgCount2Roster(roasterJid);
		// Example: 45 messages give 45 / 20.0 = 2.25, rounded up to 3 pages; 0 messages give 0
		// pages.
		pageCount = (int) Math.ceil(messageCount / pageSize);// 需要分页的总数
		pageIndex = 1;
    }

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.t_topmenu_btn_left) {
			finish();

		}
	}

	@Override
	public void clickHeadRight(int position) {
		initToast("hahaha");
	}

	@Override
	public void clickHeadLeft(int position) {
		initToast("hahaha");
	}

    @Override
    public void onImgClicks(int position) {
        ArrayList<XChartMsgVo> photoList = new ArrayList<XChartMsgVo>();
        // The clicked message's id is used to find its place among the collected messages of
        // content type 2.
        String currentImgid = chatList.get(position).getId();
        int initPosition = 0;
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getMsgContentType() == 2) {
                photoList.add(chatList.get(i));
                if (currentImgid.equals(chatList.get(i).getId())) {
                    // Example: if chatList types are [1, 2, 1, 2, 2] and position 3 was clicked,
                    // photoList holds items 1, 3 and 4, and initPosition becomes 1. If the clicked
                    // message is not type 2, initPosition stays 0.
                    initPosition = photoList.size() - 1;
                }
            }
        }
        if (photoList != null && photoList.size() > 0) {
            Intent it = new Intent(mContext, PhotoViewPagerActivity.class);
            it.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, photoList);
            it.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, initPosition);
            startActivity(it);
        }
    }

	@Override
	public void onReSendBtnClicks(int position) {
		
	}

    @Override
    public void onImgClick(int position) {}

    @Override
    public void onReSendBtnClick(int position) {}

    @Override
    public void clickAddFriend(int position) {

    }

    private void refreshAdapter() {
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
			// Selecting the last index scrolls to the end of the list, so the first page opens at
			// its bottom.
			listView.setSelection(chatAdapter.getCount());
		}
	}

	// =========================================================================================
	// UI 更新代码
	// =========================================================================================
	@SuppressLint("HandlerLeak")
	class HistoryHandler extends Handler {
		WeakReference<XfChatHistory> activityRef;

		HistoryHandler(XfChatHistory activity) {
			activityRef = new WeakReference<XfChatHistory>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Held weakly so a pending message does not keep a finished activity reachable.
			XfChatHistory activity = activityRef.get();
			if (msg.what == 1) {
				// A null page shows the empty view and is replaced by an empty list so the steps
				// below can still run.
				if(activity.loadedMessages == null){
					activity.loadedMessages = new ArrayList<XChartMsgVo>();
					emptyView.setVisibility(View.VISIBLE);//为空的时候显示暂无消息
				}

				if(activity.chatAdapter == null){
					// First page: the adapter is created over chatList and refreshAdapter scrolls
					// to its end.
					activity.chatList.addAll(activity.loadedMessages);
					activity.chatAdapter = new XfChatAdapter(activity.mContext, activity.chatList,activity.selectedIndex, activity.topMenuColor, activity.roasterInfo);
	                activity.chatAdapter.setOnCellClickListener(activity);
	                activity.listView.setAdapter(activity.chatAdapter);
	                activity.refreshAdapter();
				}else{
					// Later pages go at index 0, above the rows already shown; selecting
					// loadedMessages.size() moves the view to the row that was at the top before
					// the insert.
					activity.chatList.addAll(0,activity.loadedMessages);
					activity.chatAdapter.notifyDataSetChanged();

					activity.listView.setSelected(true);
					activity.listView.setSelection(activity.loadedMessages.size());
				}

				// Example with pageCount 3: after page 1 pageIndex becomes 2, after page 2 it
				// becomes 3, and after page 3 the equal values switch refreshing off. With 0 or 1
				// pages it is switched off right after the first load.
				if(activity.pageIndex < activity.pageCount){
					activity.pageIndex ++;
					activity.listView.onHeadRefreshComplete();
				}else{
					activity.listView.setRefreshable(false);
					activity.listView.onHeadRefreshComplete();
				}
			}
		}
	}

}
