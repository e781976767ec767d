/*
 * Blacklist adapter: it binds each BlackListVo's rounded head image, with a default, and its
 * nickname into an xf_blacklist_item row, reusing the recycled row when one is given. It keeps the
 * caller's list reference, so the caller's changes appear after notifyDataSetChanged.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.xmpp.BlackListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.List;

/**
 * 黑名单列表
 */
public class BlackListAdapter extends BaseAdapter {
	private List<BlackListVo> blackList;
	private Context context;

	public BlackListAdapter(List<BlackListVo> blackList, Context context) {
		this.blackList = blackList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return blackList.size();
	}

	@Override
	public Object getItem(int position) {
		return blackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xf_blacklist_item, parent, false);
		}
		// No holder is kept, so the views are looked up again on every bind.
		RemoteImageView headImage = (RemoteImageView) convertView.findViewById(R.id.xf_blacklist_item_iv_head);
		TextView nameText = (TextView) convertView.findViewById(R.id.xf_blacklist_item_tv_name);
		BlackListVo vo = blackList.get(position);
		// The default image is set on every bind, because recycled rows skip inflation and keep
		// their earlier state.
		headImage.setDefaultImage(R.drawable.p_icon_80);
		headImage.setImageUrlRound(vo.getHeadUrl(), 100);
		nameText.setText(vo.getNickName());
		return convertView;
	}
}
