/*
 * Drives an ExpandableListView of a hotel's rooms. Each group row is one room type with picture,
 * description and lowest price, and its children are that room's price plans, each with a pay type
 * and a reserve button. Taps on the room picture, on the reserve button and on the rest of a price
 * row go to three separate HotelChildListener callbacks. Their group and child positions index
 * back into the same rooms list.
 */
package cn.cyrenia.vertify.activity.reserve.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelRoomPriceVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelRoomVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 酒店详情的房型列表：组为房型，子项为该房型的价格方案
 */
public class HotelDetailAdapter extends BaseExpandableListAdapter {

	/** 房型、价格的点击 */
	public interface HotelChildListener {
		/** 点击价格的“预订” */
		void onChildItemClick(int parentPosition, int childPosition);

		/** 点击价格行，查看详情 */
		void onChildItemRootClick(int parentPosition, int childPosition);

		/** 点击房型图片 */
		void onGroupHeadClick(int parentPosition);
	}

	private Context context;
	private ArrayList<HotelRoomVo> rooms;
	/**
	 * Optional. Each click handler reads this field when the click happens, so taps before a
	 * listener is set are dropped and a listener set later also applies to rows already shown.
	 */
	private HotelChildListener childListener;

	public HotelDetailAdapter(Context context, ArrayList<HotelRoomVo> rooms) {
		this.context = context;
		this.rooms = rooms;
	}

	public void setChildListener(HotelChildListener childListener) {
		this.childListener = childListener;
	}

	@Override
	public int getGroupCount() {
		return rooms.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every room must have a non-null price list, because its size is read directly here and
		// in getChild and getChildView.
		return rooms.get(groupPosition).getRoomPriceList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return rooms.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return rooms.get(groupPosition).getRoomPriceList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and do not follow an item when the list changes, so stable ids
		// are declined.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout's own size
			// parameters for the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_room_item, parent, false);
		}
		HotelRoomVo room = rooms.get(groupPosition);
		RemoteImageView picImage = (RemoteImageView) convertView.findViewById(R.id.hotel_detail_room_iv_pic);
		TextView nameText = (TextView) convertView.findViewById(R.id.hotel_detail_room_tv_name);
		TextView msgText = (TextView) convertView.findViewById(R.id.hotel_detail_room_tv_msg);
		TextView priceText = (TextView) convertView.findViewById(R.id.hotel_detail_room_tv_price);

		picImage.setImageUrlCorner(room.getPicUrl(), 8);
		nameText.setText(room.getRoomTypeName());
		// A null description shows as empty text instead of the word null.
		msgText.setText(room.getRoomMsg() == null ? "" : room.getRoomMsg());
		// A low price of "199" shows as the currency sign, then 199, then 起. A null low price
		// leaves only the sign and 起.
		priceText.setText(YYGYContants.moneyFlag + (room.getLowPrice() == null ? "" : room.getLowPrice()) + "起");
		picImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (childListener != null) {
					childListener.onGroupHeadClick(groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_price_item, parent, false);
		}
		HotelRoomPriceVo price = rooms.get(groupPosition).getRoomPriceList().get(childPosition);
		TextView nameText = (TextView) convertView.findViewById(R.id.hotel_detail_price_tv_name);
		TextView payTypeText = (TextView) convertView.findViewById(R.id.hotel_detail_price_tv_paytype);
		TextView priceText = (TextView) convertView.findViewById(R.id.hotel_detail_price_tv_price);
		Button reserveButton = (Button) convertView.findViewById(R.id.hotel_detail_price_btn_reserve);

		nameText.setText(price.getPriceName());
		// Only payType "2" reads as pay at the hotel; any other value, null included, reads as pay
		// online.
		payTypeText.setText("2".equals(price.getPayType()) ? "到店付" : "在线付");
		priceText.setText(YYGYContants.moneyFlag + price.getPrice());
		// The reserve button and the whole row have separate listeners. A tap on the button is
		// handled by the button and does not run the row's callback.
		reserveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (childListener != null) {
					childListener.onChildItemClick(groupPosition, childPosition);
				}
			}
		});
		// Rebound on every call so the captured group and child positions match the price plan now
		// shown in a recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (childListener != null) {
					childListener.onChildItemRootClick(groupPosition, childPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
