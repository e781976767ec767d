package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.takeaway.TakeawayDeliveryTimeVo;

import java.util.ArrayList;

/**
 * 选择送达/自取时间 左侧日期列表
 */
public class TakeawayCommitSelectLeftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TakeawayDeliveryTimeVo> days;
	private onTakeawayCommitLeftItem itemClick;

	/** 时间弹窗条目点击（左侧日期、右侧时刻共用） */
	public interface onTakeawayCommitLeftItem {
		void onItemClick(int position);
	}

	public TakeawayCommitSelectLeftAdapter(Context context, ArrayList<TakeawayDeliveryTimeVo> days) {
		this.inflater = LayoutInflater.from(context);
		this.days = days;
	}

	public void setItemClick(onTakeawayCommitLeftItem itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return days == null ? 0 : days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_select_day_item, null);
		}
		TextView dayText = (TextView) convertView.findViewById(R.id.takeaway_select_day_item_tv_day);
		dayText.setText(days.get(position).getDayTime());
		// Both branches set colors because rows are reused. The selected day gets a white
		// background and theme-colored text, and the others get gray and dark text.
		if (days.get(position).isSelect()) {
			convertView.setBackgroundColor(FunctionPublic.convertColor("ffffff"));
			FunctionPublic.setTextColor(dayText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		} else {
			convertView.setBackgroundColor(FunctionPublic.convertColor("f5f5f5"));
			FunctionPublic.setTextColor(dayText, "333333");
		}
		// The listener is set again on every bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until setItemClick is called.
				if (itemClick != null) {
					itemClick.onItemClick(position);
				}
			}
		});
		return convertView;
	}
}
