package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XmppConstant;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import java.util.List;

/**
 * 商家客服聊天记录适配器
 */
public class ChatAdapter extends BaseAdapter {

	/** 消息中图片、重发按钮的点击 */
	public interface OnCellClickListener {
		void onImgClick(int position);

		void onReSendBtnClick(int position);
	}

	private Context context;
	private List<XChartMsgVo> msgList;
	private int sendColor;// 自己消息气泡的颜色
	private ServerInfoVo serverInfo;
	private String selfHead;
	private OnCellClickListener listener;

	/**
	 * @param chatMode 聊天方式（-1 默认）
	 * @param sendColor 自己消息气泡的颜色
	 */
	public ChatAdapter(Context context, List<XChartMsgVo> msgList, int chatMode, int sendColor, ServerInfoVo serverInfo) {
		this.context = context;
		this.msgList = msgList;
		this.sendColor = sendColor;
		this.serverInfo = serverInfo;
		this.selfHead = new ClientPersionInfo(context).getUserHeadFace();
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		this.listener = listener;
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
			holder = (ChatItemHolder) convertView.getTag();
		}
		XChartMsgVo vo = msgList.get(position);
		if (vo.getSendType() == 0) {
			holder.showTime(vo.getCreateTime());
		} else if (vo.getSendType() == XmppConstant.MSG_SEND) {
			holder.showRight(vo, selfHead, sendColor);
		} else {
			String head = vo.getServerHeadUrl() != null ? vo.getServerHeadUrl() : serverInfo.getServiceHeadFace();
			holder.showLeft(vo, head);
		}

		View.OnClickListener picClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onImgClick(position);
				}
			}
		};
		holder.leftPic.setOnClickListener(picClick);
		holder.rightPic.setOnClickListener(picClick);
		holder.resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReSendBtnClick(position);
				}
			}
		});
		return convertView;
	}
}
