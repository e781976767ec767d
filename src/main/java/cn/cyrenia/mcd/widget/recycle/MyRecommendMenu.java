/*
 * Builds a horizontal row of tappable menu cells, one per ShowTypeVo, and highlights one of them.
 * initData re-inflates every cell and keeps each cell's title and underline TextViews in two lists
 * indexed by position. updateSelection walks those lists to colour the chosen title and show its
 * underline while hiding the others. A click reads the cell's tag index, restyles the row and
 * passes the index and its data item to the listener. changeSelectPos and setSelectColor restyle
 * through the same lists.
 */
package cn.cyrenia.mcd.widget.recycle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.threeLevelType.ShowTypeVo;

import java.util.ArrayList;

/**
 * 推荐的菜单
 */
public class MyRecommendMenu extends LinearLayout{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TextView> titleViews = new ArrayList<TextView>();	//标题数组
	/**
	 * Entry i is the underline of cell i, matching titleViews; initData rebuilds both lists
	 * together so updateSelection can index them in step.
	 */
	private ArrayList<TextView> lineViews = new ArrayList<TextView>();	//线数组
	private OnMenuItemClickListener listener;
	
	/**
	 * Index applied by initData, changeSelectPos and setSelectColor; a value outside 0..size-1
	 * leaves every cell unselected, because updateSelection then matches no index.
	 */
	private int selectedPos = 0;										//选中项位置
	private int selectColor = Color.RED;								//选中颜色
	private int unselectColor = Color.BLACK;							//未选中颜色
	
	public MyRecommendMenu(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public MyRecommendMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	private void init(Context context)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setOrientation(HORIZONTAL);
	}
	
	/***
	 * 初始化数据
	 * @param data  数据项
	 * @param selectPos 选中项位置
	 */
	public void initData(final ArrayList<ShowTypeVo> data, int selectPos)
	{
		// Clearing the views and both lists first keeps the indices equal to positions in the new
		// data; otherwise a second call would append to stale cells.
		this.removeAllViews();
		titleViews.clear();
		lineViews.clear();
		
		this.selectedPos = selectPos;

		if(data != null && data.size() > 0)
		{
			for (int i = 0; i < data.size(); i++) {
				View view = inflater.inflate(R.layout.myrecommendmenu_cell, null);
				// The position is stored as the tag so the shared click handler can tell which
				// cell fired; onClick unboxes it back to an int.
				view.setTag(i);
				
				TextView title = (TextView) view.findViewById(R.id.level_type_two_recommend_tv_title);
				TextView line = (TextView) view.findViewById(R.id.level_type_two_recommend_tv_line);
				
				titleViews.add(title);
				lineViews.add(line);
				
				title.setText(data.get(i).getTitle());
				
				// Each cell is 44dp tall and wraps its content with weight 1, so the row's spare
				// width is split equally; with three items, each gets a third of the leftover.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(44));
				layoutParams.weight = 1;
				this.addView(view, layoutParams);
				
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						updateSelection(pos);
						if(listener != null)
						{
							// data is the final initData parameter captured here, so pos indexes
							// the same list the cells were built from.
							listener.onItemClick(pos, data.get(pos));
						}
					}
				});
			}
			
			// Styling runs only after all cells exist; a null or empty list skips the loop and
			// this call, leaving the menu empty.
			updateSelection(this.selectedPos);
		}
	}
	
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * 更新选中项样式
	 * @param pos
	 */
	private void updateSelection(int pos)
	{
		// Exactly one index gets the selected colour and a visible underline; every other cell is
		// coloured unselected and its underline is GONE.
		for(int i = 0; i < titleViews.size(); i++)
		{
			if(i == pos)
			{
				titleViews.get(i).setTextColor(selectColor);
				lineViews.get(i).setBackgroundColor(selectColor);
				lineViews.get(i).setVisibility(View.VISIBLE);
			}
			else
			{
				titleViews.get(i).setTextColor(unselectColor);
				lineViews.get(i).setBackgroundColor(unselectColor);
				lineViews.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	public void setmInflater(LayoutInflater inflater)
	{
		this.inflater = inflater;
	}
	
	/**
	 * 设置选中项颜色
	 * @param selectColor	颜色
	 */
	public void setSelectColor(int selectColor)
	{
		this.selectColor = selectColor;
		updateSelection(selectedPos);
	}
	/***
	 * 修改菜单的选中项
	 * @param pos
	 */
	public void changeSelectPos(int pos) {
		selectedPos = pos;
		updateSelection(selectedPos);
	}
	
	/**
	 * 设置未选中项颜色
	 * @param unselectColor	颜色
	 */
	public void setUnSelectColor(int unselectColor)
	{
		// The colour is only stored here; unselected cells pick it up the next time
		// updateSelection runs.
		this.unselectColor = unselectColor;
	}
	
	public interface OnMenuItemClickListener{
		public void onItemClick(int pos, ShowTypeVo vo);
	}
}
