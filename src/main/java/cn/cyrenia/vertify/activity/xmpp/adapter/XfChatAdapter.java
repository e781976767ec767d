package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XmppConstant;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import java.util.List;

/**
 * 好友聊天记录适配器：普通消息、时间、非好友/黑名单/新好友提示
 */
public class XfChatAdapter extends BaseAdapter {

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

	private Context context;
	private List<XChartMsgVo> msgList;
	private int sendColor;
	private RoasterInfoVo roasterInfo;
	private String selfHead;
	private OnCellClickListeners listener;

	/**
	 * @param chatType 聊天方式（-1 默认）
	 * @param sendColor 自己消息气泡的颜色
	 */
	public XfChatAdapter(Context context, List<XChartMsgVo> msgList, int chatType, int sendColor, RoasterInfoVo roasterInfo) {
		this.context = context;
		this.msgList = msgList;
		this.sendColor = sendColor;
		this.roasterInfo = roasterInfo;
		this.selfHead = new ClientPersionInfo(context).getUserHeadFace();
	}

	public void setOnCellClickListener(OnCellClickListeners listener) {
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
		switch (vo.getSendType()) {
		case 0:
			holder.showTime(vo.getCreateTime());
			break;
		case XmppConstant.MSG_SEND:
			holder.showRight(vo, selfHead, sendColor);
			break;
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
			String head = vo.getServerHeadUrl() != null ? vo.getServerHeadUrl() : roasterInfo.getRoasterHeadFace();
			holder.showLeft(vo, head);
			break;
		}

		View.OnClickListener picClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onImgClicks(position);
				}
			}
		};
		holder.leftPic.setOnClickListener(picClick);
		holder.rightPic.setOnClickListener(picClick);
		holder.resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReSendBtnClicks(position);
				}
			}
		});
		holder.leftHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickHeadLeft(position);
				}
			}
		});
		holder.rightHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickHeadRight(position);
				}
			}
		});
		holder.addFriendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickAddFriend(position);
				}
			}
		});
		return convertView;
	}

	private static String tip(XChartMsgVo vo, String def) {
		String content = vo.getMsgContent();
		return content != null && content.length() > 0 ? content : def;
	}
}
