/*
 * Shows information posts as rows with picture, title, price, area and publisher, plus an optional
 * per-row more button that reports the tapped post to a listener. getView reuses or inflates an
 * info_list_item row, fills it through the static bindItem, and then shows or hides the more
 * button. bindItem and its setText helper are package-visible, so InfoNineAdapter fills the same
 * layout in the same way.
 */
package cn.cyrenia.vertify.activity.infoRelease.adapter;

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
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 信息列表：图片、标题、价格、区域、发布者；isShowShieldBlack为1时显示“更多”按钮(屏蔽操作)
 */
public class InfoListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InfoListBaseVo> infoList;
	/**
	 * Only the exact string "1" shows the more button; null or any other value hides it.
	 */
	private String isShowShieldBlack;
	/**
	 * May stay null, and clicks are then ignored. The field is read when the click happens, so a
	 * listener set after rows are drawn still receives their clicks.
	 */
	private MoreBtnClickListener moreBtnClickListener;

	public interface MoreBtnClickListener {
		void onClick(int position, InfoListBaseVo item);
	}

	public InfoListAdapter(Context context, ArrayList<InfoListBaseVo> infoList, String isShowShieldBlack) {
		this.context = context;
		this.infoList = infoList;
		this.isShowShieldBlack = isShowShieldBlack;
	}

	public void setMoreBtnClickListener(MoreBtnClickListener moreBtnClickListener) {
		this.moreBtnClickListener = moreBtnClickListener;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_list_item, null);
		}
		// The row is refilled on every call because a recycled row still holds the previous post's
		// values.
		bindItem(convertView, infoList.get(position));
		ImageView moreImage = (ImageView) convertView.findViewById(R.id.info_list_item_iv_more);
		if ("1".equals(isShowShieldBlack)) {
			moreImage.setVisibility(View.VISIBLE);
			// A new listener replaces the recycled row's old one, so the captured position always
			// matches the post now shown.
			moreImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (moreBtnClickListener != null) {
						moreBtnClickListener.onClick(position, infoList.get(position));
					}
				}
			});
		} else {
			moreImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** 填充一条信息(info_list_item布局) */
	static void bindItem(View itemView, InfoListBaseVo vo) {
		RemoteImageView picImage = (RemoteImageView) itemView.findViewById(R.id.info_list_item_iv_pic);
		TextView titleText = (TextView) itemView.findViewById(R.id.info_list_item_tv_title);
		TextView priceText = (TextView) itemView.findViewById(R.id.info_list_item_tv_price);
		TextView locationText = (TextView) itemView.findViewById(R.id.info_list_item_tv_location);
		TextView memberText = (TextView) itemView.findViewById(R.id.info_list_item_tv_member);
		// A row without a picture URL drops the image view entirely instead of leaving an empty
		// slot.
		if (StringUtil.isNotNull(vo.getPicUrl())) {
			picImage.setVisibility(View.VISIBLE);
			picImage.setImageUrl(vo.getPicUrl());
		} else {
			picImage.setVisibility(View.GONE);
		}
		titleText.setText(vo.getTitle());
		// The currency sign is added only when a price exists, so a price of "25" shows as the
		// sign followed by 25. When there is no price, null is passed and the field is hidden.
		setText(priceText, StringUtil.isNotNull(vo.getPrice()) ? YYGYContants.moneyFlag + vo.getPrice() : null);
		setText(locationText, vo.getLocation());
		setText(memberText, vo.getMemberName());
	}

	/**
	 * Shows the view with the text when StringUtil.isNotNull accepts it and hides it otherwise.
	 * Both branches are needed because recycled rows keep their old visibility.
	 */
	private static void setText(TextView textView, String text) {
		if (StringUtil.isNotNull(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(View.GONE);
		}
	}
}
