/*
 * Builds an image-captcha dialog: create() supplies a default title when none was set, binds the
 * content with flags true and false, reveals the validate section, and stores the code EditText
 * and RemoteImageView on the dialog. Callers then load or refresh the image through
 * setImageUrlSetting and read the typed code through getText().
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import cn.cyrenia.ckj11128009.R;

/**
 * 图形验证码对话框：显示验证码图片(点击图片换一张)，输入框输入验证码。
 * 点击确定时不自动关闭，由调用方校验输入后关闭
 */
public class DialogWithPicValidate extends Dialog {

	private EditText codeEdit;
	private RemoteImageView codeImage;

	public DialogWithPicValidate(Context context) {
		super(context, R.style.widget_dialog);
	}

	/**
	 * 输入的验证码
	 */
	public Editable getText() {
		// Both this and setImageUrlSetting depend on fields assigned in create(); on a dialog
		// built without the Builder they throw NullPointerException.
		return codeEdit.getText();
	}

	/**
	 * 显示验证码图片，点击图片时回调(重新获取验证码)
	 */
	public void setImageUrlSetting(String url, View.OnClickListener refreshListener) {
		codeImage.setImageUrl(url);
		codeImage.setOnClickListener(refreshListener);
	}

	public static class Builder extends AlertDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		public DialogWithPicValidate create() {
			DialogWithPicValidate dialog = new DialogWithPicValidate(context);
			if (title == null) {
				title = context.getText(R.string.widget_pic_validate_title);
			}
			View layout = bind(dialog, true, false);
			layout.findViewById(R.id.widget_dialog_ll_validate).setVisibility(View.VISIBLE);
			dialog.codeEdit = (EditText) layout.findViewById(R.id.widget_dialog_et_code);
			dialog.codeImage = (RemoteImageView) layout.findViewById(R.id.widget_dialog_img_code);
			return dialog;
		}
	}
}
