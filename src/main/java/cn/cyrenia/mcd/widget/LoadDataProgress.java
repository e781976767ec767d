/*
 * An overlay inflated from a layout that covers the page while data loads. show and showError set
 * the tip text, progress visibility and a white background of the given alpha, then make the
 * overlay visible and bring it to the front; showError also reveals the error image and retry text
 * and arms the reload click. hidden only hides it. Being clickable, the overlay takes clicks
 * whenever it is visible.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 页面加载数据时覆盖在内容上的进度/失败/无数据提示层。
 * 加载失败时点击提示层调用IReloadDataProgress.reloadData()重新加载
 */
public class LoadDataProgress extends FrameLayout {

	private ProgressBar progressBar;
	private ImageView errorImage;
	private TextView tipText;
	private TextView retryText;

	private IReloadDataProgress interfaceRef;
	/**
	 * True only between showError and the next show or hidden; it gates the reload callback.
	 */
	private boolean isError = false;// 当前是否为失败状态

	public LoadDataProgress(Context context) {
		this(context, null);
	}

	public LoadDataProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_load_data_progress, this, true);
		progressBar = (ProgressBar) findViewById(R.id.widget_loaddata_progressbar);
		errorImage = (ImageView) findViewById(R.id.widget_loaddata_img_error);
		tipText = (TextView) findViewById(R.id.widget_loaddata_tv_tip);
		retryText = (TextView) findViewById(R.id.widget_loaddata_tv_retry);
		// 拦截点击，避免点到下面的内容；失败状态时点击重新加载
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isError && interfaceRef != null) {
					interfaceRef.reloadData();
				}
			}
		});
	}

	/**
	 * 显示加载中
	 */
	public void show(int resId) {
		// Shorthand: text and spinner both shown on an opaque background.
		show(resId, true, true, "255");
	}

	/**
	 * 显示提示层
	 * 
	 * @param resId
	 *            提示文字
	 * @param showText
	 *            是否显示文字
	 * @param showProgress
	 *            是否显示进度圈
	 * @param alpha
	 *            背景透明度 0-255
	 */
	public void show(int resId, boolean showText, boolean showProgress, String alpha) {
		isError = false;
		setContent(resId, showText, showProgress, alpha);
		errorImage.setVisibility(View.GONE);
		retryText.setVisibility(View.GONE);
	}

	/**
	 * 显示加载失败，点击后重新加载
	 */
	public void showError(int resId, boolean showText, boolean showProgress, String alpha) {
		isError = true;
		setContent(resId, showText, showProgress, alpha);
		errorImage.setVisibility(View.VISIBLE);
		retryText.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏提示层
	 */
	public void hidden() {
		isError = false;
		setVisibility(View.GONE);
	}

	public void setInterfaceRef(IReloadDataProgress interfaceRef) {
		this.interfaceRef = interfaceRef;
	}

	private void setContent(int resId, boolean showText, boolean showProgress, String alpha) {
		tipText.setText(resId);
		tipText.setVisibility(showText ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		// Falls back to 255 when alpha is null or not a number, then clamps: "300" becomes 255,
		// "-5" becomes 0, " 128 " becomes 128.
		int a = 255;
		try {
			a = Integer.parseInt(alpha.trim());
		} catch (Exception e) {
		}
		a = Math.max(0, Math.min(255, a));
		// The background is always white; only its opacity varies.
		setBackgroundColor(Color.argb(a, 255, 255, 255));
		setVisibility(View.VISIBLE);
		// bringToFront keeps the overlay above siblings added after it.
		bringToFront();
	}
}
