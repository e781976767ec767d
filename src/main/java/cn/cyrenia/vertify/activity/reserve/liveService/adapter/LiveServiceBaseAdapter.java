package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 同城服务列表（服务项）
 */
public class LiveServiceBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<LiveServiceInfoVo> services;
	private boolean clickItself;//true: 条目点击由本adapter交给MyItemClick处理；false: 由列表的OnItemClickListener处理
	private String showDistance;//"1"显示距离
	private MyItemClick myItemClick;

	public LiveServiceBaseAdapter(Context context, ArrayList<LiveServiceInfoVo> services, boolean clickItself, String showDistance) {
		this.inflater = LayoutInflater.from(context);
		this.services = services;
		this.clickItself = clickItself;
		this.showDistance = showDistance;
	}

	public void setMyItemClick(MyItemClick myItemClick) {
		this.myItemClick = myItemClick;
	}

	@Override
	public int getCount() {
		return services == null ? 0 : services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		RemoteImageView picImage;
		ImageView goHomeImage;
		TextView nameText;
		TextView shopNameText;
		TextView rateText;
		TextView soldText;
		TextView priceText;
		TextView distanceText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_base, null);
			holder = new ViewHolder();
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_liveservice_base_pic);
			holder.goHomeImage = (ImageView) convertView.findViewById(R.id.item_liveservice_base_gohome);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_liveservice_base_name);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.item_liveservice_base_shopname);
			holder.rateText = (TextView) convertView.findViewById(R.id.item_liveservice_base_rate);
			holder.soldText = (TextView) convertView.findViewById(R.id.item_liveservice_base_sold);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_liveservice_base_price);
			holder.distanceText = (TextView) convertView.findViewById(R.id.item_liveservice_base_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveServiceInfoVo service = services.get(position);
		holder.picImage.setImageUrl(service.getPicUrl());
		holder.goHomeImage.setVisibility("1".equals(service.getIsVisit()) ? View.VISIBLE : View.GONE);
		holder.nameText.setText(service.getName());
		holder.shopNameText.setText(service.getShopName());
		holder.rateText.setText("好评率" + service.getFavorableRate() + "%");
		if ("0".equals(service.getIsShowSale())) {
			holder.soldText.setVisibility(View.GONE);
		} else {
			holder.soldText.setVisibility(View.VISIBLE);
			holder.soldText.setText("已售" + service.getSoldNumber());
		}
		if ("2".equals(service.getIsFree())) {
			holder.priceText.setText("免费");
		} else {
			holder.priceText.setText(YYGYContants.moneyFlag + service.getPriceRange());
		}
		if ("1".equals(showDistance) && StringUtil.isNotNull(service.getDistance())) {
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.distanceText.setText(service.getDistance() + "km");
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}
		if (clickItself) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myItemClick != null) {
						myItemClick.onItemClick(position);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 条目点击
	 */
	public interface MyItemClick {
		void onItemClick(int position);
	}
}
