/*
 * Shows saved delivery addresses as plain rows from the takeaway_address_new_item layout, with an
 * address line and a contact line. It has no range split and no click handling. A null list yields
 * an empty list.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;

import java.util.ArrayList;

/**
 * 外卖选择地址页的“我的收货地址”列表
 */
public class TakeawayAddressNewListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MyAddressListInfroVo> addresses;

	public TakeawayAddressNewListAdapter(Context context, ArrayList<MyAddressListInfroVo> addresses) {
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_address_new_item, null);
		}
		TextView addressText = (TextView) convertView.findViewById(R.id.takeaway_address_new_item_tv_address);
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_address_new_item_tv_name);
		MyAddressListInfroVo address = addresses.get(position);
		// The map address and the detail address are joined by a single space.
		addressText.setText(address.getBaiduAddress() + " " + address.getDetailAddress());
		// A sex value of "1" yields 先生; any other value, null included, yields 女士, followed by two
		// spaces and the phone.
		nameText.setText(address.getContactPerson() + ("1".equals(address.getSex()) ? "先生" : "女士") + "  " + address.getContactPhone());
		return convertView;
	}
}
