/*
 * Binds scan history items to rows, showing the item's details or, when they are empty, the raw
 * scanned text, together with the scan time.
 */
package cn.cyrenia.ckj11128009.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.model.QcodeHistoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 扫描历史列表：内容(或说明)与扫描时间
 */
public class CaptureHistoryAdapter extends ArrayAdapter<QcodeHistoryItem> {

	/**
	 * One formatter per adapter, giving year-month-day followed by a 24-hour hour:minute.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public CaptureHistoryAdapter(Context context, List<QcodeHistoryItem> items) {
		// A null list becomes an empty one so counting works; the layout id 0 is never used
		// because getView inflates its own row.
		super(context, 0, items == null ? new ArrayList<QcodeHistoryItem>() : items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_capture_history_item, parent, false);
		}
		QcodeHistoryItem item = getItem(position);
		TextView contentText = (TextView) convertView.findViewById(R.id.capture_history_item_tv_content);
		TextView timeText = (TextView) convertView.findViewById(R.id.capture_history_item_tv_time);
		String details = item.getDetails();
		// Null or empty details fall back to the scanned text.
		contentText.setText(details == null || details.length() == 0 ? item.getResult().getText() : details);
		// Date treats the timestamp as milliseconds since the epoch.
		timeText.setText(format.format(new Date(item.getResult().getTimestamp())));
		return convertView;
	}
}
