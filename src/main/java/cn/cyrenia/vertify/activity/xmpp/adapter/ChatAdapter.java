/*
 * Customer-service chat adapter: messages from the other side are drawn on the left with the
 * message's server head, or the service head from ServerInfoVo when that is missing. Clicks go to
 * an optional OnCellClickListener.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;

import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

import java.util.List;

/**
 * 商家客服聊天记录适配器
 */
public class ChatAdapter extends BaseChatAdapter {

	/** 消息中图片、重发按钮的点击 */
	public interface OnCellClickListener {
		void onImgClick(int position);

		void onReSendBtnClick(int position);
	}

	private ServerInfoVo serverInfo;
	private OnCellClickListener listener;

	/**
	 * @param chatMode 聊天方式（-1 默认）
	 * @param sendColor 自己消息气泡的颜色
	 */
	public ChatAdapter(Context context, List<XChartMsgVo> msgList, int chatMode, int sendColor, ServerInfoVo serverInfo) {
		super(context, msgList, sendColor);
		this.serverInfo = serverInfo;
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void showOther(ChatItemHolder holder, XChartMsgVo vo) {
		// Only a null message head falls back to the service head.
		String head = vo.getServerHeadUrl() != null ? vo.getServerHeadUrl() : serverInfo.getServiceHeadFace();
		holder.showLeft(vo, head);
	}

	@Override
	protected void onCellClick(int what, int position) {
		if (listener == null) {
			return;
		}
		// The base adapter wires only image and resend clicks here, so any value other than
		// CLICK_IMG is treated as a resend.
		if (what == CLICK_IMG) {
			listener.onImgClick(position);
		} else {
			listener.onReSendBtnClick(position);
		}
	}
}
