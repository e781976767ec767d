/*
 * Emoji picker grid. init must be called before the view is used: it takes the code list from
 * EmojiParser, sets seven columns and installs an adapter that shows one emoji per cell plus a
 * final delete cell. A tap on an emoji cell reports its hex code, and a tap on the last cell
 * reports a delete, both to the listener given to init.
 */
package cn.cyrenia.vertify.activity.xmpp.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 表情选择面板：网格显示emoji，最后一格为删除
 */
public class EmoticonView extends GridView {

	/** 表情点击监听 */
	public interface OnEmoticonTapListener {
		/** @param code emoji码点的十六进制串 */
		void onEmoticonTap(String code);

		void onEmoticonDel();
	}

	private static final String DEL_TEXT = "\u232B";

	private String[] codes;
	private OnEmoticonTapListener listener;

	public EmoticonView(Context context) {
		super(context);
	}

	public EmoticonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, OnEmoticonTapListener tapListener, Resources resources) {
		this.listener = tapListener;
		this.codes = EmojiParser.getInstance(context).getEmojiCodes();
		// Each cell is 40dp tall, converted to pixels for the current screen.
		final int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
		setNumColumns(7);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// One extra cell after the codes is the delete key; with 50 codes this gives 51
				// cells, so the delete key is at index 50, the second cell of the eighth row of
				// seven.
				return codes.length + 1;
			}

			@Override
			public Object getItem(int position) {
				return position < codes.length ? codes[position] : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are TextViews created below, so the cast holds.
				TextView tv = (TextView) convertView;
				if (tv == null) {
					tv = new TextView(getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
				}
				tv.setText(position < codes.length ? EmojiParser.toEmoji(codes[position]) : DEL_TEXT);
				return tv;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				// Index codes.length is the delete cell.
				if (position < codes.length) {
					listener.onEmoticonTap(codes[position]);
				} else {
					listener.onEmoticonDel();
				}
			}
		});
	}
}
