/*
 * Answers a WebView file-chooser request with a camera photo or a gallery image. One process-wide
 * instance holds the pending callback in mUploadCallbackAboveL, which the caller sets, and the
 * camera output Uri. showOptions starts the choice, the host activity forwards onActivityResult
 * and calls toCamera once permission is granted, and deliver passes the result to the page.
 * deliver then clears the callback, so each callback is answered at most once.
 */
package cn.cyrenia.mcd.util.imge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;

import cn.cyrenia.ckj11128009.HQCHApplication;

/**
 * 网页选择文件(input type=file)时拍照或从相册选图，把结果交给网页的回调
 */
public class WebCameraHelper {

	/**
	 * Request codes for startActivityForResult and requestPermissions; onActivityResult matches
	 * the camera and album codes.
	 */
	private static final int REQUEST_CAMERA = 0x1101;
	private static final int REQUEST_ALBUM = 0x1102;
	private static final int REQUEST_PERMISSION = 0x1103;

	private static WebCameraHelper instance;

	/** 网页的文件选择回调（5.0及以上） */
	public ValueCallback<Uri[]> mUploadCallbackAboveL;

	/**
	 * Set by toCamera before the camera starts, and read when its result returns.
	 */
	private Uri cameraUri;

	/**
	 * Created lazily under the class lock.
	 */
	public static synchronized WebCameraHelper getInstance() {
		if (instance == null) {
			instance = new WebCameraHelper();
		}
		return instance;
	}

	/**
	 * 选择拍照或相册，取消时通知网页没有选择
	 */
	public void showOptions(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
								toCamera(activity);
							} else {// 授权结果由页面的onRequestPermissionsResult回调toCamera
								activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION);
							}
						} else {
							// CATEGORY_OPENABLE limits the picker to images that can be opened as
							// a stream.
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ALBUM);
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling still answers the page, with null meaning no file chosen.
						deliver(null);
					}
				}).show();
	}

	/**
	 * 打开相机拍照
	 */
	public void toCamera(Activity activity) {
		File dir = new File(HQCHApplication.mDirGenerator.getFoldPath(HQCHApplication.IMAGE_CACHE_UPLOAD));
		// Each shot gets a timestamped name, so earlier photos are not overwritten.
		cameraUri = Uri.fromFile(new File(dir, "web_" + System.currentTimeMillis() + ".jpg"));
		activity.startActivityForResult(ImgUtil.takePhotoIntent(cameraUri), REQUEST_CAMERA);
	}

	/**
	 * 处理拍照、相册的返回，其他请求码不处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			// The camera writes to cameraUri instead of returning data, so a successful shot
			// reports that Uri, and a cancelled or failed one reports null.
			deliver(resultCode == Activity.RESULT_OK && cameraUri != null ? new Uri[] { cameraUri } : null);
		} else if (requestCode == REQUEST_ALBUM) {
			deliver(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
					? new Uri[] { data.getData() } : null);
		}
	}

	private void deliver(Uri[] result) {
		if (mUploadCallbackAboveL != null) {
			mUploadCallbackAboveL.onReceiveValue(result);
			// Cleared after use, so a later result cannot answer a request that was already
			// answered.
			mUploadCallbackAboveL = null;
		}
	}
}
