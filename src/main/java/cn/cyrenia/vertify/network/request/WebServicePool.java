/*
 * Wraps one parameter in a SOAP envelope, posts it on a NetWorkPool thread and reduces the reply
 * to the text of its return element, or to WEB_ERROR or NO_DATA. The result goes to deliver with a
 * what code and Handler, or with listeners when built by the second constructor. The error flag is
 * true only for WEB_ERROR, so NO_DATA is passed on as a normal result.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;

import cn.cyrenia.ckj11128009.HQCHApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SOAP 1.1 webservice 请求：一个字符串参数(json)，读取 return 的文本
 */
public class WebServicePool extends WebServiceRequest {

	/**
	 * Finds the first return element with or without a namespace prefix, attributes allowed, or a
	 * self-closing one; DOTALL lets the text span lines. <ns2:return>ab</ns2:return> gives group 1
	 * = ab, and <return/> gives a null group 1.
	 */
	private static final Pattern RETURN = Pattern.compile("<(?:\\w+:)?return(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?return>|<(?:\\w+:)?return\\s*/>", Pattern.DOTALL);

	private int what;
	private Handler handler;
	private String paramName, paramValue, nameSpace, url, methodName;

	public WebServicePool(int what, Handler handler, String paramName, String paramValue,
						  String nameSpace, String url, String methodName) {
		this.what = what;
		this.handler = handler;
		init(paramName, paramValue, nameSpace, url, methodName);
	}

	/**
	 * Leaves what at 0 and handler null, so deliver has only the listeners to report to.
	 */
	public WebServicePool(OnSuccessListener onSuccessListener, OnErrorListener onErrorListener, String paramName,
						  String paramValue, String nameSpace, String url, String methodName) {
		this.onSuccessListener = onSuccessListener;
		this.onErrorListener = onErrorListener;
		init(paramName, paramValue, nameSpace, url, methodName);
	}

	private void init(String paramName, String paramValue, String nameSpace, String url, String methodName) {
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.nameSpace = nameSpace;
		this.url = url;
		this.methodName = methodName;
	}

	/**
	 * & is replaced first so that the entities made next aren't escaped again: a<b&c becomes
	 * a&lt;b&amp;c.
	 */
	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * &amp; goes last, so &amp;lt; ends as &lt; and not as <.
	 */
	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/**
	 * 取出 SOAP 应答中 return 的文本：失败返回 WEB_ERROR，空结果返回 NO_DATA
	 */
	static String parseReturn(String response) {
		if (ERROR.equals(response)) {
			return WEB_ERROR;
		}
		Matcher m = RETURN.matcher(response);
		// Any reply without a return element counts as a failure.
		if (!m.find()) {
			return WEB_ERROR;
		}
		// A null group 1 from a self-closing return and blank text both end as NO_DATA.
		String text = m.group(1) == null ? "" : unescape(m.group(1)).trim();
		return text.length() == 0 ? NO_DATA : text;
	}

	@Override
	public void requestData(Handler mainHandler) {
		// Only the value is escaped; parameter and method names go in raw and must be valid XML
		// names.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"" + nameSpace + "\">"
				+ "<soap:Body><ns:" + methodName + "><" + paramName + ">" + escape(paramValue) + "</" + paramName + ">"
				+ "</ns:" + methodName + "></soap:Body></soap:Envelope>";
		String result = parseReturn(MyHttpRequest.doPost(url, "text/xml; charset=utf-8", envelope, nameSpace + "/" + methodName));
		if (HQCHApplication.DEBUG) {
			System.out.println(methodName + " result..." + result + " what:" + what);
		}
		deliver(mainHandler, handler, what, result, WEB_ERROR.equals(result));
	}
}
