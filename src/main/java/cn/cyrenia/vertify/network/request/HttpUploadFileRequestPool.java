/*
 * Sends the form fields and files in one upload from a NetWorkPool thread, then passes the reply
 * to deliver with the what code and handler.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;

import java.io.File;
import java.util.Map;

/**
 * 文件上传请求(multipart)，结果以 soresult 交给 handler
 */
public class HttpUploadFileRequestPool extends NetWorkRequest {

	private int what;
	private String url;
	private Handler handler;
	private Map<String, Object> params;
	private Map<String, File> files;

	public HttpUploadFileRequestPool(int what, String url, Handler handler, Map<String, Object> params, Map<String, File> files) {
		this.what = what;
		this.url = url;
		this.handler = handler;
		this.params = params;
		this.files = files;
	}

	@Override
	public void requestData(Handler mainHandler) {
		String result = MyHttpRequest.doUpload(url, params, files);
		// The error flag is a string comparison, so only the exact ERROR text counts as failure;
		// any other body is passed on as a result.
		deliver(mainHandler, handler, what, result, ERROR.equals(result));
	}

	@Override
	public void doRequest(NetWorkRequest netWorkRequest) {
		NetWorkPool.getNetWorkPool().addRequest(netWorkRequest);
	}
}
