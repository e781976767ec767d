/*
 * Binds a list of news items into waterfall cells, each showing a square picture, title, summary
 * and browse count. The style object is applied only when a row view is first inflated, because a
 * recycled view keeps the background and text styles already set on it. Clicks are forwarded by
 * position to an optional OonclickItem callback registered with setmOonclickItem.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 瀑布流资讯（5012）的一项：图片、标题、摘要、阅读数
 */
public class DynMsgWaterNewAdapter extends BaseAdapter {

	/** 点击一项 */
	public interface OonclickItem {
		/**
		 * Receives the adapter position of the clicked cell, which indexes the items list given to
		 * the constructor.
		 */
		void clickEvent(int position);
	}

	private LayoutInflater inflater;
	private DynMsgListVo styleVo;
	private ArrayList<DynMsgListReturnVo> items;
	/**
	 * Pixel size used for both the width and the height of each image, which keeps every picture
	 * square.
	 */
	private int itemWidth;
	private OonclickItem mOonclickItem;

	public DynMsgWaterNewAdapter(Context context, DynMsgListVo styleVo, ArrayList<DynMsgListReturnVo> items, int itemWidth) {
		this.inflater = LayoutInflater.from(context);
		this.styleVo = styleVo;
		this.items = items;
		this.itemWidth = itemWidth;
	}

	public void setmOonclickItem(OonclickItem mOonclickItem) {
		this.mOonclickItem = mOonclickItem;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with the parent and false gives the row the parent's layout params without
		// attaching it; the holder is cached in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_msg_water_item, parent, false);
			holder = new ViewHolder();
			holder.root = (LinearLayout) convertView.findViewById(R.id.dyn_msg_water_item_ll_root);
			holder.image = (RemoteImageView) convertView.findViewById(R.id.dyn_msg_water_item_iv);
			holder.title = (TextView) convertView.findViewById(R.id.dyn_msg_water_item_tv_title);
			holder.note = (TextView) convertView.findViewById(R.id.dyn_msg_water_item_tv_note);
			holder.browse = (TextView) convertView.findViewById(R.id.dyn_msg_water_item_tv_browse);
			FunctionPublic.setBackgroundWithSel(holder.root, styleVo.getStyle_rowBgType(), styleVo.getStyle_rowBgPic(),
					styleVo.getStyle_rowBgColor());
			FunctionPublic.setTextStyle(holder.title, styleVo.getStyle_text1Size(), styleVo.getStyle_text1Color(),
					styleVo.getStyle_text1Bold());
			FunctionPublic.setTextStyle(holder.note, styleVo.getStyle_text2Size(), styleVo.getStyle_text2Color(),
					styleVo.getStyle_text2Bold());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DynMsgListReturnVo item = items.get(position);
		// Width and height are both set to itemWidth on every bind; for example, an itemWidth of
		// 300 gives a 300 by 300 image.
		holder.image.getLayoutParams().width = itemWidth;
		holder.image.getLayoutParams().height = itemWidth;
		holder.image.setImageUrl(item.getPicUrl());
		holder.title.setText(item.getTitle());
		holder.note.setText(item.getNote());
		holder.browse.setText(item.getBrowseCount());
		// A new listener is attached on every bind so the captured position matches the row's
		// current item, and the null check lets the adapter run without a callback.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOonclickItem != null) {
					mOonclickItem.clickEvent(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the views of one inflated row so that rebinding only sets data.
	 */
	private static class ViewHolder {
		LinearLayout root;
		RemoteImageView image;
		TextView title;
		TextView note;
		TextView browse;
	}
}
