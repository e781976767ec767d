/*
 * Shows message-centre entries, each with a logo, title, content, time and an unread badge, from a
 * list of MsgCenterVo. getView inflates a row once, stores its five views in a holder on the view
 * tag, and rebinds them from the item on every call, including the badge's visibility.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.base.MsgCenterVo;

import java.util.ArrayList;

public class PersonMsgCenterAdapter extends TempBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MsgCenterVo> items;


	public PersonMsgCenterAdapter(Context context,ArrayList<MsgCenterVo> items) {

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// No null check here, so the list passed to the constructor must not be null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		MsgCenterHolder holder;
		View view = convertView;
		// findViewById runs only for a fresh row; recycled rows take their views from the tag.
		if (view == null) 
		{
			view = inflater.inflate(R.layout.p_msgcenter_item, null);
			holder = new MsgCenterHolder();
			holder.logoView = (ImageView) view.findViewById(R.id.p_msgcenter_item_img_logo);
			holder.nameView = (TextView) view.findViewById(R.id.p_msgcenter_item_tv_name);
			holder.contentView = (TextView) view.findViewById(R.id.p_msgcenter_item_tv_content);
			holder.msgNumView = (TextView) view.findViewById(R.id.p_msgcenter_item_tv_msgnum);
			holder.timeView = (TextView) view.findViewById(R.id.p_msgcenter_item_tv_time);
			view.setTag(holder);
		}else
		{
			holder = (MsgCenterHolder) view.getTag();
		}
		
		MsgCenterVo vo = items.get(position);
		if (vo!=null) {
			// getLogoResource supplies a drawable resource id, set as the logo's background rather
			// than its image.
			holder.logoView.setBackgroundResource(vo.getLogoResource());
			holder.nameView.setText(vo.getTitle());
			holder.contentView.setText(vo.getContent());
			holder.timeView.setText(vo.getMsgTime());
			// A count of 5 shows the badge with "5"; zero or less hides it, so a recycled row
			// never keeps a stale badge.
			if (vo.getMsgNumber()>0) {
				holder.msgNumView.setVisibility(View.VISIBLE);
				holder.msgNumView.setText(vo.getMsgNumber()+"");
			}else
			{
				holder.msgNumView.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/**
	 * Keeps the five looked-up views of one row so binding skips repeated findViewById calls.
	 */
	static class MsgCenterHolder {
		ImageView logoView;
		TextView nameView;
		TextView contentView;
		TextView msgNumView;
		TextView timeView;
	}
}
