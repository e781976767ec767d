/*
 * Feeds a list of address entries to an AdapterView and shows only each entry's name in a row
 * inflated from info_address_item. The list is kept by reference and not copied, so rows show
 * whatever the owner's list holds at the time they are drawn.
 */
package cn.cyrenia.vertify.activity.infoRelease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;

import java.util.ArrayList;

/**
 * 地址名称列表(附近地址、历史地址)
 */
public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BaiduiAddressVo> addressList;

	public AddressListAdapter(Context context, ArrayList<BaiduiAddressVo> addressList) {
		this.context = context;
		this.addressList = addressList;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as its id, so an id does not stay with an entry when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null convertView means there is no row to recycle. Otherwise the earlier row is
			// reused and only its text is replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.info_address_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.info_address_item_tv_name);
		nameText.setText(addressList.get(position).getName());
		return convertView;
	}
}
