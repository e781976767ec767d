/*
 * Renders product reviews with avatar, name, time, a rating label, the text and a strip of
 * thumbnails built in code. showAllPics is fixed at construction and decides whether each review
 * shows all its pictures or at most FOLD_PIC_COUNT.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.BuyProCommentVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 商品评价列表
 */
public class BuyProComment2Adapter extends BaseAdapter {

	/** 未展开时每条评价最多显示的图片数 */
	private static final int FOLD_PIC_COUNT = 3;

	/**
	 * Needed to create the thumbnail views at bind time.
	 */
	private Context context;
	private ArrayList<BuyProCommentVo> comments;
	private LayoutInflater inflater;
	/** 是否显示评价的全部图片 */
	private boolean showAllPics;

	public BuyProComment2Adapter(Context context, ArrayList<BuyProCommentVo> comments, boolean showAllPics) {
		this.context = context;
		this.comments = comments;
		this.showAllPics = showAllPics;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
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
			convertView = inflater.inflate(R.layout.buy_productcomment_item, parent, false);
		}
		RemoteImageView headView = (RemoteImageView) convertView.findViewById(R.id.buy_productcomment_item_img_head);
		TextView nameView = (TextView) convertView.findViewById(R.id.buy_productcomment_item_tv_name);
		TextView timeView = (TextView) convertView.findViewById(R.id.buy_productcomment_item_tv_time);
		TextView scoreView = (TextView) convertView.findViewById(R.id.buy_productcomment_item_tv_score);
		TextView contentView = (TextView) convertView.findViewById(R.id.buy_productcomment_item_tv_content);
		LinearLayout picLayout = (LinearLayout) convertView.findViewById(R.id.buy_productcomment_item_ll_pic);

		BuyProCommentVo vo = comments.get(position);
		headView.setImageUrl(vo.getHeadFace());
		nameView.setText(vo.getMemberName());
		timeView.setText(vo.getCreateTime());
		// Score 1 is good and 2 is medium; any other value, such as 0, is shown as bad.
		switch (vo.getScore()) {
			case 1:
				scoreView.setText("好评");
				break;
			case 2:
				scoreView.setText("中评");
				break;
			default:
				scoreView.setText("差评");
				break;
		}
		contentView.setText(vo.getContent());

		// Clears old thumbnails first because a recycled row keeps the previous review's pictures,
		// which would otherwise pile up.
		picLayout.removeAllViews();
		ArrayList<String> pics = vo.getPicList();
		// A null or empty picture list hides the strip.
		if (pics == null || pics.size() == 0) {
			picLayout.setVisibility(View.GONE);
		} else {
			picLayout.setVisibility(View.VISIBLE);
			// In folded mode, 5 pictures show 3 and 2 pictures show 2; with showAllPics, all 5
			// show.
			int count = showAllPics ? pics.size() : Math.min(pics.size(), FOLD_PIC_COUNT);
			for (int i = 0; i < count; i++) {
				RemoteImageView pic = new RemoteImageView(context);
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pic.setImageUrl(pics.get(i));
				// Each thumbnail is 70dp square with an 8dp right margin, converted to pixels by
				// PublicUtil.dip2px. New views are created on every bind.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PublicUtil.dip2px(70), PublicUtil.dip2px(70));
				params.setMargins(0, 0, PublicUtil.dip2px(8), 0);
				picLayout.addView(pic, params);
			}
		}
		return convertView;
	}
}
