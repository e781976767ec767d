/*
 * Shows the user's chat history as a swipeable list, with a fixed header of search and four
 * shortcut entries, and reloads that history from the local database on create, on resume, on
 * pull-to-refresh and on each "xf_receiveMsg" broadcast. Each load or delete is handed to
 * XmppRequestPool with a type code and MsgHandler. MsgHandler switches on that same code to
 * dismiss the loading dialog and then either sort and redraw the list or start a fresh load.
 * chatList is the one list shared by the loaders, the adapter and the click handlers. It is only
 * cleared and refilled, never reassigned, so the adapter keeps seeing current data.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.PullToRefreshLayoutforAutoMoreSwipe;
import cn.cyrenia.mcd.widget.PullableAndAutomoreSwipListView;
import cn.cyrenia.vertify.activity.buy.BuyMsgCommentList;
import cn.cyrenia.vertify.activity.persion.PersonLbsMsg;
import cn.cyrenia.vertify.activity.tieba.TMsg;
import cn.cyrenia.vertify.activity.xmpp.XFriendListAct;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.activity.xmpp.adapter.MsgFragmentAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.XmppRequestPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页
 *
 */
public class MsgFragment extends Fragment {
	
	private View rootView;
	private PullableAndAutomoreSwipListView listView;
	private TextView searchTv;
	private TextView noInternetTv;
	private MsgFragmentAdapter adapter;
	private MsgHandler handler;
	/**
	 * Built in initViews and passed by reference to MsgFragmentAdapter; refilled in place on the
	 * main thread by loadChatList.
	 */
	private List<XChartMsgVo> chatList;
	private Dialog loadingDialog;
	private PullToRefreshLayoutforAutoMoreSwipe refreshView;
	private ClientPersionInfo clientInfo;
	private LinearLayout searchLayout;

	private LinearLayout item1Layout,item2Layout, item3Layout, item4Layout;
	private TextView item1Tv, item2Tv, item3Tv, item4Tv;
	private View tiebaLine,serviceLine,msgsNewsLine;
	private ImageView item1Head,item2Head, item3Head, item4Head;
	/**
	 * Compile-time constants so they can serve as case labels in MsgHandler; each is also the type
	 * handed to XmppRequestPool.
	 */
	private final int loadType = 1;
	private final int deleteType = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.msgfragment_layout, container, false);
		initViews();
		// The receiver is registered on the activity here and released only in onDestroy.
		registerChatReceiver();
		return rootView;
	}
	
	@SuppressLint("NewApi")
	private void initViews(){
		// The handler is created before any load so the pool callbacks below have somewhere to
		// post.
		handler = new MsgHandler();
		chatList = new ArrayList<XChartMsgVo>();
		
		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater1.inflate(R.layout.xf_search_view, null);
        searchTv = (TextView)headerView.findViewById(R.id.xf_msgfragment_tv_search);
        
        loadingDialog = HQCHApplication.createLoadingDialog(getActivity(),R.string.loaddata);
        // Shown at once and dismissed by MsgHandler when a load or delete result arrives.
        loadingDialog.show();
        listView = (PullableAndAutomoreSwipListView)rootView.findViewById(R.id.xf_msgfragment_lv);
        refreshView = (PullToRefreshLayoutforAutoMoreSwipe)rootView.findViewById(R.id.xf_refresh_view);
        searchLayout = (LinearLayout)headerView.findViewById(R.id.xf_msgfragment_search);
        
        item1Layout = (LinearLayout)headerView.findViewById(R.id.set_item1_root);
        item2Layout = (LinearLayout)headerView.findViewById(R.id.set_item2_root);
        item3Layout = (LinearLayout)headerView.findViewById(R.id.set_item3_root);
        item4Layout = (LinearLayout)headerView.findViewById(R.id.set_item4_root);
        
        item1Head = (ImageView)headerView.findViewById(R.id.set_item1_head);
        item2Head = (ImageView)headerView.findViewById(R.id.set_item2_head);
        item3Head = (ImageView)headerView.findViewById(R.id.set_item3_head);
        item4Head = (ImageView)headerView.findViewById(R.id.set_item4_head);
        
        item1Tv = (TextView)headerView.findViewById(R.id.set_item1_tv);
        item2Tv = (TextView)headerView.findViewById(R.id.set_item2_tv);
        item3Tv = (TextView)headerView.findViewById(R.id.set_item3_tv);
        item4Tv = (TextView)headerView.findViewById(R.id.set_item4_tv);
        
        tiebaLine = (View)headerView.findViewById(R.id.tieba_line);
		serviceLine = (View)headerView.findViewById(R.id.line_service);
		msgsNewsLine = (View)headerView.findViewById(R.id.line_msgs_news);

        noInternetTv = (TextView)rootView.findViewById(R.id.xf_nointernet_tv);
        
        // When the traditional flag is "1", header texts are converted; item2 is given a converted
        // fixed string instead of converting its current text.
        if ("1".equals(HQCHApplication.isTraditional)){
			FunctionPublic.convertToFantiWithTextView(searchTv);
			FunctionPublic.convertToFantiWithTextView(item1Tv);
			item2Tv.setText(FunctionPublic.convertToFanti("贴子消息"));
			FunctionPublic.convertToFantiWithTextView(item3Tv);
			FunctionPublic.convertToFantiWithTextView(item4Tv);
			
		}
        
        // Macao builds swap all four header icons for their region variants.
        if ("1".equals(HQCHApplication.isMacao)){
			item1Head.setImageResource(R.drawable.icon_msg_sys_macau);
			item2Head.setImageResource(R.drawable.icon_msg_tieba_macau);
			item3Head.setImageResource(R.drawable.icon_msg_news_macau);
			item4Head.setImageResource(R.drawable.icon_msg_service_macau);
		}
        
        refreshView.setListView(listView);
        refreshView.setOnRefreshListener(new RefreshListener());
        clientInfo = new ClientPersionInfo(getActivity());
        // The load starts before the adapter exists. The adapter then wraps the same chatList
        // instance, so later in-place updates still reach it.
        loadChatList(loadType);
        
        adapter = new MsgFragmentAdapter(getActivity(), chatList, listView.getRightViewWidth());
        listView.setAdapter(adapter);
      
        adapter.setListener(new MsgFragmentAdapter.onItemClickListeners() {  
	        @Override  
	        public void itemRightClick(View v, final int position) { 
	        	//删除聊天记录
	        	new DialogTwoBtn.Builder(getActivity()).setTitle(R.string.alertTitle).setMessage("确定删除与该用户的聊天记录?").setPositiveButton(R.string.smsCancel,
	        			new android.content.DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					
	        				}
	        			}).setNegativeButton(R.string.smsOk,new DialogInterface.OnClickListener() {
	        				// The button labelled smsOk is set as the negative button and performs
	        				// the deletion; the positive button, labelled smsCancel, does nothing.
	        				public void onClick(DialogInterface dialog,int which) {
	        					loadingDialog.show();
		        	            // appId and the user's own jid are written onto the row's value
		        	            // object because deleteChatLog passes them, with the server jid,
		        	            // to the DAO.
		        	            XChartMsgVo chartMsgVo = chatList.get(position);
		        	            chartMsgVo.setAppId(HQCHApplication.CLIENT_FLAG);
		        	            chartMsgVo.setUserJid(HQCHApplication.selfJid);
		        	            deleteChatLog(deleteType, chartMsgVo);
	        				}
	        			}).show();
	            
	          }  
	    });  
		
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//处理点击事件
				int p = position-1;
				// The header view occupies list position 0, so chat rows are offset by one: a tap
				// on position 1 reads chatList index 0.
				RoasterInfoVo vo = new RoasterInfoVo();
				vo.setId(chatList.get(p).getServerJid());
            	vo.setRoasterHeadFace(chatList.get(p).getServerHeadUrl());
    			vo.setRoasterJid(chatList.get(p).getServerJid());
    			vo.setRoasterName(chatList.get(p).getServerName());
    			vo.setRoasterRemark(chatList.get(p).getRemark());
    			
    			Intent intent = new Intent(getActivity(), XfChatAct.class);
                intent.putExtra(XfChatAct.REQUEST_FROM_PARAM,XfChatAct.REQUEST_FORM_CHATLIST);
                intent.putExtra(XfChatAct.SERVER_INFO_PARAM, vo);
                startActivity(intent);
			}
		});
        
        // Adding the header after setAdapter relies on the list widget accepting headers at that
        // point; the position offset above depends on this header.
        listView.addHeaderView(headerView);//设置头部

        	// 判断好友权限
    		if (HQCHApplication.XMPP_HAVE_ROSTER_POWER == 0) {
    			// 设置搜索不可见
    			headerView.findViewById(R.id.xf_msgfragment_search).setVisibility(View.GONE);
    		}
        
        
 // 权限设置
		if ("0".equals(HQCHApplication.haveTieba)) {
			// Each of the three "0" flags hides one header entry together with its divider line;
			// item1 is never hidden.
			item2Layout.setVisibility(View.GONE);
			tiebaLine.setVisibility(View.GONE);
		}
		if ("0".equals(HQCHApplication.haveService)) {
			item4Layout.setVisibility(View.GONE);
			serviceLine.setVisibility(View.GONE);
		}
		if ("0".equals(HQCHApplication.haveMsg)) {
			item3Layout.setVisibility(View.GONE);
			msgsNewsLine.setVisibility(View.GONE);
		}

		// 事件处理
		item1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the four header entries only opens its own activity; none of them
				// touches chatList.
				Intent it = new Intent(getActivity(), PersonLbsMsg.class);
				startActivity(it);

			}
		});
		item2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), TMsg.class);
				startActivity(it);

			}
		});
		item3Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), BuyMsgCommentList.class);
				startActivity(it);

			}
		});
		item4Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), XFriendListAct.class);
				startActivity(it);

			}
		});
	
         
		/**
		 * 拦截事件
		 */
		headerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every branch, and the fall-through, returns true, so the header consumes every
				// touch event.
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN : 
	                return true;  
	            case MotionEvent.ACTION_MOVE :  
	                return true;
	            case MotionEvent.ACTION_UP  :  
	                return true;  
				}
				return true;
			}
		});
		

		// Returning true unconditionally keeps touches on the header from reaching the list's
		// swipe and pull handling.
		headerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		searchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent i=new Intent(getActivity(),XfSearchFriend.class);
				startActivity(i);
			}
		});
		
	}
	
	/**
	 * 加载聊天记录表
	 */
	private void loadChatList(int type){
		// The callback runs the DAO query. Its return value, 1 on success and -1 on an exception,
		// is the only outcome reported back.
		XmppRequestPool xmppRequestPool = new XmppRequestPool(type, handler, new XmppRequestPool.DoXmppRequest() {
			
			@Override
			public int onXmppRequest() {
				try {
					// History is looked up by the user-name part of the client's JID; the
					// exception catch below also covers a failing getActivity or DAO.
					final List<XChartMsgVo> list = RoasterMessageDao.getInstance(getActivity()).getRosterHisList(clientInfo.getUserJIDUserName());
					handler.post(new Runnable() {// 列表数据只在主线程改动，先于结果消息执行
						@Override
						public void run() {
							// A null result leaves the previous rows in place instead of emptying
							// the list.
							if(list != null){
								if(chatList != null){
									chatList.clear();
								}
								chatList.addAll(list);
							}
							// Without roster permission the list is emptied even after a
							// successful load, so only the header shows.
							if(HQCHApplication.XMPP_HAVE_ROSTER_POWER == 0){
								chatList.clear();

							}
						}
					});
					// Returned right after queuing the Runnable, so success is reported even
					// though chatList is updated later on the main thread.
					return 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return -1;
			}
		});

		xmppRequestPool.doRequest(xmppRequestPool);

	}
	
	/**
	 * 删除聊天记录表
	 */
	private void deleteChatLog(int type,final XChartMsgVo vo){
		// Unlike loading, a delete does not change chatList; MsgHandler starts a reload once the
		// deleteType result comes back.
		XmppRequestPool xmppRequestPool = new XmppRequestPool(type, handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				try {
					// An exception here is printed and -1 is returned, but MsgHandler still
					// reloads the list either way.
					RoasterMessageDao.getInstance(getActivity()).delRosterChatLogByJID(vo.getAppId(),vo.getServerJid(),vo.getUserJid());
					return 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return -1;
			}
		});

		xmppRequestPool.doRequest(xmppRequestPool);

	}
	

	
	
	
	@SuppressLint("HandlerLeak")
	class MsgHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the loadType and deleteType codes are handled; any other what value is ignored.
			switch (msg.what) {
			case loadType:
				loadingDialog.dismiss();
				if(chatList == null || chatList.size() == 0){
					
				}else{
					// Sorting happens here on the main thread, after the posted Runnable has
					// filled chatList, and is skipped for an empty list.
					Collections.sort(chatList,new ByIdComparator());
				}
				adapter.notifyDataSetChanged();
				break;
			case deleteType:
				loadingDialog.dismiss();
				// The delete case has no break, but it is the last case, so control simply leaves
				// the switch.
				loadChatList(loadType);
			}
		}
	}
	
	/**
	 * 按ID自定义排序
	 *
	 */
	 class ByIdComparator implements Comparator {
         public int compare(Object arg0, Object arg1) {
        	 XChartMsgVo user0 = (XChartMsgVo) arg0;
        	 XChartMsgVo user1 = (XChartMsgVo) arg1;
             return compareById(user0, user1);
         }

         public int compareById(XChartMsgVo user0, XChartMsgVo user1) {
        	 // Ids are parsed as ints and the larger id sorts first: ids "5" and "9" give
        	 // compare(5, 9) = 1, so 9 precedes 5. Equal ids give -1, and a non-numeric id throws
        	 // NumberFormatException.
        	 int result = Integer.parseInt(user0.getId()) < Integer.parseInt(user1.getId())? 1:-1;
        	 return result;
         }
    }
	
	/**
	 * 刷新
	 */
	class RefreshListener implements  PullToRefreshLayoutforAutoMoreSwipe.OnRefreshListener{

		/**
		 * Load-more is left empty, so all history comes from the single DAO query.
		 */
		public void onLoadMore(PullToRefreshLayoutforAutoMoreSwipe pullToRefreshLayout) {

		}

		public void onRefresh(final PullToRefreshLayoutforAutoMoreSwipe pullToRefreshLayout) {
			// Without a network the refresh fails at once and the no-internet notice is shown,
			// even though history is read from the local database.
			if (FunctionPublic.isNetUseable(getActivity())){
				noInternetTv.setVisibility(View.GONE);
				new AsyncTask<Integer, Void, Void>() {
					// loadChatList only queues work through XmppRequestPool, so this background
					// step returns after queuing, not after the data arrives.
					protected Void doInBackground(Integer... params) {
						loadChatList(loadType);
						return null;
					}
					// Redraws, shows the "更新完成" toast and ends the pull gesture with SUCCEED;
					// MsgHandler redraws again when the load result arrives.
					protected void onPostExecute(Void void1) {
						refreshChatList(void1);
					}
					
					protected void refreshChatList(Void result){
						super.onPostExecute(result);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "更新完成", Toast.LENGTH_LONG).show();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayoutforAutoMoreSwipe.SUCCEED);
					}

				}.execute(200);
			}else{
				noInternetTv.setVisibility(View.VISIBLE);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayoutforAutoMoreSwipe.FAIL);
			}
		}
	}
	
	/**
	 * 监听有消息过来时，刷新页面
	 */
	protected BroadcastReceiver msgBroadCastReceivers = new BroadcastReceiver() {

		// Any broadcast matching the filter below triggers a full reload; the intent contents are
		// not read.
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			loadChatList(loadType);
		}
		
	};

	/**
	 * 注册消息广播
	 * 
	 */
	private void registerChatReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// The action is a plain string, so the sender must use exactly "xf_receiveMsg" for the
		// list to update.
		intentFilter.addAction("xf_receiveMsg");

		getActivity().registerReceiver(msgBroadCastReceivers, intentFilter);
	}
	
	/**
	 * 反注册消息广播
	 * 
	 */
	private void unregisterChatReceiver() {
		// Setting the field to null after unregistering makes a second call do nothing, since
		// unregistering the same receiver twice would throw.
		if (null != msgBroadCastReceivers) {
			getActivity().unregisterReceiver(msgBroadCastReceivers);
			msgBroadCastReceivers = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Runs after super.onDestroy and still calls getActivity, which requires the fragment to
		 // be attached at that point.
		 unregisterChatReceiver();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Together with the load in initViews, the first display triggers two loads, each ending
		// with a sort and redraw.
		loadChatList(loadType);
	}
}
