/*
 * Keeps one Smack XMPP TCP connection in a static field and reports its lifecycle to the rest of
 * the Android app through broadcasts. Callers get the connection from getConnection, which builds
 * and connects a new one whenever the current one is null or not connected. initConnection
 * configures it from application constants, attaches a listener and connects. Listener events and
 * connect failures each become an Intent carrying a status code.
 */
package cn.cyrenia.mcd.xmpptool;

import android.content.Intent;

import cn.cyrenia.ckj11128009.HQCHApplication;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * 管理单例的XMPP连接
 */
public class XMPPManager {
    /**
     * Static, so every caller sees the same connection. Each initConnection call replaces it with
     * a new object.
     */
    private static XMPPTCPConnection connection;
    private static XMPPManager xmppConnectonManager;

    private XMPPManager() {
        super();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized XMPPManager getInstance() {
        if (xmppConnectonManager == null)
            xmppConnectonManager = new XMPPManager();
        return xmppConnectonManager;
    }

    /**
     * Checks only that the connection is open; whether the user has logged in is checked
     * separately by isXmppLogin.
     */
    public static boolean isXmppConnecting() {
        boolean rs = (connection != null && connection.isConnected());
        return rs;
    }

    public static boolean isXmppLogin() {

        // Treats a non-null user on the connection as logged in.
        return (connection != null && connection.getUser() != null);
    }

    public XMPPTCPConnection initConnection() {
        try {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            builder.setHost(HQCHApplication.XMPP_SERVER);
            builder.setPort(HQCHApplication.XMPP_PORT);
            builder.setServiceName(HQCHApplication.XMPP_SERVER_NAME);
            builder.setResource(HQCHApplication.XMPP_DEVICETYPE);
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            // Presence is not sent automatically on login, so the caller decides when the user
            // appears online.
            builder.setSendPresence(false);
            builder.setDebuggerEnabled(true);
            connection = new XMPPTCPConnection(builder.build());
            connection.setUseStreamManagement(true);
            connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connected(XMPPConnection arg0) {
                    // 当服务器连接成功后执行
                    System.out.println("服务器连接成功connnection>>" + connection);
                    // First connection and reconnection send the same status, so receivers cannot
                    // tell them apart.
                    sendConnectBroadCast(XmppConstant.X_SERVER_RECONNECT_SECCESS);
                }

                @Override
                public void authenticated(XMPPConnection arg0, boolean arg1) {

                }

                @Override
                public void connectionClosed() {
                    // 服务器连接关闭后
                    System.out.println("服务器连接关闭connnection>>" + connection);
                }

                @Override
                public void connectionClosedOnError(Exception arg0) {
                    // 服务器连接出错后执行
                    System.out.println("服务器连接出错，关闭connnection>>" + connection);
                    sendConnectBroadCast(XmppConstant.X_SERVER_RECONNECT_CLOSEERROR);
                }

                @Override
                public void reconnectingIn(int arg0) {
                    // 服务器重连中
                    System.out.println("服务器重连中connnection>>" + connection);
                    sendConnectBroadCast(XmppConstant.X_SERVER_RECONNECT_CONNECTING);
                }

                @Override
                public void reconnectionFailed(Exception arg0) {
                    // 服务器重连失败后执行
                    System.out.println("服务器重连失败connnection>>" + connection);
                    // After reconnection fails, the connection is closed. isXmppConnecting then
                    // returns false, and the next getConnection call builds a fresh connection.
                    connection.disconnect();
                    sendConnectBroadCast(XmppConstant.X_SERVER_RECONNECT_FAIL);
                }

                @Override
                public void reconnectionSuccessful() {
                    // 当服务器重连成功后执行
                    System.out.println("服务器重连成功connnection>>" + connection);
                    sendConnectBroadCast(XmppConstant.X_SERVER_RECONNECT_SECCESS);
                }

            });
            connection.connect();
        } catch (Exception e) {
            // Any failure while building or connecting is caught here. The connection object is
            // still returned and may be unconnected, so callers should check it.
            e.printStackTrace();
            System.out.println("服务器连接关闭2222connnection>>" + connection);
            sendConnectBroadCast(XmppConstant.X_SERVER_RECONNECT_CLOSEERROR);
        }

        return connection;
    }

    public XMPPTCPConnection getConnection() {
        // For example, after a failed connect, every later call attempts a full new connect.
        if (connection == null || !connection.isConnected())
            initConnection();
        return connection;
    }

    public void disonnection() {
        if (connection != null)
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void sendConnectBroadCast(int status) {
        // Skipped when the application instance is null, so those status events are dropped.
        if (HQCHApplication.getInstance() != null) {
            Intent intent = new Intent();
            intent.setAction(XmppConstant.X_BROADCASET_CONNECTION);
            // Receivers read the status code under the key "status".
            intent.putExtra("status", status);
            HQCHApplication.getInstance().sendBroadcast(intent);

        }
    }
}
