/*
 * Fills a grid of plus-member privilege tiles, each showing a name, a description and a picture
 * whose URL is handed to RemoteImageView. Tiles are built once and reused through a ViewHolder
 * kept in the view's tag.
 */
package cn.cyrenia.vertify.activity.persion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.person.PlusPowerInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.List;

/**
 * plus会员主页 九宫格特权适配器
 */

public class PlusNineGridAdapter extends BaseAdapter {

	private Context context;

	private List<PlusPowerInfoVo> items;
	LayoutInflater inflater;

	/**
	 * Takes a raw List, so nothing checks that its elements are PlusPowerInfoVo until getView
	 * reads them; the list is kept by reference and must be non-null.
	 */
	public PlusNineGridAdapter(Context context, List items) {

		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plus_nine_item, null);
			viewHolder = new ViewHolder();

			viewHolder.icon = (RemoteImageView)convertView.findViewById(R.id.plus_nine_item_img_icon);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.plus_nine_item_tv_name);
			viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.plus_nine_item_tv_subtitle);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All three fields are rewritten on every bind, so a recycled tile never keeps the
		// previous item's text or picture URL.
		viewHolder.nameView.setText(items.get(position).getName());
		viewHolder.subtitleView.setText(items.get(position).getDescription());
		viewHolder.icon.setImageUrl(items.get(position).getPicUrl());

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView subtitleView;
		RemoteImageView icon;

	}

}
