/*
 * Defines WEB_ERROR, the same text as ERROR, and NO_DATA for SOAP subclasses, and queues each
 * request on NetWorkPool.
 */
package cn.cyrenia.vertify.network.request;

/**
 * webservice 请求基类
 */
public abstract class WebServiceRequest extends NetWorkRequest {

	/** 网络或服务器错误 */
	public static final String WEB_ERROR = ERROR;
	/** 没有返回数据 */
	public static final String NO_DATA = "000";

	@Override
	public void doRequest(NetWorkRequest netWorkRequest) {
		NetWorkPool.getNetWorkPool().addRequest(netWorkRequest);
	}
}
