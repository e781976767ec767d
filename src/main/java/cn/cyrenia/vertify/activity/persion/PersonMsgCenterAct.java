/*
 * Builds the personal center's message screen from the Dyn5006Vo in the launching intent, turning
 * its flags into rows in msgList that are shown through PersonMsgCenterAdapter in a
 * PullDownListView. Tapping a row opens the activity for that row's line type. MsgHandler takes
 * results keyed by msg.what: code 3 carries JSON whose count fills the tieba row's unread number
 * and whose retFlag "1" stores lastReadTime for the current user. onCreate must call initListView
 * before loadMsgItems, because loadMsgItems sets the adapter on msgListView and initListView is
 * where that view is looked up.
 */
package cn.cyrenia.vertify.activity.persion;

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
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.MsgCenterVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.activity.tieba.TMsg;
import cn.cyrenia.vertify.activity.xmpp.XFriendListAct;
import cn.cyrenia.vertify.adapter.PersonMsgCenterAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-消息中心
 */
public class PersonMsgCenterAct extends AppBaseAct implements View.OnClickListener{
	private RelativeLayout topMenuLayout ;
	private Button backButton;//返回按钮
	private PullDownListView msgListView;//消息列表
	private PersonMsgCenterAdapter msgAdapter;
	private MsgHandler messageHandler;//消息handler
	private final int defaultPage = 3;
	private final int startPage = 1;
	public static final int LINETYPE_MSG = 1;//不带点击事件，行的提示类型
	public static final int LINETYPE_TIEBA = 2;//贴吧类型的提示
	public static final int LINETYPE_SERVICEMSG = 3;//服务消息类型的提示
	public static final int LINETYPE_PUSHMSG = 4;//系统消息类型的提示
	/**
	 * Row data for the adapter; the order of adds in loadMsgItems is the order of rows on screen,
	 * and the click handler and applyUnreadCount change entries in place.
	 */
	private ArrayList<MsgCenterVo> msgList = new ArrayList<MsgCenterVo>();
	/**
	 * Set to the current formatted time when the tieba row is tapped; applyUnreadCount saves
	 * whatever value it holds at that point.
	 */
	private String lastReadTime = "2020-04-29 12:32:025";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.p_msgcenter);
		initTopMenu();
		initListView();
		loadMsgItems();
	}
	
	/**
	 * With version 1 the rows come in a fixed order: system, service, then tieba, each only if its
	 * flag is 1. For example, flags 1, 0, 1 give a system row then a tieba row. If all three flags
	 * are 0, the list is empty.
	 */
	private void loadMsgItems(){
		Dyn5006Vo centerVo = (Dyn5006Vo)getIntent().getSerializableExtra(DynPersonCenter5006.PARAM_CENTERVO);
		//若版本号为1，则根据请求个人中心接口返回的参数确定消息行显示的顺序及内容。若不是1，则仅显示系统消息
		if(centerVo!=null && centerVo.getJsonVersion()==1){
			if(centerVo.getMsg_haveSystemMsg()==1){//0,不显示系统消息行;1，显示
				MsgCenterVo temp = new MsgCenterVo();
				temp.setLinType(PersonMsgCenterAct.LINETYPE_PUSHMSG);//点击后跳转到“系统消息”的页面
				temp.setLogoResource(R.drawable.icon_msg_sys);
				temp.setTitle("系统消息");
				msgList.add(temp);
			}
			if(centerVo.getMsg_haveService()==1){//0,不显示客服消息行;1，显示
				MsgCenterVo temp = new MsgCenterVo();
				temp.setLinType(PersonMsgCenterAct.LINETYPE_SERVICEMSG);//点击后跳转到“客服消息”的页面
				temp.setLogoResource(R.drawable.icon_msg_service);
				temp.setTitle("客服消息");
				msgList.add(temp);
			}
			if(centerVo.getMsg_haveTieba()==1){//0,不显示贴吧消息行;1，显示
				MsgCenterVo temp = new MsgCenterVo();
				temp.setLinType(PersonMsgCenterAct.LINETYPE_TIEBA);//点击后跳转到“贴吧消息”的页面
				temp.setLogoResource(R.drawable.icon_msg_tieba);
				temp.setTitle("贴吧消息");
				msgList.add(temp);
			}
		}else{
			MsgCenterVo temp = new MsgCenterVo();
			temp.setLinType(PersonMsgCenterAct.LINETYPE_PUSHMSG);//点击后跳转到“系统消息”的页面
			temp.setLogoResource(R.drawable.icon_msg_sys);
			temp.setTitle("系统消息");
			msgList.add(temp);
		}
		
		// The click handler and applyUnreadCount change items in msgList and then call
		// notifyDataSetChanged on this adapter to refresh the rows.
		msgAdapter = new PersonMsgCenterAdapter(mContext, msgList);
		msgListView.setAdapter(msgAdapter);
	}

	/**
	 * 初始化顶部按钮
	 */
	private void initTopMenu() {
		topMenuLayout = (RelativeLayout)findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setBackgroundResource(R.drawable.t_back_new);
		TextView titleView = (TextView)findViewById(R.id.t_topmenu_tv_title);
		// When the intent carries no usable title, the fixed heading in the else branch is shown.
		String title = getIntent().getStringExtra(DynPersonCenter5006.PARAM_TITLE);
		
		if(StringUtil.isNotNull(title)){//消息标题不为空
			titleView.setText(title);
		}else{
			titleView.setText("消息中心");
		}
		backButton.setOnClickListener(this);
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {

		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext,backButton, R.drawable.t_back_new,R.drawable.black_back);

	}

	
	/**
	 * 初始化listView
	 */
	private void initListView() {
		// loadDialog is created here and dismissed by MsgHandler on every message it receives.
		loadDialog = createLoadingDialog(R.string.loaddata);
		messageHandler = new MsgHandler();
		msgListView = (PullDownListView)findViewById(R.id.msgcenter_listview);
		
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// For example, tapping the first data row gives position 1, which reads msgList
				// index 0.
				switch (msgList.get(position-1).getLinType()) {//position的值是自下标1开始变化的（listview中有headview，0位置）
					case LINETYPE_MSG:
						break;
					case LINETYPE_TIEBA:
						//跳转贴吧消息
						lastReadTime = PublicUtil.getFormatTime();
						getInfo().updateLastMsgTime(getInfo().getUserId(), lastReadTime); //添加本地存储标记
						Intent intent = new Intent(mContext,TMsg.class);
						startActivity(intent);
						//将未读消息为0
						msgList.get(position-1).setMsgNumber(0);
						msgAdapter.notifyDataSetChanged();
						break;
					case LINETYPE_SERVICEMSG:
						Intent i=new Intent(mContext,XFriendListAct.class);
						startActivity(i);
						
						break;
					case LINETYPE_PUSHMSG:
						Intent tIntent2=new Intent(mContext,PersonLbsMsg.class);
						startActivity(tIntent2);
						break;
					default:
						break;
				}
				
			}
		});
		msgListView.setFooterDividersEnabled(false);
		msgListView.setHeaderDividersEnabled(false);
		msgListView.onFootNodata(0, 0); 

		msgListView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {		
			}
		},false);
	}

	class MsgHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// May be null for messages that carry no "soresult" entry; only case 3 parses it.
			String soapResult = msg.getData().getString("soresult");
			// Dismissed before the switch, so any message code closes the loading dialog,
			// including codes that have no case.
			loadDialog.dismiss();
			switch (msg.what){
				case 1:
					msgListView.onHeadRefreshComplete();
					break;
				case 3:
					applyUnreadCount(soapResult);
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * If "retFlag" or "count" is missing, getString or getInt throws JSONException, which is
	 * caught and printed, leaving the rows and stored time unchanged. A retFlag of "1" saves
	 * lastReadTime even when count is 0. For example, {"retFlag":"1","count":5} sets 5 on the
	 * first tieba row only (the loop breaks). If no tieba row exists, the time is still saved but
	 * no row changes.
	 */
	private void applyUnreadCount(String soresult){
		try {
			JSONObject jsonObject = new JSONObject(soresult);
			String retFlag = jsonObject.getString("retFlag");
			int count = jsonObject.getInt("count");
			if("1".equals(retFlag)){
				getInfo().updateLastMsgTime(getInfo().getUserId(), lastReadTime); //添加本地存储标记
				// A count of 0 does not overwrite a number already on the tieba row.
				if(count > 0 && msgList.size() > 0){
					for(int i = 0; i < msgList.size();i++){
						int linType = msgList.get(i).getLinType();
						if(linType==PersonMsgCenterAct.LINETYPE_TIEBA){
							msgList.get(i).setMsgNumber(count);
							msgAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.t_topmenu_btn_left:
				finish();
			break;
			default:
				break;
		
		}
	}
}
