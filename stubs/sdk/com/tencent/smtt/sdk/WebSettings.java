// Stand-in for Tencent X5's WebSettings: hands every setting on to the wrapped system android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
	public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

	public enum PluginState {
		ON, ON_DEMAND, OFF
	}

	public enum LayoutAlgorithm {
		NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	/** The system WebView has no plugins any more: the state is accepted and has no effect. */
	public void setPluginState(PluginState state) {
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
		settings.setJavaScriptCanOpenWindowsAutomatically(flag);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	public void setDefaultTextEncodingName(String encoding) {
		settings.setDefaultTextEncodingName(encoding);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}
}
