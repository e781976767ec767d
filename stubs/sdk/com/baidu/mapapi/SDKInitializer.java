// Stand-in for the Baidu map SDK's SDKInitializer: there is no Baidu engine here, initializing only records the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}
}
