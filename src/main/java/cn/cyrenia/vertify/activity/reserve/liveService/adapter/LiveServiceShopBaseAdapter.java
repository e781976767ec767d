package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 同城服务商家列表
 */
public class LiveServiceShopBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<LiveServiceShopInfoVo> shops;
	private boolean clickItself;//true: 条目点击交给MyItemClick处理；false: 由列表的OnItemClickListener处理
	private String showDistance;//"1"显示距离
	private LiveServiceBaseAdapter.MyItemClick myItemClick;

	public LiveServiceShopBaseAdapter(Context context, ArrayList<LiveServiceShopInfoVo> shops, boolean clickItself, String showDistance) {
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.clickItself = clickItself;
		this.showDistance = showDistance;
	}

	public void setMyItemClick(LiveServiceBaseAdapter.MyItemClick myItemClick) {
		this.myItemClick = myItemClick;
	}

	@Override
	public int getCount() {
		return shops == null ? 0 : shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		RemoteImageView picImage;
		TextView nameText;
		TextView companyText;
		TextView scoreText;
		TextView sellText;
		TextView distanceText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_shop, null);
			holder = new ViewHolder();
			holder.picImage = (RemoteImageView) convertView.findViewById(R.id.item_liveservice_shop_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_company);
			holder.scoreText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_score);
			holder.sellText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_sell);
			holder.distanceText = (TextView) convertView.findViewById(R.id.item_liveservice_shop_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveServiceShopInfoVo shop = shops.get(position);
		holder.picImage.setImageUrl(shop.getPicUrl());
		holder.nameText.setText(shop.getName());
		holder.companyText.setVisibility("1".equals(shop.getShopType()) ? View.VISIBLE : View.GONE);
		holder.scoreText.setText(shop.getCommScore() == 0 ? "暂无评分" : shop.getCommScore() + "分");
		if ("0".equals(shop.getIsShowSale())) {
			holder.sellText.setVisibility(View.GONE);
		} else {
			holder.sellText.setVisibility(View.VISIBLE);
			holder.sellText.setText("已售" + shop.getSellCount());
		}
		if ("1".equals(showDistance) && StringUtil.isNotNull(shop.getDistance())) {
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.distanceText.setText(shop.getDistance() + "km");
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
}
