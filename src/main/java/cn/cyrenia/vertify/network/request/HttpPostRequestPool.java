/*
 * Posts a JSON body from a NetWorkPool thread and passes the reply to deliver, flagged as an error
 * only when MyHttpRequest returns ERROR.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;

/**
 * http post 请求，请求体为 json 字符串，结果以 soresult 交给 handler
 */
public class HttpPostRequestPool extends NetWorkRequest {

	private int what;
	private String url;
	private Handler handler;
	private String json;

	public HttpPostRequestPool(int what, String url, Handler handler, String json) {
		this.what = what;
		this.url = url;
		this.handler = handler;
		this.json = json;
	}

	@Override
	public void requestData(Handler mainHandler) {
		String result = MyHttpRequest.doPost(url, "application/json; charset=utf-8", json, null);
		deliver(mainHandler, handler, what, result, ERROR.equals(result));
	}

	@Override
	public void doRequest(NetWorkRequest netWorkRequest) {
		// Queues the request passed in, so callers pass this pool itself to run it.
		NetWorkPool.getNetWorkPool().addRequest(netWorkRequest);
	}
}
