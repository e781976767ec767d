/*
 * Keeps one selected sort mode among four text tabs and reports it to an optional listener. The
 * constructor inflates the layout and finds the tabs by id; every click passes through onClick,
 * which changes selectedSort, recolors and relabels the tabs through updateTabs, then calls the
 * listener. setSelectColor repaints at once through the same method.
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
 * 商品排序控件：综合、人气、销量、价格(再次点击价格在升序/降序间切换)
 */
public class MyProductSortWidget extends LinearLayout implements View.OnClickListener {

	private static final int SORT_DEFAULT = 0; // 综合
	private static final int SORT_PRICE_ASC = 1; // 价格由低到高
	private static final int SORT_PRICE_DESC = 2; // 价格由高到低
	private static final int SORT_HOT = 3; // 人气
	private static final int SORT_SELL = 4; // 销量

	private TextView multiTab, hotTab, sellTab, priceTab;
	/**
	 * Holds one of the five SORT_ values; the price tab stands for two of them.
	 */
	private int selectedSort = SORT_DEFAULT;
	private int selectColor = Color.RED;
	private int unselectColor = Color.parseColor("#333333");
	private OnSortItemClickListener listener;

	public interface OnSortItemClickListener {
		/**
		 * @param sortType
		 *            0 综合，1 价格升序，2 价格降序，3 人气，4 销量
		 */
		public void onItemClick(int sortType);
	}

	public MyProductSortWidget(Context context) {
		this(context, null);
	}

	public MyProductSortWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_product_sort, this, true);
		multiTab = (TextView) findViewById(R.id.widget_product_sort_multi);
		hotTab = (TextView) findViewById(R.id.widget_product_sort_hot);
		sellTab = (TextView) findViewById(R.id.widget_product_sort_sell);
		priceTab = (TextView) findViewById(R.id.widget_product_sort_price);
		multiTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);
		sellTab.setOnClickListener(this);
		priceTab.setOnClickListener(this);
		// Run once here so the default tab shows as selected before any click.
		updateTabs();
	}

	public void setOnSortItemClickListener(OnSortItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 选中项文字颜色
	 */
	public void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
		updateTabs();
	}

	private void updateTabs() {
		multiTab.setTextColor(selectedSort == SORT_DEFAULT ? selectColor : unselectColor);
		hotTab.setTextColor(selectedSort == SORT_HOT ? selectColor : unselectColor);
		sellTab.setTextColor(selectedSort == SORT_SELL ? selectColor : unselectColor);
		boolean price = selectedSort == SORT_PRICE_ASC || selectedSort == SORT_PRICE_DESC;
		priceTab.setTextColor(price ? selectColor : unselectColor);
		// Only the price tab's text changes, gaining an up or down arrow for the two price orders.
		priceTab.setText(selectedSort == SORT_PRICE_ASC ? "价格↑" : selectedSort == SORT_PRICE_DESC ? "价格↓" : "价格");
	}

	@Override
	public void onClick(View v) {
		if (v == multiTab) {
			selectedSort = SORT_DEFAULT;
		} else if (v == hotTab) {
			selectedSort = SORT_HOT;
		} else if (v == sellTab) {
			selectedSort = SORT_SELL;
		} else if (v == priceTab) {
			// From any non-price mode or from descending, a price click gives ascending; only from
			// ascending does it give descending, so repeated clicks alternate.
			selectedSort = selectedSort == SORT_PRICE_ASC ? SORT_PRICE_DESC : SORT_PRICE_ASC;
		}
		updateTabs();
		// The listener is called on every click, including a repeat click on the tab already
		// selected.
		if (listener != null) {
			listener.onItemClick(selectedSort);
		}
	}
}
