/*
 * Friend-request adapter: each xf_newfriend_item row shows the requester's head, name and
 * validation text. Beside these it shows either a pass button or an "added" label, plus a delete
 * button. Button clicks go, with the row position, to an optional OnRemoveListener that passes or
 * removes the request.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.List;

/**
 * 好友申请列表：通过或删除申请
 */
public class XfHandlerNewFriendAdapter extends BaseAdapter {

	/** 删除申请、通过申请 */
	public interface OnRemoveListener {
		void onRemoveItem(int position);

		void onPass(int position);
	}

	private List<RoasterInfoVo> roasterList;
	private Context context;
	private OnRemoveListener removeListener;

	public XfHandlerNewFriendAdapter(List<RoasterInfoVo> roasterList, Context context) {
		this.roasterList = roasterList;
		this.context = context;
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public int getCount() {
		return roasterList.size();
	}

	@Override
	public Object getItem(int position) {
		return roasterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xf_newfriend_item, parent, false);
		}
		RemoteImageView headImage = (RemoteImageView) convertView.findViewById(R.id.xf_newfriend_item_iv_head);
		TextView nameText = (TextView) convertView.findViewById(R.id.xf_newfriend_item_tv_name);
		TextView validateText = (TextView) convertView.findViewById(R.id.xf_newfriend_item_tv_validate);
		Button passButton = (Button) convertView.findViewById(R.id.xf_newfriend_item_btn_pass);
		TextView addedText = (TextView) convertView.findViewById(R.id.xf_newfriend_item_tv_added);
		Button deleteButton = (Button) convertView.findViewById(R.id.xf_newfriend_item_btn_delete);

		RoasterInfoVo vo = roasterList.get(position);
		headImage.setDefaultImage(R.drawable.p_icon_80);
		headImage.setImageUrlRound(vo.getRoasterHeadFace(), 100);
		// With no stored name, the user part of the roster JID is shown.
		nameText.setText(StringUtil.isNotNull(vo.getRoasterName()) ? vo.getRoasterName()
				: XmppStringUtil.getUserNameByJid(vo.getRoasterJid()));
		// The validation line is filled from the status field.
		validateText.setText(vo.getStatus());
		// Only the exact string "1" counts as added; null or any other value shows the pass button
		// instead.
		boolean added = "1".equals(vo.getRoaster_isadd());
		passButton.setVisibility(added ? View.GONE : View.VISIBLE);
		addedText.setVisibility(added ? View.VISIBLE : View.GONE);

		// Both listeners are replaced on each bind so a recycled row reports its current position;
		// with no listener set, the clicks do nothing.
		passButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (removeListener != null) {
					removeListener.onPass(position);
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (removeListener != null) {
					removeListener.onRemoveItem(position);
				}
			}
		});
		return convertView;
	}
}
