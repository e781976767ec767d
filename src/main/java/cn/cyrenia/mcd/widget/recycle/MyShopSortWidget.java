/*
 * Shows a bar of sort tabs inflated into this layout, keeps the chosen sort as a code (1, 2 or 3)
 * and reports it on tap. init binds the three TextViews, hides the sold tab and registers this
 * widget as their shared click handler, with code 1 stored. onClick maps the tapped view's id to a
 * code, recolours the tabs through updateColors and then notifies the listener. setSelectColor
 * re-applies the colours for the stored code.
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

/**
 * 自定义排序控件
 * 综合排序、销量、距离
 */
public class MyShopSortWidget extends LinearLayout implements View.OnClickListener{
	
	private Context context;
	private TextView multiTab,soldTab,distanceTab;
	/**
	 * Sort code 1, 2 or 3, in the order multi, sold, distance given by the listener interface.
	 */
	private int selectedSort;
	private int selectColor = Color.RED;			//选中颜色
	private int unselectColor = Color.BLACK;		//未选中颜色
	private OnShopSortItemClickListener listener;
	
	public MyShopSortWidget(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public MyShopSortWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.myshopsortwidget, this ,true);
		multiTab = (TextView) findViewById(R.id.shop_sort_multi);
		soldTab = (TextView) findViewById(R.id.shop_sort_sold);
		distanceTab = (TextView) findViewById(R.id.shop_sort_distance);
		// With the sold tab hidden, taps can only yield codes 1 or 3 unless it is shown again.
		soldTab.setVisibility(GONE);
		multiTab.setOnClickListener(this);
		soldTab.setOnClickListener(this);
		distanceTab.setOnClickListener(this);
		// Only the code is set here; no colour is applied, so the tabs keep their layout colours
		// until a click or setSelectColor.
		selectedSort = 1;
	}
	
	/**
	 * 更新Tab项的颜色
	 * @param type
	 */
	private void updateColors(int type)
	{
		// All three tabs are reset first and then the one for type is highlighted; an unknown type
		// leaves all three unselected.
		multiTab.setTextColor(unselectColor);
		soldTab.setTextColor(unselectColor);
		distanceTab.setTextColor(unselectColor);
		switch (type) {
		case 1:
			multiTab.setTextColor(selectColor);
			break;
		case 2:
			soldTab.setTextColor(selectColor);
			break;	
		case 3:
			distanceTab.setTextColor(selectColor);
			break;	
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids map to codes: distance 3, multi 1, sold 2. An unmatched id keeps the previous code,
		// which is still recoloured and reported.
		switch (v.getId()) {
		case R.id.shop_sort_distance:
			selectedSort = 3;
			break;
		case R.id.shop_sort_multi:
			selectedSort = 1;
			break;
		case R.id.shop_sort_sold:
			selectedSort = 2;
			break;
		default:
			break;
		}

		updateColors(selectedSort);
		
		if(listener != null)
		{
			listener.onItemClick(selectedSort);
		}
	}
	
	public OnShopSortItemClickListener getOnShopSortItemClickListener()
	{
		return this.listener;
	}
	
	public void setOnShopSortItemClickListener(OnShopSortItemClickListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 设置选中项颜色
	 * @param selectColor	颜色
	 */
	public void setSelectColor(int selectColor)
	{
		this.selectColor = selectColor;
		updateColors(selectedSort);
	}
	
	public interface OnShopSortItemClickListener
	{
		public void onItemClick(int type);	//1是综合排序,2是销量,3是距离
	}
}
