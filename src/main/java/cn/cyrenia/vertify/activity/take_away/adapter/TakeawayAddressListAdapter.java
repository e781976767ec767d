/*
 * Lists saved delivery addresses, where the first inRangeCount entries are inside the delivery
 * range and the rest are outside it. getView shows the out-of-range notice only above the first
 * outside entry and gives every outside entry a different text color. Updata swaps the list and
 * the count together before refreshing. The edit icon reports its row position to the listener set
 * through setTakeawayAddressOperationClick.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;

import java.util.ArrayList;

/**
 * 外卖收货地址列表：前 inRangeCount 个在配送范围内，其后的超出范围（置灰，首个之上显示分隔提示）
 */
public class TakeawayAddressListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MyAddressListInfroVo> addresses;
	/**
	 * Index of the first out-of-range address; rows below it are in range.
	 */
	private int inRangeCount;
	private onTakeAwayAddressOperationClick operationClick;

	/**
	 * Callback for the edit icon; position is the row index in the current address list.
	 */
	public interface onTakeAwayAddressOperationClick {
		/** 编辑地址 */
		void onEditClick(int position);
	}

	public TakeawayAddressListAdapter(Context context, ArrayList<MyAddressListInfroVo> addresses, int inRangeCount) {
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
		this.inRangeCount = inRangeCount;
	}

	/** 刷新数据 */
	public void Updata(ArrayList<MyAddressListInfroVo> addresses, int inRangeCount) {
		// List and count are replaced together so the count always describes the list being shown.
		this.addresses = addresses;
		this.inRangeCount = inRangeCount;
		notifyDataSetChanged();
	}

	public void setTakeawayAddressOperationClick(onTakeAwayAddressOperationClick operationClick) {
		this.operationClick = operationClick;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_address_item, null);
		}
		TextView outRangeText = (TextView) convertView.findViewById(R.id.takeaway_address_item_tv_outrange);
		TextView addressText = (TextView) convertView.findViewById(R.id.takeaway_address_item_tv_address);
		TextView nameText = (TextView) convertView.findViewById(R.id.takeaway_address_item_tv_name);
		ImageView editImage = (ImageView) convertView.findViewById(R.id.takeaway_address_item_iv_edit);

		MyAddressListInfroVo address = addresses.get(position);
		addressText.setText(address.getBaiduAddress() + "   " + address.getDetailAddress());
		// A sex value of "1" appends 先生; any other value, null included, appends 女士, followed by
		// the phone.
		nameText.setText(address.getContactPerson() + ("1".equals(address.getSex()) ? "先生" : "女士") + "  " + address.getContactPhone());
		// With inRangeCount 2 the notice appears only on row 2. With inRangeCount equal to the
		// list size no row shows it. With 0 it sits on the first row and every row is out of
		// range.
		outRangeText.setVisibility(position == inRangeCount ? View.VISIBLE : View.GONE);
		String color = position < inRangeCount ? "333333" : "bbbbbb";
		FunctionPublic.setTextColor(addressText, color);
		FunctionPublic.setTextColor(nameText, color);
		// A new listener is set on each bind so a recycled row reports its current position. With
		// no listener set, a tap does nothing.
		editImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operationClick != null) {
					operationClick.onEditClick(position);
				}
			}
		});
		return convertView;
	}
}
