/*
 * Static helpers shared across the app: unit conversion, keyboard and popup handling, dialogs and
 * toasts, and decimal arithmetic on numeric strings. They also cover runtime permissions, hashing
 * and a time-based AES code, phone checks, device and package info, recursive file operations and
 * parsing of server replies. FunctionPublic delegates to dip2px, getTextWidth and
 * isNetworkAvailable. deleteFiles and delete recurse into each other, and checkResult reads the
 * retFlag and retMsg fields of a JSON reply.
 */
package cn.cyrenia.mcd.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.more.SavePath;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

/**
 * 公用工具方法
 */
public class PublicUtil {

	/** 相机权限 */
	public static final String cameraPermission = Manifest.permission.CAMERA;
	/** 存储卡读权限 */
	public static final String readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;

	/**
	 * Read and write storage permissions are requested together by verifyStoragePermissions.
	 */
	private static final String[] STORAGE_PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Every request made here uses this one code, so the result callback cannot tell which method
	 * asked.
	 */
	private static final int REQUEST_PERMISSION = 1;

	/**
	 * dp转px
	 */
	public static int dip2px(float dpValue) {
		// The system density is used, not a Context's. Adding 0.5 rounds to the nearest pixel: 10
		// dp at density 2.75 gives 27.5 + 0.5 = 28.
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Map转json串
	 */
	public static String map2Json(Map<?, ?> map) {
		return new Gson().toJson(map);
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Falling back to the decor view gives a window token even when nothing has focus.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 圆角背景
	 *
	 * @param strokeColor 边框颜色
	 * @param fillColor   填充颜色
	 * @param radius      圆角(px)
	 * @param strokeWidth 边框宽度(px)
	 */
	public static GradientDrawable getShapeBg(int strokeColor, int fillColor, int radius, int strokeWidth) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(fillColor);
		drawable.setCornerRadius(radius);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/**
	 * 在anchor下方显示PopupWindow（7.0以上全屏高度的弹窗会盖住anchor，改为anchor以下的剩余高度）
	 */
	public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
		// Only MATCH_PARENT popups on API 24 and above are resized, to the screen height minus the
		// anchor's visible bottom, for example 1920 − 300 = 1620.
		if (Build.VERSION.SDK_INT >= 24 && popupWindow.getHeight() == LinearLayout.LayoutParams.MATCH_PARENT) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			popupWindow.setHeight(height);
		}
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * 创建半圆加载框
	 */
	public static Dialog createLoadingDialog(Context context, int messageId) {
		return createLoadingDialog(context.getString(messageId), context);
	}

	/**
	 * 创建半圆加载框
	 */
	public static Dialog createLoadingDialog(String message, Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(message);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// The dialog's content is the inner dialog_view layout from the inflated tree, sized to
		// match its parent.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	/**
	 * 弹出提示
	 */
	public static void makeEventToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 数值串比较：first >= second 返回true（如余额是否够支付）
	 */
	public static boolean compareNumber(String first, String second) {
		try {
			// BigDecimal compares exact decimal values, so "10.00" against "10" gives true. Null
			// or non-numeric strings return false.
			return new BigDecimal(first.trim()).compareTo(new BigDecimal(second.trim())) >= 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 两数相乘，按scale位小数、roundingMode(BigDecimal的舍入方式)取值
	 */
	public static String calculateMultiplyFloat(float first, float second, int scale, int roundingMode) {
		// Float.toString gives the shortest decimal form, so 0.1f enters as 0.1; with second 3 and
		// scale 2 the result is "0.30".
		BigDecimal result = new BigDecimal(Float.toString(first)).multiply(new BigDecimal(Float.toString(second)));
		return result.setScale(scale, roundingMode).toPlainString();
	}

	public static boolean hasPermission(Context context, String permission) {
		// checkSelfPermission exists only from API 23.
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermissions(Activity activity, String permission) {
		activity.requestPermissions(new String[] { permission }, REQUEST_PERMISSION);
	}

	/**
	 * 申请存储卡读写权限
	 */
	public static void verifyStoragePermissions(Activity activity) {
		activity.requestPermissions(STORAGE_PERMISSIONS, REQUEST_PERMISSION);
	}

	/**
	 * MD5(32位小写)
	 */
	public static String getMD5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops sign extension, so each byte prints as two lowercase hex
				// digits, giving 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 提交校验码：当前时间戳用应用标识派生的密钥AES加密后Base64
	 */
	public static String getAESCode() {
		try {
			// The key is the 16-byte MD5 of CLIENT_FLAG, which makes it AES-128. The plaintext is
			// the current milliseconds as a decimal string, so each call yields a different code.
			byte[] key = MessageDigest.getInstance("MD5").digest(HQCHApplication.CLIENT_FLAG.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] encrypted = cipher.doFinal(String.valueOf(System.currentTimeMillis()).getBytes("UTF-8"));
			// NO_WRAP keeps the encoded code on a single line.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 电话号码（手机或固话）
	 */
	public static boolean chekPhone(String phone) {
		// The input is trimmed first. A mobile number is 1 followed by 10 digits; a landline is 0,
		// then 2–3 digits, an optional dash and 7–8 digits, so "010-12345678" matches.
		return phone != null && Pattern.matches("^(1\\d{10})|(0\\d{2,3}-?\\d{7,8})$", phone.trim());
	}

	/**
	 * 手机号码
	 */
	public static boolean checkMobilePhoneNew(String phone) {
		// Unlike chekPhone, the input is not trimmed, so surrounding spaces fail the match.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/**
	 * 时间戳(毫秒)转 yyyy-MM-dd HH:mm:ss
	 */
	public static String timeStampToDate(long timeStamp) {
		// The device's default time zone is used.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getFormatTime() {
		return timeStampToDate(System.currentTimeMillis());
	}

	/**
	 * 文字宽度(px)
	 *
	 * @param textSize 字号(sp)
	 */
	public static float getTextWidth(Context context, String text, int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics()));
		// Null text is measured as an empty string, giving 0.
		return paint.measureText(text == null ? "" : text);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 字节数格式化为 B/KB/MB/GB
	 */
	public static String formatSizeStr(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit is used below 1024 of itself: 1536 gives "1.50KB", and 1073741824 gives
		// "1.00GB".
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024 * 1024)) + "MB";
		}
		return df.format(size / (1024 * 1024 * 1024)) + "GB";
	}

	/**
	 * 销毁页面容器中id对应的Activity
	 */
	public static void destroyAct(String id, LocalActivityManager manager) {
		if (id != null && manager != null) {
			// Passing true also finishes the activity.
			manager.destroyActivity(id, true);
		}
	}

	/**
	 * 是否安装了QQ
	 */
	public static boolean isQQClientAvailable(Context context) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			// Every installed package is scanned for either of the two package names; the first
			// match returns true.
			if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.qqlite".equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists and is connected.
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package gives an empty version name; getVersionCode falls back to "1".
		return "";
	}

	public static String getVersionCode(Context context, String packageName) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1";
	}

	/**
	 * 设备标识：wlan0的MAC地址，取不到时用ANDROID_ID
	 */
	public static String getMacAddress(Context context) {
		try {
			// Only the interface named wlan0 counts; its first non-empty address is formatted like
			// "AA:BB:CC:DD:EE:FF".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if ("wlan0".equalsIgnoreCase(ni.getName())) {
					byte[] mac = ni.getHardwareAddress();
					if (mac != null && mac.length > 0) {
						StringBuilder sb = new StringBuilder();
						for (byte b : mac) {
							if (sb.length() > 0) {
								sb.append(':');
							}
							sb.append(String.format("%02X", b & 0xff));
						}
						return sb.toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no wlan0, its address is empty, or enumeration throws.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 缓存目录（存储卡上的cyrenia目录）
	 */
	public static String getExternalDestination() {
		return SavePath.getCyreniaDirectory();
	}

	/**
	 * 文件或目录的总大小(字节)
	 */
	public static double calculateFileSize(String path) {
		return calculateFileSize(new File(path));
	}

	private static double calculateFileSize(File file) {
		// A missing path counts as 0, a file counts as its length, and a directory sums its
		// children recursively; an unlistable directory adds nothing.
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		double size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += calculateFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 清空目录下的所有文件（保留目录本身）
	 */
	public static void deleteFiles(String path) {
		// Only the children are removed, and delete recurses into subdirectories; the directory
		// itself stays.
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child.getPath());
			}
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void delete(String path) {
		File file = new File(path);
		// A directory is emptied first because File.delete does not remove a non-empty directory.
		if (file.isDirectory()) {
			deleteFiles(path);
		}
		file.delete();
	}

	/**
	 * 复制目录（含子目录）到目标目录，同名文件覆盖
	 */
	public static void copyFolder(String oldPath, String newPath) {
		File[] children = new File(oldPath).listFiles();
		if (children == null) {
			return;
		}
		// The target is created only when the source can be listed, and each subdirectory is
		// copied by a recursive call.
		new File(newPath).mkdirs();
		for (File child : children) {
			File target = new File(newPath, child.getName());
			if (child.isDirectory()) {
				copyFolder(child.getPath(), target.getPath());
			} else {
				try {
					InputStream in = new FileInputStream(child);
					OutputStream out = new FileOutputStream(target);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查请求结果：网络错误或retFlag不为1时提示并返回false
	 */
	public static boolean checkResult(String result, String error) {
		Context context = HQCHApplication.getInstance();
		// A null reply or WEB_ERROR shows the caller's error text.
		if (result == null || WebServiceRequest.WEB_ERROR.equals(result)) {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			return false;
		}
		try {
			JSONObject obj = new JSONObject(result);
			// retFlag "1" means success; otherwise the server's retMsg is shown when present, or
			// else the caller's error text.
			if ("1".equals(obj.optString("retFlag"))) {
				return true;
			}
			String retMsg = obj.optString("retMsg");
			Toast.makeText(context, StringUtil.isNotNull(retMsg) ? retMsg : error, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// A reply that is not valid JSON also shows the caller's error text.
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return false;
	}
}
