/*
 * Binds collected news items into rows of the shared collection layout, using the items list and
 * inflater from SimpleListAdapter and reusing recycled row views.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SimpleListAdapter;

import java.util.ArrayList;

/**
 * 收藏的资讯列表
 */
public class BuyCollectionMsgAdapter extends SimpleListAdapter<DynMsgListReturnVo> {

	public BuyCollectionMsgAdapter(Context context, ArrayList<DynMsgListReturnVo> messages) {
		super(context, messages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing convertView is inflated. No view holder is cached, so the child views are
		// looked up on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_collection_item, parent, false);
		}
		RemoteImageView imageView = (RemoteImageView) convertView.findViewById(R.id.buy_collection_item_img);
		TextView titleView = (TextView) convertView.findViewById(R.id.buy_collection_item_tv_title);
		TextView noteView = (TextView) convertView.findViewById(R.id.buy_collection_item_tv_note);
		DynMsgListReturnVo vo = items.get(position);
		// Both branches set visibility because a recycled row may still carry the previous item's
		// image state; a row with no picture collapses the image completely.
		if (StringUtil.isNotNull(vo.getPicUrl())) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageUrl(vo.getPicUrl());
		} else {
			imageView.setVisibility(View.GONE);
		}
		titleView.setText(vo.getTitle());
		// The note line shows the item's creation time.
		noteView.setText(vo.getCreateTime());
		return convertView;
	}
}
