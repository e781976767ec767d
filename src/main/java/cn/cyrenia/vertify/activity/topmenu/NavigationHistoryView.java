/*
 * Builds a page's top bar from a NavigationHistoryVo: a full-width RelativeLayout of configured
 * height with a background, a centered title and optional left and right buttons. The
 * three-argument constructor stores its inputs and then calls init(), which reads the style
 * fields, adds the child views and wires click handling. A left button in city mode registers a
 * broadcast receiver that keeps its label in sync, and onDestroy unregisters it. When the
 * background is a solid color, init() and onResume tint the status bar to match it, and onDestroy
 * resets the bar to white.
 */
package cn.cyrenia.vertify.activity.topmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.StatusBarUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.navigation.NavigationHistoryVo;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;

public class NavigationHistoryView extends RelativeLayout implements ITopView
{
	/**
	 * Set only by the three-argument constructor; it is used to create child views, register the
	 * receiver and read the saved city selection.
	 */
	private Context context;
	private Button leftButton;
	private String title;
	private NavigationHistoryVo historyVo;
	private ITopMenuViewClickListener clickListener;	
	
	public NavigationHistoryView(Context context,AttributeSet paramAttributeSet) {
		super(context,paramAttributeSet);
	}
	public NavigationHistoryView(Context context,NavigationHistoryVo historyVo,String title)
	{
		super(context);
		this.context = context;
		this.historyVo = historyVo;
		this.title = title;
		this.init();
	}
	
	public void setITopMenuViewClickListener(ITopMenuViewClickListener clickListener){
		this.clickListener = clickListener;
	}
	public void init(){
		//计算sysHeight
		int sysHeight = (int) (historyVo.getSys_h()*YYGYContants.scaleUnite);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, sysHeight));
		
		//设置背景
		FunctionPublic.setBackground(this, historyVo.getStyle_bgType()+"", historyVo.getStyle_bgPic(), historyVo.getStyle_bgColor());
		
		//透明
		int vAlpha = 0;
		try{
			// Maps a 0–100 percentage onto 0–255, for example 50 * 255 / 100 = 127 with integer
			// division; if parsing or setAlpha throws, the trace is printed and the background
			// keeps its alpha.
			vAlpha = FunctionPublic.str2int(historyVo.getStyle_bgAlpha())*255/100;  //透明取值
			this.getBackground().setAlpha(vAlpha);
		}catch(Exception e){
			e.printStackTrace();
		}

		if("1".equals(historyVo.getStyle_bgType())){//纯色
			StatusBarUtil.setColor(HQCHApplication.mainActivity, FunctionPublic.convertColor(historyVo.getStyle_bgColor()),0);
		}
		
		this.setPadding(PublicUtil.dip2px(5), 0,PublicUtil.dip2px(5), 0);
		
		// The title fills the whole bar and is added first, so the buttons added later draw on top
		// of it at the edges.
		LayoutParams titleParams = new  LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView titleTextView = new TextView(context);
		titleTextView.setGravity(Gravity.CENTER);

		titleTextView.setText(title);
		
		//text1字体
		FunctionPublic.setTextStyle(titleTextView, historyVo.getStyle_text1Size(), historyVo.getStyle_text1Color(), historyVo.getStyle_text1Blod());
		this.addView(titleTextView,titleParams);

		//左侧
		if("1".equals(historyVo.getStyle_leftBtnType())|| "2".equals(historyVo.getStyle_leftBtnType())){

			leftButton = new Button(context);
			leftButton.setMaxLines(1);
			leftButton.setPadding(0, 0, 0, 0);
			leftButton.setGravity(Gravity.CENTER);			

			
			// The returned params are sized from the bar height; when they are null, the click
			// handler and addView below are skipped, so the button never appears.
			LayoutParams leftButtonParams  = FunctionPublic.setViewBackByHieght(leftButton, historyVo.getStyle_leftBtnPic(), historyVo.getSys_h()+"");
			
			FunctionPublic.setTextStyle(leftButton, historyVo.getStyle_leftBtnTextSize(), historyVo.getStyle_leftBtnTextColor(), historyVo.getStyle_leftBtnTextBold());
			
			// With no picture configured, the background is made transparent so that only the text
			// shows.
			if(StringUtil.isNull(historyVo.getStyle_leftBtnPic())){
				leftButton.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// The receiver is created before it is registered, and the label is filled at once so
			// it shows the saved selection before any broadcast arrives.
			if(FunctionPublic.str2int(historyVo.getStyle_nLeftFlag()) == 2){//切换城市
				cityReceiver = new BroadcastReceiver() {
					
					@Override
					public void onReceive(Context context, Intent intent) {
						if(intent.getAction().equals("cn.cyrenia.ckj11128009.selectcity")){
							refreshCityText();
						}

					}
				};
				registerCityReceiver();
				refreshCityText();
			}else{
				leftButton.setText(historyVo.getData_leftBtnText());
			}
			
		
			if(leftButtonParams != null){
				leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
				leftButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The external listener gets the click first; returning true consumes it
						// and skips the default navigation.
						if(clickListener != null && clickListener.topMenuLeftBtnOnClick()){
							return;
						}
						
						// Flag 0 goes back, 1 opens the configured left page, and 2 records jump
						// type 2 and opens the city-switch page; any other value does nothing.
						switch (FunctionPublic.str2int(historyVo.getStyle_nLeftFlag())) {
						case 0:
							HQCHApplication.mainActivity.pageGroup.pageBack();
							break;
						case 1:
							HQCHApplication.mainActivity.pageGroup.goNextPage("0", historyVo.getnLeftPageId(), true, "", "");
							break;
						case 2:
							YYGYContants.CURRENT_JUMPTYPE = 2;
							HQCHApplication.mainActivity.pageGroup.goCityPage("", Main.clientBaseVo.getCitySwitchPageId(), false);
							break;
						default:
							break;
						}
					}
				});
			
			this.addView(leftButton, leftButtonParams);
			}
		}

		
		
		//右侧
		if("1".equals(historyVo.getStyle_rightBtnType())){
			// The right button appears only for type "1"; unless the listener consumes the click,
			// it opens the configured page with its page type and module type.
			Button button = new Button(context);
			button.setMaxLines(1);
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);	
			
			LayoutParams rightButtonParams  = FunctionPublic.setViewBackByHieght(button, historyVo.getStyle_rightBtnPic(), historyVo.getSys_h()+"");
			 
			button.setText(historyVo.getData_rightBtnText());
			FunctionPublic.setTextStyle(button, historyVo.getStyle_rightBtnTextSize(), historyVo.getStyle_rightBtnTextColor(), historyVo.getStyle_rightBtnTextBold());
			
			if(StringUtil.isNull(historyVo.getStyle_rightBtnPic())){
				button.setBackgroundColor(Color.TRANSPARENT);
			}
			
		
			if(rightButtonParams != null){
				rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(clickListener != null && clickListener.topMenuRightBtnOnClick()){
							return;
						}

						HQCHApplication.mainActivity.pageGroup.goNextPage("0", historyVo.getnRightPageId(), true, historyVo.getnRightPageType(), historyVo.getnRightPageModuleType());						
					}
				});
			
			this.addView(button, rightButtonParams);
			}
		
		}

	}
	
	/**
	 * Non-null only after city mode registered it, so onDestroy uses it as the sign that an
	 * unregister is needed.
	 */
	private BroadcastReceiver cityReceiver;
	private void registerCityReceiver(){

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.cyrenia.ckj11128009.selectcity");
		context.registerReceiver(cityReceiver, filter);
	}
	
	//更新选择城市的显示值
	private void refreshCityText(){
		// Reads the saved selection afresh on each call, prefers the area name over the city name,
		// falls back to the choose-city prompt, and appends ▼ as a dropdown mark.
		ClientInitInfoHelpler clientInitInfoHelpler = new ClientInitInfoHelpler(context,HQCHApplication.CLIENT_FLAG);
		if(StringUtil.isNotNull(clientInitInfoHelpler.getUserSelectCityName())){//有选中的城市
			if(StringUtil.isNotNull(clientInitInfoHelpler.getUserSelectAreaName())){//有选中的区域
				leftButton.setText(""+clientInitInfoHelpler.getUserSelectAreaName()+"\u25BC");
			}else{
				leftButton.setText(""+clientInitInfoHelpler.getUserSelectCityName()+"\u25BC");
			}
		}else{
			leftButton.setText("选择城市"+"\u25BC");
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters only what init registered, then restores a white, light-mode status bar
		// after a solid-color bar.
		if(cityReceiver != null){
			context.unregisterReceiver(cityReceiver);
		}
		if("1".equals(historyVo.getStyle_bgType())){//纯色
			StatusBarUtil.setColor(HQCHApplication.mainActivity, FunctionPublic.convertColor("FFFFFF"),0);
			StatusBarUtil.setLightMode(HQCHApplication.mainActivity);
		}
	}
	@Override
	public void onResume() {
		// Reapplies the tint on return, since another page may have changed the status bar color
		// meanwhile.
		if("1".equals(historyVo.getStyle_bgType())){//纯色
			StatusBarUtil.setColor(HQCHApplication.mainActivity, FunctionPublic.convertColor(historyVo.getStyle_bgColor()),0);
		}
	}
	@Override
	public void onPause() {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener){
	
	}
	
}
