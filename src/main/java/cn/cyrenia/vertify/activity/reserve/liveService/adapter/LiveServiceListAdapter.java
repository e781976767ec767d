/*
 * Holds what the service and shop list adapters share: the sold count, the distance and the
 * optional self-handled row click. Subclasses call bindSold, bindDistance and bindClick from
 * getView, and the listener set with setMyItemClick receives the clicks.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 同城服务列表（服务项/商家）的共同部分：已售、距离的显示与条目点击
 */
abstract class LiveServiceListAdapter<T> extends SimpleListAdapter<T> {

	private boolean clickItself;//true: 条目点击交给MyItemClick处理；false: 由列表的OnItemClickListener处理
	private String showDistance;//"1"显示距离
	private LiveServiceBaseAdapter.MyItemClick myItemClick;

	LiveServiceListAdapter(Context context, ArrayList<T> items, boolean clickItself, String showDistance) {
		super(context, items);
		this.clickItself = clickItself;
		this.showDistance = showDistance;
	}

	public void setMyItemClick(LiveServiceBaseAdapter.MyItemClick myItemClick) {
		this.myItemClick = myItemClick;
	}

	/**
	 * Only the exact value "0" hides the sold text; null or any other value shows 已售 plus the
	 * count, so "12" gives 已售12.
	 */
	protected void bindSold(TextView soldText, String isShowSale, String sold) {
		if ("0".equals(isShowSale)) {
			soldText.setVisibility(View.GONE);
		} else {
			soldText.setVisibility(View.VISIBLE);
			soldText.setText("已售" + sold);
		}
	}

	/**
	 * The distance shows only when the adapter was built with showDistance "1" and the item has a
	 * distance; "1.5" gives 1.5km.
	 */
	protected void bindDistance(TextView distanceText, String distance) {
		if ("1".equals(showDistance) && StringUtil.isNotNull(distance)) {
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText(distance + "km");
		} else {
			distanceText.setVisibility(View.GONE);
		}
	}

	protected void bindClick(View convertView, final int position) {
		// When clickItself is false, the row gets no listener here; the flag is fixed per adapter,
		// so no row from this adapter carries one.
		if (clickItself) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myItemClick != null) {
						myItemClick.onItemClick(position);
					}
				}
			});
		}
	}
}
