// Stand-in for the QQ connect SDK's IUiListener: callback of QQ sign-in and share.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
