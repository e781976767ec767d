/*
 * Shows one picture full screen, loaded from the picname extra by FunctionPublic.setImageDrawable,
 * under a top bar whose back button finishes the activity.
 */
package cn.cyrenia.vertify.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 图片预览：显示图片组件的大图（参数 picname：资源目录中的文件名或网络地址）
 */
public class ImagePreview extends AppBaseAct {

	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_image_preview);
		topMenuLayout = (RelativeLayout) findViewById(R.id.image_preview_rel_topmenu);
		backButton = (Button) findViewById(R.id.image_preview_btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView imageView = (ImageView) findViewById(R.id.image_preview_iv);
		FunctionPublic.setImageDrawable(getIntent().getStringExtra("picname"), imageView);
		// Called after topMenuLayout is assigned, because setTopMenuViewColor dereferences it.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		// Uses the same personal-centre top colour as the shop cart buttons.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
	}
}
