/*
 * Friend chat adapter built on BaseChatAdapter. Besides ordinary messages on the left, it draws
 * the no-friend, blacklist and new-friend send types as tip rows, using the message content or a
 * default text. getView adds head and add-friend clicks to the image and resend clicks the base
 * wires, and onCellClick maps each CLICK_ constant to the matching OnCellClickListeners method.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XmppConstant;

import java.util.List;

/**
 * 好友聊天记录适配器：普通消息、时间、非好友/黑名单/新好友提示
 */
public class XfChatAdapter extends BaseChatAdapter {

	/** 图片、重发、头像、加好友的点击 */
	public interface OnCellClickListeners {
		void onImgClicks(int position);

		void onReSendBtnClicks(int position);

		/** 点击自己的头像 */
		void clickHeadRight(int position);

		/** 点击对方的头像 */
		void clickHeadLeft(int position);

		void clickAddFriend(int position);
	}

	private RoasterInfoVo roasterInfo;
	private OnCellClickListeners listener;

	/**
	 * @param chatType 聊天方式（-1 默认）
	 * @param sendColor 自己消息气泡的颜色
	 */
	public XfChatAdapter(Context context, List<XChartMsgVo> msgList, int chatType, int sendColor, RoasterInfoVo roasterInfo) {
		super(context, msgList, sendColor);
		this.roasterInfo = roasterInfo;
	}

	public void setOnCellClickListener(OnCellClickListeners listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The base binds the row and stores the holder in the tag, so the tag is read only after
		// this call.
		convertView = super.getView(position, convertView, parent);
		ChatItemHolder holder = (ChatItemHolder) convertView.getTag();
		holder.leftHead.setOnClickListener(cellClick(CLICK_HEAD_LEFT, position));
		holder.rightHead.setOnClickListener(cellClick(CLICK_HEAD_RIGHT, position));
		holder.addFriendText.setOnClickListener(cellClick(CLICK_ADD_FRIEND, position));
		return convertView;
	}

	@Override
	protected void showOther(ChatItemHolder holder, XChartMsgVo vo) {
		// Reached only for send types other than 0 and MSG_SEND; the three tip types are matched
		// here and everything else is a message from the friend.
		switch (vo.getSendType()) {
		case XmppConstant.MSG_TYPE_NOFRIEND:
			holder.showTip(tip(vo, "对方还不是你的好友"), true);
			break;
		case XmppConstant.MSG_TYPE_BLACKLIST:
			holder.showTip(tip(vo, "消息已发出，但被对方拒收了"), false);
			break;
		case XmppConstant.MSG_TYPE_NEWFRIEND_TIP:
			holder.showTip(tip(vo, "你们已经是好友了，开始聊天吧"), false);
			break;
		default:
			// Only a null message head falls back to the friend's head face.
			String head = vo.getServerHeadUrl() != null ? vo.getServerHeadUrl() : roasterInfo.getRoasterHeadFace();
			holder.showLeft(vo, head);
			break;
		}
	}

	@Override
	protected void onCellClick(int what, int position) {
		if (listener == null) {
			return;
		}
		switch (what) {
		case CLICK_IMG:
			listener.onImgClicks(position);
			break;
		case CLICK_RESEND:
			listener.onReSendBtnClicks(position);
			break;
		case CLICK_HEAD_LEFT:
			listener.clickHeadLeft(position);
			break;
		case CLICK_HEAD_RIGHT:
			listener.clickHeadRight(position);
			break;
		// CLICK_ADD_FRIEND is the only remaining value this adapter wires.
		default:
			listener.clickAddFriend(position);
			break;
		}
	}

	/**
	 * For example, null or "" content yields def, and any non-empty content is shown as it is.
	 */
	private static String tip(XChartMsgVo vo, String def) {
		String content = vo.getMsgContent();
		return content != null && content.length() > 0 ? content : def;
	}
}
