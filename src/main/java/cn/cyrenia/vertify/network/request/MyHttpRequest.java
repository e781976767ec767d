/*
 * Performs blocking HTTP GET, POST and multipart-upload calls with HttpURLConnection and returns
 * the response body as a UTF-8 string. Each call first goes through open, which resolves a path
 * starting with "/" against HQCHApplication.IP_CMS and sets the timeouts. It then goes through
 * read, which turns any status other than 200 into NetWorkRequest.ERROR. Exceptions are printed
 * and also mapped to ERROR, so callers check for that single value instead of catching anything.
 */
package cn.cyrenia.vertify.network.request;

import cn.cyrenia.ckj11128009.HQCHApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * http请求工具，失败时返回 NetWorkRequest.ERROR
 */
public class MyHttpRequest {

	/**
	 * The value is in milliseconds and is applied to both the connect timeout and the read
	 * timeout.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * 相对地址拼接服务器根目录(请求时读取，便于切换服务器)
	 */
	public static String fullUrl(String url) {
		if (url != null && url.startsWith("/")) {
			return HQCHApplication.IP_CMS + url;
		}
		return url;
	}

	private static HttpURLConnection open(String url) throws Exception {
		url = fullUrl(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Any status other than 200 returns ERROR without reading the body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return NetWorkRequest.ERROR;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static String doGet(String url) {
		try {
			return read(open(url));
		} catch (Exception e) {
			e.printStackTrace();
			return NetWorkRequest.ERROR;
		}
	}

	/**
	 * post 请求体
	 */
	public static String doPost(String url, String contentType, String body, String soapAction) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// The SOAPAction header is sent only when one is given. A null body still opens and
			// closes the output stream, which sends an empty POST.
			if (soapAction != null) {
				conn.setRequestProperty("SOAPAction", soapAction);
			}
			OutputStream out = conn.getOutputStream();
			if (body != null) {
				out.write(body.getBytes("UTF-8"));
			}
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return NetWorkRequest.ERROR;
		}
	}

	/**
	 * multipart 上传表单参数与文件
	 */
	public static String doUpload(String url, Map<String, Object> params, Map<String, File> files) {
		// The current time in milliseconds makes the boundary differ from call to call.
		String boundary = "----yygy" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					// Each parameter becomes its own part. The value is written through string
					// concatenation, so a null value is sent as the text "null".
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File file = e.getValue();
					// The map key is used as the form field name and the file's own name as the
					// filename. The content is streamed in 4 KB chunks and followed by CRLF before
					// the next part.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The boundary followed by "--" closes the multipart body and must come after every
			// part.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return NetWorkRequest.ERROR;
		}
	}
}
