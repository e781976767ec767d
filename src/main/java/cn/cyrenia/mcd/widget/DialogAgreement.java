/*
 * Builds a non-cancelable agreement dialog from the dialog_agreement layout, showing its own
 * title, three text lines and two buttons in place of the usual AlertDialog body. The constructor
 * puts the app name into the first two lines and turns the third into two tappable links that open
 * AgreementAct with agreementType "1" or "2". Callers set it up through the nested Builder, whose
 * setters all forward to one dialog created up front. The context passed in must be an Activity,
 * because onCreate sizes the content from that activity's screen width.
 */
package cn.cyrenia.mcd.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.vertify.base.AgreementAct;

/**
 * 协议弹框框类
 * @ClassName DialogAgreement
 */
public class DialogAgreement extends AlertDialog {
	/**
	 * Kept for onCreate, which casts it to Activity to read the screen width.
	 */
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout contentView;
	private TextView titleView,line1View,line2View,line3View;
	private Button yesButton,cancelButton;
	//弹框默认高
	private static final int dialogHeight = PublicUtil.dip2px(300);
	/**
	 * Inflates and wires all views here rather than in onCreate, so setters called through the
	 * Builder before show() already have views to write to.
	 */
	protected DialogAgreement(Context context) {
		super(context);
		this.context = context;

		this.inflater = LayoutInflater.from(this.context);
		this.contentView = (LinearLayout) this.inflater.inflate(
				R.layout.dialog_agreement, null);
		this.titleView = (TextView) this.contentView.findViewById(R.id.dialog_title);
		this.cancelButton = (Button) this.contentView.findViewById(R.id.dialog_cancel);
		this.yesButton  = (Button) this.contentView.findViewById(R.id.dialog_yes);
		this.line1View = (TextView)this.contentView.findViewById(R.id.agreement_tv_line1);
		this.line2View = (TextView)this.contentView.findViewById(R.id.agreement_tv_line2);
		this.line3View = (TextView)this.contentView.findViewById(R.id.agreement_tv_line3);

		String appName = getContext().getResources().getString(R.string.app_name);
		line1View.setText(line1View.getText().toString().replaceAll("AAAA",appName));
		line2View.setText(line2View.getText().toString().replaceAll("AAAA",appName));
		// The transparent highlight stops a coloured box flashing over a link when it is tapped.
		// LinkMovementMethod is what makes the ClickableSpans respond to touches.
		line3View.setHighlightColor(Color.TRANSPARENT);
		line3View.setMovementMethod(LinkMovementMethod.getInstance());
		line3View.setText(buildAgreementText(FunctionPublic.convertColor("#FF0092FF")));
	}

	/**
	 * 构建带点击效果的文本
	 * @param color
	 * @return
	 */
	private SpannableString buildAgreementText(int color) {
		String agreementText = "《"+getContext().getResources().getString(R.string.app_name)+"用户使用协议》";
		String policyText = "《"+getContext().getResources().getString(R.string.app_name)+"隐私政策》";


		SpannableString spannableStr = new SpannableString("请参考"+agreementText + "和"+policyText);

		// Span ranges are character offsets in "请参考" + agreementText + "和" + policyText. With a
		// two-character app name, agreementText has 10 chars and policyText has 8. That gives an
		// agreement range of 3 to 13 and a policy range of 14 to 22, the full length.
		int policyStartIndex = "请参考".length()+agreementText.length()+"和".length();
		int policyEndIndex = "请参考".length()+agreementText.length()+policyText.length()+"和".length();

		int agreementStartIndex = "请参考".length();
		int agreementEndIndex = "请参考".length()+agreementText.length();
		View.OnClickListener policyListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Both links open AgreementAct with jumpType "1". Only agreementType differs: "2"
				// for the policy and "1" for the user agreement.
				Intent intent = new Intent(HQCHApplication.getInstance(), AgreementAct.class);
				intent.putExtra("jumpType","1");
				intent.putExtra("agreementType","2");
				getContext().startActivity(intent);
			}
		};
		View.OnClickListener agreementListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HQCHApplication.getInstance(), AgreementAct.class);
				intent.putExtra("jumpType","1");
				intent.putExtra("agreementType","1");
				getContext().startActivity(intent);
			}
		};

		//给sp中的指定区域添加点击事件
		spannableStr.setSpan(new ClickableSpan() {
			// Calling super keeps the default link drawing, including the underline. The
			// ForegroundColorSpan set over the same range gives the link its colour.
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}

			@Override
			public void onClick(View widget)
			{
				policyListener.onClick(widget);
			}
		}, policyStartIndex, policyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//设置指定区域的高亮显示
		spannableStr.setSpan(new ForegroundColorSpan(color), policyStartIndex, policyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//给sp中的指定区域添加点击事件
		spannableStr.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}

			@Override
			public void onClick(View widget)
			{
				agreementListener.onClick(widget);
			}
		}, agreementStartIndex, agreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableStr.setSpan(new ForegroundColorSpan(color), agreementStartIndex, agreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableStr;
	}
	
	/**
	 * The layout params exist only after setContentView has attached the view, so the size is set
	 * after that call.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(this.contentView);
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// The width is about 71.7% of the screen, for example 1080 × 4.3 / 6 ≈ 774 px. The height
		// is the fixed dialogHeight.
		this.contentView.getLayoutParams().width = (int) (screenWidth*4.3/6D); 
		this.contentView.getLayoutParams().height = dialogHeight;
		
	}

	/** 设置弹框标题 */
	public void setTitle(CharSequence title) {
		this.titleView.setText(title);
	}
	
	/** 设置确定按钮 */
	public void setButton(CharSequence text, final OnClickListener listener) {
		// The click wrapper calls the listener with which = 0 and then always dismisses the
		// dialog, even when the listener is null.
		Button bt_yes = (Button) this.contentView.findViewById(R.id.dialog_yes);
		bt_yes.setText(text);  
		bt_yes.setVisibility(View.VISIBLE);
		bt_yes.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(DialogAgreement.this,0);
				}
				DialogAgreement.this.dismiss();
			}
		});
		// Also registers the text and listener with the AlertDialog base class.
		super.setButton(text, listener);
	}
	
	/** 设置取消按钮 */
	public void setButton3(CharSequence text, final OnClickListener listener) {
		
		// Looks the cancel button up again and applies ButtonColorFilter's focus handling before
		// showing it. The cancel button also reports which = 0, so a listener shared by both
		// buttons cannot tell them apart by that argument.
		this.cancelButton = (Button) this.contentView.findViewById(R.id.dialog_cancel);
        ButtonColorFilter.setButtonFocusChanged(cancelButton);
		this.cancelButton.setText(text);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(DialogAgreement.this,0);
				}
				DialogAgreement.this.dismiss();
			}
		});
		super.setButton3(text, listener);
	}

	/** 隐藏取消按钮 */
	public void setButtonCancelHidden(){
		// The null check guards against the view not being found in the layout. Hiding uses GONE,
		// so the button takes up no space.
		if(this.cancelButton != null){
			this.cancelButton.setVisibility(Button.GONE);
		}	
	}

	/** 设置确定按钮背景色*/
	public void setButtonSureColor(GradientDrawable gradientDrawable){
		if(this.yesButton != null){
			this.yesButton.setBackground(gradientDrawable);
		}
	}
	
	/** 提示内容不显示 */
	public void setMessage(CharSequence message) {
	}
	
	/**
	 * Extends AlertDialog.Builder but keeps its own DialogAgreement. Only the overridden setters
	 * reach that dialog.
	 */
	public static class Builder extends AlertDialog.Builder {
		private DialogAgreement dialog;
		private Context context;

		public Builder(Context context) {
			super(context);
			this.dialog = new DialogAgreement(context);
			// Neither a touch outside nor the back key closes the dialog, so it is dismissed only
			// through its button handlers.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setCancelable(false);
			this.context = context;
		}

		public Builder setMessage(int resId) {
			this.dialog.setMessage(this.context.getResources().getString(resId));
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.dialog.setMessage(message);
			return this;
		}

		public Builder setTitle(int resId) {
			this.dialog.setTitle(this.context.getResources().getString(resId));
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.dialog.setTitle(title);
			return this;
		}

		public Builder setPositiveButton(int resId, OnClickListener listener) {
			this.dialog.setButton(this.context.getResources().getString(resId),
					listener);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			this.dialog.setButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(int resId, OnClickListener listener) {
			this.dialog.setButton3(this.context.getResources().getString(resId),
					listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			this.dialog.setButton3(text, listener);
			return this;
		}

		/**
		 * Returns the instance created in the constructor. Calling this more than once hands back
		 * the same dialog.
		 */
		public DialogAgreement create() {
			return this.dialog;
		}
	}
}
