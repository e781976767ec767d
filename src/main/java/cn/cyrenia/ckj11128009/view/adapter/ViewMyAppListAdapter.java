/*
 * Shows the user's apps from a network list and marks each row by comparing it with the local
 * records passed to setmDataSrouceDb. The local record decides whether a row reads not downloaded,
 * update available, or shows no state. Each row's orders button opens ViewOrderGropList for that
 * app.
 */
package cn.cyrenia.ckj11128009.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.view.Info;
import cn.cyrenia.ckj11128009.view.ViewOrderGropList;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 我的应用列表：图标、名称、版本，并按本地记录标出未下载/有更新
 */
public class ViewMyAppListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final ArrayList<AppListResult.AppVo> mDataSrouce;
	/** 本地缓存的应用记录 */
	private ArrayList<AppListResult.AppVo> mDataSrouceDb;

	public ViewMyAppListAdapter(Context context, ArrayList<AppListResult.AppVo> dataSource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mDataSrouce = dataSource;
	}

	public void setmDataSrouceDb(ArrayList<AppListResult.AppVo> dataSrouceDb) {
		this.mDataSrouceDb = dataSrouceDb;
	}

	@Override
	public int getCount() {
		// getItem and getView are only called for positions below this count, so a null list is
		// never indexed.
		return mDataSrouce == null ? 0 : mDataSrouce.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSrouce.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.viewmyapplist_item, null);
			holder = new ViewHolder();
			holder.icon = (RemoteImageView) convertView.findViewById(R.id.viewmyapplist_item_img_icon);
			holder.name = (TextView) convertView.findViewById(R.id.viewmyapplist_item_tv_name);
			holder.version = (TextView) convertView.findViewById(R.id.viewmyapplist_item_tv_version);
			holder.state = (TextView) convertView.findViewById(R.id.viewmyapplist_item_tv_state);
			holder.orders = (TextView) convertView.findViewById(R.id.viewmyapplist_item_tv_orders);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppListResult.AppVo app = mDataSrouce.get(position);
		// 应用的订单管理
		holder.orders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViewOrderGropList.class);
				intent.putExtra("appid", app.getId());
				intent.putExtra("title", app.getName());
				context.startActivity(intent);
			}
		});
		holder.icon.setImageUrl(app.getIconUrl());
		holder.name.setText(app.getName());
		// A null version shows an empty label rather than the prefix.
		holder.version.setText(app.getAppVersion() == null ? "" : "版本:" + app.getAppVersion());

		AppListResult.AppVo local = findLocal(app.getId());
		String state = "";
		// A row is not downloaded when no local record exists, its time is null, or it still holds
		// Info.DEFAULT_DATE. Otherwise it shows an update when the server time sorts after the
		// local time as a plain string, which works only if both use the same fixed-width format.
		// An equal or older time hides the label.
		if (local == null || local.getClientUpdateTime() == null || Info.DEFAULT_DATE.equals(local.getClientUpdateTime())) {
			state = "未下载";
		} else if (app.getUpdateTime() != null && app.getUpdateTime().compareTo(local.getClientUpdateTime()) > 0) {
			state = "有更新";
		}
		holder.state.setText(state);
		holder.state.setVisibility(state.length() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Linear search by id; a null id or a missing local list returns null.
	 */
	private AppListResult.AppVo findLocal(String id) {
		if (mDataSrouceDb == null || id == null) {
			return null;
		}
		for (AppListResult.AppVo app : mDataSrouceDb) {
			if (id.equals(app.getId())) {
				return app;
			}
		}
		return null;
	}

	private static class ViewHolder {
		RemoteImageView icon;
		TextView name;
		TextView version;
		TextView state;
		TextView orders;
	}
}
