/*
 * Hands out storage folders rebuilt on every call, with nothing cached: each getter resolves the
 * base from the application context and creates any missing folder before returning it. One shared
 * instance holds the client flag, and getInstance or setmClientFlag replace it for every holder of
 * that instance, so later paths follow the last flag set.
 */
package cn.cyrenia.vertify.base;

import android.content.Context;

import java.io.File;

import cn.cyrenia.ckj11128009.HQCHApplication;

/**
 * 资源存储目录生成器：
 * yygy目录 = 应用外部文件目录(没有时用内部文件目录)/yygy，
 * 资源目录 = yygy目录/客户端标识，临时目录 = yygy目录/temp_客户端标识；目录不存在时创建。
 */
public class YygyResourceDirGenerator {

	private static YygyResourceDirGenerator instance;

	private String mClientFlag;

	private YygyResourceDirGenerator(String clientFlag) {
		this.mClientFlag = clientFlag;
	}

	public static synchronized YygyResourceDirGenerator getInstance(String clientFlag) {
		if (instance == null) {
			instance = new YygyResourceDirGenerator(clientFlag);
		} else {
			instance.mClientFlag = clientFlag;
		}
		return instance;
	}

	/**
	 * 切换当前应用标识（资源目录随之切换）
	 */
	public void setmClientFlag(String clientFlag) {
		this.mClientFlag = clientFlag;
	}

	private static File makeDir(File dir) {
		if (!dir.exists()) {
			// mkdirs also makes missing parents, so getFoldPath works on a first run when neither
			// yygy nor the resource folder exists yet.
			dir.mkdirs();
		}
		return dir;
	}

	public File getyygyDir() {
		Context context = HQCHApplication.getInstance();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		return makeDir(new File(base, "yygy"));
	}

	public File getResourceDir() {
		return makeDir(new File(getyygyDir(), mClientFlag));
	}

	public File getTempDir() {
		return makeDir(new File(getyygyDir(), "temp_" + mClientFlag));
	}

	/**
	 * 资源目录下的子目录路径
	 */
	public String getFoldPath(String foldName) {
		return makeDir(new File(getResourceDir(), foldName)).getPath();
	}
}
