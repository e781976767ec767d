/*
 * Holds shared constants: dialog ids, result code strings, startup mode ids, a startup file name
 * and a page-group key.
 */
package cn.cyrenia.ckj11128009.view;

/**
 * 界面常量类
 * 
 */
public class ViewConstant {

	// 对话框状态常量
	public static final int DIALOG_EXIT = 1;
	public static final int DIALOG_LEGAL = 2;
	public static final int DIALOG_SD_ERROR=3;

	// 成功，失败，无数据
	public static String WEB_ERROR = "404";
	public static String NO_DATA = "000";
	public static final String ERROR = "-1";// 请求数据失败
	/**
	 * The startup mode ids reuse the values of the dialog ids, so the two groups must not be
	 * compared with each other.
	 */
	public static final int STARTUP_APPLICATION = 1;
	public static final int STARTUP_TEMPLETE = 2;
	public static final String STARTUP_FILE = "clientBase.json";

	// 跳转界面常量
	public static final String CONTENT_ACTIVITY_PAGEGROUP = "PageGroup";
}
