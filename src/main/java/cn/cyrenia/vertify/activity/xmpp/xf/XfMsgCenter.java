/*
 * Hosts two tabs, messages and contacts, and swaps MsgFragment or FriendFragment into one
 * container when a tab is clicked. onCreate starts XChatService and clicks the message tab, so
 * that tab is shown first. The contacts tab also shows the right button, which opens
 * XfHandleNewFriend. The whole tab bar is hidden when the roster permission flag is 0. Tab text is
 * converted to traditional characters, and icons are swapped, when the matching application flags
 * are "1".
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.StatusBarUtils;
import cn.cyrenia.vertify.activity.service.XChatService;

/** 选择消息和联系人 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class XfMsgCenter extends FragmentActivity implements View.OnClickListener {
	private TextView titleText;// 标题
	private LinearLayout msgTab, tabRootLayout ;
	private RelativeLayout friendTab,topMenu; 
	private ImageView friendIcon, msgIcon; 
	private TextView friendLabel, msgLabel;
	private Button leftButton, rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is tinted with the same top color that is used for the menu bar.
		StatusBarUtils.with(this).setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
				FunctionPublic.getColorType()).init(true);
		this.setContentView(R.layout.xf_msgcenter);
		// Started before the views are built, whichever tab ends up shown.
		startService(new Intent(this, XChatService.class));
		this.initViews();
		// Goes through onClick so the first screen gets the same title, colors and fragment as a
		// real tap.
		msgTab.performClick();
	}

	/** 初始化UI */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.xf_msgCenter_tv_title);
		leftButton = (Button) findViewById(R.id.xf_msgCenter_topbtn_left);
		rightButton = (Button) findViewById(R.id.xf_msgCenter_topbtn_right);
		msgTab = (LinearLayout) findViewById(R.id.xf_ll_msg);
		friendTab = (RelativeLayout) findViewById(R.id.xf_ll_friend);
		friendIcon = (ImageView) findViewById(R.id.xf_msgcenter_iv1);
		msgIcon = (ImageView) findViewById(R.id.xf_msgcenter_iv2);
		friendLabel = (TextView) findViewById(R.id.xf_msgcenter_tv1);
		msgLabel = (TextView) findViewById(R.id.xf_msgcenter_tv2);
		tabRootLayout = (LinearLayout) findViewById(R.id.xf_msgcenter_ll_root);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		msgTab.setOnClickListener(this);
		friendTab.setOnClickListener(this);
		topMenu = (RelativeLayout) findViewById(R.id.xf_topmenu_rel);
		
		// 设置联系人权限
		if (HQCHApplication.XMPP_HAVE_ROSTER_POWER == 0) {
			// With the tab bar gone, only the message tab chosen in onCreate is reachable.
			tabRootLayout.setVisibility(View.GONE);
		} else {
			tabRootLayout.setVisibility(View.VISIBLE);
		}

		topMenu.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

        setTopMenuViewColor();
	}

    public void setTopMenuViewColor(){
        FunctionPublic.setTextColorFromRootView(topMenu);

        FunctionPublic.setButtonBg(this,leftButton,R.drawable.t_back_new,R.drawable.black_back);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xf_msgCenter_topbtn_left:
			finish();
			break;
		case R.id.xf_msgCenter_topbtn_right:
			Intent intent = new Intent(this, XfHandleNewFriend.class);
			intent.putExtra("fromJid", "");
			startActivity(intent);

			break;
		case R.id.xf_ll_msg:
			titleText.setText("消息");
			// The conversion runs on the current label text every time this tab is clicked.
			if("1".equals(HQCHApplication.isTraditional)){
				FunctionPublic.convertToFantiWithTextView(titleText);
				FunctionPublic.convertToFantiWithTextView(friendLabel);
				FunctionPublic.convertToFantiWithTextView(msgLabel);
			}
			if ("1".equals(HQCHApplication.isMacao)) {
				friendIcon.setImageResource(R.drawable.icon_friends_white_macau);
				msgIcon.setImageResource(R.drawable.icon_message_white_macau);
			}
			
			rightButton.setVisibility(View.GONE);
			// On the message tab the friend icon and label take the top-menu color while the
			// message ones get black_light; the contacts case reverses these.
			friendIcon.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			friendLabel.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

			msgIcon.setBackgroundColor(getResources().getColor(R.color.black_light));
			msgLabel.setTextColor(getResources().getColor(R.color.black_light));
			// Each click builds a new fragment and replaces whatever the container held, so
			// fragment state is not kept between tab switches.
			MsgFragment contentFragment = new MsgFragment();
			FragmentManager fmManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fmManager.beginTransaction();
			fragmentTransaction.replace(R.id.xf_layout_fragment, contentFragment);
			// commitAllowingStateLoss lets the replace go through even after state has been saved,
			// instead of throwing.
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case R.id.xf_ll_friend:
			titleText.setText("联系人");
			// Set before the traditional conversion below, which reads this text back.
			rightButton.setText("添加好友");
			if("1".equals(HQCHApplication.isTraditional)){
				FunctionPublic.convertToFantiWithTextView(titleText);
				rightButton.setText(FunctionPublic.convertToFanti(rightButton.getText().toString()));
				FunctionPublic.convertToFantiWithTextView(msgLabel);
			}
			if ("1".equals(HQCHApplication.isMacao)) {
				msgIcon.setImageResource(R.drawable.icon_message_white_macau);
			}

			rightButton.setVisibility(View.VISIBLE);
			msgIcon.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			msgLabel.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

			friendIcon.setBackgroundColor(getResources().getColor(R.color.black_light));
			friendLabel.setTextColor(getResources().getColor(R.color.black_light));
			FriendFragment friendFragmen = new FriendFragment();
			FragmentManager fmManagers = getSupportFragmentManager();
			FragmentTransaction fragmentTransactions = fmManagers.beginTransaction();
			fragmentTransactions.replace(R.id.xf_layout_fragment, friendFragmen);
			fragmentTransactions.commitAllowingStateLoss();
			break;
		}
	}

	// Not calling super leaves fragment and view state unsaved, so a recreated activity starts
	// over and the click in onCreate rebuilds the message tab.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}
}
