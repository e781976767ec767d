/*
 * Backs a list of saved addresses and turns each entry into a row showing the contact person and
 * phone, the address name, and edit and delete icons. Each row is inflated once, and its views are
 * cached in a holder stored as the view tag, so recycled rows skip the lookups. Icon taps go back
 * to the registered listener with the row position. The icons are shown only for entries whose
 * edit flag is set. setListener must be called before any icon can be tapped, because the click
 * handlers call the listener directly.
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
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;

import java.util.ArrayList;

/**
 * 我的地址adapter
 */
public class MyAddressAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<MyAddressListInfroVo> addresses = new ArrayList<MyAddressListInfroVo>();
	private Context context;
	private LiveServiceAddressListener listener;
	/**
	 * Upper bound on the number of rows shown; getCount returns the smaller of this and the list
	 * size.
	 */
	private int maxCount; // 最大显示个数

	public MyAddressAdapter(Context context, ArrayList<MyAddressListInfroVo> addresses, int maxCount)
	{
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
		this.context = context;
		this.maxCount = maxCount;
	}

	public void setListener(LiveServiceAddressListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		// Example: 5 addresses with maxCount 3 give 3 rows, and a null list gives 0 rows.
		return addresses == null ? 0 : Math.min(this.maxCount, addresses.size());
	}

	@Override
	public Object getItem(int position)
	{
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	static class AddressViewHolder
	{
		public TextView contactMsg;
		public TextView location;

		ImageView editIcon;
		ImageView deleteIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = null;
		AddressViewHolder holder;
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.item_liveservice_myaddree, null);
			holder = new AddressViewHolder();
			holder.contactMsg = (TextView) view.findViewById(R.id.item_myaddress_contactmsg);// 联系人
			holder.location = (TextView) view.findViewById(R.id.item_myaddress_location);
			holder.editIcon = (ImageView) view.findViewById(R.id.item_myaddress_iv_edit);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.item_myaddress_iv_del);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (AddressViewHolder) view.getTag();
		}
		// The click handlers are set on every bind, not only at inflation, because a recycled row
		// may now show a different position and must report that one.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				listener.setLiveServiceDelClick(position);
			}
		});

		holder.editIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				listener.setLiveServiceEditClick(position);
			}
		});

		// Both branches set visibility because a recycled row keeps whatever state it had for its
		// previous entry.
		if (addresses.get(position).isEdit())
		{
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.editIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.deleteIcon.setVisibility(View.GONE);
			holder.editIcon.setVisibility(View.GONE);
		}
		// Person and phone share one field, joined by a tab.
		holder.contactMsg.setText(addresses.get(position).getContactPerson() + "\t" + addresses.get(position).getContactPhone());
		holder.location.setText(addresses.get(position).getAddressName());
		return view;
	}

	public interface LiveServiceAddressListener
	{
		void setLiveServiceDelClick(int position);

		void setLiveServiceEditClick(int position);
	}
}
