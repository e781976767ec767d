/*
 * Runs a customer-service chat screen over XMPP. It reads the counterpart from the launching
 * Intent, turns its bare name into a full JID, pages through locally stored history, and sends
 * text, emoji and images. Database and network work is given to request pools built with a
 * ChatHandler, and the codes passed to those pools match the cases that handler processes: 1
 * history page, 2 image ready, 3 send status, 4 service profile, 7 scroll to end. msgList is the
 * one list behind the ChatAdapter; history pages are prepended, and sent or received messages are
 * appended. Outgoing messages are stored in ServerMessageDao before sending, so their database id
 * can later be matched to a send-status result. Incoming ones arrive through a broadcast whose
 * action is the server JID.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.util.AndroidBug5497Workaround;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.MyChatTextView;
import cn.cyrenia.mcd.widget.MyResizeLinearLayout;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppMethod;
import cn.cyrenia.mcd.xmpptool.XmppMyDefaultMsg;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.xmpp.adapter.ChatAdapter;
import cn.cyrenia.vertify.activity.xmpp.emoji.EmojiParser;
import cn.cyrenia.vertify.activity.xmpp.emoji.EmoticonView;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.XmppRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线客服聊天
 */
public class XChatAct extends XBaseAct implements View.OnClickListener, ChatAdapter.OnCellClickListener, EmoticonView.OnEmoticonTapListener {
    /**
     * Intent extra key for the Serializable ServerInfoVo. If it is absent, or holds no server JID,
     * initServerInfo shows an error toast and finishes the activity.
     */
    public static String SERVER_INFO_PARAM = "serverInfo";
    /**
     * Intent extra key for the launch origin. When it is absent, setupChat treats the launch as
     * REQUEST_FORM_CHATLIST, which does not consult the stored profile and does not check the
     * connection.
     */
    public static String REQUEST_FROM_PARAM = "requestFrom";

    /**
     * 从页面跳转过来
     */
    public static int REQUEST_FORM_PAGE = 1;
    /**
     * 从聊天列表跳转过来
     */
    public static int REQUEST_FORM_CHATLIST = 2;
    /**
     * 从聊天IM过来
     */
    public static int REQUEST_FORM_NOTIFICATION = 3;

    /**
     * 从聊天入口链接聊天传过来
     */
    public static int REQUEST_FORM_TEMPLATE = 4;

    /**
     * The counterpart being chatted with. After setupChat its server JID holds the full JID, and
     * handler case 4 can overwrite its name and head image.
     */
    private ServerInfoVo serverInfo;
    private RelativeLayout topMenuLayout;
    private MyChatTextView sendView;
    private Button leftButton, rightButton, selPicButton;
    private TextView titleView, historyView;
    private EditText contentEdit;
    private MyResizeLinearLayout rootLayout;//最上层布局

    private LinearLayout fileLayout;
    private Button picButton, cameraButton, faceButton;
    private EmoticonView emoticonView; //添加的表情view
    private RelativeLayout faceChooseLayout;

    private PullDownListView listView;
    private ChatAdapter adapter;
    private Context context = this;
    private ChatHandler handler;

    /**
     * Rows shown by the adapter, oldest first. Older history pages are inserted at index 0, while
     * sends, received broadcasts and time markers are appended.
     */
    private List<XChartMsgVo> msgList = new ArrayList<XChartMsgVo>();
    /**
     * Result of the latest history query. It is written by the request callback in loadHistoryMsgs
     * and read by handler case 1, which treats null as an empty page.
     */
    private List<XChartMsgVo> queriedMsgs;
    /**
     * Page to load next. 0 means paging info has not been computed yet, so the first query calls
     * loadMsgPageInfo, which sets it to 1.
     */
    private int pageIndex = 0;
    /**
     * Kept as a float so that msgCount / pageSize is a real division that Math.ceil can round up.
     * It is cast to int when passed as the query limit.
     */
    private float pageSize = 20f; // 每页显示的记录数
    private int msgCount; // 总记录数
    private int pageCount; // 总页数

    /**
     * Last decoded image. buildXmppMessage reads its width and height for picture messages, so
     * loadImageAsBase64 or sendPickedImage must set it before any type-2 send.
     */
    private Bitmap bitmap;
    /**
     * Cache path of the image being sent. It is written by the worker thread in sendPickedImage
     * and read on the main thread by handler case 2.
     */
    private String imagePath;

    private String orderId; //订单id
    /**
     * Selects which of orderId or productId gets filled. Both are passed to the message extension,
     * so the one not selected stays null.
     */
    private int idType;//2 对应orderId，1 对应productId
    private String productId; //productId

    /**
     * Full JID of the counterpart. It serves as the broadcast action, the DAO key and the send
     * target.
     */
    private String serverJid;
    private int chatMode = -1;
    /**
     * Top bar color, parsed in onCreate from the client init info. It colors the send view and is
     * passed to the adapter.
     */
    private int topMenuColor;

    private TextView tipView;

    /**
     * Processes request results on the main thread. It holds the activity weakly, so queued
     * messages do not keep a closed activity alive, and it drops them once the activity has been
     * collected.
     */
    static class ChatHandler extends Handler {
        WeakReference<XChatAct> activityRef;

        ChatHandler(XChatAct activity) {
            activityRef = new WeakReference<XChatAct>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            XChatAct activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every result closes the loading dialog first. This relies on initViews having
            // created it before any request can report back.
            activity.loadDialog.dismiss();
            switch (msg.what) {
                case 1: // 获取历史消息
                    activity.listView.onHeadRefreshComplete();
                    if (activity.queriedMsgs == null) {
                        activity.queriedMsgs = new ArrayList<XChartMsgVo>();
                    }
                    // First page: the adapter is created over msgList, and refreshAdapter scrolls
                    // to the newest row.
                    if (activity.adapter == null) {
                        activity.msgList.addAll(activity.queriedMsgs);
                        activity.adapter = new ChatAdapter(activity.context, activity.msgList, activity.chatMode, activity.topMenuColor, activity.serverInfo);
                        activity.adapter.setOnCellClickListener(activity);
                        activity.listView.setAdapter(activity.adapter);
                        activity.refreshAdapter();
                    } else {
                        // Later pages are older messages, so they go to the front. Selecting index
                        // queriedMsgs.size() keeps the previous top row in view; for example,
                        // after 20 rows are prepended, the old first row sits at index 20.
                        activity.msgList.addAll(0, activity.queriedMsgs);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setSelected(true);
                        activity.listView.setSelection(activity.queriedMsgs.size());
                    }

                    // Paging example: 45 stored messages give pageCount 3. Loads at pageIndex 1
                    // and 2 advance it. The load at page 3 disables pull-down, since 3 < 3 is
                    // false. With no messages pageCount is 0, so pull-down is disabled after the
                    // first load.
                    if (activity.pageIndex < activity.pageCount) {
                        activity.pageIndex++;
                    } else {
                        activity.listView.setRefreshable(false);
                    }

                    break;
                case 2: // 保存图片后发送消息处理
                    // Runs after sendPickedImage has written the compressed file. If the file
                    // cannot be decoded, null is returned and nothing is sent.
                    String imgBase64 = activity.loadImageAsBase64(activity.imagePath);
                    if (imgBase64 != null) {
                        activity.sendChatMessage(2, imgBase64, activity.imagePath);
                    }
                    break;
                case 3: // 消息发送状态监听
                    // requestParam is compared with message ids, and sendXmppMessage gives its
                    // pool the message id as this string. The status is written to the database
                    // before the in-memory row is updated.
                    String requestParam = bundle.getString("requestParam");
                    int status = bundle.getInt("intresult");
                    ServerMessageDao.getInstance(activity.context).updateMsgSendStatus(requestParam, status);
                    // 开始查找发出去的消息，更新其状态
                    for (int i = activity.msgList.size() - 1; i >= 0; i--) {
                        // Scans from the end, because the message just sent is normally among the
                        // last rows, and stops at the first match. Rows with a null id, such as
                        // time markers, are skipped.
                        if (activity.msgList.get(i).getId() != null && activity.msgList.get(i).getId().equals(requestParam)) {
                            activity.msgList.get(i).setSendStatus(status);
                            activity.refreshAdapter();
                            break;
                        }
                    }
                    break;
                case 4:
                    // Read as the JSON reply of the service-info request made with code 4. A null
                    // or unparsable reply leaves the title and the stored info unchanged.
                    String soresult = bundle.getString("soresult");
                    if (soresult != null) {
                        ServerInfoVo serviceInfoVo = (ServerInfoVo) JsonParserUtil.parseJson2Vo(soresult, ServerInfoVo.class);
                        if (serviceInfoVo != null) {
                            if (StringUtil.isNotNull(serviceInfoVo.getServiceUserNickName())) {//先尝试取客服账号备注名字
                                activity.serverInfo.setServiceName(serviceInfoVo.getServiceUserNickName());
                                activity.titleView.setText(serviceInfoVo.getServiceUserNickName());
                            } else {//取服务号名称
                                activity.serverInfo.setServiceName(serviceInfoVo.getServiceName());
                                activity.titleView.setText(serviceInfoVo.getServiceName());
                            }

                            if (StringUtil.isNotNull(serviceInfoVo.getServiceHeadFace())) {//客服头像
                                activity.serverInfo.setServiceHeadFace(serviceInfoVo.getServiceHeadFace());
                            }
                            // Stores the refreshed name and head image, so that setupChat can find
                            // them in the database on a later notification or template launch.
                            activity.saveServerInfo(activity.serverInfo);
                            if (activity.adapter != null) {
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
                case 7:
                    if (activity.adapter != null) {
                        // Posted by the root layout's resize listener. It scrolls to the last row
                        // so the newest message stays visible when the layout height changes.
                        activity.listView.setSelection(activity.adapter.getCount());
                    }
                    break;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_chatlist);
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

        regisConnectBroadcast();
        EmojiParser.getInstance(this);
        // The handler has to exist before initServerInfo runs, because setupChat starts requests
        // that report back to it.
        handler = new ChatHandler(this);

        //顶部颜色
        ClientInitInfoHelpler clientHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
        topMenuColor = FunctionPublic.convertColor(clientHelper.getTopMenuBgColor());

        this.initBaseDesplaySize();
        // May finish the activity right away when the Intent lacks usable server info.
        initServerInfo();
    }

    private void initServerInfo() {
        serverInfo = (ServerInfoVo) this.getIntent().getSerializableExtra(SERVER_INFO_PARAM);
        if (serverInfo != null) {
            // The app id and the user's own full JID are stamped onto the counterpart record
            // before it is stored.
            serverInfo.setAppId(HQCHApplication.CLIENT_FLAG);
            serverInfo.setUserJid(XmppStringUtil.getJidByName(this.getInfo().getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME));
        }
        if (serverInfo == null || StringUtil.isNull(serverInfo.getServerJid())) {
            // Cleared because registerMsgReceiver never ran, so onDestroy skips unregistering it.
            msgBroadCastReceiver = null;
            initToast("数据初始化错误");
            finish();
            return;
        }
        idType = serverInfo.getIdType();
        if (idType == 2) {
            orderId = serverInfo.getOrderId();
        } else if (idType == 1) {
            productId = serverInfo.getProductId();
        }

        setupChat();

    }

    //初始化
    private void setupChat() {
        // Converts the bare name from the Intent into a full JID and publishes it as the app's
        // current chat. It is written back so that stored and broadcast data use the same form.
        this.serverJid = XmppStringUtil.getJidByName(serverInfo.getServerJid(), HQCHApplication.XMPP_SERVER_NAME);
        HQCHApplication.currentChatServerJID = this.serverJid;
        serverInfo.setServerJid(this.serverJid);
        //额外处理
        int intExtra = this.getIntent().getIntExtra(REQUEST_FROM_PARAM, REQUEST_FORM_CHATLIST);
        // Notification and template launches may carry no profile, so the stored record is
        // consulted. The service is queried when there is no record, or the record lacks a head
        // image or name; otherwise the stored name and head fill serverInfo.
        if (intExtra == REQUEST_FORM_NOTIFICATION || intExtra == REQUEST_FORM_TEMPLATE) {
            ServerInfoVo localServerInfo = ServerMessageDao.getInstance(context).getServerInfoByJID(serverJid);
            if (localServerInfo != null && (localServerInfo.getServiceHeadFace() == null || localServerInfo.getServiceName() == null)) {
                requestServiceInfo(4, serverInfo.getServerJid());
            } else {
                if (localServerInfo != null) {
                    serverInfo.setServiceHeadFace(localServerInfo.getServiceHeadFace());
                    serverInfo.setServiceName(localServerInfo.getServiceName());
                } else {
                    requestServiceInfo(4, serverInfo.getServerJid());
                }
            }
        } else {
            // Other origins fetch the profile only when the Intent left the name or head image
            // empty.
            if (StringUtil.isNull(serverInfo.getServiceName()) || StringUtil.isNull(serverInfo.getServiceHeadFace())) {
                requestServiceInfo(4, serverInfo.getServerJid());
            }
        }

        // 初始化各控件
        initViews();
        // 注册接收消息的广播
        registerMsgReceiver();
        // 注册网络监听广播
        regisConnectBroadcast();
        // 存储连接人信息
        saveServerInfo(serverInfo);
        // Only page and template launches check the XMPP session here; other origins skip the
        // check.
        if (intExtra == REQUEST_FORM_PAGE || intExtra == REQUEST_FORM_TEMPLATE) {
            //在此判别是否连接成功，如果未成功重新连接
            checkConnectState();
        }
        // Starts the first history load. pageIndex is still 0, so the request callback computes
        // paging info before querying.
        loadHistoryMsgs(1, serverJid);
    }

    private void checkConnectState() {
        // With no user name, connnectXmppService is called once here. It can be called a second
        // time below when there is no connection, or when the connection is not logged in. The tip
        // text shows the last state reached.
        if (this.getInfo().getUserJIDUserName() == null) {
            tipView.setText("自动注册中...");
            this.connnectXmppService();
        }
        if (!XMPPManager.isXmppConnecting()) {
            tipView.setText("聊天服务器连接中...");
            this.connnectXmppService();
        } else if (XMPPManager.isXmppConnecting() && !XMPPManager.isXmppLogin()) {
            tipView.setText("聊天登录中...");
            this.connnectXmppService();
        } else {
            tipView.setText("服务器登录成功");
        }
    }


    //存储最近联系人信息
    private void saveServerInfo(ServerInfoVo serverInfo) {
        // Calls the DAO status update with value 1 for this app, user and server JID, then inserts
        // or updates the counterpart record.
        ServerMessageDao.getInstance(context).updateMsgSendStatusByServerJid(HQCHApplication.CLIENT_FLAG, this.getInfo().getUserJIDUserName(), serverInfo.getServerJid(), 1);
        ServerMessageDao.getInstance(context).saveOrUpdateServerInfo(serverInfo);
    }


    /**
     * Appends each message broadcast under the server JID action, then scrolls to the end.
     */
    protected BroadcastReceiver msgBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            XChartMsgVo vo = (XChartMsgVo) intent.getSerializableExtra("msg");
            // serverJid must have at least three parts separated by '_'. A message is only taken
            // when the third part equals one of the two fixed service suffixes, the same test
            // registerMsgReceiver applies.
            String[] split = serverJid.split("_");
            if (vo != null && ("1@chat.example".equals(split[2]) || "2@chat.example".equals(split[2]))) {//客服
                msgList.add(vo);
                refreshAdapter();
            }
        }
    };

    // 注册接收消息的广播
    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is the full server JID, so only broadcasts addressed to this counterpart are
        // delivered.
        filter.addAction(serverJid);
        String[] split = serverJid.split("_");
        // For other JIDs the receiver is never registered, which is why onDestroy wraps
        // unregisterReceiver in a try block.
        if ("1@chat.example".equals(split[2]) || "2@chat.example".equals(split[2])) {//客服
            XChatAct.this.registerReceiver(msgBroadCastReceiver, filter);
        }
    }

    private void initViews() {
        // Created here, so handler results are only safe to process after initViews has run.
        loadDialog = createLoadingDialog(R.string.loaddata);
        tipView = (TextView) findViewById(R.id.chat_tip);
        if (HQCHApplication.DEBUG) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        tv_tipMsg = tipView;
        tipView.setText("服务器连接成功");
        historyView = (TextView) findViewById(R.id.top_his_tv);
        leftButton = (Button) findViewById(R.id.topmenu_btn_left);
        rightButton = (Button) findViewById(R.id.topmenu_btn_right);
        titleView = (TextView) findViewById(R.id.topmenu_tv_title);
        titleView.setOnClickListener(this);

        topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu_rel);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

        sendView = (MyChatTextView) findViewById(R.id.chat_tv_send);
        sendView.setBgColor(topMenuColor, MyChatTextView.ARRORPOS_NONE);

        contentEdit = (EditText) findViewById(R.id.chat_et_content);
        contentEdit.setOnClickListener(this);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        historyView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        historyView.setVisibility(View.VISIBLE);

        rightButton.setVisibility(View.GONE);

        // 初始化聊天对象标题
        if (StringUtil.isNotNull(serverInfo.getServiceName())) {
            titleView.setText(serverInfo.getServiceName());
        }

        // bindInputWatcher's listener uses selPicButton, which initMenuViews assigns next, so the
        // input text must not change between these calls.
        initListView();
        this.bindInputWatcher();
        // 绑定控制菜单事件
        initMenuViews();

        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, leftButton, R.drawable.t_back_new, R.drawable.black_back);
        FunctionPublic.setButtonBg(mContext, rightButton, R.drawable.xf_icon_person_detail, R.drawable.black_user_info);
    }

    private void bindInputWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input shows the attach button in place of send; any character swaps them.
                if (s.length() <= 0) {
                    sendView.setVisibility(View.GONE);
                    selPicButton.setVisibility(View.VISIBLE);
                } else {
                    sendView.setVisibility(View.VISIBLE);
                    selPicButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // DO NOTHING
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化聊天内容列表
     */
    private void initListView() {
        listView = (PullDownListView) findViewById(R.id.chat_listview);
        listView.setDividerHeight(0);
        // Each pull-down loads the next older page, using request code 1.
        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistoryMsgs(1, serverJid);
            }

        }, true);
        listView.onFootNodata(0, 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 初始化聊天 输入
     */
    private void initMenuViews() {
        rootLayout = (MyResizeLinearLayout) findViewById(R.id.t_main_menu_ll_root);
        rootLayout.setOnResizeListener(new MyResizeLinearLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // change is 2 when the layout got shorter and 1 otherwise. It is carried in arg1
                // of message 7.
                int change = 1;
                if (h < oldh) {
                    change = 2;
                }
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = change;
                handler.sendMessage(msg);
            }
        });

        fileLayout = (LinearLayout) findViewById(R.id.t_commentlist_ll_file);
        picButton = (Button) findViewById(R.id.chat_btn_pic);
        cameraButton = (Button) findViewById(R.id.chat_btn_camera);
        faceButton = (Button) findViewById(R.id.chat_btn_face);
        selPicButton = (Button) findViewById(R.id.chat_btn_selpic);


        emoticonView = (EmoticonView) findViewById(R.id.xchat_emoji);

        faceChooseLayout = (RelativeLayout) findViewById(R.id.t_commentlist_rel_facechoose);

        cameraButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        selPicButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);

        // This activity implements OnEmoticonTapListener, so emoji taps and deletes come back to
        // onEmoticonTap and onEmoticonDel.
        emoticonView.init(this, this, getResources());

    }

    //计算分页
    private void loadMsgPageInfo(String serverJid) {
        msgCount = ServerMessageDao.getInstance(context).getChatMsgCount2Server(serverJid);
        // For example, 41 messages / 20f = 2.05, which rounds up to 3 pages. pageIndex restarts at
        // 1, so the first query reads page 1.
        pageCount = (int) Math.ceil(msgCount / pageSize);
        pageIndex = 1;
    }

    // 读取本地保存的历史消息
    private void loadHistoryMsgs(int requestParam, final String serverJid) {
        XmppRequestPool pool = new XmppRequestPool(requestParam, handler, new XmppRequestPool.DoXmppRequest() {

            @Override
            public int onXmppRequest() {
                // Paging info is computed lazily on the first load only; later pulls reuse
                // msgCount and pageCount.
                if (pageIndex == 0) {
                    loadMsgPageInfo(serverJid);
                }
                // Fetches one page for this user and counterpart. The total count is passed along
                // with the page index and size.
                queriedMsgs = ServerMessageDao.getInstance(context).getMessageListByFrom(getInfo().getUserJIDUserName(), serverJid, pageIndex, (int) pageSize, msgCount);
                return 1;
            }
        });
        pool.doRequest(pool);
    }

    // 发送xmpp消息
    private void sendXmppMessage(final int state, final org.jivesoftware.smack.packet.Message message) {
        // Request code 3 routes the outcome to handler case 3. The state, which is the message's
        // database id, is passed as a string so the handler can find the row.
        XmppRequestPool pool = new XmppRequestPool(3, handler, new XmppRequestPool.DoXmppRequest() {

            @Override
            public int onXmppRequest() {
                try {
                    // Sends only over a connected, logged-in session. Any other state, or any
                    // exception, returns 0 in place of 2.
                    if (XMPPManager.isXmppConnecting() && XMPPManager.isXmppLogin()) {
                        XmppMethod.sendTalkMsg(serverJid, message);
                        return 2;
                    }
                } catch (Exception e) {

                }
                return 0;
            }
        }, Integer.toString(state));
        pool.doRequest(pool);
    }

    // 请求客服信息
    private void requestServiceInfo(int what, String jid) {
        String userNameByJid = XmppStringUtil.getUserNameByJid(jid);
        // The user-name part of the JID is split on '_'. For a name "a_b_c", serviceId is "b" and
        // userType is "c", so at least three parts are required.
        String[] split = userNameByJid.split("_");
        Map<String, Object> map = new HashMap<>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("serviceId", split[1]);
        map.put("userType", split[2]);

        // Uses request code what (4 from setupChat), so handler case 4 receives the reply.
        WebServicePool wsPool = new WebServicePool(what, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, "getServiceInfoById");
        wsPool.doRequest(wsPool);
    }

    /**
     * @param msgType 消息类型
     * @return void
     * @Title: sendChatMessage
     * @Description: 发送消息的后期业务处理
     */
    private void sendChatMessage(int msgType, String xmppContext, String uiContext) {
        // Clears the input and hides both panels before the message is built.
        contentEdit.setText("");
        fileLayout.setVisibility(View.GONE);
        faceChooseLayout.setVisibility(View.GONE);

        String curTimeStr = DateUtil.getCurDateStr();
        if (msgList != null && msgList.size() > 0) {
            String lastMsgTime = msgList.get(msgList.size() - 1).getCreateTime();
            if (lastMsgTime != null) {
                // Inserts a time-marker row before the new message when
                // DateUtil.getTimeDiffent2Min on the last row's createTime returns 1 or more.
                int timeInterval = DateUtil.getTimeDiffent2Min(lastMsgTime);
                if (timeInterval >= 1) {
                    insertTimeMsg(lastMsgTime);
                }
            }
        }
        XChartMsgVo msgVo = new XChartMsgVo();
        msgVo.setAppId(HQCHApplication.CLIENT_FLAG);
        msgVo.setServerJid(serverJid);
        msgVo.setServerHeadUrl(serverInfo.getServiceHeadFace());
        msgVo.setServerName(serverInfo.getServiceName());
        msgVo.setUserJid(this.getInfo().getUserJIDUserName());
        msgVo.setSendType(1);
        msgVo.setSendStatus(0); // 发送中
        msgVo.setMsgContentType(msgType);

        // For images, the stored and displayed content is the local file path, while the XMPP body
        // carries the Base64 data.
        if (msgType == 2) {
            msgVo.setMsgContent(uiContext);
        } else {
            msgVo.setMsgContent(xmppContext);
        }
        msgVo.setReadStatus(1);
        msgVo.setCreateTime(curTimeStr);

        // 存储到数据库
        int id = (int) ServerMessageDao.getInstance(context).saveXIMMessage(msgVo);
        msgVo.setId(Integer.toString(id));
        msgVo.setSendStatus(1);
        // 加入列表
        msgList.add(msgVo);
        refreshAdapter();

        //添加广播改变自己的数据列表和数据库
        broadcastMsg(msgVo);

        // 发送
        org.jivesoftware.smack.packet.Message xmppMessage = buildXmppMessage(msgType, xmppContext);
        // The id goes in as state, and sendXmppMessage turns it into the pool's request string.
        sendXmppMessage(id, xmppMessage);
    }

    //通知自己在聊天历史界面刷新
    private void broadcastMsg(XChartMsgVo vo) {
        Intent intent = new Intent();
        // This fixed action differs from the server JID, so this activity's own receiver does not
        // pick the message up again.
        intent.setAction("xmpp_receiveMsg");
        intent.putExtra("msg", vo);
        context.sendBroadcast(intent);

    }

    // 构建消息体
    private org.jivesoftware.smack.packet.Message buildXmppMessage(int msgType, String xmppContext) {
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        message.setBody(xmppContext);
        // Picture messages add the bitmap size, so bitmap must be the image being sent. Both kinds
        // carry a millisecond timestamp, the app id, idType, productId and orderId.
        message.addExtension(msgType == 2
                ? XmppMyDefaultMsg.getMyDefaultPicMsg(Integer.toString(msgType), "" + System.currentTimeMillis(), HQCHApplication.CLIENT_FLAG, bitmap.getWidth(), bitmap.getHeight(), idType, productId, orderId)
                : XmppMyDefaultMsg.getMyDefaultMsg(Integer.toString(msgType), "" + System.currentTimeMillis(), HQCHApplication.CLIENT_FLAG, idType, productId, orderId));
        return message;
    }

    // 加载图片
    private String loadImageAsBase64(String path) {
        // Replaces the bitmap field as a side effect. A file that cannot be decoded yields null,
        // and callers then skip sending.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded text.
        byte[] base64Bytes = Base64.encode(bytes, Base64.DEFAULT);
        return new String(base64Bytes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_tv_send:

                // Trimmed, so input made only of whitespace counts as empty and is not sent.
                String content = contentEdit.getText().toString().trim();
                if (StringUtil.isNotNull(content)) {
                    sendChatMessage(1, content, null);
                } else {
                    faceChooseLayout.setVisibility(View.GONE);
                    if (faceChooseLayout.getVisibility() == View.VISIBLE) {
                        fileLayout.setVisibility(View.GONE);
                    } else {
                        PublicUtil.closeKeyBoard(this);
                        fileLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.top_his_tv:
                // Opens the history screen for this counterpart, passing its JID and head image
                // URL.
                Intent intent = new Intent(mContext, XChatHistory.class);
                intent.putExtra("serviceJID", serverJid);
                intent.putExtra("serviceHeadUrl", serverInfo.getServiceHeadFace());
                startActivity(intent);
                break;
            case R.id.chat_et_content:
                fileLayout.setVisibility(View.GONE);
                faceChooseLayout.setVisibility(View.GONE);
                break;
            case R.id.chat_btn_camera:
                // Opens the camera only once permission is granted. Otherwise a request is made,
                // and the camera is opened from onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, PublicUtil.cameraPermission) == PackageManager.PERMISSION_GRANTED) {
                    ImgUtil.openCameraImage(this);
                    fileLayout.setVisibility(View.GONE);
                } else {
                    PublicUtil.requestPermissions(this, PublicUtil.cameraPermission);
                }
                break;
            case R.id.chat_btn_pic:
                // 调用系统相册
                ImgUtil.openLocalImage(this);
                fileLayout.setVisibility(View.GONE);
                break;
            // The attachment panel and the emoji panel are shown one at a time; opening either
            // hides the other and closes the keyboard.
            case R.id.chat_btn_selpic:
                PublicUtil.closeKeyBoard(this);
                fileLayout.setVisibility(View.VISIBLE);
                faceChooseLayout.setVisibility(View.GONE);
                break;
            case R.id.chat_btn_face:
                PublicUtil.closeKeyBoard(this);
                fileLayout.setVisibility(View.GONE);
                faceChooseLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.topmenu_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. The camera and crop cases read URIs kept in ImgUtil, and
        // the gallery case resolves a file path from the returned URI.
        switch (requestCode) {
            case 5001: // 拍照
                if (ImgUtil.imageUriFromCamera != null) {
                    this.sendPickedImage(ImgUtil.imageUriFromCamera);
                }
                break;
            case 5002: // 图库
                if ((data != null) && (data.getData() != null)) {
                    String path = ImgUtil.getPath(this, data.getData());
                    File tfile = new File(path);
                    Uri tmp;
                    tmp = Uri.fromFile(tfile);
                    if (tmp != null) {
                        sendPickedImage(tmp);
                    }
                }
                break;
            case 5003: // 裁剪
                if (ImgUtil.cropImageUri != null) {
                    sendPickedImage(ImgUtil.cropImageUri);
                }
                break;
        }
    }

    private void sendPickedImage(Uri uri) {
        // Decodes on the calling thread to validate the pick. Saving and compressing then run on a
        // worker thread while the loading dialog is shown.
        bitmap = ImgUtil.getBitmapFromUri(uri, this);
        if (bitmap == null) {
            return;
        }
        loadDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The MD5 of the current time string names the file, so both saves in this run
                    // write the same file and the second replaces the first.
                    String imgName = PublicUtil.getMD5Str(DateUtil.getCurDateStr());

                    imagePath = ImgUtil.saveMyBitmap4Path(bitmap, HQCHApplication.baseImgCachePath, imgName);

                    // 图片缩小
                    bitmap = ImgUtil.compressBywidth(imagePath, YYGYContants.screenWidth, 100);
                    // 重新保存为最终发送图片
                    imagePath = ImgUtil.saveMyBitmap4Path(bitmap, HQCHApplication.baseImgCachePath, imgName);
                    // Hands off to handler case 2, which encodes and sends on the main thread. On
                    // an exception nothing is posted, so the dialog is not dismissed by this path.
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 插入消息，时间
    private void insertTimeMsg(String time) {
        try {
            // Builds a time-marker row with sendType 0, content type 1 and no content, stamped
            // with the current time. It is stored, then appended.
            XChartMsgVo msgVo = new XChartMsgVo();
            msgVo.setAppId(HQCHApplication.CLIENT_FLAG);
            msgVo.setServerJid(serverJid);
            msgVo.setUserJid(this.getInfo().getUserJIDUserName());
            msgVo.setSendType(0);
            msgVo.setMsgContentType(1);
            // 重置当前时间
            String curTime = DateUtil.getCurDateStr();
            msgVo.setCreateTime(curTime);
            // 存储到数据库
            ServerMessageDao.getInstance(context).saveXIMMessage(msgVo);
            // 加入列表
            msgList.add(msgVo);
            // Only notifies the adapter. The scroll comes from the refreshAdapter call after the
            // real message is appended; exceptions are printed and the marker is skipped.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last bitmap and clears the global chat markers, so nothing treats this
        // counterpart as open any more.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        HQCHApplication.currentChatServerJID = null;
        HQCHApplication.isChatActive = false;
        try {
            // Null when initialisation failed. The try block covers a receiver that was never
            // registered because the JID suffix did not match.
            if (msgBroadCastReceiver != null) {
                unregisterReceiver(msgBroadCastReceiver);
            }
        } catch (Exception e) {
        }
        if (handler != null) {
            // Drops queued results, so none arrive after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        finish();
    }

    @Override
    void onLoginSuccess() {
        // Override of the base-class login hook; here it only updates the tip text.
        tipView.setText("登录成功");
    }

    @Override
    public void onEmoticonTap(String s) {
        // The tap gives a hex code point. For example, "1F600" parses to 0x1F600, which is above
        // 0xFFFF, so Character.toChars returns two UTF-16 chars and the cursor moves by 2.
        int emoji = Integer.parseInt(s, 16);
        String E = new String(Character.toChars(emoji));


        Editable editable = contentEdit.getText();
        int start = contentEdit.getSelectionEnd();

        // Inserts at the cursor, or appends when the cursor is at the end, then places the cursor
        // after the inserted chars.
        if (start < contentEdit.length()) {
            editable.insert(start, E);
        } else {
            editable.append(E);
        }
        contentEdit.setSelection(start + E.length());
    }

    @Override
    public void onEmoticonDel() {
        // Sends a delete key down and up, so the EditText removes one character before the cursor,
        // just as the keyboard's backspace would.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        contentEdit.dispatchKeyEvent(event);
        event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        contentEdit.dispatchKeyEvent(event);
    }

    @Override
    public void onImgClick(int position) {
        List<String> picUrls = new ArrayList<>();
        // Loads every stored picture for this counterpart and user, and builds the pager's URL
        // list in that order.
        List<XChartMsgVo> serverHisPicList = ServerMessageDao.getInstance(context).getServerHisPicList(serverJid, HQCHApplication.CLIENT_FLAG, XmppStringUtil.getJidByName(this.getInfo().getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME));

        int newPosition = 0;
        for (int i = 0; i < serverHisPicList.size(); i++) {
            picUrls.add(serverHisPicList.get(i).getMsgContent());
        }

        // Searches back from the last picture for the one whose content equals the tapped row,
        // which gives the pager's start index; with no match it stays 0.
        for (int i = serverHisPicList.size() - 1; i > 0; i--) {
            if (msgList.get(position).getMsgContent().equals(serverHisPicList.get(i).getMsgContent())) {
                newPosition = i;
                break;
            }
        }
        // Opens the viewer only when at least one picture is stored.
        if (serverHisPicList != null && serverHisPicList.size() > 0) {
            Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
            intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, (ArrayList<String>) picUrls);
            intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, newPosition);
            startActivity(intent);
        }
    }


    @Override
    public void onReSendBtnClick(int position) {
        // Resending creates a fresh message with a new id and then deletes the failed one.
        XChartMsgVo msgVo = msgList.get(position);
        String imagePath = null;
        if (msgVo.getMsgContentType() == 2) {
            // Re-encodes from the stored path, which also sets bitmap for buildXmppMessage. If the
            // file cannot be decoded, the resend is abandoned and the old row is kept.
            imagePath = loadImageAsBase64(msgVo.getMsgContent());
            if (imagePath == null) {
                return;
            }
            sendChatMessage(msgVo.getMsgContentType(), imagePath, msgVo.getMsgContent());
        } else {
            sendChatMessage(msgVo.getMsgContentType(), msgVo.getMsgContent(), msgVo.getMsgContent());
        }
        // The new copy, and any time marker, were appended at the end, so position still points at
        // the old row when it is removed from the database and the list.
        ServerMessageDao.getInstance(context).delMsgById(msgVo.getId());
        msgList.remove(position);

    }

    private void refreshAdapter() {
        // Does nothing until history case 1 has created the adapter; otherwise it scrolls to the
        // last row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        // Cleared while paused and set on resume, so the shared flag is true while this screen is
        // in the foreground.
        HQCHApplication.isChatActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HQCHApplication.isChatActive = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read and the request code is not checked, so any granted
        // request opens the camera and hides the attachment panel.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImgUtil.openCameraImage(this);
            fileLayout.setVisibility(View.GONE);
        }
    }

}
