// Stand-in for Tencent X5's QbSdk: this device has no X5 core, so initialization reports what a device
// without X5 reports (core init finished, view init not using X5: onViewInitFinished(false)); pages then
// load in the system WebView, which the com.tencent.smtt.sdk.WebView stand-in wraps.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

	public interface PreInitCallback {
		void onCoreInitFinished();

		void onViewInitFinished(boolean isX5Core);
	}

	private static boolean downloadWithoutWifi;

	public static void setDownloadWithoutWifi(boolean enable) {
		downloadWithoutWifi = enable;
	}

	public static void initX5Environment(Context context, final PreInitCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCoreInitFinished();
				callback.onViewInitFinished(false);
			}
		});
	}
}
