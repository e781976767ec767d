/*
 * Reads a whole file as UTF-8 text, returning null when it is absent or unreadable, and forwards
 * downloads to NetworkIO.downFilesToSdcard.
 */
package cn.cyrenia.mcd.util.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.cyrenia.mcd.util.NetworkIO;

/**
 * 存储卡文件读写
 */
public class SDFileUtils {

	/**
	 * 读取文件全部内容(UTF-8)，文件不存在或读取失败返回null
	 */
	public static String readFileSD(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the file into memory in 8 KB chunks and decodes only at the end, so
			// multi-byte characters split across chunk borders stay intact.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 下载url到目录dir，文件名取url最后一段
	 */
	public static void downloadToSd(String url, File dir) throws IOException {
		// Any IOException from the download propagates to the caller.
		NetworkIO.downFilesToSdcard(url, dir.getPath() + File.separator);
	}
}
