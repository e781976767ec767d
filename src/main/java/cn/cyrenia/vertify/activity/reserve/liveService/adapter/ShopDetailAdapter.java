/*
 * Adapter over a list of shop entries that inflates one row layout per shop. It caches the row's
 * image, icon, text views and divider in a holder kept as the view tag. When a row is bound, the
 * remote image view gets the shop's picture URL and the name view gets its name.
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
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import cn.cyrenia.mcd.vo.reserve.liveService.ShopDetaiInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

public class ShopDetailAdapter extends BaseAdapter {
	/**
	 * Set from the constructor; getItem and getView index into it directly by position.
	 */
	ArrayList<ShopDetaiInfoVo> shops = new ArrayList<ShopDetaiInfoVo>();
	ArrayList<PicListVo> pics = new ArrayList<PicListVo>();
	ArrayList<PicListVo> extraPics = new ArrayList<PicListVo>();
	private LayoutInflater inflater;
	private Context context;

	public ShopDetailAdapter(Context context, ArrayList<ShopDetaiInfoVo> shops) {

		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.context = context;

	}

	@Override
	public int getCount() {

		return 0;
	}

	@Override
	public Object getItem(int position) {

		return this.shops.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Holds the views looked up once at inflation, so recycled rows can be rebound without further
	 * findViewById calls.
	 */
	public class ViewHolder {
		public RemoteImageView logoImage;
		public TextView base_ShopName;
		public TextView base_Score;
		public TextView base_Good;
		public TextView base_Price;
		public TextView base_Expect;
		public TextView base_Much;
		public TextView base_Distance;
		public View item_line;
		public ImageView goHome;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;

		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters of the row layout are not
			// resolved against the list.
			view = inflater.inflate(R.layout.item_liveservice_detail_home, null);
			holder = new ViewHolder();

			holder.logoImage = (RemoteImageView) view.findViewById(R.id.item_liveservice_detail_home_img_iv);

			holder.goHome = (ImageView) view.findViewById(R.id.item_liveservice_detail_home_gohome);

			holder.base_ShopName = (TextView) view.findViewById(R.id.item_liveservice_detail_home_shopname);
			holder.base_Score = (TextView) view.findViewById(R.id.item_liveservice_detail_home_score);
			holder.base_Good = (TextView) view.findViewById(R.id.item_liveservice_detail_home_good);
			holder.base_Price = (TextView) view.findViewById(R.id.item_liveservice_detail_home_price);
			holder.base_Expect = (TextView) view.findViewById(R.id.item_liveservice_tv_expect);
			holder.base_Much = (TextView) view.findViewById(R.id.item_liveservice_detail_home_sold);
			holder.base_Distance = (TextView) view.findViewById(R.id.item_liveservice_detail_home_distance);

			holder.item_line = view.findViewById(R.id.item_liveservice_detail_home_line);
			view.setTag(holder);
		} else {
			// A recycled row already carries the holder that was set as its tag when it was first
			// inflated.
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Only the picture and the name are rebound here, so the other views in a recycled row
		// keep what they last showed.
		holder.logoImage.setImageUrl(shops.get(position).getPicUrl());

		holder.base_ShopName.setText(shops.get(position).getName());

		return view;
	}
}
