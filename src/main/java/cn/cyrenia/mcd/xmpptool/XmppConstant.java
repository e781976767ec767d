/*
 * Holds shared codes for login results, connection states, message kinds, send and read states,
 * and broadcast action names. Many int values repeat across groups, so a number means something
 * only together with its group or broadcast.
 */
package cn.cyrenia.mcd.xmpptool;

public class XmppConstant {
    /**
     * Login result codes, kept apart from the connection codes 1 to 4.
     */
    public static final int X_LOGIN_ERROR = 10;      //登陆失败
    public static final int X_LOGIN_ERROR_ACCOUNT_PASS = 8;      //用户名密码错误
    public static final int X_LOGIN_SECCESS = 5;     //登陆成功
    public static final int X_SERVER_UNAVAILABLE = 9;   //服务器不可用
    public static final int X_MSGTYPE_TXT = 1;
    public static final int X_MSGTYPE_PIC = 2;
    /**
     * Sent as the "status" extra of X_BROADCASET_CONNECTION by XMPPManager.
     */
    public static final int X_SERVER_RECONNECT_SECCESS = 1;   //服务器重连成功
    public static final int X_SERVER_RECONNECT_FAIL = 2;   //服务器重连失败
    public static final int X_SERVER_RECONNECT_CONNECTING = 3;   //服务器重连中
    public static final int X_SERVER_RECONNECT_CLOSEERROR = 4;   //服务器连接出错
    public static final int X_HAS_NEW_VERSION = 6;   //有新版本
    public static final int X_IS_NEW_VERSION = 7;   //不是新版本

    public static final String X_BROADCASET_CONNECTION = "xmpp_connecting";   //服务器连接状态
    /**
     * Date pattern with milliseconds, e.g. 2020-01-02 03:04:05 006.
     */
    public static final String MS_FORMART = "yyyy-MM-dd HH:mm:ss SSS";
    public static final String X_BROADCASET_LOGIN = "xmpp_login";     //自动登陆
    public static final String X_BROADCAST_MSG = "xmpp_receiveMsg";     //消息推送
    public static final String XF_BROADCASR_MSG = "xf_receiveMsg";     //我的消息监听
    public static final String XF_ADD_FRIEND = "xf_add_friend";         //好友申请

    //消息类型
    public static final int MSG_TYPE_NOFRIEND = 4;  //不是好友关系，也就是perence的type是unavailable
    public static final int MSG_TYPE_BLACKLIST = 5;  //黑名单
    public static final int MSG_TYPE_TIMELINE = 0;  //走马灯消息 如xxx于xxx购买成功
    public static final int MSG_TYPE_NEWFRIEND_TIP = 6;  //走马灯消息 新朋友提示消息
    public static final int MSG_TYPE_ROSTER_ADD = 7;  //走马灯消息 
    public static final int MSG_TYPE_TXT = 1;      //文本消息
    public static final int MSG_TYPE_PIC = 2;     //图片消息  
    //此处消息类型只是针对聊天界面
    public static final int MSG_SEND = 1;      //发送消息
    public static final int MSG_RECEIVE = 2;       //接收消息      

    //消息发送状态
    public static final int MSG_SENDSTATUS_FAIL = 0; //发送失败
    public static final int MSG_SENDSTATUS_ING = 1; //发送中
    public static final int MSG_SENDSTATUS_SUCCESS = 2;//发送成功

    //消息阅读状态
    public static final int MSG_NOREAD = 0; //未读
    public static final int MSG_READ = 1; //已读与已发


    //消息关联id的类型
    public static final int X_IDTYPE_XMPP = 3;    //默认消息类型
    public static final int X_IDTYPE_PRODUCT = 1;    //商品
    public static final int X_IDTYPE_ORDER = 2;    //订单

    //返回默认值
    public static final int RETURN_SUCCESS = 1; //成功
    public static final int RETURN_ERROR = -1;//错误


    /**
     * Starts with @, so a bare user name plus this suffix forms a full JID.
     */
    public static final String AFTER_JID = "@www.xmppservice.example";
}
