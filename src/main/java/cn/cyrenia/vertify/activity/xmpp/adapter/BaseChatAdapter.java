/*
 * Shared list adapter for chat histories. getView reuses a ChatItemHolder stored in the row's tag,
 * then chooses how to draw the row: a send type of 0 gives a time row, MSG_SEND gives the user's
 * own message on the right, and every other type goes to the subclass's showOther. Every click
 * goes through cellClick, which binds a CLICK_ constant and the row position to onCellClick, where
 * the subclass maps it to its own listener.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XmppConstant;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import java.util.List;

/**
 * 聊天记录适配器（商家客服、好友）的公共部分：时间、自己的消息、图片和重发按钮的点击
 */
abstract class BaseChatAdapter extends BaseAdapter {

	/** onCellClick 的点击类型 */
	static final int CLICK_IMG = 0;
	static final int CLICK_RESEND = 1;
	static final int CLICK_HEAD_LEFT = 2;
	static final int CLICK_HEAD_RIGHT = 3;
	static final int CLICK_ADD_FRIEND = 4;

	private Context context;
	private List<XChartMsgVo> msgList;
	private int sendColor;// 自己消息气泡的颜色
	private String selfHead;

	BaseChatAdapter(Context context, List<XChartMsgVo> msgList, int sendColor) {
		this.context = context;
		this.msgList = msgList;
		this.sendColor = sendColor;
		// The user's own head URL is read once at construction, so a changed avatar shows only in
		// adapters created afterwards.
		this.selfHead = new ClientPersionInfo(context).getUserHeadFace();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.x_chat_item, parent, false);
			holder = new ChatItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Rows inflated by this method carry their holder in the tag, so the cast holds for
			// any view this adapter produced.
			holder = (ChatItemHolder) convertView.getTag();
		}
		XChartMsgVo vo = msgList.get(position);
		// This check comes first, so a time row never reaches showOther.
		if (vo.getSendType() == 0) {
			holder.showTime(vo.getCreateTime());
		} else if (vo.getSendType() == XmppConstant.MSG_SEND) {
			holder.showRight(vo, selfHead, sendColor);
		} else {
			showOther(holder, vo);
		}

		// Listeners are set again on every bind because a recycled row must report its new
		// position; one listener serves both picture views.
		View.OnClickListener picClick = cellClick(CLICK_IMG, position);
		holder.leftPic.setOnClickListener(picClick);
		holder.rightPic.setOnClickListener(picClick);
		holder.resendButton.setOnClickListener(cellClick(CLICK_RESEND, position));
		return convertView;
	}

	/** 对方的消息及提示（时间、自己的消息以外） */
	protected abstract void showOther(ChatItemHolder holder, XChartMsgVo vo);

	/** 条目中的点击，what 为 CLICK_xxx */
	protected abstract void onCellClick(int what, int position);

	/**
	 * Each call creates a new listener that captures what and position.
	 */
	protected View.OnClickListener cellClick(final int what, final int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCellClick(what, position);
			}
		};
	}
}
