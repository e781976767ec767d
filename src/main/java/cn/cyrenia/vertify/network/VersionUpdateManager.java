/*
 * Shows an update dialog for a new version and, when the update button is pressed, opens apkUrl
 * through an ACTION_VIEW intent. Flag "1" gives a single-button dialog; any other flag, null
 * included, adds a later button with no listener. Build it with the hosting Activity, then call
 * checkUpdate.
 */
package cn.cyrenia.vertify.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.DialogOneBtn;
import cn.cyrenia.mcd.widget.DialogTwoBtn;

/**
 * 客户端版本更新：提示用户有新版本，确认后打开新版本下载地址
 */
public class VersionUpdateManager {

	private final Activity activity;
	/** 新版本下载地址 */
	private final String apkUrl;
	/** "1":强制更新(只有更新按钮且不可取消)，其他:可以以后再说 */
	private final String flag;

	public VersionUpdateManager(Activity activity, String apkUrl, String flag) {
		this.activity = activity;
		this.apkUrl = apkUrl;
		this.flag = flag;
	}

	public void checkUpdate() {
		DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openDownloadUrl();
			}
		};
		Dialog dialog;
		if ("1".equals(flag)) {
			dialog = new DialogOneBtn.Builder(activity).setTitle(R.string.soft_update_title)
					.setMessage(R.string.soft_update_info).setPositiveButton(R.string.soft_update_updatebtn, updateListener)
					.create();
		} else {
			dialog = new DialogTwoBtn.Builder(activity).setTitle(R.string.soft_update_title)
					.setMessage(R.string.soft_update_info).setPositiveButton(R.string.soft_update_updatebtn, updateListener)
					.setNegativeButton(R.string.soft_update_later, null).create();
		}
		// Set for both dialogs, so back presses and outside taps don't dismiss it; with flag 1 the
		// update button is the only button.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 用浏览器打开下载地址下载新版本
	 */
	private void openDownloadUrl() {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
