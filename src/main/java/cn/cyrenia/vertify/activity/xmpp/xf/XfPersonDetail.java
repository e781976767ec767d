/*
 * Shows the profile card of a chat contact named by the "jid" extra and lets the user send a
 * message, add, accept, delete, blacklist or annotate that contact. onCreate strips the domain
 * from both JIDs and, once the own JID is known, initViews wires the widgets and fires the detail
 * web request. Each request carries one of the code constants plus the shared ResultHandler, whose
 * switch on msg.what either renders the reply or reloads the details. Confirmations use
 * ActionPopupWindow sheets whose buttons call back into this activity's onClick, and dialogType
 * records which sheet was opened last. Fields such as isBlack, nickName, headUrl and roasterInfo
 * are rewritten by each detail reload and then read by the click handlers.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.RosterDetailVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.network.XmppRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 名片详情界面
 *
 */
public class XfPersonDetail extends AppBaseAct implements View.OnClickListener {

    /**
     * Seeded from the "name" extra so the popups can show it before the first reply, then replaced
     * by the server's nick name on every detail load.
     */
    private String nickName;// 用户名称
    private String remark;
    /**
     * Taken from the detail reply; setUI shows the male icon for every value other than 0.
     */
    private int sex;// 0是女，
    private String signature;// 签名
    /**
     * Read only when an accept-friend request succeeds, where it is copied into roasterInfo before
     * the local roster row is marked as added.
     */
    private String status;// 订阅状态
    /**
     * When it equals "0", setUI relabels the action button with the accept text, so a tap on that
     * button sends the accept request.
     */
    private String isAdd;
    /**
     * Compared with the literal "isChatAct"; on a match the send-message action finishes this
     * screen before opening the chat.
     */
    private String fromChatAct;
    private String headUrl;// 头像路径
    private String friendJid;// 好友jid
    private String myJid;// 我的jid
    /**
     * setUI reads its friend flag, so setUI may only run after a detail reply has been parsed into
     * this field.
     */
    private RosterDetailVo rosterDetail;// 服务器返回参数
    /**
     * Created once in initViews and refilled on every detail load, so the accept-success branch
     * can store it through updateIsAdd.
     */
    private RoasterInfoVo roasterInfo;// 用于存储到本地roster表相关数据
    /**
     * Shown only once, in initViews; ResultHandler dismisses it on every reply, so later reloads
     * run without a visible loading dialog.
     */
    protected Dialog loadDialog; // 自定义dialog

    private Button addButton, blackListButton;
    private LinearLayout remarkLayout, historyMsgLayout, clearMsgLayout, deleteFriendLayout, addBlackListLayout;
    private View line0View, line1View, line2View, line3View, line4View, line5View, remarkLineView;
    private ImageView sexImage, backButton, headBgImage;
    private RemoteImageView headImage;
    private TextView nameText, signText, remarkText;

    // 上拉
    private ActionPopupWindow headPopup, deleteFriendPopup, blackPopup, unblackPopup; // popupWindow
    /**
     * Each ActionPopupWindow constructor overwrites these, so they always point at the views of
     * the most recently built popup.
     */
    private TextView popupTitleText;
    private Button cancelButton, picButton, cameraButton;
    /**
     * 1 means the cover popup, 2 the delete-friend popup and 3 a blacklist popup; it is set
     * whenever a popup is toggled and tells onClick what the shared confirm and cancel buttons
     * mean.
     */
    private int dialogType;
    /**
     * Flipped locally as soon as a blacklist request is sent, then overwritten by the server's
     * value on the reload that follows the reply.
     */
    private boolean isBlack;

    /**
     * This is the add button's own background drawable, so calling setColor on it recolors that
     * button directly; grey marks the blacklisted state.
     */
    private GradientDrawable buttonBackground;

    private ResultHandler resultHandler;

    /**
     * Each request passes one of these codes, and ResultHandler switches on msg.what using the
     * same values, so the codes must stay distinct.
     */
    private final int codeLoadDetail = 1;
    private final int codeClearChat = 2;
    private final int codeBlack = 3;
    private final int codeAddFriend = 4;
    private final int codeDeleteFriend = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xf_person_detail);

        Intent it = getIntent();
        nickName = it.getStringExtra("name");
        status = it.getStringExtra("status");
        isAdd = it.getStringExtra("isAdd");
        fromChatAct = it.getStringExtra("isChatAct");
        // A missing "jid" extra closes the screen at once; this check has to run before the split
        // below, which would throw on null.
        if (it.getStringExtra("jid") == null) {
            finish();
            return;
        }
        friendJid = it.getStringExtra("jid").split("@")[0];

        // If the own JID is not set, no views are bound and no request is sent, so the bare layout
        // stays on screen.
        if (!StringUtil.isNull(HQCHApplication.selfJid)) {
            myJid = HQCHApplication.selfJid.split("@")[0];
            initViews();
        }
        setTopMenuViewColor();

    }

    private void initViews() {
        addButton = (Button) findViewById(R.id.xf_btn_add);
        blackListButton = (Button) findViewById(R.id.xf_btn_blackList);
        remarkLayout = (LinearLayout) findViewById(R.id.xf_ll_remark);
        historyMsgLayout = (LinearLayout) findViewById(R.id.xf_ll_history_msg);
        clearMsgLayout = (LinearLayout) findViewById(R.id.xf_ll_clear_msg);
        deleteFriendLayout = (LinearLayout) findViewById(R.id.xf_ll_delete_friend);
        addBlackListLayout = (LinearLayout) findViewById(R.id.xf_ll_add_2_blackList);
        headBgImage = (ImageView) findViewById(R.id.xf_img_headbgss);
        headImage = (RemoteImageView) findViewById(R.id.xf_img_head);
        sexImage = (ImageView) findViewById(R.id.xf_img_sex);
        backButton = (ImageView) findViewById(R.id.xf_personDetail_btn_back);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        nameText = (TextView) findViewById(R.id.xf_tv_name);
        signText = (TextView) findViewById(R.id.xf_tv_signname);

        line0View = findViewById(R.id.xf_persondetail_line0);
        line1View = findViewById(R.id.xf_friend_detail_lin1);
        line2View = findViewById(R.id.xf_friend_detail_lin2);
        line3View = findViewById(R.id.xf_frienddetail_lin3);
        line4View = findViewById(R.id.xf_friend_detail_lin4);
        line5View = findViewById(R.id.xf_friend_detail_lin5);
        remarkLineView = findViewById(R.id.line_remark);

        remarkLayout.setOnClickListener(this);
        historyMsgLayout.setOnClickListener(this);
        clearMsgLayout.setOnClickListener(this);
        deleteFriendLayout.setOnClickListener(this);
        blackListButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        headBgImage.setOnClickListener(this);
        headImage.setOnClickListener(this);

        resultHandler = new ResultHandler();
        roasterInfo = new RoasterInfoVo();

        headBgImage.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
        // setOnClickListener marks a view clickable, so these setClickable(false) calls must come
        // after the listeners above to stop the cover and the avatar from reacting to taps.
        headBgImage.setClickable(false);
        headImage.setClickable(false);
        backButton.setOnClickListener(this);// 返回
        // The cast assumes the layout gives the add button a GradientDrawable background; it
        // starts with the same color as the header.
        buttonBackground = (GradientDrawable) addButton.getBackground();
        buttonBackground.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));// 设置按钮背景颜色
        // 初始进度条
        loadDialog = createLoadingDialog(R.string.loaddata);
        loadDialog.show();
        // 加载详情
        requestRosterDetail(codeLoadDetail);
    }

    /**
     * 获取详情
     */
    private void requestRosterDetail(int requestCode) {
        // Sends the bare local parts of both users. Every caller passes codeLoadDetail, so each
        // reply re-renders the whole screen through ResultHandler.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("userJID", myJid);
        m.put("friendJID", friendJid);
        WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", map2Json(m),
                "http://ws.service.example", YYGYContants.XMPP_MEG, "rosterDetail");
        wsp.doRequest(wsp);
    }

    /**
     * 删除聊天记录
     *
     * @param requestCode
     */
    private void clearChatLog(int requestCode, final String clientFlag, final String myJid, final String firendJId) {
        // Runs the local deletion inside the XmppRequestPool callback, which returns 1 on success
        // and -1 if the DAO throws. The outcome reaches ResultHandler as codeClearChat. The
        // parameters shadow the fields of the same name, and the DAO takes the friend JID before
        // the own JID.
        XmppRequestPool wsp = new XmppRequestPool(requestCode, resultHandler, new XmppRequestPool.DoXmppRequest() {
            @Override
            public int onXmppRequest() {
                try {
                    RoasterMessageDao.getInstance(XfPersonDetail.this).delRosterChatLogByJID(clientFlag, firendJId,
                            myJid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                return 1;
            }
        });
        wsp.doRequest(wsp);
    }

    /**
     * 删除好友
     *
     * @param requestCode
     */
    private void requestDeleteFriend(int requestCode) {
        // This only asks the server to delete the friend; the local roster row and chat log are
        // removed in the codeDeleteFriend branch, after checkResult reports success.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("userJID", myJid);
        m.put("friendJID", friendJid);
        WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", map2Json(m),
                "http://ws.service.example", YYGYContants.XMPP_MEG, "deleteFriend");
        wsp.doRequest(wsp);
    }

    /**
     * 加入或移出黑名单
     *
     * @param requestCode
     */
    private void requestAddOrCancelBlack(int requestCode, int isBlack) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("userJID", myJid);
        m.put("friendJID", friendJid);
        // The callers in onClick pass 1 to add the contact to the blacklist and 0 to remove it.
        m.put("isBlack", isBlack);
        WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", map2Json(m),
                "http://ws.service.example", YYGYContants.XMPP_MEG, "addOrCancelBlack");
        wsp.doRequest(wsp);
    }

    /**
     * 请求确认加好友接口
     *
     * @param requestCode 请求code
     * @param friendName  好友jid
     */
    private void requestSureAddFriend(int requestCode, String friendName) {
        Map<String, Object> m = new HashMap<String, Object>();
        // Unlike the other requests, this one sends the full own JID and appends the domain to the
        // friend's local part.
        m.put("userJID", HQCHApplication.selfJid);
        m.put("friendJID", friendName + "@chat.example");
        WebServicePool wsp = new WebServicePool(requestCode, resultHandler, "json", map2Json(m),
                "http://ws.service.example", YYGYContants.XMPP_MEG, "sureAddFriend");
        wsp.doRequest(wsp);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.xf_personDetail_btn_back:// 返回
                finish();
                break;
            case R.id.xf_img_headbgss:// 更换封面
                // Popups are built lazily on first use and then reused; tapping the trigger again
                // while the popup is showing closes it.
                if (headPopup == null) {
                    headPopup = new ActionPopupWindow(XfPersonDetail.this, "更换封面", true, "相册",
                            true, "拍照");
                }
                if (headPopup.isShowing()) {
                    headPopup.dismiss();
                } else {
                    headPopup.showAtLocation(deleteFriendLayout, Gravity.BOTTOM, 0, 0);
                }
                dialogType = 1;
                break;
            // The left button of every ActionPopupWindow lands here and acts as the confirm action
            // of whichever popup dialogType names.
            case R.id.dialog_selpic_btn_pic:// 相册
                if (dialogType == 1) {
                    ImgUtil.openLocalImage(this);// 打开本地相册
                    headPopup.dismiss();
                }
                if (dialogType == 2) {
                    // Trying to delete one's own card only shows a toast and leaves the popup
                    // open.
                    if (friendJid.equals(myJid)) {
                        initToast("不能删除自己！");
                    } else {
                        // 删除好友
                        deleteFriendPopup.dismiss();
                        requestDeleteFriend(codeDeleteFriend);
                    }
                }
                // 加入黑名单／移除黑名单
                if (dialogType == 3) {
                    // isBlack and the button look change before the server replies; the reload
                    // started by the codeBlack reply then syncs both with the server.
                    if (isBlack) {// 当前状态是黑名单，点击移出黑名单
                        blackListButton.setBackgroundResource(R.drawable.p_btn_notgetmsg);
                        requestAddOrCancelBlack(codeBlack, 0);
                        isBlack = false;
                        unblackPopup.dismiss();

                    } else {// 当前状态非黑名单，点击加入黑名单
                        if (friendJid.equals(myJid)) {
                            initToast("不能将自己加入黑名单！");
                        } else {
                            blackListButton.setBackgroundResource(R.drawable.p_btn_getmsg);
                            isBlack = true;
                            buttonBackground.setColor(FunctionPublic.convertColor("#c1c1c1"));// 设置按钮背景颜色
                            requestAddOrCancelBlack(codeBlack, 1);
                            blackPopup.dismiss();
                            isBlack = true;
                        }
                    }
                }
                break;
            // Closes the popup that dialogType names. For type 3, isBlack picks between the two
            // blacklist popups, which matches because isBlack only changes on a confirm.
            case R.id.dialog_selpic_btn_cancel:// 取消
                if (dialogType == 1) {
                    headPopup.dismiss();
                }
                if (dialogType == 2) {
                    deleteFriendPopup.dismiss();
                }
                if (dialogType == 3) {
                    if (isBlack) {
                        unblackPopup.dismiss();
                    } else {
                        blackPopup.dismiss();
                    }
                }
                break;
            case R.id.xf_ll_clear_msg:// 清空聊天记录
                // 弹出对话框
                DialogTwoBtn.Builder dialogTwoBtn = new DialogTwoBtn.Builder(this);
                dialogTwoBtn.setTitle(R.string.alertTitle);
                dialogTwoBtn.setMessage("确定删除与该用户的聊天记录?");
                dialogTwoBtn.setPositiveButton(R.string.smsCancel, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialogTwoBtn.setNegativeButton(R.string.smsOk, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 清空聊天记录
                        clearChatLog(codeClearChat, HQCHApplication.CLIENT_FLAG, myJid + "@chat.example",
                                friendJid + "@chat.example");
                    }
                }).show();
                break;
            case R.id.xf_ll_delete_friend:// 删除好友
                if (deleteFriendPopup == null) {
                    deleteFriendPopup = new ActionPopupWindow(XfPersonDetail.this, "将\"" + nickName + "\"删除，同时删除聊天记录",
                            true, "删除好友", false, "");
                }
                if (deleteFriendPopup.isShowing()) {
                    deleteFriendPopup.dismiss();
                } else {
                    deleteFriendPopup.showAtLocation(deleteFriendLayout, Gravity.BOTTOM, 0, 0);
                }
                dialogType = 2;
                break;
            case R.id.xf_ll_history_msg:// 聊天记录
                // The history screen receives full JIDs for both users, whereas the send-message
                // branch below passes the bare friendJid.
                Intent i = new Intent(mContext, XfChatHistory.class);
                RoasterInfoVo vo = new RoasterInfoVo();
                vo.setRoasterHeadFace(headUrl);
                vo.setRoasterName(nickName);
                vo.setRoasterJid(friendJid + "@chat.example");
                vo.setUserJid(myJid + "@chat.example");

                i.putExtra("serverInfo", vo);
                i.putExtra("serviceHeadUrl", headUrl);
                i.putExtra("serviceHeadUrl", headUrl);
                i.putExtra("jid", friendJid + "@chat.example");
                startActivity(i);
                break;
            case R.id.xf_ll_remark:
                Intent it = new Intent(this, XfUpdateRemark.class);
                it.putExtra("jid", friendJid);
                it.putExtra("userJid", myJid);
                // Uses request code 1; onActivityResult reloads the details for any result,
                // including a cancel, so an edited remark shows up here.
                startActivityForResult(it, 1);
                break;
            case R.id.xf_btn_blackList:
                if (!isBlack) {
                    if (blackPopup == null) {
                        blackPopup = new ActionPopupWindow(XfPersonDetail.this, "将\"" + nickName
                                + "\"加入黑名单，不再接收他的消息", true, "加入黑名单", false, "");
                    }
                    if (blackPopup.isShowing()) {
                        blackPopup.dismiss();
                    } else {
                        blackPopup.showAtLocation(deleteFriendLayout, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    if (unblackPopup == null) {
                        unblackPopup = new ActionPopupWindow(XfPersonDetail.this, "将\"" + nickName
                                + "\"从黑名单移除，可以接收他的消息", true, "从黑名单移除", false, "");
                    }
                    if (unblackPopup.isShowing()) {
                        unblackPopup.dismiss();
                    } else {
                        unblackPopup.showAtLocation(deleteFriendLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                dialogType = 3;
                break;
            case R.id.xf_btn_add:// 发送消息//  通过验证//添加好友
                // Branches on the button's current label, which showFriendType, showStrangerType
                // and setUI set, so any change to those strings must be repeated here.
                if (addButton.getText().equals("发送消息")) {
                    // finish() does not stop this method, so the chat screen still opens; the only
                    // difference is that this screen closes first.
                    if ("isChatAct".equals(fromChatAct)) {
                        finish();
                    }
                    RoasterInfoVo roasterInfoVo = new RoasterInfoVo();
                    roasterInfoVo.setId(friendJid);
                    roasterInfoVo.setRoasterHeadFace(headUrl);
                    roasterInfoVo.setRoasterJid(friendJid);
                    roasterInfoVo.setRoasterName(nickName);

                    Intent i_one = new Intent(this, XfChatAct.class);
                    i_one.putExtra(XfChatAct.REQUEST_FROM_PARAM, XfChatAct.REQUEST_FORM_CHATLIST);
                    i_one.putExtra(XfChatAct.SERVER_INFO_PARAM, roasterInfoVo);
                    startActivity(i_one);
                } else if (addButton.getText().equals("添加好友")) {
                    Intent intent = new Intent(this, XfValidate.class);
                    intent.putExtra("jid", friendJid);
                    startActivity(intent);
                } else if (addButton.getText().equals("通过验证")) {
                    // A broadcast is sent here before the server replies, and the success branch
                    // in ResultHandler sends another one.
                    requestSureAddFriend(codeAddFriend, friendJid);
                    sendAddFriendBroadcast(XfPersonDetail.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the details whatever the request and result codes are.
        requestRosterDetail(codeLoadDetail);
    }

    /**
     * Because buttonBackground belongs to the add button, blacklisting turns it grey and disables
     * its clicks; unblocking restores the header color and the clicks.
     */
    private void updateBlackState() {
        if (isBlack) {
            blackListButton.setBackgroundResource(R.drawable.p_btn_getmsg);
            buttonBackground.setColor(FunctionPublic.convertColor("#c1c1c1"));// 设置按钮背景颜色
            addButton.setClickable(false);
        } else {
            blackListButton.setBackgroundResource(R.drawable.p_btn_notgetmsg);
            buttonBackground.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));// 设置按钮背景颜色
            addButton.setClickable(true);
        }
    }

    @SuppressLint("HandlerLeak")
    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("soresult");
            loadDialog.dismiss();

            switch (msg.what) {
                case codeLoadDetail: // 载入界面
                    // Only these two sentinel values count as failure; any other text goes to the
                    // JSON parser.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                        initToast("请求数据错误");
                    } else {
                        rosterDetail = (RosterDetailVo) JsonParserUtil.parseJson2Vo(result, RosterDetailVo.class);

                        nickName = rosterDetail.getNickName();
                        headUrl = rosterDetail.getHeadUrl();
                        sex = rosterDetail.getSex();
                        signature = rosterDetail.getSignature();
                        remark = rosterDetail.getRemark();

                        // One's own card is shown with the friend layout even when the server does
                        // not report a friendship.
                        if (rosterDetail.getIsFriend() == 1 || myJid.equals(friendJid)) {// 是本人也设置为好友
                            // 显示为好友界面
                            showFriendType();
                        } else {// 显示为通过验证界面
                            showStrangerType();
                        }

                        // 订阅关系isBlack 如果为1则是黑名单
                        if (rosterDetail.getIsBlack() == 0 || myJid.equals(friendJid)) {
                            isBlack = false;
                        } else if (rosterDetail.getIsBlack() == 1) {
                            isBlack = true;
                        }

                        if (StringUtil.isNotNull(remark)) {
                            remarkText.setText("" + remark);
                        } else {
                            remarkText.setText("");
                        }
                        // setUI must run after the show*Type call. For a stranger with isAdd "0",
                        // showStrangerType sets the add label and setUI then replaces it with the
                        // accept label. For a friend, setUI calls showFriendType again, which
                        // restores the send-message label. updateBlackState then applies its color
                        // over both cases.
                        setUI();
                        updateBlackState();

                        // Filled here so the codeAddFriend success branch can store this contact
                        // locally.
                        roasterInfo.setAppId(HQCHApplication.CLIENT_FLAG);
                        roasterInfo.setRoasterJid(friendJid + "@chat.example");
                        roasterInfo.setRoasterHeadFace(headUrl);
                        roasterInfo.setUserJid(myJid + "@chat.example");
                        roasterInfo.setRoasterName(nickName);

                        // Viewing one's own card hides every action row and divider, undoing the
                        // friend layout applied above.
                        if (friendJid.equals(myJid)) {
                            addButton.setVisibility(View.GONE);
                            remarkLayout.setVisibility(View.GONE);
                            historyMsgLayout.setVisibility(View.GONE);
                            clearMsgLayout.setVisibility(View.GONE);
                            deleteFriendLayout.setVisibility(View.GONE);
                            addBlackListLayout.setVisibility(View.GONE);
                            line0View.setVisibility(View.GONE);
                            line1View.setVisibility(View.GONE);
                            line2View.setVisibility(View.GONE);
                            line3View.setVisibility(View.GONE);
                            line4View.setVisibility(View.GONE);
                            line5View.setVisibility(View.GONE);
                            remarkLineView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case codeClearChat:// 清除记录
                    // 刷新界面
                    requestRosterDetail(codeLoadDetail);
                    break;
                case codeBlack:
                    requestRosterDetail(codeLoadDetail);

                    break;
                case codeAddFriend:
                    loadDialog.hide();

                    // A true result from checkResult marks the local roster row as added, reloads
                    // the details and broadcasts the change.
                    boolean flag = checkResult(result, "添加失败，请重试", "添加成功");
                    if (flag) {
                        // 数据库添加
                        roasterInfo.setStatus(status);
                        RoasterMessageDao.getInstance(XfPersonDetail.this).updateIsAdd(roasterInfo, "1");
                        // 刷新界面
                        requestRosterDetail(codeLoadDetail);
                        // 发送添加广播
                        sendAddFriendBroadcast(XfPersonDetail.this);
                    }
                    break;
                case codeDeleteFriend:
                    loadDialog.hide();
                    boolean flag1 = checkResult(result, "删除好友失败，请重试", "删除成功");
                    if (flag1) {
                        // 数据库删除
                        RoasterMessageDao.getInstance(XfPersonDetail.this).deleteRoster(
                                friendJid + "@chat.example");
                        RoasterMessageDao.getInstance(XfPersonDetail.this).delRosterChatLogByJID(HQCHApplication.CLIENT_FLAG,
                                friendJid + "@chat.example", myJid + "@chat.example");
                        // 刷新界面
                        requestRosterDetail(codeLoadDetail);
                        // 发送添加广播
                        sendAddFriendBroadcast(XfPersonDetail.this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads rosterDetail, so it may only be called after a successful parse. It sets the accept
     * label when isAdd is "0", but a friend flag of 1 then switches the label back to send-message
     * through showFriendType.
     */
    public void setUI() {
        if ("0".equals(isAdd)) {
            addButton.setText("通过验证");
        }
        // 设置性别图标
        if (sex == 0) {
            sexImage.setImageResource(R.drawable.xf_female);// 设置图标
        } else {
            sexImage.setImageResource(R.drawable.xf_male);// 设置图标
        }

        // 是好友则显示好友界面
        if (rosterDetail.getIsFriend() == 1) {
            showFriendType();
        }

        // The avatar changes only when a URL is present; otherwise it keeps what it showed before.
        if (StringUtil.isNotNull(headUrl)) {
            // 设置头像及默认图片
            headImage.setDefaultImage(R.drawable.p_icon_80);
            headImage.setImageUrlRound(headUrl, 100);
            headImage.refreshDrawableState();
        }
        // 设置名称
        if (StringUtil.isNotNull(nickName)) {
            nameText.setText("" + nickName);
        } else {
            nameText.setText("");
        }

        // An empty signature leaves the previous text in place rather than clearing it.
        if (StringUtil.isNotNull(signature)) {
            signText.setText(signature);
        }
    }

    /**
     * Bottom sheet inflated from dialog_selpic with a title, a red left action, an optional right
     * action and a cancel button. All three buttons report to the activity's onClick, and the
     * constructor rebinds the activity's popup view fields.
     */
    private class ActionPopupWindow extends PopupWindow {

        public ActionPopupWindow(Context context, String title, boolean buttonPicVisible, String btnLeft,
                                 boolean buttonCameraVisible, String btnRight) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_selpic, null);
            popupTitleText = (TextView) view.findViewById(R.id.xf_tv);
            cameraButton = (Button) view.findViewById(R.id.dialog_selpic_btn_camera);
            picButton = (Button) view.findViewById(R.id.dialog_selpic_btn_pic);
            cancelButton = (Button) view.findViewById(R.id.dialog_selpic_btn_cancel);

            // At most one button is hidden per call: when buttonPicVisible is false the camera
            // button stays visible whatever buttonCameraVisible says. The delete and blacklist
            // popups pass true and false, which hides only the camera button.
            if (!buttonPicVisible) {
                picButton.setVisibility(View.GONE);
            } else if (!buttonCameraVisible) {
                cameraButton.setVisibility(View.GONE);
            }

            picButton.setText(btnLeft);
            picButton.setTextColor(Color.RED);
            cameraButton.setText(btnRight);

            ButtonColorFilter.setButtonFocusChanged(cancelButton);
            ButtonColorFilter.setButtonFocusChanged(picButton);
            ButtonColorFilter.setButtonFocusChanged(cameraButton);

            cameraButton.setOnClickListener(XfPersonDetail.this);
            picButton.setOnClickListener(XfPersonDetail.this);
            cancelButton.setOnClickListener(XfPersonDetail.this);

            popupTitleText.setText(title);
            this.setBackgroundDrawable(null);// 设置框外边的背景
            this.setContentView(view);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // Touches outside the sheet are allowed, so tapping elsewhere can dismiss it.
            this.setOutsideTouchable(true);
            this.setTouchable(true);
        }

    }

    @Override
    public void setTopMenuViewColor() {
        // 标题栏
    }

    /**
     * Shows every action row and divider and labels the button for sending a message;
     * updateBlackState may later grey the button out and disable it.
     */
    public void showFriendType() {
        // 是好友界面
        addButton.setText("发送消息");
        remarkLayout.setVisibility(View.VISIBLE);
        historyMsgLayout.setVisibility(View.VISIBLE);
        clearMsgLayout.setVisibility(View.VISIBLE);
        deleteFriendLayout.setVisibility(View.VISIBLE);
        addBlackListLayout.setVisibility(View.VISIBLE);
        line0View.setVisibility(View.VISIBLE);
        line1View.setVisibility(View.VISIBLE);
        line2View.setVisibility(View.VISIBLE);
        line3View.setVisibility(View.VISIBLE);
        line4View.setVisibility(View.VISIBLE);
        line5View.setVisibility(View.VISIBLE);
        remarkLineView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the blacklist row and the two dividers around it visible so a stranger can still be
     * blocked; remarkLineView is not touched here.
     */
    public void showStrangerType() {
        // 添加好友界面
        addButton.setText("添加好友");
        remarkLayout.setVisibility(View.GONE);
        historyMsgLayout.setVisibility(View.GONE);
        clearMsgLayout.setVisibility(View.GONE);
        deleteFriendLayout.setVisibility(View.GONE);
        addBlackListLayout.setVisibility(View.VISIBLE);
        line0View.setVisibility(View.GONE);
        line1View.setVisibility(View.GONE);
        line2View.setVisibility(View.GONE);
        line3View.setVisibility(View.GONE);
        line4View.setVisibility(View.VISIBLE);
        line5View.setVisibility(View.VISIBLE);
    }

    /**
     * 发送添加成功的广播
     */
    private static void sendAddFriendBroadcast(Context context) {
        // Sends an implicit broadcast that carries only the action string and no extras.
        Intent it = new Intent();
        it.setAction("xf_add_friend");
        context.sendBroadcast(it);
    }
}
