/*
 * Runs a one-to-one chat screen with a single XMPP contact: it reads the contact from the
 * launching intent, shows paged history from the local message database, and sends text, emoji and
 * images. Work is split between background requests (XmppRequestPool, WebServicePool and a plain
 * thread) and the main thread; every result comes back to ChatHandler as a `what` code (1 loads a
 * page, 2 sends a prepared image, 3 records a send result, 4 applies contact info from the
 * server). msgList is the single list shared with the adapter, so every change to it must be
 * followed by a notify call. Sending saves the message locally, appends it, broadcasts it to the
 * chat list, then sends it over XMPP and later marks its status by database id.
 */
package cn.cyrenia.vertify.activity.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.util.AndroidBug5497Workaround;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.MyChatTextView;
import cn.cyrenia.mcd.widget.MyResizeLinearLayout;
import cn.cyrenia.mcd.widget.MyResizeLinearLayout.OnResizeListener;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.PullDownListView.OnRefreshListener;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppMethod;
import cn.cyrenia.mcd.xmpptool.XmppMyDefaultMsg;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.xmpp.adapter.XfChatAdapter;
import cn.cyrenia.vertify.activity.xmpp.adapter.XfChatAdapter.OnCellClickListeners;
import cn.cyrenia.vertify.activity.xmpp.emoji.EmojiParser;
import cn.cyrenia.vertify.activity.xmpp.emoji.EmoticonView;
import cn.cyrenia.vertify.activity.xmpp.xf.XfPersonDetail;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.XmppRequestPool;
import cn.cyrenia.vertify.network.XmppRequestPool.DoXmppRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import org.jivesoftware.smack.packet.DefaultExtensionElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for its own views, the adapter's cell callbacks and the emoticon
 * panel, so all user actions are routed back into this activity.
 */
public class XfChatAct extends XBaseAct implements OnClickListener, OnCellClickListeners,EmoticonView.OnEmoticonTapListener
{
	/**
	 * The adapter is built over this same list object, so rows appear only after
	 * notifyDataSetChanged; older pages are inserted at index 0 and new messages appended at the
	 * end.
	 */
	private List<XChartMsgVo> msgList = new ArrayList<>();

	private RoasterInfoVo roasterInfo;

	private Button leftButton, rightButton, picButton, cameraButton, selPicButton;
	private TextView titleText;
	private MyChatTextView sendView;
	private EditText inputEdit;

	/**
	 * A value of 0 means paging has not been computed yet; loadMessages then calls loadPageInfo,
	 * which sets it to 1.
	 */
	private int pageIndex;// 当前页码
	private int pageCount;// 总页码
	private int chatMsgCount;// 本地聊天记录条数
	/**
	 * Kept as a float so chatMsgCount / pageSize divides without truncation before Math.ceil, e.g.
	 * 45 / 20 = 2.25, giving 3 pages.
	 */
	private float pageSize;// 每页条数

	private PullDownListView listView;

	private XfChatAdapter chatAdapter; // 聊天信息适配器
	private String serverJid; // 聊天对象jid
	/**
	 * Filled on the background request and consumed by ChatHandler case 1.
	 */
	private List<XChartMsgVo> pendingMsgs; // 从本地数据库分页读取的聊天记录

	/**
	 * These codes match the cases in ChatHandler; code 4 is passed as a literal by the
	 * contact-info fetch.
	 */
	private final int loadMsgWhat = 1;
	private final int sendImageWhat = 2;
	private final int updateStatusWhat = 3;

	private TextView tipText; // 顶部提示文字
	private int chatType;// 聊天方式
	private Context context;

	private MyResizeLinearLayout rootLayout; // 根布局
	private LinearLayout fileMenuLayout; // 底部菜单布局

	private Bitmap photoBitmap; // 待发送的图片
	private String photoPath;
	private ChatHandler handler;
	private Button faceButton;
	private EmoticonView emoticonView; // 表情视图

	/**
	 * Values for the REQUEST_FROM_PARAM extra; initChatSession treats a missing extra as
	 * REQUEST_FORM_CHATLIST.
	 */
	public static int REQUEST_FORM_PAGE = 1; // 来源：页面
	public static int REQUEST_FORM_CHATLIST = 2; // 来源：聊天列表
	public static int REQUEST_FORM_NOTIFICATION = 3; // 来源：Notification
	public static int REQUEST_FORM_TEMPLATE = 4; // 来源：模板

	public static String REQUEST_FROM_PARAM = "requestFrom"; // 请求来源标识
	public static String SERVER_INFO_PARAM = "serverInfo"; // 聊天对象信息

	private RelativeLayout emojiPanel;

	private int topMenuColor;
	private RelativeLayout topMenuLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_chatlist);

		AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
		regisConnectBroadcast();// 注册广播接收器

		EmojiParser.getInstance(this); // 初始化表情解析器
		// The handler must exist before loadServerInfo, because the contact fetch and the first
		// page load post their results to it.
		handler = new ChatHandler(this);
		context = this;
		
		// Starting at 0 makes the first loadMessages compute page count before reading.
		pageIndex = 0;
		pageSize = 20;
		chatType = -1; // 默认
		
		topMenuColor = FunctionPublic.convertColor(new ClientInitInfoHelpler(XfChatAct.this, HQCHApplication.CLIENT_FLAG).getTopMenuBgColor());
		initBaseDesplaySize();

		loadServerInfo(); // 加载聊天对象信息

	}

	/**
	 * 加载聊天对象信息
	 */
	private void loadServerInfo()
	{
		//获取具体的聊天人信息
		roasterInfo = (RoasterInfoVo)this.getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		// Without a contact JID the screen closes; the receiver is nulled because it is registered
		// only in initChatSession, so onDestroy must not try to unregister it.
		if(roasterInfo == null||StringUtil.isNull(roasterInfo.getRoasterJid())){
			msgBroadCastReceiver = null;
			initToast("数据初始化错误");
			finish();
		}else{
			// Builds the user's own full JID from the stored user name and the server name and
			// stores it on the contact object.
			String jid = XmppStringUtil.getJidByName(getInfo().getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME);
			roasterInfo.setUserJid(jid);
			roasterInfo.setAppId(HQCHApplication.CLIENT_FLAG);
			initChatSession();
		}
	}
	
	/**
	 * 初始化聊天会话
	 */
	private void initChatSession(){
		// The contact JID is normalised to full form and written back into roasterInfo, so later
		// database lookups, saves and the broadcast filter all use the same string.
		serverJid = XmppStringUtil.getJidByName(roasterInfo.getRoasterJid(), HQCHApplication.XMPP_SERVER_NAME);

		// Published so other code can tell which conversation is open; onDestroy clears it.
		HQCHApplication.currentChatServerJID = serverJid; // 设定当前聊天JID
		roasterInfo.setRoasterJid(serverJid);
		int requestFrom = getIntent().getIntExtra(REQUEST_FROM_PARAM, REQUEST_FORM_CHATLIST); // 默认来自聊天列表
		// From a notification or template the intent may carry only a JID, so the cached roster
		// row is consulted; the server is asked (reply in ChatHandler case 4) when the row is
		// missing or lacks a head image or name.
		if (requestFrom == REQUEST_FORM_NOTIFICATION || requestFrom == REQUEST_FORM_TEMPLATE)
		{// 来源：通知或模板
			RoasterMessageDao rosterDao = RoasterMessageDao.getInstance(context);
			RoasterInfoVo rosterVo = rosterDao.getRosterInfoByJID(serverJid);
			if (rosterVo != null && (rosterVo.getRoasterHeadFace() == null || rosterVo.getRoasterName() == null))
			{// 本地不存在头像或名称信息
				fetchServiceInfo(4, roasterInfo.getRoasterJid()); // 从远程服务器加载聊天对象信息
			}
			else
			{
				if(rosterVo!=null){
					roasterInfo.setRoasterHeadFace(rosterVo.getRoasterHeadFace());
					roasterInfo.setRoasterName(rosterVo.getRoasterName());
				}else{
					fetchServiceInfo(4, roasterInfo.getRoasterJid()); // 从远程服务器加载聊天对象信息
				}
			}
		}
		else
		{// 来源：页面或聊天列表
			// From a page or the chat list the intent's own name and head image are used unless
			// either is empty.
			if (StringUtil.isNull(roasterInfo.getRoasterName()) || StringUtil.isNull(roasterInfo.getRoasterHeadFace()))
			{// 本地不存在头像或名称信息
				fetchServiceInfo(4, this.roasterInfo.getRoasterJid()); // 从远程服务器加载聊天对象信息
			}
		}
		// Must run before updateConnectStatus, which writes into tipText that is assigned here.
		initTopViews();

		registerMsgReceiver(); // 注册消息接收器
		regisConnectBroadcast();// 注册连接广播

		// Only page and template entries check the connection here.
		if (requestFrom == REQUEST_FORM_PAGE || requestFrom == REQUEST_FORM_TEMPLATE)
		{ // 来源：页面或模板
			updateConnectStatus();
		}

		// pageIndex is still 0, so this first call also computes the page count inside the
		// background request.
		loadMessages(loadMsgWhat, serverJid);
	}
	/**
	 * 更新连接状态提示，未连接或未登录时连接xmpp服务
	 */
	private void updateConnectStatus(){
		// Each branch sets the status text and, except when already logged in, calls the base
		// connect method.
		if(getInfo().getUserJIDUserName() == null){
			tipText.setText("自动注册中...");
			connnectXmppService();
		}
		if(!XMPPManager.isXmppConnecting()){
			tipText.setText("聊天服务器连接中...");
			connnectXmppService();
		}else if(XMPPManager.isXmppConnecting() && !XMPPManager.isXmppLogin()) {
			tipText.setText("聊天登录中...");
			connnectXmppService();
		}else{
			tipText.setText("服务器登录成功");
		}
	}

	/**
	 * Passes status 1 for every message with this contact and upserts the roster row; runs on each
	 * onResume and after contact info arrives from the server.
	 */
	private void saveRosterAndMarkSent(RoasterInfoVo rosterVo){
		String appId = HQCHApplication.CLIENT_FLAG;
		String userJid = getInfo().getUserJIDUserName();
		RoasterMessageDao.getInstance(context).updateMsgSendStatusByRosterJid(appId, userJid, rosterVo.getRoasterJid(), 1);
		RoasterMessageDao rosterDao = RoasterMessageDao.getInstance(context);
		rosterDao.saveOrUpdateRosterInfo(rosterVo);
	}

	/**
	 * 注册消息广播
	 */
	private void registerMsgReceiver()
	{
		// The action is the contact JID itself, so only broadcasts whose action equals this
		// conversation's JID reach msgBroadCastReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(serverJid);
		registerReceiver(msgBroadCastReceiver, filter);
	}
	
	/**
	 * 初始化顶部视图
	 */
	private void initTopViews(){
		// ChatHandler dismisses this dialog on every message it handles, including page loads.
		loadDialog = createLoadingDialog(R.string.loaddata);
		// 顶部提示文字
		tipText = (TextView)findViewById(R.id.chat_tip);
		if(HQCHApplication.DEBUG)tipText.setVisibility(View.VISIBLE);
		else tipText.setVisibility(View.GONE);
		super.tv_tipMsg = tipText;
		tipText.setText("服务器连接成功");

		leftButton = (Button)findViewById(R.id.topmenu_btn_left);
		rightButton = (Button)findViewById(R.id.topmenu_btn_right);
		titleText = (TextView)findViewById(R.id.topmenu_tv_title);
		titleText.setOnClickListener(this);
		topMenuLayout = (RelativeLayout)findViewById(R.id.topmenu_rel);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		sendView = (MyChatTextView)findViewById(R.id.chat_tv_send);
		sendView.setBgColor(topMenuColor, MyChatTextView.ARRORPOS_NONE);
		inputEdit = (EditText)findViewById(R.id.chat_et_content);
		inputEdit.setOnClickListener(this);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		sendView.setOnClickListener(this);
		//标题
		if(StringUtil.isNotNull(roasterInfo.getRoasterRemark()))titleText.setText(roasterInfo.getRoasterRemark());
		else if(StringUtil.isNotNull(roasterInfo.getRoasterName()) && !StringUtil.isNotNull(roasterInfo.getRoasterRemark()))
			titleText.setText(roasterInfo.getRoasterName());

		initListView(); // 初始化列表
		bindInputWatcher(); // 绑定输入框事件
		initBottomViews(); // 初始化底部菜单
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, leftButton, R.drawable.t_back_new, R.drawable.black_back);
		FunctionPublic.setButtonBg(mContext, rightButton, R.drawable.xf_icon_person_detail, R.drawable.black_user_info);
	}
	/**
	 * 绑定多行输入框事件
	 */
	private void bindInputWatcher()
	{
		inputEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The send button and the picture-menu button swap places: empty input shows only
				// the picture button, any text shows only send.
				if (s.length() <= 0)
				{
					sendView.setVisibility(View.GONE); // 发送按钮
					selPicButton.setVisibility(View.VISIBLE); // 图片选择
				}
				else
				{
					sendView.setVisibility(View.VISIBLE);
					selPicButton.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * 初始化聊天列表
	 */
	private void initListView()
	{
		listView = (PullDownListView)findViewById(R.id.chat_listview);
		listView.setDividerHeight(0);
		// Each pull-down loads the next older page; ChatHandler turns refreshing off once the last
		// page is read.
		listView.setonRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				loadMessages(loadMsgWhat, serverJid);
			}
		}, true);
		listView.onFootNodata(0, 0);
	}

	/**
	 * 加载底部菜单视图
	 */
	private void initBottomViews()
	{
		rootLayout = (MyResizeLinearLayout)findViewById(R.id.t_main_menu_ll_root);
		rootLayout.setOnResizeListener(new OnResizeListener()
		{

			@Override
			public void OnResize(int w, int h, int oldw, int oldh)
			{
				// arg1 is 2 when the layout height shrinks and 1 otherwise, sent under the
				// status-update code.
				int change = h < oldh ? sendImageWhat : 1;
				Message msg = new Message();
				msg.what = updateStatusWhat;
				msg.arg1 = change;
				handler.sendMessage(msg);
			}
		});

		fileMenuLayout = (LinearLayout)findViewById(R.id.t_commentlist_ll_file);
		picButton = (Button)findViewById(R.id.chat_btn_pic);
		cameraButton = (Button)findViewById(R.id.chat_btn_camera);
		faceButton = (Button)findViewById(R.id.chat_btn_face);
		selPicButton = (Button)findViewById(R.id.chat_btn_selpic);

		emoticonView = (EmoticonView)findViewById(R.id.xchat_emoji);
		emojiPanel = (RelativeLayout)findViewById(R.id.t_commentlist_rel_facechoose);

		cameraButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		selPicButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);

		// Passes this activity as the tap listener, so taps arrive in onEmoticonTap and
		// onEmoticonDel.
		emoticonView.init(this,this,getResources()); // 初始化表情视图
	}

	/**
	 * 载入分页信息
	 * 
	 * @param jid
	 */
	private void loadPageInfo(String jid)
	{
		RoasterMessageDao rosterDao = RoasterMessageDao.getInstance(context);
		// Example: 0 stored messages gives pageCount 0; pageIndex is still set to 1, so the first
		// handled page immediately disables pull-to-refresh.
		chatMsgCount = rosterDao.getChatMsgCount2Roster(jid);
		pageCount = (int)Math.ceil(chatMsgCount / pageSize);
		pageIndex = 1;
	}

	/**
	 * 异步加载聊天消息列表
	 * 
	 * @param what 消息标识
	 * @param jid 聊天对象jid
	 */
	private void loadMessages(int what, final String jid)
	{
		// The request's body runs through XmppRequestPool, and the outcome is delivered to
		// ChatHandler under the given what code.
		XmppRequestPool xmpp = new XmppRequestPool(what, handler, new DoXmppRequest()
		{
			@Override
			public int onXmppRequest()
			{
				if (pageIndex == 0)
				{// 初始化页码
					loadPageInfo(jid);
				}

				RoasterMessageDao rosterDao = RoasterMessageDao.getInstance(context);
				// Reads one page of up to pageSize messages for the current pageIndex, using
				// chatMsgCount to place the page within the history.
				pendingMsgs = rosterDao.getMessageListByFrom(getInfo().getUserJIDUserName(), jid, pageIndex,
						(int)pageSize, chatMsgCount);
				
				return 1;
			}
		});
		xmpp.doRequest(xmpp);
	}

	/**
	 * 向好友发送xmpp消息
	 * 
	 * @param what 本地消息ID
	 * @param msg
	 */
	private void sendXmppMessage(int what, final org.jivesoftware.smack.packet.Message msg)
	{
		// The result always arrives as status-update code 3; the local message id travels as the
		// request parameter, which ChatHandler case 3 reads back as requestParam to find the
		// message.
		XmppRequestPool xmpp = new XmppRequestPool(updateStatusWhat, handler, new DoXmppRequest()
		{
			@Override
			public int onXmppRequest()
			{
				try
				{
					// Returns 0 when not connected or not logged in and 2 after a send;
					// ChatHandler stores this number as the message's send status.
					if (!XMPPManager.isXmppConnecting() || !XMPPManager.isXmppLogin())
					{// 检测xmpp服务器的连接状态
						return 0;
					}
					else
					{
						XmppMethod.sendTalkMsg(serverJid, msg);
						return 2;
					}
				}
				catch (Exception e)
				{
					// Any send failure is reported as status 0, the same as being offline.
					return 0;
				}
			}

		}, Integer.toString(what));
		xmpp.doRequest(xmpp);
	}

	/**
	 * 从远程服务器加载聊天对象信息
	 */
	private void fetchServiceInfo(int what, String jid)
	{

		String userName = XmppStringUtil.getUserNameByJid(jid);
		// The JID user name must have at least three underscore-separated parts, e.g. "a_12_3"
		// gives serviceId "12" and userType "3"; fewer parts throw ArrayIndexOutOfBoundsException.
		String[] userIds = userName.split("_");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("serviceId", userIds[1]);
		params.put("userType", userIds[2]);
		// Sends the parameters as JSON to getServiceInfoById; the reply is read from the
		// "soresult" bundle entry in ChatHandler case 4.
		WebServicePool request = new WebServicePool(what, handler, "json", map2Json(params), "http://ws.app.example", YYGYContants.BUY_SUBURL_MEMBER, "getServiceInfoById");
		request.doRequest(request);
	}

	/**
	 * 发送信息
	 * 
	 * @param msgType 消息类型
	 * @param msgContent 发送的内容
	 * @param orginalUrl 图片消息的本地路径
	 */
	private void sendChatMessage(int msgType, String msgContent, String orginalUrl)
	{
		// Clears the input and closes both bottom panels before the message is shown.
		inputEdit.setText("");
		fileMenuLayout.setVisibility(View.GONE);		
		emojiPanel.setVisibility(View.GONE);
		
		String curDateStr = DateUtil.getCurDateStr();
		// If the previous message is at least one minute old a system time row is added first,
		// e.g. last message at 10:00 and sending at 10:03 gives a difference of 3, so a row is
		// inserted.
		if (msgList != null && msgList.size() > 0)
		{// 检测上条消息与当前消息发送的间隔
			String preSendTime = msgList.get(msgList.size() - 1).getCreateTime();
			if (preSendTime != null && DateUtil.getTimeDiffent2Min(preSendTime) >= 1)
			{// 间隔超过1分钟则列表显示一条系统消息
				appendTimeStamp(preSendTime);
			}
		}

		XChartMsgVo msgVo = new XChartMsgVo();
		msgVo.setAppId(HQCHApplication.CLIENT_FLAG);
		msgVo.setServerJid(this.serverJid);
		msgVo.setServerHeadUrl(roasterInfo.getRoasterHeadFace());
		msgVo.setServerName(roasterInfo.getRoasterName());
		msgVo.setUserJid(getInfo().getUserJIDUserName());
		msgVo.setSendType(1); // 设置发送方式为发送
		// The database row is saved with status 0; only the in-memory copy is then switched to 1,
		// and the stored status changes when ChatHandler case 3 records the send result.
		msgVo.setSendStatus(0); // 消息正在发送
		msgVo.setMsgContentType(msgType);
		
		// For images the local file path is stored and displayed, while msgContent, the Base64
		// data, goes only into the XMPP body.
		if(msgType == 2){ 
			msgVo.setMsgContent(orginalUrl);
		}else{
			msgVo.setMsgContent(msgContent);
		}
		
		msgVo.setReadStatus(1);
		msgVo.setCreateTime(curDateStr);
		long newMsgId = RoasterMessageDao.getInstance(context).saveXIMMessage(msgVo);
		// Stored as a string because ChatHandler case 3 matches msgList entries against the
		// request parameter string built from the same id.
		msgVo.setId(Integer.toString((int)newMsgId)); // 设置消息ID
		msgVo.setSendStatus(1);
		msgList.add(msgVo);
		refreshMessageList();
		
		// Lets the chat list show this message as the latest one.
		broadcastMessage(msgVo); // 更新聊天列表

		// For images buildXmppMessage reads photoBitmap's size, so photoBitmap must already hold
		// the image being sent; the callers set it through encodeImageBase64 first.
		org.jivesoftware.smack.packet.Message msg = buildXmppMessage(msgType, msgContent);
		sendXmppMessage((int)newMsgId, msg);
	}

    private void broadcastMessage(XChartMsgVo msgVo){
        Intent intent = new Intent();
        // Sent with a fixed action, separate from the per-JID action this screen listens for.
        intent.setAction("xf_receiveMsg");
        intent.putExtra("msg", msgVo);
        context.sendBroadcast(intent);
    }

	/**
	 * 构造xmpp消息
	 * @param msgType
	 * @param msgContent
	 * @return
	 */
	private org.jivesoftware.smack.packet.Message buildXmppMessage(int msgType, String msgContent)
	{
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(); // 初始化XMPP消息
		msg.setBody(msgContent);
		
		DefaultExtensionElement xmppMyDefaultMsg = null;
		
		// Image messages carry width and height in the extension; other types use the plain
		// extension.
		if(msgType == 2){
			xmppMyDefaultMsg = XmppMyDefaultMsg.getMyDefaultPicMsg(Integer.toString(msgType), ""+System.currentTimeMillis(), HQCHApplication.CLIENT_FLAG, photoBitmap.getWidth(),photoBitmap.getHeight(), 3, null, null);
		}else{
			xmppMyDefaultMsg = XmppMyDefaultMsg.getMyDefaultMsg(Integer.toString(msgType), ""+System.currentTimeMillis(), HQCHApplication.CLIENT_FLAG, 3, null, null);
		}
		msg.addExtension(xmppMyDefaultMsg);
		return msg;
	}

	// 将图片转换成base64编码的字符串
	private String encodeImageBase64(String imgPath)
	{
		// Replaces photoBitmap, which buildXmppMessage later reads for image size; returns null
		// when the file cannot be decoded, and callers then skip sending.
		photoBitmap = BitmapFactory.decodeFile(imgPath);
		if (photoBitmap == null) return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photoBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bitmapBytes = baos.toByteArray();
		// 生成Base64编码的字符串
		byte[] encodedBytes = Base64.encode(bitmapBytes, Base64.DEFAULT);
		return new String(encodedBytes);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.topmenu_btn_left:
				finish();
				break;
			case R.id.topmenu_btn_right: // 查看对方资料
				Intent intent = new Intent(this, XfPersonDetail.class);
				intent.putExtra("jid",serverJid);
				intent.putExtra("name",StringUtil.getUserNameByJid(serverJid));
				intent.putExtra("isChatAct","isChatAct");
				startActivity(intent);
				break;
			case R.id.chat_tv_send: // 发送消息
				// Input is trimmed, so whitespace-only text is not sent; with empty input the
				// emoji panel is hidden, the keyboard is closed and the file menu is shown.
				String chatin = inputEdit.getText().toString().trim();
				if(StringUtil.isNotNull(chatin)){
					sendChatMessage(1, chatin,null);
				}else{
					emojiPanel.setVisibility(View.GONE);
					if(emojiPanel.getVisibility() == View.VISIBLE){
						fileMenuLayout.setVisibility(View.GONE);
					}else{
						PublicUtil.closeKeyBoard(this);
						fileMenuLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.chat_et_content: // 文本框
				fileMenuLayout.setVisibility(View.GONE);
				emojiPanel.setVisibility(View.GONE);
				break;
			case R.id.chat_btn_pic: // 从相册选取
				ImgUtil.openLocalImage(this);
				fileMenuLayout.setVisibility(View.GONE);
				break;
			case R.id.chat_btn_camera: // 拍摄图片
				// Without camera permission a request is made instead; onRequestPermissionsResult
				// opens the camera if it is granted.
				int result = ActivityCompat.checkSelfPermission(this, PublicUtil.cameraPermission);
				if (result == PackageManager.PERMISSION_GRANTED) {
					ImgUtil.openCameraImage(this);
					fileMenuLayout.setVisibility(View.GONE);
				}else {
					PublicUtil.requestPermissions(this,PublicUtil.cameraPermission);
				}
				break;
			case R.id.chat_btn_face:
				PublicUtil.closeKeyBoard(this);
				fileMenuLayout.setVisibility(View.GONE);
				emojiPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.chat_btn_selpic:
				PublicUtil.closeKeyBoard(this);
				fileMenuLayout.setVisibility(View.VISIBLE);
				emojiPanel.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// 拍照上传
			case 5001:
				// The camera result is read from ImgUtil's stored URI rather than from the
				// returned intent.
				Uri pickimg = ImgUtil.imageUriFromCamera;
				if (pickimg != null)
				{
					sendImageFromUri(pickimg);
				}
				break;
			// 本地上传
			case 5002:
				if (data != null && data.getData() != null)
				{
					// The picked content URI is resolved to a file path and turned into a file
					// URI.
					File file = new File(ImgUtil.getPath(this, data.getData()));
					Uri mUriPath = Uri.fromFile(file);
					if (mUriPath != null)
					{
						sendImageFromUri(mUriPath);
					}
				}
				break;
			case 5003:// 裁减图片返回
				// The cropped image is also read from a URI kept by ImgUtil.
				if (ImgUtil.cropImageUri != null)
				{
					sendImageFromUri(ImgUtil.cropImageUri);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 根据uri变量发送图片
	 * 
	 * @param imgUri
	 */
	private void sendImageFromUri(Uri imgUri)
	{
		// Decoding happens on the main thread; a null bitmap stops here before the loading dialog
		// is shown.
		photoBitmap = ImgUtil.getBitmapFromUri(imgUri, this);
		if(photoBitmap == null) return ;
		loadDialog.show();
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The file name is the MD5 of the current date string, and the second save
					// reuses it, so the compressed image overwrites the first copy.
					String md5Name = PublicUtil.getMD5Str(DateUtil.getCurDateStr()); // 文件名
					photoPath = ImgUtil.saveMyBitmap4Path(photoBitmap, HQCHApplication.baseImgCachePath, md5Name);

				
					// Rescales to the screen width at quality 80 before the final save.
					photoBitmap = ImgUtil.compressBywidth(photoPath, YYGYContants.screenWidth, 80);

					photoPath = ImgUtil.saveMyBitmap4Path(photoBitmap, HQCHApplication.baseImgCachePath, md5Name);

					// Encoding and sending continue on the main thread in ChatHandler case 2,
					// which reads photoPath set here.
					handler.sendEmptyMessage(sendImageWhat);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	// 添加时间戳标签
	private void appendTimeStamp(String millisec)
	{
		try
		{
			XChartMsgVo msgVo = new XChartMsgVo();
			msgVo.setAppId(HQCHApplication.CLIENT_FLAG);
			msgVo.setServerJid(this.serverJid);
			msgVo.setUserJid(getInfo().getUserJIDUserName());
			// Type 0 marks a system row, which has no content and is stamped with the current
			// time.
			msgVo.setSendType(0); // 切换为系统消息
			msgVo.setMsgContentType(1);
			msgVo.setCreateTime(DateUtil.getCurDateStr());

			// The row is saved so the time separator reappears when history is reloaded.
			RoasterMessageDao.getInstance(context).saveXIMMessage(msgVo);
			msgList.add(msgVo);
			chatAdapter.notifyDataSetChanged();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(photoBitmap!=null&&photoBitmap.isRecycled()){
			photoBitmap.recycle();
			photoBitmap = null;
		}
		// Clears the shared state so other code no longer treats this conversation as open or
		// active.
		HQCHApplication.currentChatServerJID = null;
		HQCHApplication.isChatActive = false;
		try
		{
			// The receiver is null when initialisation failed, in which case it was never
			// registered.
			if (msgBroadCastReceiver != null)
			{
				unregisterReceiver(msgBroadCastReceiver);
			}
		}
		catch (Exception e)
		{

		}
		if(handler!=null){
			// Drops queued messages so no callback runs against a destroyed screen.
			handler.removeCallbacksAndMessages(null);
		}
		finish();
	}

	/**
	 * 消息接收器
	 */
	protected BroadcastReceiver msgBroadCastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 得到广播中得到的数据，并显示出来
			XChartMsgVo msgVo = (XChartMsgVo)intent.getSerializableExtra("msg");
			if (msgVo != null)
			{
				msgList.add(msgVo);

				refreshMessageList();
			}
		}
	};
	@Override
	public void onEmoticonTap(String mId)
	{
		int emoji;
		// mId is a hexadecimal code point, e.g. "1F600" is 0x1F600, which toChars turns into a
		// surrogate pair of length 2, so the cursor moves on by 2.
		emoji = Integer.parseInt(mId, 16);
		String emojiStr = new String(Character.toChars(emoji));

		Editable editable = inputEdit.getText();

		int index = inputEdit.getSelectionEnd();
		// Inserts at the cursor, or appends when the cursor is at the end of the text.
		if (index < inputEdit.length()) {
			editable.insert(index, emojiStr);
		} else {
			editable.append(emojiStr);
		}
		inputEdit.setSelection(index + emojiStr.length());
	}
	@Override
	public void onEmoticonDel()
	{
		// Simulates a backspace press and release, so the editor removes a whole emoji the same
		// way it removes a typed character.
		inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}
	@Override
	public void onImgClicks(int position)
	{
		ArrayList<String> list = new ArrayList<String>();
		int pos = 0;
		// Collects every stored picture message for this conversation so the viewer can page
		// through all of them.
		ArrayList<XChartMsgVo> msgs = (ArrayList<XChartMsgVo>)RoasterMessageDao.getInstance(context)
				.getRosterHisPicList(serverJid,HQCHApplication.CLIENT_FLAG,XmppStringUtil.getJidByName(getInfo().getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME));
		for(int i=0;i<msgs.size();i++){
			list.add(msgs.get(i).getMsgContent());
		}
		// Searches from the newest entry backwards for the tapped message's path; if nothing
		// matches, pos stays 0 and the viewer opens on the first picture.
		for(int i=msgs.size()-1;i>0;i--){
			if(msgList.get(position).getMsgContent().equals(msgs.get(i).getMsgContent())){
				pos = i;
				break;
			}
		}
		if(msgs!=null&&msgs.size()>0){

			Intent intent = new Intent(mContext,PhotoViewPagerActivity.class);
			intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, list);
			intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, pos);
			startActivity(intent);

		}

	}
	@Override
	public void onReSendBtnClicks(int position){
		XChartMsgVo msg = msgList.get(position);
		
		// Images are re-encoded from the stored local path; an unreadable file aborts the resend
		// and leaves the old row in place.
		if(msg.getMsgContentType() == 2){
			String imgBase = encodeImageBase64(msg.getMsgContent());
			if (imgBase == null) return;
			sendChatMessage(msg.getMsgContentType(), imgBase, msg.getMsgContent());
		}else{
			sendChatMessage(msg.getMsgContentType(), msg.getMsgContent(), msg.getMsgContent());
		}
		
		// The new copy is appended at the end first, so position still points at the old row when
		// it is deleted and removed.
		RoasterMessageDao.getInstance(context).delMsgById(msg.getId());
		msgList.remove(position);
	}

	private void refreshMessageList(){
		if (chatAdapter != null)
		{
			chatAdapter.notifyDataSetChanged();
			// Selecting the item count scrolls to the newest message at the bottom.
			listView.setSelection(chatAdapter.getCount());
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
		// The shared flag is false whenever this screen is not in the foreground.
		HQCHApplication.isChatActive = false;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		HQCHApplication.isChatActive = true;

		// Runs on every resume, which also happens right after onCreate.
		saveRosterAndMarkSent(roasterInfo);
	}

	/**
	 * 消息处理器
	 *
	 */
	static class ChatHandler extends Handler
	{
		/**
		 * A weak reference keeps queued messages from holding a finished activity; handleMessage
		 * returns early once it is cleared.
		 */
		WeakReference<XfChatAct> actRef;
		ChatHandler(XfChatAct act){
			actRef = new WeakReference<>(act);
		}
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			XfChatAct act = actRef.get();
			if (act == null) return;
			act.loadDialog.dismiss();
			switch (msg.what)
			{
				case 1: // 加载聊天记录
					act.listView.onHeadRefreshComplete();
					if (act.pendingMsgs == null)
					{
						act.pendingMsgs = new ArrayList<>();
					}
					// On the first load the adapter is created over msgList; later loads prepend
					// older messages and select pendingMsgs.size(), so the row that was at the top
					// stays in view.
					if (act.chatAdapter == null)
					{
						act.msgList.addAll(act.pendingMsgs);
						act.chatAdapter = new XfChatAdapter(act.context, act.msgList, act.chatType,act.topMenuColor,act.roasterInfo);
						act.chatAdapter.setOnCellClickListener(act);
						act.listView.setAdapter(act.chatAdapter);

						act.refreshMessageList();
					}
					else
					{
						act.msgList.addAll(0, act.pendingMsgs);
						act.chatAdapter.notifyDataSetChanged();
						act.listView.setSelected(true);
						act.listView.setSelection(act.pendingMsgs.size());
					}

					// With pageCount 3, loads of pages 1 and 2 increment pageIndex, and the load
					// of page 3 turns refreshing off, giving three loads in total.
					if (act.pageIndex < act.pageCount)
					{// 当前页码小于页码总数
						act.pageIndex++;
					}
					else
					{
						act.listView.setRefreshable(false);// 关闭下拉刷新
					}
					break;
				case 2: // 发送图片
					// Runs after the worker thread in sendImageFromUri has saved the compressed
					// file to photoPath.
					String imgBase = act.encodeImageBase64(act.photoPath);  // 将图片转化成字符串
					if (imgBase != null) act.sendChatMessage(2, imgBase, act.photoPath);
					break;
				case 3: // 更新消息发送状态
					String requestParam = bundle.getString("requestParam");
					int intresult = bundle.getInt("intresult");
					RoasterMessageDao.getInstance(act.context).updateMsgSendStatue(requestParam, intresult);

					// Searches from the end because a just-sent message is usually the newest row;
					// only the first match is updated.
					for (int i = act.msgList.size() - 1; i >= 0; i--)
					{// 更新对应消息的发送状态
						if (act.msgList.get(i).getId() != null && act.msgList.get(i).getId().equals(requestParam))
						{
							act.msgList.get(i).setSendStatus(intresult);
							act.refreshMessageList();
							break;
						}
					}
					break;
				case 4: // 从服务器获取聊天对象信息
					String aboutResult = bundle.getString("soresult");

					if (aboutResult != null)
					{
						ServerInfoVo serverInfoVo = (ServerInfoVo) JsonParserUtil.parseJson2Vo(aboutResult,ServerInfoVo.class);
						if (serverInfoVo != null)
						{
							// The nickname is preferred; otherwise the service name becomes both
							// the stored name and the title.
							if (StringUtil.isNotNull(serverInfoVo.getServiceUserNickName()))
							{// 设置用户呢称
								act.roasterInfo.setRoasterName(serverInfoVo.getServiceUserNickName());
								act.titleText.setText(serverInfoVo.getServiceUserNickName());
							}
							else
							{
								act.roasterInfo.setRoasterName(serverInfoVo.getServiceName());
								act.titleText.setText(serverInfoVo.getServiceName());
							}
							if (StringUtil.isNotNull(serverInfoVo.getServiceHeadFace()))
							{// 设置用户头像
								act.roasterInfo.setRoasterHeadFace(serverInfoVo.getServiceHeadFace());
							}
							// Caches the fetched name and head image so later entries from
							// notifications can use the local roster row.
							act.saveRosterAndMarkSent(act.roasterInfo); // 保存到本地数据库
							
							if(act.chatAdapter != null){
								act.chatAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 供xmpp服务连接成功之后调用
	 */
	@Override
	void showLoginSuccess() {
		// Called by the base class once the XMPP service has connected and logged in.
		tipText.setText("登录成功");
	}

	@Override
	public void clickHeadRight(int position) {
		Intent intent = new Intent(this, XfPersonDetail.class);
		// The own avatar opens the detail page with the user's JID and the isChatAct marker; the
		// contact's avatar opens it without that marker.
		intent.putExtra("jid",msgList.get(position).getUserJid());
		intent.putExtra("name",StringUtil.getUserNameByJid(msgList.get(position).getUserJid()));
		intent.putExtra("isChatAct","isChatAct");
		startActivity(intent);
	}

	@Override
	public void clickHeadLeft(int position) {
		Intent intent = new Intent(this, XfPersonDetail.class);
		intent.putExtra("jid",msgList.get(position).getServerJid());
		intent.putExtra("name",StringUtil.getUserNameByJid(msgList.get(position).getServerJid()));
		startActivity(intent);
	}

	@Override
	public void clickAddFriend(int position) {
		Intent intent = new Intent(this, XfPersonDetail.class);
		intent.putExtra("jid",serverJid);
		intent.putExtra("name",StringUtil.getUserNameByJid(serverJid));
		startActivity(intent);
	}

	//当前类所有权限请求的回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, which is enough for the single camera permission
		// requested in onClick.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			ImgUtil.openCameraImage(this);
			fileMenuLayout.setVisibility(View.GONE);
		}
	}
}
