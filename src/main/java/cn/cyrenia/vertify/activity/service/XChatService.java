/*
 * Keeps the user's XMPP session alive in the background and turns incoming chat stanzas into
 * stored messages, broadcasts and notifications. On start it either registers an XMPP account
 * through a web service or logs in, running each request asynchronously and getting the outcome
 * back in MessageHandler by msg.what: 3 for register, 1 for login, 2 for reconnect. A login status
 * of 5 loads offline messages and then installs the stanza filter, which passes each Message to
 * dispatchMessage. A sender whose creator id is "0" goes down the roster (friend) path, and any
 * other sender goes down the server path. Connection status broadcasts schedule a new start
 * attempt five seconds later.
 */
package cn.cyrenia.vertify.activity.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.vo.xmpp.XRegVo;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppMethod;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.activity.xmpp.xf.XfHandleNewFriend;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.XmppRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XChatService extends Service {
	/**
	 * Receives the async register and login results and the delayed reconnect message. All of them
	 * are routed by msg.what.
	 */
	private MessageHandler handler = new MessageHandler();

	private NotificationManager notificationManager;
	protected ClientPersionInfo info;
	/**
	 * startXmpp only asks for registration while this is false, and the register branch of the
	 * handler resets it to false. Any failed registration is therefore retried on the next start.
	 */
	private boolean isRegistering = false;

	/**
	 * Set per offline message to the first 22 characters of the "node" and "stamp" attributes.
	 * They are reset to null before each message, so one message's value never carries over to the
	 * next.
	 */
	private String nodeKey;
	private String stampKey;

	private Context context;
	/**
	 * A static guard shared by all instances. login() returns early while it is true, and the
	 * async request clears it once XmppMethod.login returns.
	 */
	public static boolean isLogining;
	
	//监听器
	private StanzaListener stanzaListener;
	//过滤器
	private StanzaFilter stanzaFilter;

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Listens on "xmpp_connecting". Status 2 or 4 queues a reconnect through the handler. Any
	 * other value, including -1 for a missing extra, is ignored.
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int code = intent.getIntExtra("status", -1);
			switch (code) {
			case 2:
				// 五秒后重新检测连接
				scheduleStatusCheck();
				break;
			case 4:
				scheduleStatusCheck();
				break;
			default:
				break;
			}
		}
	};

	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command re-runs startXmpp. It is safe to repeat because the login part only
		// acts when the connection is not both connecting and logged in.
		startXmpp(); // 启动XMPP监听
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("deprecation")
	private void startXmpp() {
		
	    // Needs a stored user id. Without a stored JID username it registers with request code 3,
	    // whose result reaches handler case 3. Otherwise it logs in with code 1, whose result
	    // reaches handler case 1.
	    if(!XMPPManager.isXmppConnecting() || !XMPPManager.isXmppLogin()) {
	    	//检测初始化
			if(!(getInfo().getUserId() == null)){//检测有无用户登录
				if(getInfo().getUserJIDUserName() == null && !isRegistering){
					registerUser(3);
				} else {
					login(1);
				}
				
			}
	    } 
	    
		// Created lazily here and shared by all three notification methods, so they depend on
		// startXmpp having run first.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // 消息通知管理器
		}

		
		//监听器
		if (stanzaListener == null) stanzaListener = new StanzaListener() {
			@Override
			public void processPacket(Stanza packet) {
			}
		};
		
		//过滤器：所有收到的消息都在这里分发
		if (stanzaFilter == null) stanzaFilter = new StanzaFilter() {
			// The filter calls dispatchMessage for each Message and then returns false. The empty
			// listener above is never invoked, so all delivery happens inside this filter.
			@Override
			public boolean accept(Stanza stanza) {
				if (stanza instanceof Message) dispatchMessage((Message) stanza);
				return false;
			}
		};
		
		// Registers statusReceiver so that connection status broadcasts can trigger the
		// five-second retry.
		registerStatusReceiver();
	}

	/**
	 * Scratch nodes reused while reading each offline message's XML.
	 */
	private Node bodyNode;
	private Node stampNode;
	/**
	 * 加载离线消息
	 */
	private void loadOfflineMessages(int asncTaskStatus){
		// Runs in XmppRequestPool with the caller's status code (4 from the handler) and always
		// reports 0. Any exception outside the per-message parse stops the rest of the loop.
		XmppRequestPool xmppRequest = new XmppRequestPool(asncTaskStatus, handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				try{
					List<Message> offlineMessages = null;

					offlineMessages = XmppMethod.getOffLineMsg();

					if(offlineMessages != null && offlineMessages.size() > 0){
						for (int i = 0; i <offlineMessages.size(); i++) {
							String fromId = XmppStringUtil.getUserJidByFrom(offlineMessages.get(i).getFrom());
							// The creator id is the part before "@" in the third "_" segment of
							// the sender JID. For example, "a_b_0@host" gives "0", which routes
							// the message to handleRosterMessage. Fewer than three segments
							// throws, and the outer catch handles it.
							String roasterId = fromId.split("_")[2];
							String creatorId = roasterId.split("@")[0];
							nodeKey = null;
							stampKey = null;
							
							try {
								// Before the message's toString XML is parsed, DOCTYPE
								// declarations are disallowed where the parser supports that
								// feature, and entity expansion is turned off.
								DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
								try {
									dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
								} catch (Exception ignored) {
									// 解析器不支持该特性
								}
								dbf.setExpandEntityReferences(false);
				    			DocumentBuilder builder = dbf.newDocumentBuilder();  
				    			Document doc = builder.parse(new ByteArrayInputStream((offlineMessages.get(i).toString().getBytes())));
				                Element root = doc.getDocumentElement(); 
				                
				                NodeList childList = root.getChildNodes();
				                
				                // With 5 child nodes, the body is item 4 and the stamp is item 3.
				                // With 4 child nodes, they are items 3 and 2. With fewer than 4,
				                // both keys stay null and the message is skipped.
				                if(childList.getLength()>=4){
				                	if(childList.getLength()==5){
				                		bodyNode = childList.item(4);
				                	}else if(childList.getLength()==4){
				                		bodyNode = childList.item(3);
				                	}
				                	
				                	Node nodeTwo = bodyNode.getChildNodes().item(0);
				                	if(nodeTwo.getNodeType() == Node.ELEMENT_NODE){
				                		// substring(0, 22) throws on a shorter attribute. The
				                		// catch below then leaves nodeKey null, which skips the
				                		// message.
				                		nodeKey = nodeTwo.getAttributes().getNamedItem("node").getNodeValue().substring(0, 22);
				                	}
				                	
				                	if(childList.getLength()==5){
				                		stampNode = childList.item(3);
				                	}else if(childList.getLength()==4){
				                		stampNode = childList.item(2);
				                	}
				                	
				                	if(stampNode.getNodeType() == Node.ELEMENT_NODE){
				                		stampKey = stampNode.getAttributes().getNamedItem("stamp").getNodeValue().substring(0, 22); 
				                	}
				                }
							} catch (Exception e) {
				                e.printStackTrace();  
				            } 
							
							// A message is handled only when both prefixes were read and are
							// equal. It is then routed by creator id, just as dispatchMessage
							// routes live messages.
							if(nodeKey != null && nodeKey.equals(stampKey)){
								if("0".equals(creatorId)){
									handleRosterMessage(offlineMessages.get(i));
								}else{
									handleServerMessage(offlineMessages.get(i));
								}
							}
						}
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				return 0;
			}
		});
		xmppRequest.doRequest(xmppRequest);
	}
	
	/**
	 * 登录
	 * @param asncTaskStatus
	 */
	private void login(int asncTaskStatus){
		// Checking and setting the flag here means a second call made while a login is in flight
		// returns without starting another request.
		if(isLogining){
			return;
		}else{
			isLogining = true;
		}
		
		
		XmppRequestPool xmppRequest = new XmppRequestPool(asncTaskStatus, handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				int resultCode;
				ClientPersionInfo info = new ClientPersionInfo(context);
				String name = info.getUserJIDUserName();
				String pwd = info.getUserJIDPass();
				
				// Builds the full JID from the stored username and the server name. The integer
				// result code becomes the login status that handler case 1 reads.
				String connectionName = XmppStringUtil.getJidByName(name, HQCHApplication.XMPP_SERVER_NAME);
				
				resultCode = XmppMethod.login(connectionName, pwd);
				
				// Cleared only after login returns, so a login that blocks keeps later login calls
				// out for that whole time.
				isLogining = false;
				
				return resultCode;
			}
		});
		xmppRequest.doRequest(xmppRequest);
		
	}
	
	/**
	 * 用户注册
	 * @param asncTaskStatus
	 */
	private void registerUser(int asncTaskStatus) {
		Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("userId", getInfo().getUserId());
        parameter.put("userType", 0);
		parameter.put("appId", HQCHApplication.CLIENT_FLAG);
		// Sends a JSON body with userId, userType 0 and appId to the "userRegister" operation. The
		// reply arrives in the handler as msg.what 3.
		WebServicePool xmppRequest = new WebServicePool(asncTaskStatus, handler,
				"json", PublicUtil.map2Json(parameter),
				"http://ws.webservice.example", YYGYContants.XMPP_MEG,
				"userRegister");
		xmppRequest.doRequest(xmppRequest);

	}
	
	
	/**
	 * Created as a field initialiser, so it runs on the thread that constructed the service. Each
	 * branch reads the request result from the "soresult" bundle string.
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// For login, soResult must be an integer string, or parseInt throws on this thread.
			String soResult = bundle.getString("soresult");
			
			int status = -1;
			switch (msg.what) {
			case 3: // 注册
				isRegistering = false;
				XRegVo xRegVo = (XRegVo) JsonParserUtil.parseJson2Vo(soResult, XRegVo.class);
				// Only retFlag 1 stores the new credentials and then logs in. A null or failed
				// reply just leaves registration open for the next startXmpp.
				if (xRegVo != null && xRegVo.getRetFlag() == 1) {
					getInfo().setUserJIDUserName(XmppStringUtil.getJidByName(xRegVo.getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME));
					getInfo().setUserJIDPass(xRegVo.getUserJIDPassword());
					login(1); // 登录
				}
				break;
			case 1: // 登录
				status = Integer.parseInt(soResult);
				// The status is broadcast on "xmpp_login" for every login result, before it is
				// checked for success.
				sendLoginStatus(status);
				
				switch (status) {
					case 5: // 登录成功
						HQCHApplication.currentUserJid = XmppStringUtil.getJidByName(getInfo().getUserId(), HQCHApplication.XMPP_SERVER_NAME);
						// Strips the resource from the connection's user. For example,
						// "u@host/Smack" becomes "u@host". A user without "/" would throw here.
						HQCHApplication.selfJid = XmppMethod.getConnection().getUser().substring(0, XmppMethod.getConnection().getUser().indexOf("/"));
						// Offline messages are queued first, and only then is the stanza listener
						// and filter pair installed for live traffic.
						loadOfflineMessages(4);

						//修改监听器，添加所有的监听器
						resetStanzaListeners();
						break;
					default :
						break;
				}
				break;
			case 2: // 重连
				// Sent five seconds after a status broadcast by scheduleStatusCheck, and re-runs
				// the whole start sequence.
				startXmpp();
				break;
			default :
				break;
			}
		}
	}

	

	/**
	 * 修改监听器，替换成所有的监听器
	 */
	private void resetStanzaListeners(){
		// Clears the acknowledgement listeners and predicates, then removes the listener before
		// adding it again. This keeps repeated logins from stacking duplicate registrations of the
		// same listener.
		XMPPManager.getInstance().getConnection().removeAllStanzaIdAcknowledgedListeners();
		XMPPManager.getInstance().getConnection().removeAllStanzaAcknowledgedListeners();
		XMPPManager.getInstance().getConnection().removeAllRequestAckPredicates();
		XMPPManager.getInstance().getConnection().removeSyncStanzaListener(stanzaListener);
		try{
			XMPPManager.getInstance().getConnection().addSyncStanzaListener(stanzaListener,stanzaFilter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 消息分发
	 * @param message
     */
	private void dispatchMessage(Message message) {
		// Only stanzas whose type string equals "chat" are routed. Every other type is dropped.
		String type = message.getType().toString();// SMACK的:NORMAL,CHAT,GROUP_CHAT,HEADLINE,ERROR

		org.jivesoftware.smack.packet.ExtensionElement time = message.getExtension("urn:xmpp:delay");

		if(type.equals("chat")){// 点对点
			//发送者jid
			String senderJid = XmppStringUtil.getUserJidByFrom(message.getFrom());
			// The same creator-id rule as for offline messages: "0" means roster, anything else
			// means server.
			String roasterId = senderJid.split("_")[2];
			String creatorId = roasterId.split("@")[0];
			if(!"0".equals(creatorId))//serverMgs
				handleServerMessage(message);
			else//rosterMsgs
				handleRosterMessage(message);
		}
	}

	/**
	 * Messages with an empty body are skipped. The "cyrenia:msg" extension must be present and
	 * must carry a numeric msgType, because it is cast and parsed without checks.
	 */
	private void handleServerMessage(Message message) {
		if(StringUtil.isNull(message.getBody())){
			return;
		}
		
		DefaultExtensionElement extensionMsg = (DefaultExtensionElement) message.getExtension("cyrenia:msg");

		String serverJID = XmppStringUtil.getUserJidByFrom(message.getFrom());
		String userJID = XmppStringUtil.getUserJidByFrom(message.getTo());
		int msgType = Integer.parseInt(extensionMsg.getValue("msgType"));
		int sendType = Integer.parseInt(extensionMsg.getValue("msgType"));
		
		ServerInfoVo serverInfoVo = new ServerInfoVo();
		serverInfoVo.setServerJid(serverJID);
		//收到消息组装
		XChartMsgVo vo = new XChartMsgVo();
		vo.setUserJid(userJID);
		vo.setServerJid(serverJID);
		vo.setAppId(HQCHApplication.CLIENT_FLAG);
		vo.setMsgContentType(msgType);
		vo.setMsgContent(message.getBody());
		// Send type 2 marks an incoming message.
		vo.setSendType(2);
		vo.setCreateTime(DateUtil.getCurDateStr());
		
		
		// Bodies sent to oneself are ignored. A message whose sender is the user's own JID also
		// returns here without being stored or broadcast.
		if(message.getBody()!=null&&!serverJID.equals(userJID)){
			//如果消息是自己发的
			if(serverJID.equals(XmppStringUtil.getJidByName(info.getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME))){
				vo.setUserJid(serverJID);
				vo.setServerJid(userJID);
				vo.setSendStatus(2);
				vo.setSendType(1);
				return;
			}
			//提示时间比较
			XChartMsgVo latestMessage = ServerMessageDao.getInstance(context).getLatestMessageByFrom(userJID, serverJID);
			// When getTimeDiffent2Min reports 1 or more against the latest stored message in this
			// conversation, a time-divider record is saved and broadcast ahead of the new message.
			if(latestMessage != null){
				String ly_time = latestMessage.getCreateTime();
				if(ly_time != null){
					int diffent = DateUtil.getTimeDiffent2Min(ly_time);
					if(diffent >= 1){
						XChartMsgVo timeVo = createServerMessage(ly_time,serverJID);
						if(timeVo!=null){
							XmppMethod.sendMsgBoradCast(context, serverJID, timeVo);
						}
					}
				}
			}

			// A message is marked read (1) only when this sender is the current chat and the chat
			// screen is active. Otherwise it is unread (0) and a notification is raised, where a
			// body ending in ".jpg" is shown as "[图片]".
			if(HQCHApplication.currentChatServerJID != null && HQCHApplication.currentChatServerJID.equals(serverJID) && HQCHApplication.isChatActive){
				//正在和该人聊天,则存入数据库，并设置为已读
				vo.setReadStatus(1);
			}else{
				//不在和该人聊天,存入数据库，并设置为未读，并发通知
				vo.setReadStatus(0);
				showNotification(R.drawable.icon, "新消息", message.getBody().endsWith(".jpg")? "[图片]" : message.getBody(),serverInfoVo,XChatAct.class);
			}

			//存入数据库
			ServerMessageDao.getInstance(context).saveXIMMessage(vo);
			// After saving, two broadcasts go out: one keyed by the sender JID and one on the
			// "xmpp_receiveMsg" action.
			XmppMethod.sendMsgBoradCast(context, serverJID, vo);
			XmppMethod.sendMsgBoradCast(context, vo, "xmpp_receiveMsg");
		}

	}

	/**
	 * Per-message values written by each handleRosterMessage call. The friend-request thread reads
	 * them after this method returns.
	 */
	private String fromJid;// 接受消息的from
	private String toJid;// 接受消息的to
	private String friendName;//好友名称
	private String validate;//验证消息
	private String headUrl;//好友头像
	private String createTime;

	private void handleRosterMessage(Message message) {
		if(StringUtil.isNull(message.getBody())){
			return;
		}
		
		DefaultExtensionElement extensionMsg = (DefaultExtensionElement) message.getExtension("cyrenia:msg");

		//发送者jid
		fromJid = XmppStringUtil.getUserJidByFrom(message.getFrom());
		//接受者jid
		toJid = XmppStringUtil.getUserJidByFrom(message.getTo());
		
		//消息类型
		int msgType = Integer.parseInt(extensionMsg.getValue("msgType"));
		//发送者姓名
		friendName = extensionMsg.getValue("friendName");
		//验证消息
		validate = extensionMsg.getValue("validate");
		//发送者头像
		headUrl = extensionMsg.getValue("headUrl");
		//消息时间
		if(extensionMsg.getValue("msgTime") != null){
			// A value containing "." that is longer than 13 characters is cut to its first 12
			// characters. If parseLong then fails, createTime stays null and falls back to the
			// current time below.
			String msgTime = extensionMsg.getValue("msgTime");
			if(msgTime.contains(".")){
				if(msgTime.length()>13){
					msgTime = msgTime.substring(0, 12);

				}
			}
			createTime = null;
			try {
				createTime = PublicUtil.timeStampToDate(Long.parseLong(msgTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			//消息时间
			createTime = PublicUtil.timeStampToDate(System.currentTimeMillis());
		}
		if(createTime == null){
			//消息时间
			createTime = PublicUtil.timeStampToDate(System.currentTimeMillis());
		}
		
		//roasterInfoVo
		RoasterInfoVo roasterInfoVo = new RoasterInfoVo();
		roasterInfoVo.setRoasterJid(fromJid);
		//收到消息组装
		XChartMsgVo vo = new XChartMsgVo();
		vo.setUserJid(toJid);
		vo.setServerJid(fromJid);
		vo.setAppId(HQCHApplication.CLIENT_FLAG);
		vo.setMsgContentType(msgType);
		vo.setMsgContent(message.getBody());
		vo.setCreateTime(createTime);
		
		// For msgType 4, 5 and 6, the send type copies the message type, and type 6 also saves the
		// sender into the friend list. Type 7 is a friend request and skips chat storage. Every
		// other type gets send type 2.
		if(msgType==4){
			vo.setSendType(4);
		}else if(msgType==5){
			vo.setSendType(5);
		}else if(msgType==6){
			vo.setSendType(6);
			//存到好友列表
			RoasterInfoVo addFriendVo = new RoasterInfoVo();
			addFriendVo.setAppId(HQCHApplication.CLIENT_FLAG);
			addFriendVo.setRoasterJid(fromJid);
			addFriendVo.setUserJid(toJid);
			addFriendVo.setRoasterHeadFace(headUrl);
			addFriendVo.setRoasterName(friendName);
			RoasterMessageDao.getInstance(XChatService.this).saveOrUpdateRosterInfo(addFriendVo);
		}else if(msgType==7){
			//申请加为好友
			new Thread(new Runnable(){
				@Override
				public void run() {
					// The literal "1" is an interned string, so all friend-request threads in the
					// process take turns saving and notifying.
					synchronized ("1") {
						//存到好友申请列表
						RoasterInfoVo applyFriendVo = new RoasterInfoVo();
						applyFriendVo.setAppId(HQCHApplication.CLIENT_FLAG);
						applyFriendVo.setRoasterJid(fromJid);
						applyFriendVo.setRoasterName(friendName);
						applyFriendVo.setStatus(validate);//验证消息，也就是申请消息
						applyFriendVo.setUserJid(toJid);
						applyFriendVo.setRoaster_isadd("0");
						applyFriendVo.setRoasterHeadFace(headUrl);
						RoasterMessageDao.getInstance(context).saveApplyFriend(applyFriendVo);

						//发通知
						showFriendRequestNotification("好友申请", R.drawable.icon, fromJid);
					}
				}
			}).start();
			
			//更新好友列表
			sendAddFriendBroadcast(this);
			// The "xf_add_friend" broadcast is sent right after the thread starts, without waiting
			// for it. The return then skips the chat storage below.
			return;
		}else{
			vo.setSendType(2);
		}
		
		if(message.getBody()!=null&&!fromJid.equals(toJid)){
			//如果消息是自己发的
			if(fromJid.equals(XmppStringUtil.getJidByName(info.getUserJIDUserName(),HQCHApplication.XMPP_SERVER_NAME)))
				return;
			//提示时间比较
			XChartMsgVo latestMessage = RoasterMessageDao.getInstance(context).getLatestMessageByFrom(toJid, fromJid);
			// Unlike the server path, the divider here takes the new message's own createTime
			// rather than the current time.
			if(latestMessage != null){
				String ly_time = latestMessage.getCreateTime();
				if(ly_time != null){
					int diffent = DateUtil.getTimeDiffent2Min(ly_time);
					vo.setCreateTime(createTime);
					if(diffent >= 1){
						XChartMsgVo timeVo = createRosterMessage(createTime,fromJid);
						if(timeVo!=null){
							XmppMethod.sendMsgBoradCast(context, fromJid, timeVo);
						}
					}
				}
			}
			// The same read and unread rule as the server path, but the notification opens
			// XfChatAct and receives msgType.
			if(HQCHApplication.currentChatServerJID != null && HQCHApplication.currentChatServerJID.equals(fromJid) && HQCHApplication.isChatActive){
				//正在和该人聊天,则存入数据库，并设置为已读
				vo.setReadStatus(1);
			}else{
				//不在和该人聊天,存入数据库，并设置为未读，并发通知
				vo.setReadStatus(0);
				showRosterNotification(R.drawable.icon, "新消息", message.getBody().endsWith(".jpg")? "[图片]" : message.getBody(),roasterInfoVo,XfChatAct.class,msgType);
			}

			//存入数据库
			RoasterMessageDao.getInstance(context).saveXIMMessage(vo);
			// Saved, then broadcast by sender JID and on "xf_receiveMsg".
			XmppMethod.sendMsgBoradCast(context, fromJid, vo);
			XmppMethod.sendMsgBoradCast(context, vo, "xf_receiveMsg");
		}
		
	}

	
	/**
	 * 显示通知
	 * 
	 * @param iconId
	 * @param contentTitle
	 * @param contentText
	 */
    private void showNotification(int iconId, String contentTitle, String contentText,ServerInfoVo serverInfo,Class<? extends Activity> clazz) {
        // Both chat notification methods post with id 0, so a new message replaces any earlier
        // chat notification. The intent carries the server info and marks the notification as its
        // origin.
        RemoteViews remote = new RemoteViews(getPackageName(),R.layout.xnotification);
        remote.setTextViewText(R.id.tv_up, contentTitle);
        remote.setTextViewText(R.id.tv_down, contentText);
        
    	Intent intent = new Intent(this,clazz);
    	intent.putExtra(XChatAct.SERVER_INFO_PARAM, serverInfo);
		intent.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_NOTIFICATION);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Both calls use request code 0 and an equal intent, so they resolve to the same
		// PendingIntent. The FLAG_UPDATE_CURRENT call refreshes its extras before pIntent is
		// taken.
		PendingIntent invokeMainPending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,0);

		Notification notification = null;
		// On Android O and later, the channel "my_channel_02" must exist before posting. Creating
		// it again with the same id does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("my_channel_02", "我是渠道名字2", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
			notification = new Notification.Builder(this)
					.setChannelId("my_channel_02")

					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(pIntent)
					.setDefaults((Notification.DEFAULT_ALL))
					.setSmallIcon(iconId).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Auto-cancel is added through flags here. The older branch sets it through the
			// builder and is also marked ongoing.
			notificationManager.notify(0, notification);
		} else {
			notification = new Notification.Builder(this)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setSmallIcon(iconId)
					.setContentIntent(pIntent)
					.setAutoCancel(true)
					.setDefaults((Notification.DEFAULT_ALL))
					.setOngoing(true).build();
			notificationManager.notify(0, notification);
		}
    }
	/**
	 * 显示roster通知
	 * 
	 * @param iconId
	 * @param contentTitle
	 * @param contentText
	 */
    private void showRosterNotification(int iconId, String contentTitle, String contentText,RoasterInfoVo roasterInfoVo,
										Class<? extends Activity> clazz,int msgType) {
        RemoteViews remote = new RemoteViews(getPackageName(),R.layout.xnotification);
        remote.setTextViewText(R.id.tv_up, contentTitle);
        remote.setTextViewText(R.id.tv_down, contentText);
        
    	Intent intent = new Intent(this, clazz);
		intent.putExtra(XfChatAct.SERVER_INFO_PARAM, roasterInfoVo);
		intent.putExtra(XfChatAct.REQUEST_FROM_PARAM,
				XfChatAct.REQUEST_FORM_NOTIFICATION);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Message type 2 is always shown as "图片", whatever the body is.
		if (msgType == 2) {
			contentText = "图片";
		}
		// setFlags replaces the NEW_TASK flag set above, so only CLEAR_TOP reaches the
		// PendingIntent used below.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent invokeMainPending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Notification notification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("my_channel_01", "我是渠道名字1", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
			notification = new Notification.Builder(this)
					.setChannelId("my_channel_01")
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(pIntent)
					.setDefaults((Notification.DEFAULT_ALL))
					.setSmallIcon(iconId).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(0, notification);
		} else {
			notification = new Notification.Builder(this)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setSmallIcon(iconId)
					.setContentIntent(pIntent)
					.setAutoCancel(true)
					.setDefaults((Notification.DEFAULT_ALL))
					.setOngoing(true).build();
			notificationManager.notify(0, notification);
		}
    }

	/**
	 * 停止服务并且将监听器停掉
	 */
	@Override
	public void onDestroy() {
		// Disconnects first, then unregisters the status receiver and cancels the service alarm.
		try{
			if(XMPPManager.getInstance().getConnection() != null){
				XMPPManager.getInstance().disonnection();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			
		if (statusReceiver != null) {
			this.unregisterReceiver(statusReceiver);
		}
		stopAlarm(XChatService.class);
		super.onDestroy();
	}

	/**
	 * Only the "xmpp_connecting" action reaches statusReceiver.
	 */
	private void registerStatusReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("xmpp_connecting");
		this.registerReceiver(statusReceiver, intentFilter);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		unregisterReceiver(statusReceiver);
		return super.onUnbind(intent);
	}

	/**
	 * Created on first use from the service context and reused afterwards.
	 */
	protected ClientPersionInfo getInfo() {
		if (info == null) {
			info = new ClientPersionInfo(context);
		}
		return info;
	}

	/**
	 * 发送登录状态
	 * 
	 * @param status
	 */
	private void sendLoginStatus(int status) {
		// Listeners on "xmpp_login" get the raw login status code in the "status" extra.
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction("xmpp_login");
		broadCastIntent.putExtra("status", status);
		this.sendBroadcast(broadCastIntent);
	}

	protected void initToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show();
	}
	

	/**
	 *  设置状态检测
	 * 
	 */
	private void scheduleStatusCheck() {
		// After 5000 ms, what 2 reaches handler case 2, which calls startXmpp again.
		handler.sendEmptyMessageDelayed(2, 1000 * 5); // 五秒钟后执行一次
	}

	/**
	 * 显示时间戳
	 * @return
	 */
	private XChartMsgVo createServerMessage(String ly_time,String serverJID){
		// A divider record with send type 0, content type 1 and the current time. It is saved to
		// the server DAO and returned, or null if saving throws.
		try{
			XChartMsgVo vo = new XChartMsgVo();
			vo.setAppId(HQCHApplication.CLIENT_FLAG);
			vo.setServerJid(serverJID);
			vo.setUserJid(getInfo().getUserJIDUserName());
			vo.setSendType(0);
			vo.setMsgContentType(1);
			vo.setCreateTime(DateUtil.getCurDateStr());
			
			//存入数据库
			ServerMessageDao.getInstance(this).saveXIMMessage(vo);
			return vo;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 显示时间戳
	 * @return
	 */
	private XChartMsgVo createRosterMessage(String ly_time,String fromJid){
		// The same as the server divider, but it is stored in the roster DAO and dated with the
		// time the caller passed in.
		try{
			XChartMsgVo vo = new XChartMsgVo();
			vo.setAppId(HQCHApplication.CLIENT_FLAG);
			vo.setServerJid(fromJid);
			vo.setUserJid(getInfo().getUserJIDUserName());
			vo.setSendType(0);
			vo.setMsgContentType(1);
			vo.setCreateTime(ly_time);
			
			//存入数据库
			RoasterMessageDao.getInstance(this).saveXIMMessage(vo);
			return vo;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 加入黑名单
	 * @param roasterJID
	 * @return
	 */
	public XChartMsgVo addToBlackList(String roasterJID){
		// Saves a roster record with send type 0 and content type 1, whose createTime holds the
		// text "已经被拉黑" instead of a time.
		XChartMsgVo vo = new XChartMsgVo();
		vo.setAppId(HQCHApplication.CLIENT_FLAG);
		vo.setServerJid(roasterJID);
		vo.setUserJid(getInfo().getUserJIDUserName());
		vo.setSendType(0);
		vo.setMsgContentType(1);
		vo.setCreateTime("已经被拉黑");
		
		//存入数据库
		RoasterMessageDao.getInstance(this).saveXIMMessage(vo);
		return vo;
	}

	/**
	 * 取消闹钟提醒
	 */
	public void stopAlarm(Class<?> cls) {
		AlarmManager mAM = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Cancels only an alarm whose PendingIntent matches this one: a service intent for cls
		// with request code 0.
		mAM.cancel(
				PendingIntent.getService(
						this,
						0,
						new Intent(context.getApplicationContext(), cls),
						PendingIntent.FLAG_UPDATE_CURRENT));// 取消指定PendingIntent
	}
	
	/**
	 * 显示好友请求信息服务提示
	 * 
	 * @param contentText
	 * @param iconId
	 * @param mType 申请者jid
	 */
	private void showFriendRequestNotification(String contentText, int iconId,
			String mType) {

		// 跳转至好友请求处理界面
		Intent intent = new Intent(context, XfHandleNewFriend.class);
		// mType is the applicant's JID, passed on as "fromJid" to the request-handling screen.
		intent.putExtra("fromJid", mType);
		intent.putExtra("msg", contentText);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Request code 1 and notification id 1 keep friend requests separate from chat
		// notifications, which use 0.
		PendingIntent invokeMainPending = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Notification  notification = null;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel("viewassit_channel_03", "我是渠道名字1", NotificationManager.IMPORTANCE_HIGH);
      notificationManager.createNotificationChannel(channel);
      notification = new Notification.Builder(this)
                    .setChannelId("viewassit_channel_03")
                    .setContentTitle("新的好友请求消息")
                    .setContentText("您有新的好友请求消息!点击处理")
                    .setContentIntent(invokeMainPending)
                    .setDefaults((Notification.DEFAULT_ALL))
                    .setAutoCancel(true)
                    .setSmallIcon(iconId).build();
    } else {
      notification = new NotificationCompat.Builder(this)
              .setContentTitle("新的好友请求消息")
              .setContentText("您有新的好友请求消息!点击处理")
              .setSmallIcon(iconId)
              .setContentIntent(invokeMainPending)
              .setDefaults((Notification.DEFAULT_ALL))
              .setAutoCancel(true)
              .setOngoing(true).build();
    }
		// Each new request replaces the previous friend-request notification, because the id is
		// always 1.
		notificationManager.notify(1, notification);
	}
	
	/**
	 * 发送添加好友的广播
	 * 
	 * @param context
	 */
	private static void sendAddFriendBroadcast(Context context) {
		// Tells the friend list to reload through the "xf_add_friend" action.
		Intent intent = new Intent();
		intent.setAction("xf_add_friend");
		context.sendBroadcast(intent);
	}
}
