/*
 * Backs a grid of square review-photo cells loaded from local file paths, three cells across the
 * screen width less 40dp. An entry equal to the marker string shows the add-picture icon without a
 * delete badge. Any other entry is loaded as a file and shows the delete badge.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 评价图片网格（每行3张，路径为 "000000" 的一项是“添加图片”按钮）
 */
public class TakeAwayPicGridView extends BaseAdapter {
	private static final String ADD_FLAG = "000000";
	private ArrayList<String> pics;
	private Context context;
	private LayoutInflater inflater;

	public TakeAwayPicGridView(ArrayList<String> pics, Context context) {
		this.pics = pics;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pics == null ? 0 : pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_pic_grid_item, null);
		}
		// For example, a 1080px width with 40dp as 120px gives (1080-120)/3 = 320px per side.
		int size = (context.getResources().getDisplayMetrics().widthPixels - PublicUtil.dip2px(40)) / 3;
		convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		ImageView picImage = (ImageView) convertView.findViewById(R.id.takeaway_pic_grid_item_iv);
		View deleteView = convertView.findViewById(R.id.takeaway_pic_grid_item_iv_delete);
		// The marker is checked first, so it is never loaded as a file path.
		if (ADD_FLAG.equals(pics.get(position))) {
			picImage.setImageResource(R.drawable.icon_addpic);
			deleteView.setVisibility(View.GONE);
		} else {
			Picasso.with(context).load(new File(pics.get(position))).error(R.drawable.def_images_100).fit().centerCrop().into(picImage);
			deleteView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
