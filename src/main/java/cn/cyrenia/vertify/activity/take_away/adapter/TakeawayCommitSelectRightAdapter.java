/*
 * Lists the time slots of one day for a delivery or pickup time picker. isDelivery is fixed at
 * construction, while UpData swaps the hour list and the day index when another day is chosen.
 * Selection lives in each hour's isSelect flag, which this adapter only reads. Taps are passed,
 * with the tapped position, to the listener type declared on TakeawayCommitSelectLeftAdapter.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.takeaway.TakeawayHourTimeVo;

import java.util.ArrayList;

/**
 * 选择送达/自取时间 右侧时刻列表（配送时今天的第一项为“尽快送达”）
 */
public class TakeawayCommitSelectRightAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawayHourTimeVo> hours;
	private boolean isDelivery;
	/**
	 * Index of the chosen day; 0 is the first day offered by the picker.
	 */
	private int dayIndex;
	private TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem itemClick;

	public TakeawayCommitSelectRightAdapter(Context context, ArrayList<TakeawayHourTimeVo> hours, boolean isDelivery, int dayIndex) {
		this.inflater = LayoutInflater.from(context);
		this.hours = hours;
		this.isDelivery = isDelivery;
		this.dayIndex = dayIndex;
	}

	/** 切换日期后刷新时刻 */
	public void UpData(ArrayList<TakeawayHourTimeVo> hours, int dayIndex) {
		// Hours and day index change together, so the 尽快送达 rule below checks the day that the
		// hours belong to.
		this.hours = hours;
		this.dayIndex = dayIndex;
		notifyDataSetChanged();
	}

	public void setItemClick(TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		return hours == null ? 0 : hours.size();
	}

	@Override
	public Object getItem(int position) {
		return hours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_select_hour_item, null);
		}
		TextView hourText = (TextView) convertView.findViewById(R.id.takeaway_select_hour_item_tv_time);
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.takeaway_select_hour_item_iv_check);
		TakeawayHourTimeVo hour = hours.get(position);
		// Only for delivery, on day 0, does position 0 show 尽快送达 instead of its time. Pickup and
		// all other days show detailTime on every row, including row 0.
		if (isDelivery && dayIndex == 0 && position == 0) {
			hourText.setText("尽快送达");
		} else {
			hourText.setText(hour.getDetailTime());
		}
		// Selected rows get the theme color and a check mark. The else branch resets both because
		// a recycled row may have been showing a selected slot.
		if (hour.isSelect()) {
			FunctionPublic.setTextColor(hourText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			checkImage.setVisibility(View.VISIBLE);
		} else {
			FunctionPublic.setTextColor(hourText, "333333");
			checkImage.setVisibility(View.GONE);
		}
		// Rebound on each bind so the listener carries the current position; with no listener set,
		// taps are ignored.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					itemClick.onItemClick(position);
				}
			}
		});
		return convertView;
	}
}
