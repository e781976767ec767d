package cn.cyrenia.ckj11128009.shadow;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test harness: ActivityThread.startActivityNow (LocalActivityManager, used by Main and its PageGroup to host pages)
 * asks SdkSandboxActivityAuthority whether the Intent is an SDK-sandbox activity, through a system context and a
 * package-manager call that Robolectric does not provide. No intent here is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so startActivityNow carries on as for an ordinary activity and needs no
		// system context.
		return false;
	}
}
