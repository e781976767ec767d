/*
 * View holder for one x_chat_item row, which contains a time line, a tip line, a left block for
 * the other side and a right block for the user. Each show method makes exactly one of these four
 * visible and hides the rest, so a recycled row never keeps the previous item's layout. Inside a
 * message block, picture messages show the image and hide the text, and text messages do the
 * reverse.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.MyChatTextView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.xmpptool.XmppConstant;

/**
 * 聊天列表一行（x_chat_item）：时间/提示行、对方消息（左）、自己的消息（右）
 */
class ChatItemHolder {
	TextView timeText;
	LinearLayout tipLayout;
	TextView tipText, addFriendText;
	LinearLayout leftLayout, rightLayout;
	RemoteImageView leftHead, rightHead, leftPic, rightPic;
	MyChatTextView leftText, rightText;
	ProgressBar sendingBar;
	Button resendButton;

	ChatItemHolder(View view) {
		timeText = (TextView) view.findViewById(R.id.x_chat_item_tv_time);
		tipLayout = (LinearLayout) view.findViewById(R.id.x_chat_item_ll_tip);
		tipText = (TextView) view.findViewById(R.id.x_chat_item_tv_tip);
		addFriendText = (TextView) view.findViewById(R.id.x_chat_item_tv_addfriend);
		leftLayout = (LinearLayout) view.findViewById(R.id.x_chat_item_ll_left);
		rightLayout = (LinearLayout) view.findViewById(R.id.x_chat_item_ll_right);
		leftHead = (RemoteImageView) view.findViewById(R.id.x_chat_item_iv_lefthead);
		rightHead = (RemoteImageView) view.findViewById(R.id.x_chat_item_iv_righthead);
		leftPic = (RemoteImageView) view.findViewById(R.id.x_chat_item_iv_leftpic);
		rightPic = (RemoteImageView) view.findViewById(R.id.x_chat_item_iv_rightpic);
		leftText = (MyChatTextView) view.findViewById(R.id.x_chat_item_tv_left);
		rightText = (MyChatTextView) view.findViewById(R.id.x_chat_item_tv_right);
		sendingBar = (ProgressBar) view.findViewById(R.id.x_chat_item_pb_sending);
		resendButton = (Button) view.findViewById(R.id.x_chat_item_btn_resend);
		// Default images are set once per holder; because holders are reused, they are not set
		// again on bind.
		leftHead.setDefaultImage(R.drawable.p_icon_80);
		rightHead.setDefaultImage(R.drawable.p_icon_80);
		leftPic.setDefaultImage(R.drawable.x_chat_pic_default);
		rightPic.setDefaultImage(R.drawable.x_chat_pic_default);
	}

	/** 只显示时间/提示行 */
	void showTime(String time) {
		timeText.setVisibility(View.VISIBLE);
		timeText.setText(time);
		tipLayout.setVisibility(View.GONE);
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
	}

	/** 只显示系统提示行 */
	void showTip(String tip, boolean canAddFriend) {
		timeText.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
		tipText.setText(tip);
		// The add-friend link is hidden when not allowed, so a recycled tip row does not keep it.
		addFriendText.setVisibility(canAddFriend ? View.VISIBLE : View.GONE);
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
	}

	/** 对方的消息 */
	void showLeft(XChartMsgVo vo, String headUrl) {
		timeText.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);
		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.GONE);
		leftHead.setImageUrlRound(headUrl, 100);
		// Any content type other than MSG_TYPE_PIC is drawn as text.
		if (vo.getMsgContentType() == XmppConstant.MSG_TYPE_PIC) {
			leftText.setVisibility(View.GONE);
			leftPic.setVisibility(View.VISIBLE);
			// For picture messages the content is the image location, and picUrl turns a local
			// path into a file URI.
			leftPic.setImageUrlCorner(picUrl(vo.getMsgContent()), 10);
		} else {
			leftPic.setVisibility(View.GONE);
			leftText.setVisibility(View.VISIBLE);
			// The other side's bubble is always white, with its arrow on the left.
			leftText.setBgColor(Color.WHITE, MyChatTextView.ARRORPOS_LEFT);
			leftText.setText(vo.getMsgContent());
		}
	}

	/** 自己的消息，带发送状态 */
	void showRight(XChartMsgVo vo, String headUrl, int sendColor) {
		timeText.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.VISIBLE);
		rightHead.setImageUrlRound(headUrl, 100);
		if (vo.getMsgContentType() == XmppConstant.MSG_TYPE_PIC) {
			rightText.setVisibility(View.GONE);
			rightPic.setVisibility(View.VISIBLE);
			rightPic.setImageUrlCorner(picUrl(vo.getMsgContent()), 10);
		} else {
			rightPic.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			// The user's bubble uses the colour the adapter was given, with white text and the
			// arrow on the right.
			rightText.setBgColor(sendColor, MyChatTextView.ARRORPOS_RIGHT);
			rightText.setTextColor(Color.WHITE);
			rightText.setText(vo.getMsgContent());
		}
		// The spinner and the resend button follow the send status; a status that is neither in
		// progress nor failed hides both.
		sendingBar.setVisibility(vo.getSendStatus() == XmppConstant.MSG_SENDSTATUS_ING ? View.VISIBLE : View.GONE);
		resendButton.setVisibility(vo.getSendStatus() == XmppConstant.MSG_SENDSTATUS_FAIL ? View.VISIBLE : View.GONE);
	}

	/** 自己发的图片是本地路径 */
	private static String picUrl(String content) {
		if (content != null && content.startsWith("/")) {
			return "file://" + content;
		}
		return content;
	}
}
