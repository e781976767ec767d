/*
 * Shows location messages as rows of title, time and content taken from a list of LBSReturnVo.
 * getView inflates a row once, stores its three TextViews in a holder on the view tag, and on
 * later reuse only resets their texts.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.free.LBSReturnVo;

import java.util.ArrayList;

public class PersonLbsMsgAdapter extends TempBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LBSReturnVo> items;


	public PersonLbsMsgAdapter(Context context,ArrayList<LBSReturnVo> items) {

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
		LbsMsgHolder holder;
		View view = convertView;
		// findViewById runs only for a fresh row; recycled rows take their views from the tag.
		if (view == null) 
		{
			view = inflater.inflate(R.layout.person_lbsmsg_item, null);
			holder = new LbsMsgHolder();
			holder.titleView = (TextView) view.findViewById(R.id.person_lbsmsg_item_tv_name);
			holder.timeView = (TextView) view.findViewById(R.id.person_lbsmsg_item_tv_time);
			holder.contentView = (TextView) view.findViewById(R.id.person_lbsmsg_item_tv_content);
			view.setTag(holder);
		}else
		{
			holder = (LbsMsgHolder) view.getTag();
		}
		
		LBSReturnVo vo = items.get(position);
		// A null entry skips binding, so its row shows whatever texts its views held before.
		if (vo!=null) {
			holder.titleView.setText(vo.getTitle());
			holder.timeView.setText(vo.getTime());
			holder.contentView.setText(vo.getContent());
		}
		return view;
	}
	
	static class LbsMsgHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
	}
}
