/*
 * Runs a caller's task on a NetWorkPool thread and sends its int result, with the what code and
 * the optional requestParam, to the caller's handler. A thrown exception is logged and reported as
 * -1, which a receiver can't tell apart from a task that returns -1 itself.
 */
package cn.cyrenia.vertify.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.cyrenia.vertify.network.request.NetWorkPool;
import cn.cyrenia.vertify.network.request.NetWorkRequest;

/**
 * xmpp / 本地聊天数据库的后台任务：在请求池的线程里执行 DoXmppRequest，
 * 结果以 what 发给 handler，Bundle 中 "intresult" 为返回值（"soresult" 为其字符串），"requestParam" 为请求带的参数
 */
public class XmppRequestPool extends NetWorkRequest {

	/** 后台执行的xmpp任务 */
	public interface DoXmppRequest {
		int onXmppRequest();
	}

	private int what;
	private Handler handler;
	private DoXmppRequest xmppRequest;
	private String requestParam;

	public XmppRequestPool(int what, Handler handler, DoXmppRequest xmppRequest) {
		this(what, handler, xmppRequest, null);
	}

	public XmppRequestPool(int what, Handler handler, DoXmppRequest xmppRequest, String requestParam) {
		this.what = what;
		this.handler = handler;
		this.xmppRequest = xmppRequest;
		this.requestParam = requestParam;
	}

	@Override
	public void requestData(Handler mainHandler) {
		int result;
		try {
			// This runs off the main thread, so the task must not touch views.
			result = xmppRequest.onXmppRequest();
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		// With a null handler the task still runs and its result is dropped; mainHandler is never
		// used here.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			Bundle bundle = new Bundle();
			bundle.putInt("intresult", result);
			bundle.putString("soresult", Integer.toString(result));
			bundle.putString("requestParam", requestParam);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void doRequest(NetWorkRequest netWorkRequest) {
		NetWorkPool.getNetWorkPool().addRequest(netWorkRequest);
	}
}
