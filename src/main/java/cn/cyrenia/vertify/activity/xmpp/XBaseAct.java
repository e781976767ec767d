/*
 * Base for chat screens that shows the chat server's connection and login state in a top tip line.
 * Subclasses call regisConnectBroadcast to start listening and connnectXmppService to start the
 * chat service. The receiver sorts broadcasts by action and status: login broadcasts set a tip
 * and, on success, call onLoginSuccess and then showLoginSuccess, while connection broadcasts only
 * change the tip. The registered flag is shared by registration and onDestroy, so the receiver is
 * registered at most once and is unregistered only if it was registered.
 */
package cn.cyrenia.vertify.activity.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.TextView;

import cn.cyrenia.mcd.xmpptool.XmppConstant;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.service.XChatService;

/**
 * 聊天界面基类：监听聊天服务器的连接、登录状态广播，显示在顶部提示上，必要时启动聊天服务
 */
public abstract class XBaseAct extends AppBaseAct {
	/** 顶部连接状态提示 */
	protected TextView tv_tipMsg;
	private boolean connectReceiverRegistered;

	private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The status is -1 when the extra is absent; any status that matches no case falls to
			// the default branch, which shows a generic login-failure tip for login broadcasts and
			// changes nothing for connection broadcasts.
			int status = intent.getIntExtra("status", -1);
			if (XmppConstant.X_BROADCASET_LOGIN.equals(intent.getAction())) {
				switch (status) {
				case XmppConstant.X_LOGIN_SECCESS:
					showTip("服务器登录成功");
					onLoginSuccess();
					showLoginSuccess();
					break;
				case XmppConstant.X_LOGIN_ERROR_ACCOUNT_PASS:
					showTip("聊天账号或密码错误");
					break;
				case XmppConstant.X_SERVER_UNAVAILABLE:
					showTip("聊天服务器不可用");
					break;
				default:
					showTip("聊天登录失败");
					break;
				}
			} else {
				switch (status) {
				case XmppConstant.X_SERVER_RECONNECT_SECCESS:
					showTip("服务器连接成功");
					break;
				case XmppConstant.X_SERVER_RECONNECT_CONNECTING:
					showTip("聊天服务器重连中...");
					break;
				case XmppConstant.X_SERVER_RECONNECT_FAIL:
				case XmppConstant.X_SERVER_RECONNECT_CLOSEERROR:
					showTip("聊天服务器连接断开");
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Tips are dropped silently while the subclass has not set tv_tipMsg.
	 */
	private void showTip(String tip) {
		if (tv_tipMsg != null) {
			tv_tipMsg.setText(tip);
		}
	}

	/** 注册连接、登录状态广播（只注册一次） */
	protected void regisConnectBroadcast() {
		if (connectReceiverRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(XmppConstant.X_BROADCASET_CONNECTION);
		filter.addAction(XmppConstant.X_BROADCASET_LOGIN);
		// 只接收本应用发出的广播
		if (Build.VERSION.SDK_INT >= 33) {
			// RECEIVER_NOT_EXPORTED is available from API 33, so older releases use the overload
			// without flags.
			registerReceiver(connectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(connectReceiver, filter);
		}
		connectReceiverRegistered = true;
	}

	/** 启动聊天服务：注册、连接、登录 */
	protected void connnectXmppService() {
		startService(new Intent(this, XChatService.class));
	}

	/** 聊天登录成功 */
	void onLoginSuccess() {
	}

	/** 聊天登录成功 */
	void showLoginSuccess() {
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// hence the flag check and reset.
		if (connectReceiverRegistered) {
			unregisterReceiver(connectReceiver);
			connectReceiverRegistered = false;
		}
		super.onDestroy();
	}
}
