/*
 * Recent-conversation adapter. Each xf_msg_item row has a left part showing the other party's
 * head, name, last message, time and unread dot, and a delete area of fixed width on the right.
 * The name comes from the remark, then the server name, then the user part of the server JID.
 * Delete clicks go to an optional listener along with the row position.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XmppConstant;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.List;

/**
 * 最近聊天列表：每行左侧为会话，右侧滑出“删除”
 */
public class MsgFragmentAdapter extends BaseAdapter {

	/** 右侧删除的点击 */
	public interface onItemClickListeners {
		void itemRightClick(View v, int position);
	}

	private Context context;
	private List<XChartMsgVo> chatList;
	private int rightWidth;
	private onItemClickListeners listener;

	/**
	 * rightWidth is the width of the delete area in pixels, applied to its LayoutParams on every
	 * bind.
	 */
	public MsgFragmentAdapter(Context context, List<XChartMsgVo> chatList, int rightWidth) {
		this.context = context;
		this.chatList = chatList;
		this.rightWidth = rightWidth;
	}

	public void setListener(onItemClickListeners listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xf_msg_item, parent, false);
		}
		View leftLayout = convertView.findViewById(R.id.xf_msg_item_ll_left);
		RemoteImageView headImage = (RemoteImageView) convertView.findViewById(R.id.xf_msg_item_iv_head);
		View unreadView = convertView.findViewById(R.id.xf_msg_item_view_unread);
		TextView nameText = (TextView) convertView.findViewById(R.id.xf_msg_item_tv_name);
		TextView contentText = (TextView) convertView.findViewById(R.id.xf_msg_item_tv_content);
		TextView timeText = (TextView) convertView.findViewById(R.id.xf_msg_item_tv_time);
		TextView deleteText = (TextView) convertView.findViewById(R.id.xf_msg_item_tv_delete);

		// Layout params are rebuilt on every bind, so the left part matches the parent and the
		// delete area is exactly rightWidth wide.
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		deleteText.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, ViewGroup.LayoutParams.MATCH_PARENT));

		XChartMsgVo vo = chatList.get(position);
		headImage.setDefaultImage(R.drawable.p_icon_80);
		headImage.setImageUrlRound(vo.getServerHeadUrl(), 100);
		if (StringUtil.isNotNull(vo.getRemark())) {
			nameText.setText(vo.getRemark());
		} else if (StringUtil.isNotNull(vo.getServerName())) {
			nameText.setText(vo.getServerName());
		} else {
			nameText.setText(XmppStringUtil.getUserNameByJid(vo.getServerJid()));
		}
		// Picture messages show the text "[图片]" instead of their content.
		contentText.setText(vo.getMsgContentType() == XmppConstant.MSG_TYPE_PIC ? "[图片]" : vo.getMsgContent());
		timeText.setText(vo.getCreateTime());
		// The unread dot shows only when the read status is MSG_NOREAD.
		unreadView.setVisibility(vo.getReadStatus() == XmppConstant.MSG_NOREAD ? View.VISIBLE : View.GONE);

		// A new listener is created on each bind to capture the current position, which a recycled
		// row needs.
		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.itemRightClick(v, position);
				}
			}
		});
		return convertView;
	}
}
