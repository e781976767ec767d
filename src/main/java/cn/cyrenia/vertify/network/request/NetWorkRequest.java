/*
 * Base of a request object. Subclasses run the call on a worker thread in requestData and queue
 * requests in doRequest. deliver hands the result string, which equals ERROR on failure, either to
 * the two listeners or to a Handler message.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;

/**
 * 网络请求基类
 */
public abstract class NetWorkRequest {

	/** 请求数据失败 */
	public static final String ERROR = "-1";

	protected OnSuccessListener onSuccessListener;
	protected OnErrorListener onErrorListener;

	/** 请求成功的回调 */
	public interface OnSuccessListener {
		void onResponse(String result);
	}

	/** 请求失败的回调 */
	public interface OnErrorListener {
		void onErrorResponse(String error);
	}

	/**
	 * 在工作线程中执行请求
	 *
	 * @param handler 主线程的handler，用于回调监听
	 */
	public abstract void requestData(Handler handler);

	/**
	 * 加入请求池
	 */
	public abstract void doRequest(NetWorkRequest netWorkRequest);

	/**
	 * 把结果交给监听(主线程)或handler
	 */
	protected void deliver(Handler mainHandler, Handler handler, int what, final String result, final boolean error) {
		// The listeners are used only when both are set, and they are run through mainHandler.
		// Otherwise the result is sent to handler under the Bundle key "soresult" with the given
		// what. With neither available, nothing is delivered.
		if (onSuccessListener != null && onErrorListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (error) {
						onErrorListener.onErrorResponse(result);
					} else {
						onSuccessListener.onResponse(result);
					}
				}
			});
		} else if (handler != null) {
			android.os.Message msg = handler.obtainMessage();
			msg.what = what;
			android.os.Bundle bn = new android.os.Bundle();
			bn.putString("soresult", result);
			msg.setData(bn);
			handler.sendMessage(msg);
		}
	}
}
