/*
 * Binds a list of SoftReturnVo records to rows inflated from soft_item for a list view that calls
 * getCount, getItem and getView. getView reuses a recycled row through the SoftItemHolder stored
 * as its tag, so findViewById runs only when a row is first inflated. Each bind gives the row's
 * download button a DownloadClickListener holding that record's download URL. On click, the
 * listener opens that URL, with the device IMEI appended, through an ACTION_VIEW intent started
 * from the adapter's context.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.free.SoftReturnVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

public class SoftAdapter extends TempBaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<SoftReturnVo> items;
	private Context context;
	
	public SoftAdapter(Context context,ArrayList<SoftReturnVo> items){
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context=context;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every position returns 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		SoftItemHolder holder;
		View view = arg1;
		if(view == null)
		{
			// With a null parent, the layout params on the root of soft_item are not applied by
			// the inflater.
			view = inflater.inflate(R.layout.soft_item, null);
			holder = new SoftItemHolder();
			holder.ratingBar=(RatingBar)view.findViewById(R.id.ratingBar1);
			holder.icon = (RemoteImageView)view.findViewById(R.id.soft_item_img);//图标
			holder.statusIcon = (ImageView)view.findViewById(R.id.soft_item_img_status);//状态图标
			holder.nameText = (TextView)view.findViewById(R.id.soft_item_tv_name);//名称
			holder.summaryText = (TextView)view.findViewById(R.id.soft_item_tv_content);
			holder.downloadButton = (Button)view.findViewById(R.id.soft_item_btn_download);
			
			view.setTag(holder);
		}else{
			holder = (SoftItemHolder) view.getTag();
		}
		
		// A null entry skips all binding, so a recycled row keeps showing the previous record's
		// content.
		SoftReturnVo itemData = items.get(arg0);
		if(itemData!=null)
		{
			holder.icon.setImageUrl(itemData.getIconUrl());
			holder.icon.setDefaultImage(R.drawable.def_images_100);
			
			// Feature "1", "2" and "3" select soft_recom, soft_hot and soft_new; any other value,
			// null included, hides the badge, which also clears a badge left visible on a recycled
			// row.
			if("1".equals(itemData.getFeature())){
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.soft_recom);
			}else if("2".equals(itemData.getFeature())){
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.soft_hot);
			}else if("3".equals(itemData.getFeature())){
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.soft_new);
			}else{
				holder.statusIcon.setVisibility(View.GONE);
			}
			
			holder.nameText.setText(itemData.getName());
			holder.summaryText.setText(itemData.getSummary());
			holder.ratingBar.setRating(itemData.getScore());
			// A new listener is set on every bind, so a recycled button never keeps an earlier
			// row's URL.
			holder.downloadButton.setOnClickListener(new DownloadClickListener(itemData.getDownUrl()));
		}
		
		return view;
	}

	
	static class SoftItemHolder
	{
		RatingBar ratingBar;
		RemoteImageView icon;
		ImageView statusIcon;
		TextView nameText;
		TextView summaryText;
		Button downloadButton;
	}
	
	/**
	 * Not static, so onClick can reach the adapter's context field.
	 */
	class DownloadClickListener implements android.view.View.OnClickListener
	{
		String downUrl;

		private DownloadClickListener(String downUrl)
		{
			super();
			this.downUrl = downUrl;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();  
	        //执行动作  
	        intent.setAction(Intent.ACTION_VIEW);  
	        //执行的数据  
	        intent.setData(Uri.parse(downUrl+"&imei="+YYGYContants.IMEI));  
	        context.startActivity(intent);
		}

	}

}
