package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 店铺/商品评价列表（头像、昵称、时间、评分、内容、规格、图片、商家回复）
 */
public class ShopCommListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CommListInfoVo> comments;
	private String type; // 1 商品详情内（不显示评价图片），0 店铺评价

	public ShopCommListAdapter(Context context, ArrayList<CommListInfoVo> comments, String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.comments = comments;
		this.type = type;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_comm_list_item, null);
		}
		RemoteImageView headImage = (RemoteImageView) convertView.findViewById(R.id.shop_comm_item_iv_head);
		TextView nameText = (TextView) convertView.findViewById(R.id.shop_comm_item_tv_name);
		TextView timeText = (TextView) convertView.findViewById(R.id.shop_comm_item_tv_time);
		RatingBar scoreBar = (RatingBar) convertView.findViewById(R.id.shop_comm_item_rb_score);
		TextView contentText = (TextView) convertView.findViewById(R.id.shop_comm_item_tv_content);
		TextView regularText = (TextView) convertView.findViewById(R.id.shop_comm_item_tv_regular);
		LinearLayout picLayout = (LinearLayout) convertView.findViewById(R.id.shop_comm_item_ll_pics);
		TextView replyText = (TextView) convertView.findViewById(R.id.shop_comm_item_tv_reply);

		CommListInfoVo comment = comments.get(position);
		headImage.setImageUrl(comment.getMemberHeadUrl());
		nameText.setText(comment.getMemberName());
		timeText.setText(comment.getCommTime());
		String score = comment.getTotalScore();
		// A missing score shows 0 stars; otherwise the string is parsed as a float, e.g. "4.5"
		// gives four and a half stars.
		scoreBar.setRating(StringUtil.isNull(score) ? 0 : Float.parseFloat(score));
		contentText.setText(comment.getCommContent());
		if (StringUtil.isNotNull(comment.getRegular())) {
			regularText.setText(comment.getRegular());
			regularText.setVisibility(View.VISIBLE);
		} else {
			regularText.setVisibility(View.GONE);
		}
		// Clear the images a recycled row still holds before adding this comment's.
		picLayout.removeAllViews();
		// Type "1" (inside product detail) never shows comment pictures.
		if (!"1".equals(type) && comment.getPicList() != null) {
			for (int i = 0; i < comment.getPicList().size(); i++) {
				RemoteImageView picImage = new RemoteImageView(context);
				// Each thumbnail is 70dp square with a 5dp gap on its right.
				int size = PublicUtil.dip2px(70);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(0, 0, PublicUtil.dip2px(5), 0);
				picImage.setImageUrl(comment.getPicList().get(i).getPicUrl());
				picLayout.addView(picImage, params);
			}
		}
		// Hide the container when no picture was added, which includes every type "1" row.
		picLayout.setVisibility(picLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		if (StringUtil.isNotNull(comment.getReplyContent())) {
			replyText.setText("商家回复：" + comment.getReplyContent());
			replyText.setVisibility(View.VISIBLE);
		} else {
			replyText.setVisibility(View.GONE);
		}
		return convertView;
	}
}
