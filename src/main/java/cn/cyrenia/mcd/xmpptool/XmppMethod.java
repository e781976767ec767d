/*
 * Static helpers over the one Smack XMPP connection held by XMPPManager: login, roster lookup and
 * edits, user search, friend-request presences, a server-side privacy list used as a block list,
 * offline-message retrieval, chat sending, and app-local broadcasts of chat messages. Most methods
 * start by calling getConnection, so they all act on that shared connection and on its
 * per-connection Roster, PrivacyListManager and ChatManager instances. Roster, privacy and offline
 * calls follow a successful login on a connected connection. The block list lives under the name
 * in Black_List and is made the active list after each addition.
 */
package cn.cyrenia.mcd.xmpptool;

import android.content.Context;
import android.content.Intent;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

/**
 * xmpp的基本方法抽象
 */

public class XmppMethod {


    /**
     * Name of the server-side privacy list that holds blocked JIDs. Every privacy method here
     * reads and writes this one list. Because it is a mutable public static, reassigning it
     * redirects all of them.
     */
    public static String Black_List = "Black_List";

    /**
     * 返回connection，如果存在连接好的，直接用，如果不存在，尝试建立连接
     *
     * @return XMPPManager内的连接，出错时为null
     */
    public static XMPPConnection getConnection() {
        // Any exception while obtaining the connection is logged and null is returned. Callers in
        // this class do not check for null before using the result.
        XMPPConnection conn = null;
        try {
            conn = XMPPManager.getInstance().getConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * 登录xmpp
     *
     * @return 登录结果
     */
    public static Integer login(String userName, String password) {
        try {
            XMPPTCPConnection con = XMPPManager.getInstance().getConnection();
            // Login is only tried on a connection that is already connected. A disconnected one
            // returns X_LOGIN_ERROR without attempting to reconnect.
            if (con.isConnected()) {
                con.login(XmppStringUtil.getUserNameByJid(userName), password); // SASL 的用户名是 jid 的用户名部分
                return XmppConstant.X_LOGIN_SECCESS;
            } else {
                return XmppConstant.X_LOGIN_ERROR;
            }
        } catch (SASLErrorException e) {
            return XmppConstant.X_LOGIN_ERROR_ACCOUNT_PASS;
        } catch (Exception e) {
            e.printStackTrace();
            return XmppConstant.X_LOGIN_ERROR;
        }

    }

    /**
     * 获取好友组
     *
     * @return Roster
     */
    public static Roster getRoster() {
        Roster roster = Roster.getInstanceFor(getConnection());
        //有人想要加你时，你会收到一个请求，需手动处理
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        return roster;
    }

    /**
     * 获取所有好友信息
     *
     * @param roster
     * @return List<RosterEntry>
     */
    public static List<RosterEntry> getallEntries(Roster roster) {
        // The entries are gathered into a new ArrayList, so adding to or removing from the
        // returned list does not touch the roster's own collection.
        List<RosterEntry> list = new ArrayList<>();
        for (RosterEntry rosterEntry : roster.getEntries()) {
            list.add(rosterEntry);
        }

        return list;
    }

    /**
     * 通过模糊查询来获得用户信息
     *
     * @param searchkey 查询关键字
     * @return ArrayList<RoasterInfoVo>
     */
    public static ArrayList<RoasterInfoVo> searchUsers(String searchkey) {
        ArrayList<RoasterInfoVo> userList = new ArrayList<>();
        XMPPConnection con = getConnection();
        UserSearchManager search = new UserSearchManager(con);
        try {
            // The search service address is "search." plus the server's service name; for example,
            // service "example.org" gives "search.example.org". The same address is used to fetch
            // the form and to submit the answer.
            Form searchForm = search.getSearchForm("search." + con.getServiceName());
            Form answerForm = searchForm.createAnswerForm();
            // The field named "Username" is switched on and "search" carries the key, so the query
            // matches against user names.
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("search", searchkey);
            ReportedData data = search.getSearchResults(answerForm, "search." + con.getServiceName());
            // 解析此处的data，返回的是一个序列化的东西，用下面方法进行解析。得到你想要的东西。
            List<ReportedData.Row> rows = data.getRows();
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    ReportedData.Row row = rows.get(i);
                    RoasterInfoVo user = new RoasterInfoVo();
                    // Each row takes the first value of its "Name" and "jid" columns. If a column
                    // has no values, get(0) throws IndexOutOfBoundsException, which is not among
                    // the caught types and leaves the method.
                    user.setRoasterName(row.getValues("Name").get(0).toString());
                    user.setRoasterJid(row.getValues("jid").get(0).toString());
                    userList.add(user);
                }
            }

        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        // On any of the three caught Smack failures, the rows collected before the failure are
        // returned, often an empty list.
        return userList;
    }

    public static void addFriend(String jid, String nickName) throws SmackException, XMPPException {
        Roster roster = Roster.getInstanceFor(getConnection());
        if (jid.indexOf("www.xmppservice.example") == -1) {
            jid = jid + "@www.xmppservice.example";
        }
        roster.addRosterListener(new RosterListener() {
            @Override
            public void entriesAdded(Collection<String> entries) {
            }

            @Override
            public void entriesUpdated(Collection<String> entries) {
            }

            @Override
            public void entriesDeleted(Collection<String> entries) {
            }

            @Override
            public void presenceChanged(Presence presence) {
            }

        });
        // The contact is created with a null group array, so it is placed in no roster group.
        roster.createEntry(jid, nickName, null);

    }

    public static void sendSubscribe(Presence.Type type, String controlJid, String validate, String friendName, String headPic) throws SmackException.NotConnectedException {
        // The type argument picks the presence kind, such as a subscription request or reply, and
        // controlJid is its recipient.
        Presence presence = new Presence(type);
        presence.setTo(controlJid);
        //带上它的好友请求语，根据这个验证语可以给它添加到里面去
        DefaultExtensionElement extensionElement = new DefaultExtensionElement("rootMsg", "cyrenia:msg");
        extensionElement.setValue("validate", validate);
        extensionElement.setValue("friendName", friendName);
        extensionElement.setValue("headUrl", headPic);
        presence.addExtension(extensionElement);

        XMPPConnection connection = getConnection();
        connection.sendStanza(presence);
    }

    /**
     * 把别人拉到黑名单里
     **/

    public static boolean addToPrivacyList(String userBid) {

        try {
            PrivacyListManager plm = PrivacyListManager.getInstanceFor(getConnection());
            if (plm == null)
                return false;
            // getPrivacyList swallows errors and returns an empty list, so empty here can mean
            // either no list or a failed read. The block below tells these apart by querying the
            // server directly.
            ArrayList<RoasterInfoVo> list = getPrivacyList();
            if (list.size() == 0) {
                try {
                    // If the server list really has items, the empty result was a read failure.
                    // The method returns false instead of replacing the list with a single entry.
                    if (!plm.getPrivacyList(Black_List).getItems().isEmpty())
                        return false;
                } catch (XMPPException.XMPPErrorException e) {
                    // item_not_found means the list does not exist yet, and it is the only error
                    // that lets creation go ahead. Any other error condition returns false.
                    if (e.getXMPPError().getCondition() != XMPPError.Condition.item_not_found)
                        return false;
                }
                List<PrivacyItem> items = new ArrayList<PrivacyItem>();
                // A new list starts with one deny rule (allow false) on this JID, at order 1.
                items.add(new PrivacyItem(PrivacyItem.Type.jid, userBid, false, 1));
                plm.updatePrivacyList(Black_List, items);
                // Activating the list makes the server enforce it for this session.
                plm.setActiveListName(Black_List);
                return true;
            }

            PrivacyList privacyList = plm.getPrivacyList(Black_List);
            if (list.size() != 0) {
                List<PrivacyItem> items = privacyList.getItems();
                // Any rule for the same JID, compared case-insensitively, is removed first so the
                // JID never appears twice. Breaking straight after remove ends the loop before the
                // iterator sees the modified list.
                for (PrivacyItem item : items) {
                    if (userBid.equalsIgnoreCase(item.getValue())) {
                        items.remove(item);
                        break;
                    }
                }
                // The new rule's order is the remaining item count plus one; for example, two
                // remaining rules give order 3.
                PrivacyItem item = new PrivacyItem(PrivacyItem.Type.jid, userBid, false, items.size() + 1);
                items.add(item);
                plm.updatePrivacyList(Black_List, items);
                plm.setActiveListName(Black_List);
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any failure along the way is logged, and the method falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把别人从黑名单中移除
     */

    public static boolean deleteFromPrivacyList(String userBid) throws SmackException, XMPPException {

        //删除黑名单
        PrivacyListManager plm = PrivacyListManager.getInstanceFor(getConnection());
        // Unlike addToPrivacyList, exceptions from the server calls here propagate to the caller.
        if (plm == null)
            return false;
        PrivacyList privacyList = plm.getPrivacyList(Black_List);
        if (privacyList != null) {
            List<PrivacyItem> items = privacyList.getItems();
            // The same remove-then-break pattern as in addToPrivacyList deletes at most one
            // matching rule.
            for (PrivacyItem item : items) {
                if (userBid.equalsIgnoreCase(item.getValue())) {
                    items.remove(item);
                    break;
                }
            }
            // The list is written back even when no rule matched. It is not re-activated, and true
            // is returned in both branches.
            plm.updatePrivacyList(Black_List, items);
            return true;
        } else {
            return true;
        }
    }

    /**
     * 获取黑名单的人
     */
    public static ArrayList<RoasterInfoVo> getPrivacyList() {
        ArrayList<RoasterInfoVo> list = new ArrayList<RoasterInfoVo>();
        try {
            // Every exception is swallowed, so the caller receives whatever items were collected,
            // possibly none.
            PrivacyListManager plm = PrivacyListManager.getInstanceFor(getConnection());
            if (plm == null)
                return list;
            PrivacyList privacyList = plm.getPrivacyList(Black_List);
            if (privacyList == null)
                return list;
            List<PrivacyItem> items = privacyList.getItems();
            for (PrivacyItem item : items) {
                RoasterInfoVo user = new RoasterInfoVo();
                // A privacy item holds only its value, so the JID fills both the name and the JID
                // of each entry.
                user.setRoasterName(item.getValue());
                user.setRoasterJid(item.getValue());
                list.add(user);
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 为好友设置昵称
     *
     * @param jid      根据你的某个好友的jid
     * @param nikeName 想要给它的昵称
     */
    public static void setFriendNikeName(String jid, String nikeName) throws SmackException, XMPPException {
        Roster roster = Roster.getInstanceFor(getConnection());
        // A JID that is not in the roster gives a null entry, and setName then throws
        // NullPointerException.
        RosterEntry entry = roster.getEntry(jid);
        entry.setName(nikeName);
    }


    /**
     * 获取一个好友信息
     *
     * @param userJid
     * @return null ：没有好友
     */
    public static RoasterInfoVo getByUserJid(String userJid) {
        RoasterInfoVo user = null;
        Roster roster = Roster.getInstanceFor(getConnection());
        RosterEntry entry = roster.getEntry(userJid);

        if (entry != null) {
            user = new RoasterInfoVo();

            // When the contact has no roster nickname, the display name is derived from the JID
            // through StringUtil.getUserNameByJid.
            if (entry.getName() == null) {
                user.setRoasterName(StringUtil.getUserNameByJid(entry.getUser()));
            } else {
                user.setRoasterName(entry.getName());
            }
            user.setRoasterJid(entry.getUser());
            Presence presence = roster.getPresence(entry.getUser());
            // The presence status text can be null when the contact has set none.
            user.setStatus(presence.getStatus());
        }
        return user;
    }

    /**
     * 删除好友
     *
     * @throws SmackException.NotLoggedInException
     */
    public static void deleteUser(String jid) throws SmackException, XMPPException {
        Roster roster = Roster.getInstanceFor(getConnection());
        RosterEntry rosterEntry = roster.getEntry(jid);
        // The entry is looked up by exact JID before removal.
        roster.removeEntry(rosterEntry);
    }

    /**
     * 设置在线状态信息
     *
     * @param connection
     * @param message
     */
    public static void changeStateMessage(XMPPConnection connection, String message) {
        // An available presence carries the status text. A send failure is only logged, not
        // reported to the caller.
        Presence presence = new Presence(Presence.Type.available);
        presence.setStatus(message);
        try {
            connection.sendPacket(presence);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取离线消息，之后上线并删除服务器上的离线消息
     *
     * @return List<Message>
     */
    public static List<Message> getOffLineMsg() {
        List<Message> list = new ArrayList<>();
        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(getConnection());
        // The fetched flag makes sure server copies are deleted only after the messages were read
        // into the list. Otherwise a failed read would also lose them on the server.
        boolean fetched = false;
        try {
            List<Message> messages = offlineMessageManager.getMessages();
            for (int i = 0; i < messages.size(); i++) {
                list.add(messages.get(i));
            }
            fetched = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Available presence is sent after the fetch, because offline retrieval (XEP-0013)
                // is done before initial presence. Sending it in finally marks the user online
                // even when the fetch failed.
                Presence presence = new Presence(Presence.Type.available);
                XmppMethod.getConnection().sendPacket(presence);

                if (fetched) {
                    offlineMessageManager.deleteMessages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 给用户发送消息
     *
     * @param userJid
     * @param msg
     */
    public static void sendTalkMsg(String userJid, Message msg) {
        // A fresh Chat with no listener is created for every send. A send failure is only logged.
        Chat chat = ChatManager.getInstanceFor(getConnection()).createChat(userJid, null);
        try {
            chat.sendMessage(msg);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息广播
     *
     * @param context
     * @param action
     * @param msg
     */
    public static void sendMsgBoradCast(Context context, String action, XChartMsgVo msg) {
        // Receivers must read the payload from the "msg" extra.
        Intent intent = new Intent();//创建Intent对象
        intent.setAction(action);//设置intent的action为广播
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);//发送广播

    }

    /**
     * 发送消息广播
     *
     * @param context
     * @param msg
     * @param action
     */
    public static void sendMsgBoradCast(Context context, XChartMsgVo msg, String action) {
        // This overload is identical to the one above except for the parameter order.
        Intent intent = new Intent();//创建Intent对象
        intent.setAction(action);//设置intent的action为广播
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);//发送广播

    }

    /**
     * 在action后拼接当前用户的jid
     *
     * @param action
     * @return 拼接后的action
     */
    public static String getBroadAction(String action) {

        // Appending the current user's JID gives each logged-in account its own action; for
        // example, "chat" with "a@host" gives "chata@host". Senders and receivers must both build
        // the action through this method.
        action = action + HQCHApplication.currentUserJid;
        return action;

    }

    /**
     * 获取信息
     *
     * @param msgType 消息类型
     * @param body    文本显示值
     * @return Message
     */
    public static Message getMsg(int msgType, String body) {
        Message msg = new Message();
        msg.setBody(body);
        DefaultExtensionElement dExt = null;
        // Picture messages get no extension. Other types get XmppMyDefaultMsg with the type as a
        // string and the current time in milliseconds as a string.
        if (msgType != XmppConstant.X_MSGTYPE_PIC) {
            dExt = XmppMyDefaultMsg.getMyDefaultMsg(Integer.toString(msgType), System.currentTimeMillis() + "",
                    HQCHApplication.CLIENT_FLAG, XmppConstant.X_IDTYPE_XMPP, null, null);
        }
        if (dExt != null) {
            msg.addExtension(dExt);
        }
        return msg;
    }

}
