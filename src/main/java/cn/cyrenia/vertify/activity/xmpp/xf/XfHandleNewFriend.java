/*
 * Shows the signed-in user's locally stored roster entries in a sliding list with a search header,
 * and lets the user accept or remove an entry or open its details. Loading and deleting run
 * through XmppRequestPool, and accepting calls a web service through WebServicePool. Both pools
 * report back to the same ResultHandler, keyed by the action codes. Every add or delete result
 * leads to a reload, and each reload result refreshes the adapter. roasterList is the one list the
 * adapter was built from: it is refilled in place on the main thread, never reassigned.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.widget.ListSlideView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.adapter.XfHandlerNewFriendAdapter;
import cn.cyrenia.vertify.network.XmppRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 处理新好友 */
public class XfHandleNewFriend extends AppBaseAct implements View.OnClickListener {
	private LinearLayout searchLayout;
	private Button backButton;
	private ListSlideView listView;
	private XfHandlerNewFriendAdapter adapter;
	private List<RoasterInfoVo> roasterList; // 所有的好友
	private String selfJid; // 登录人id
	private ResultHandler handler;
	private RelativeLayout topMenu;
	private RoasterInfoVo pendingRoaster; // 等待处理的用户，用于在请求成功后标记为已添加
	
	/**
	 * These codes are passed to each request pool and come back as msg.what, which is how
	 * ResultHandler picks the follow-up for a result.
	 */
	private final int actionAdd = 1; // 添加好友
	private final int actionLoad = 2; // 读取好友列表
	private final int actionDelete = 3; // 删除好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xf_handlernewfriend);
		listView = (ListSlideView) findViewById(R.id.xf_ll_newfriend_lv);
		selfJid = HQCHApplication.selfJid;
		handler = new ResultHandler();
		// The same dialog is shown when an accept request starts and hidden when its actionAdd
		// result arrives; load and delete do not use it.
		loadDialog = this.createLoadingDialog(R.string.loaddata);
		this.initViews();
		this.initTopMenu();
        // Runs after initTopMenu so that topMenu and backButton are already assigned; the method's
        // null checks cover calls made before then.
        setTopMenuViewColor();
	}

	/** 顶部菜单栏 */
	private void initTopMenu() {
		topMenu = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setBackgroundResource(R.drawable.t_back_new);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("新的好友");
		backButton.setOnClickListener(this);
	}

	/** 初始化UI */
	@SuppressLint("InflateParams")
	private void initViews() {

		View headView = View.inflate(this, R.layout.xf_handlernewfriend_head, null);
		searchLayout = (LinearLayout) headView.findViewById(R.id.xf_ll_newfriend_search);
		searchLayout.setOnClickListener(this);
		listView.addHeaderView(headView);
		roasterList = new ArrayList<RoasterInfoVo>();
		adapter = new XfHandlerNewFriendAdapter(roasterList, this);
		listView.setAdapter(adapter);
		adapter.setRemoveListener(new XfHandlerNewFriendAdapter.OnRemoveListener() {
			@Override
			public void onRemoveItem(int position) {
				String jid = roasterList.get(position).getRoasterJid();
				deleteFriend(actionDelete, jid);
			}

			@Override
			public void onPass(int position) {
				requestAddFriend(actionAdd , roasterList.get(position).getRoasterJid() );
				// Assigned right after the request is issued but still inside this main-thread
				// callback, so it is set before ResultHandler, also on the main thread, can handle
				// the actionAdd result that reads it.
				pendingRoaster = roasterList.get(position);

                // The broadcast goes out as soon as the user passes an entry, before the server
                // has answered.
                sendAddFriendBroadcast(XfHandleNewFriend.this);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				Intent intent = new Intent(XfHandleNewFriend.this, XfPersonDetail.class);
				// The header view takes list position 0, so the first data row arrives as position
				// 1 and maps to roasterList index 0.
				intent.putExtra("jid", roasterList.get(position - 1).getRoasterJid());
				intent.putExtra("name", roasterList.get(position - 1).getRoasterName());
				intent.putExtra("status", roasterList.get(position - 1).getStatus());
				intent.putExtra("isAdd", roasterList.get(position - 1).getRoaster_isadd());
				startActivity(intent);
			}
		});
	}

    @Override
    public void setTopMenuViewColor() {
        if(topMenu != null){
            FunctionPublic.setTextColorFromRootView(topMenu);
        }
        if(backButton != null){
            FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
        }

    }

	/** 请求添加好友 */
	private void requestAddFriend(int action, String fromJid) {
		loadDialog.show();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userJID", HQCHApplication.selfJid);
		map.put("friendJID", fromJid);

		// The JSON of userJID and friendJID is sent to the sureAddFriend operation, and the
		// response comes back to handler under message code action.
		WebServicePool pool = new WebServicePool(action, handler, "json",
				map2Json(map), "http://ws.service.example", YYGYContants.XMPP_MEG, "sureAddFriend");
		pool.doRequest(pool);
	}

	/** 加载列表 */
	private void loadRoasterList(int action) {
		XmppRequestPool pool = new XmppRequestPool(action, handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				try {
					final List<RoasterInfoVo> list = RoasterMessageDao.getInstance(
							XfHandleNewFriend.this).queryForAll(selfJid, HQCHApplication.CLIENT_FLAG);
					// The database query runs on the pool's worker, but the list shared with the
					// adapter is changed only inside this posted runnable, which runs on the
					// thread that created handler in onCreate.
					handler.post(new Runnable() {// 列表数据只在主线程改动，先于结果消息执行
						@Override
						public void run() {
							// If the query returns null, the current list stays as it is.
							if (list != null) {
								if (roasterList != null) { 
									roasterList.clear();
								}
								roasterList.addAll(list);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					// When the query or delete throws, -1 is returned instead of 1, and the list
					// is not changed.
					return -1;
				}
				return 1;
			}

		});
		pool.doRequest(pool);
	}
 
	/** 删除好友 */
	private void deleteFriend(int action, final String friendJid) {
		XmppRequestPool pool = new XmppRequestPool(action, handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				try {
					RoasterMessageDao.getInstance(XfHandleNewFriend.this).deleteAddedFriend(friendJid);
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
				return 1;
			}

		});
		pool.doRequest(pool);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.t_topmenu_btn_left:
			finish();
			break;
		case R.id.xf_ll_newfriend_search:
			startActivity(new Intent(this, XfSearchRoster.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /** 处理请求结果 */
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {
		private ResultHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the actionAdd branch reads this result string; load and delete results ignore
			// it.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case actionAdd:
				loadDialog.hide();
				if(checkResult(result,"添加失败，请重试","添加成功")){
					// The local entry is marked "1" only when checkResult accepts the response.
					// The reload that follows then ends in an actionLoad message, which redraws
					// the list.
					RoasterMessageDao.getInstance(XfHandleNewFriend.this).updateIsAdd(pendingRoaster,"1");
                    loadRoasterList(actionLoad);
                }

				break;
			case actionLoad: // 刷新数据
				refreshData();
				break;
			case actionDelete: // 读取数据库好友列表
				// After a database delete, the list is reloaded so that the removed entry
				// disappears.
				loadRoasterList(actionLoad);
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the screen comes back, for example after
		// returning from the search or detail screen.
		loadRoasterList(actionLoad);
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// The adapter is built in initViews, so this branch normally just notifies it after
		// roasterList has been refilled in place.
		if (adapter == null) {
			adapter = new XfHandlerNewFriendAdapter(roasterList, mContext);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

    private static void sendAddFriendBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("xf_add_friend");
        context.sendBroadcast(intent);
    }

}
