/*
 * Renders the status-tracking timeline of a service order, one row per status entry showing its
 * name, description and time. It is a plain BaseAdapter over the list passed in, keeps the list's
 * order and reuses rows through a ViewHolder kept in the view tag.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.reserve.liveService.StatusListVo;

import java.util.ArrayList;

/**
 * 服务订单状态跟踪的时间线
 */
public class LiveserviceStateTrackAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<StatusListVo> states;

	public LiveserviceStateTrackAdapter(Context context, ArrayList<StatusListVo> states) {
		this.inflater = LayoutInflater.from(context);
		this.states = states;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return states == null ? 0 : states.size();
	}

	@Override
	public Object getItem(int position) {
		return states.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not any value from the status entry.
		return position;
	}

	static class ViewHolder {
		TextView nameText;
		TextView desText;
		TextView timeText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_state_track, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.item_state_track_name);
			holder.desText = (TextView) convertView.findViewById(R.id.item_state_track_des);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_state_track_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name, description and time are shown as given; the time is not formatted here.
		StatusListVo state = states.get(position);
		holder.nameText.setText(state.getStatusName());
		holder.desText.setText(state.getStatusDes());
		holder.timeText.setText(state.getCreateTime());
		return convertView;
	}
}
