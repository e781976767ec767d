/*
 * Renders a service's review list. Each row shows the reviewer's rounded avatar, name, time and
 * spec, score, review text, an optional merchant reply and up to three review pictures. It is a
 * plain BaseAdapter over the list passed in, and it reuses rows through a ViewHolder kept in the
 * view tag.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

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
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 服务点评列表
 */
public class CommListDetailAdapter extends BaseAdapter {

	/**
	 * Kept for creating picture views in getView; the inflater is built once from it.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CommListInfoVo> comments;

	public CommListDetailAdapter(Context context, ArrayList<CommListInfoVo> comments) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift if the list is reordered.
		return position;
	}

	static class ViewHolder {
		RemoteImageView headImage;
		TextView nameText;
		TextView timeText;
		TextView scoreText;
		TextView contentText;
		TextView replyText;
		LinearLayout picLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_liveservice_comm, null);
			holder = new ViewHolder();
			holder.headImage = (RemoteImageView) convertView.findViewById(R.id.item_liveservice_comm_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_liveservice_comm_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_liveservice_comm_time);
			holder.scoreText = (TextView) convertView.findViewById(R.id.item_liveservice_comm_score);
			holder.contentText = (TextView) convertView.findViewById(R.id.item_liveservice_comm_content);
			holder.replyText = (TextView) convertView.findViewById(R.id.item_liveservice_comm_reply);
			holder.picLayout = (LinearLayout) convertView.findViewById(R.id.item_liveservice_comm_pics);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommListInfoVo comm = comments.get(position);
		// The avatar is drawn rounded with a 12dp corner converted to pixels.
		holder.headImage.setImageUrlRound(comm.getMemberHeadUrl(), PublicUtil.dip2px(12));
		holder.nameText.setText(comm.getMemberName());
		// Time and spec are joined by a tab; when the spec is empty, only the time and the tab
		// remain.
		holder.timeText.setText(comm.getCommTime() + "\t" + (StringUtil.isNotNull(comm.getRegular()) ? comm.getRegular() : ""));
		holder.scoreText.setText(comm.getTotalScore() + "分");
		holder.contentText.setText(comm.getCommContent());
		// Visibility is set in both branches because a recycled row may still show the previous
		// item's reply.
		if (StringUtil.isNotNull(comm.getReplyContent())) {
			holder.replyText.setVisibility(View.VISIBLE);
			holder.replyText.setText("商家回复：" + comm.getReplyContent());
		} else {
			holder.replyText.setVisibility(View.GONE);
		}
		//评论图片，一行最多显示3张
		holder.picLayout.removeAllViews();
		// The layout was just emptied because pictures are added anew on every bind; without that,
		// a recycled row would keep the previous item's pictures and gain more.
		if (comm.getPicList() != null) {
			// Stops at the end of the list or at three pictures, whichever comes first; five
			// pictures show the first three, and one shows one. Each is 80dp square with a 4dp
			// margin on every side.
			for (int i = 0; i < comm.getPicList().size() && i < 3; i++) {
				RemoteImageView picView = new RemoteImageView(context);
				picView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PublicUtil.dip2px(80), PublicUtil.dip2px(80));
				lp.setMargins(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
				holder.picLayout.addView(picView, lp);
				picView.setImageUrl(comm.getPicList().get(i).getPicUrl());
			}
		}
		return convertView;
	}
}
