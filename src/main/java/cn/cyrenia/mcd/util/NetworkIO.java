/*
 * Downloads one URL over HttpURLConnection into a directory, naming the file after the last
 * segment of the URL path.
 */
package cn.cyrenia.mcd.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络文件下载
 */
public class NetworkIO {

	/**
	 * 下载url到目录dirPath(以分隔符结尾)，文件名取url最后一段
	 *
	 * @throws FileNotFoundException 服务器上没有该文件
	 */
	public static void downFilesToSdcard(String url, String dirPath) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// A 404 becomes FileNotFoundException before any directory or file is created; other
			// error codes fall through to getInputStream.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new FileNotFoundException(url);
			}
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String path = new URL(url).getPath();
			File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} finally {
			// The disconnect in finally runs on success, on a 404 and on I/O errors alike.
			conn.disconnect();
		}
	}
}
