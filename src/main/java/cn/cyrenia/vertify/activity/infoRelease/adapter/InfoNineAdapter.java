/*
 * Lists a publisher's posts in the shared info_list_item layout, filled by
 * InfoListAdapter.bindItem and without the more button. Tapping a post opens InfoReleaseDetail
 * with that post's infoReleaseId extra.
 */
package cn.cyrenia.vertify.activity.infoRelease.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;

import java.util.ArrayList;

/**
 * 发布者主页的信息列表，点击一条打开信息详情
 */
public class InfoNineAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InfoListBaseVo> infoList;

	public InfoNineAdapter(Context context, ArrayList<InfoListBaseVo> infoList) {
		this.context = context;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_list_item, null);
			// Hiding the more button once at inflation is enough, because this adapter only
			// receives rows it inflated itself and nothing here shows the button again.
			convertView.findViewById(R.id.info_list_item_iv_more).setVisibility(View.GONE);
		}
		InfoListAdapter.bindItem(convertView, infoList.get(position));
		// The listener is reattached on each call so the click reads the post at the row's current
		// position, not the one a recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoReleaseDetail.class);
				intent.putExtra("infoReleaseId", infoList.get(position).getInfoReleaseId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
