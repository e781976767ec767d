/*
 * Shows each paid-reading item as one large card with picture, name, read count and price, using
 * the base class's bindPrice and opening the item's detail page through openItem on click.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 付费阅读列表：大图卡片样式
 */
public class DynPaySourceCardAdapter extends DynPaySourceBaseAdapter {

	public DynPaySourceCardAdapter(Context context, ArrayList<SortListItemVo> items, String pageType) {
		super(context, items, pageType);
	}

	@Override
	public int getCount() {
		// A null list yields an empty card list instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dyn_paysource_card_item, null);
		}
		final SortListItemVo vo = items.get(position);
		RemoteImageView picView = (RemoteImageView) convertView.findViewById(R.id.dyn_paysource_card_item_pic);
		picView.setDefaultImage(R.drawable.def_images_100);
		picView.setImageUrl(vo.getPicUrl());
		((TextView) convertView.findViewById(R.id.dyn_paysource_card_item_name)).setText(vo.getName());
		((TextView) convertView.findViewById(R.id.dyn_paysource_card_item_count)).setText("阅读 " + vo.getBrowseCount());
		bindPrice((TextView) convertView.findViewById(R.id.dyn_paysource_card_item_price), vo);
		// The listener is replaced on every bind so that a recycled card opens the item it now
		// shows, which the final vo captures.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openItem(vo);
			}
		});
		return convertView;
	}
}
