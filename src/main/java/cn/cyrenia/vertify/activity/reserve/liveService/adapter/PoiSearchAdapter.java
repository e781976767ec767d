/*
 * Shows a list of map search results, one row per POI with its name and address. Row views are
 * cached in a holder stored as the view tag. addObject swaps in a new result list and tells the
 * attached view to redraw. The list passed in must not be null, since getCount reads its size
 * directly.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter
{

	private Context context;
	private List<PoiInfo> pois;
	/**
	 * Shared across calls; it only holds the holder of the row currently being bound.
	 */
	private ViewHolder holder;

	public PoiSearchAdapter(Context context, List<PoiInfo> pois)
	{

		this.context = context;
		this.pois = pois;
	}

	@Override
	public int getCount()
	{
		return this.pois.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.pois.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids refer to new items once the list is replaced.
		return position;
	}

	/**
	 * 从新提交获取新的数据后的更新方法
	 */
	public void addObject(List<PoiInfo> pois)
	{
		// Replaces the whole list rather than appending to it, then triggers a redraw.
		this.pois = pois;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View view;
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.locationpois_item, null);
			holder.mpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
			holder.mpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_gps);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.mpoi_name.setText(pois.get(position).name);
		holder.mpoi_address.setText(pois.get(position).address);

		return view;
	}

	public class ViewHolder
	{
		public TextView mpoi_name;
		public TextView mpoi_address;
		public ImageView iv_icon;

	}

}
