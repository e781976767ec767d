/*
 * Holds the shared state of the paid-reading list adapters (context, inflater, item list, page
 * type) and two helpers. bindPrice formats the price tag and is also called by other adapters, and
 * openItem is called from subclass click listeners to start the matching detail activity.
 * Subclasses supply getCount and getView, since a row may group several items.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceSortDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceTxtDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceVideoDetail;

import java.util.ArrayList;

/**
 * 付费阅读列表（滑动/九宫格/卡片样式）适配器的共同部分：价格标记与点击打开
 */
public abstract class DynPaySourceBaseAdapter extends TempBaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList<SortListItemVo> items;
	protected String pageType;	// 1:资源列表页 2:分类详情页

	public DynPaySourceBaseAdapter(Context context, ArrayList<SortListItemVo> items, String pageType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.pageType = pageType;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 价格标记：免费 / 已购买 / 价格（有plus价时附plus价）
	 */
	public static void bindPrice(TextView priceView, SortListItemVo vo) {
		// Checks run in order: isPay "0" shows 免费 whatever the purchase flag is, then isBuy "1"
		// shows 已购买, and anything else shows the price.
		if ("0".equals(vo.getIsPay())) {
			priceView.setText("免费");
			FunctionPublic.setTextColor(priceView, "#2BBA43");
		} else if ("1".equals(vo.getIsBuy())) {
			priceView.setText("已购买");
			FunctionPublic.setTextColor(priceView, "#2BBA43");
		} else {
			// With price 9.9, plus price 6.6 and isPlus "1", the text is the money flag and 9.9,
			// then two spaces, PLUS, and the flag with 6.6.
			String text = YYGYContants.moneyFlag + vo.getPrice();
			if ("1".equals(vo.getIsPlus())) {
				text += "  PLUS " + YYGYContants.moneyFlag + vo.getPlusPrice();
			}
			priceView.setText(text);
			FunctionPublic.setTextColor(priceView, "#FF5A49");
		}
	}

	/**
	 * 打开一项：分类进分类详情，内容按视频/图文进详情
	 */
	protected void openItem(SortListItemVo vo) {
		Intent intent = null;
		// Pay type 2 wins over source type; a source type other than 1 or 2 matches no branch and
		// leaves intent null.
		if ("2".equals(vo.getPayType())) {
			intent = new Intent(context, DynPaySourceSortDetail.class);
			intent.putExtra("sortId", vo.getId());
			intent.putExtra("title", vo.getName());
		} else if ("1".equals(vo.getSourceType())) {
			intent = new Intent(context, DynPaySourceVideoDetail.class);
			intent.putExtra("payReadContentId", vo.getId());
		} else if ("2".equals(vo.getSourceType())) {
			intent = new Intent(context, DynPaySourceTxtDetail.class);
			intent.putExtra("sourceId", vo.getId());
		}
		// An item that matched no branch starts no activity.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
