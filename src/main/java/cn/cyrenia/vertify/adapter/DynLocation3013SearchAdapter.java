/*
 * Shows the entries of a location search, where each entry is either an index letter or a city
 * name, using one row layout with two text views. The entry's isLetter flag decides which view is
 * visible. Child views are looked up once per inflated row and kept in a holder stored as the
 * view's tag.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.Dyn3013Vo;

import java.util.ArrayList;

public class DynLocation3013SearchAdapter extends TempBaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<Dyn3013Vo> cities;
	private Context context;
	
	public DynLocation3013SearchAdapter(Context context,ArrayList<Dyn3013Vo> cities)
	{
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cities = cities;
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return cities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final LocationSearchViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.dyn_location3013_item, null);
			holder = new LocationSearchViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.dyn_location3013_letter);
			holder.cityName = (TextView) convertView.findViewById(R.id.dyn_location3013_cityname);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (LocationSearchViewHolder) convertView.getTag();
		}
		
		Dyn3013Vo itemData = cities.get(position);
		// A null entry leaves the recycled row's previous content in place.
		if(itemData != null)
		{
			// Both views receive the same text and only visibility differs, so a recycled row
			// switches between letter and city form on each bind.
			if(itemData.isLetter()){//字母
				holder.letter.setVisibility(View.VISIBLE);
				holder.cityName.setVisibility(View.GONE);
			}else
			{
				holder.letter.setVisibility(View.GONE);
				holder.cityName.setVisibility(View.VISIBLE);
			}
			
			holder.letter.setText(itemData.getTextContent());
			holder.cityName.setText(itemData.getTextContent());
		}
		
		return convertView;
	}
	
	static class LocationSearchViewHolder
	{
		TextView letter;
		TextView cityName;
	}

}
