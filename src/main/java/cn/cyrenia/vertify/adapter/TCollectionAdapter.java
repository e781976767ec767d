/*
 * Feeds TMyCollectionVo records into rows built from t_collection_item. Each row is split into a
 * left panel that fills the row and a right panel of fixed width rightWidth. A
 * CollectionItemHolder cached as the row tag limits findViewById and the panel sizing to the first
 * inflation of each row. Clicks on the right panel are forwarded, with the row position, to the
 * listener last passed to setOnRightItemClickListener; when none is set, they are dropped.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.tieba.TMyCollectionVo;

import java.util.ArrayList;

public class TCollectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TMyCollectionVo> items;
	private Context context;
	/**
	 * Width in pixels of the right panel; the two-argument constructor leaves it at 0, so that
	 * panel gets no width.
	 */
	private int rightWidth = 0;
	private onRightItemClickListener rightItemListener = null;
	
	public TCollectionAdapter(Context context,ArrayList<TMyCollectionVo> items){
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context=context;
	}
	public TCollectionAdapter(Context context,ArrayList<TMyCollectionVo> items,int rightWidth){
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context=context;
		this.rightWidth = rightWidth;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		CollectionItemHolder holder;
		View view = arg1;
		if(view == null)
		{
			// Passing arg2 without attaching lets the root take layout params suited to the list.
			view = inflater.inflate(R.layout.t_collection_item, arg2,false);
			holder = new CollectionItemHolder();
			holder.leftPanel = (RelativeLayout) view.findViewById(R.id.item_left);
			holder.rightPanel = (RelativeLayout) view.findViewById(R.id.item_right);
			holder.titleText = (TextView)view.findViewById(R.id.t_collection_item_tv_title);
			holder.timeText = (TextView)view.findViewById(R.id.t_collection_item_tv_time);
			holder.sourceText = (TextView)view.findViewById(R.id.t_collection_item_tv_source);
			
			// Panel sizes are applied only here on first inflation, so recycled rows keep the
			// width they were given when created.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			holder.leftPanel.setLayoutParams(param);
			param = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.FILL_PARENT);
			holder.rightPanel.setLayoutParams(param) ;
			
			view.setTag(holder);
		}else{
			holder = (CollectionItemHolder) view.getTag();
		}
		
		TMyCollectionVo vo = items.get(position);
		if(vo!=null)
		{
			
			// A fresh listener per bind captures the current position, so a row reused for
			// position 7 reports 7, not the position it first showed.
			holder.rightPanel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The listener field is read at click time, so a listener set after rows are
					// bound still receives their clicks.
					if(rightItemListener != null)
					{
						rightItemListener.onRightItemClick(v, position);
					}
				}
			});
			
			holder.titleText.setText(vo.getTitle());
			// timeText shows the value of getCommentNum.
			holder.timeText.setText(vo.getCommentNum());
			holder.sourceText.setText(vo.getTiebaName());
		}
		
		return view;
	}
	
	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener)
	{
		this.rightItemListener = listener;
	}

	static class CollectionItemHolder {
		RelativeLayout leftPanel;
		RelativeLayout rightPanel;
		TextView titleText;
		TextView timeText;
		TextView sourceText;
	}
	
	/**
	 * 单击事件监听器
	 */
	public interface onRightItemClickListener 
	{
		/**
		 * position is the adapter index and can be passed to getItem.
		 */
		void onRightItemClick(View v,int position);
	}

	
}
