/*
 * Shows a list of ID card entries, each row with a name, a "身份证:"-prefixed number and a right-hand
 * panel holding edit and delete buttons. getView inflates a row once, caches its views in a
 * ViewHolder stored as the view's tag, and reuses it for later rows. Taps on delete and edit are
 * passed, with the row position, to two listeners whose types come from TMyHistoryAdapter. Those
 * listeners can be set through the setters before or after the list is shown.
 */
package cn.cyrenia.vertify.activity.persion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.person.IDCardVo;
import cn.cyrenia.vertify.adapter.TMyHistoryAdapter;

import java.util.ArrayList;

/**
 * 身份证列表适配器
 */
public class IDCardListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so the caller changes this list and then notifies the
	 * adapter; it must be non-null because getCount and getView read it directly.
	 */
	private ArrayList<IDCardVo> idCards = null;
	/**
	 * Fixed width, in pixels, applied to the right-hand edit/delete panel of every row.
	 */
	private int columnWidth = 0;  //右边按钮的宽度

	private TMyHistoryAdapter.onRightItemClickListener rightItemClickListener = null;
	private TMyHistoryAdapter.onRightItem2ClickListener rightItem2ClickListener = null;

	public IDCardListAdapter(Context context, ArrayList<IDCardVo> idCards, int columnWidth){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.idCards = idCards;
		this.columnWidth = columnWidth;
	}
	

	@Override
	public int getCount() {
		return idCards.size();
	}

	@Override
	public Object getItem(int position) {
		return idCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent)  {
		ViewHolder holder;
		if (convertView == null){
			// Layout params are set only when a row is first built; recycled rows already carry
			// them from that first pass.
			convertView = inflater.inflate(R.layout.idcard_list_item, null);
			holder = new ViewHolder();

			holder.leftLayout = convertView.findViewById(R.id.item_left);
			holder.rightLayout = convertView.findViewById(R.id.item_right);
			holder.editLayout = convertView.findViewById(R.id.item_right_edit);
			holder.deleteLayout = convertView.findViewById(R.id.item_right_delete);

			holder.root = convertView.findViewById(R.id.buy_addresslist_item_ll_root);
			holder.arrowImage = convertView.findViewById(R.id.buy_addresslist_item_img_arrow);
			holder.nameView = convertView.findViewById(R.id.idcard_item_tv_name);
			holder.numberView = convertView.findViewById(R.id.idcard_item_tv_number);

			//参数，宽和高
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The left part fills the row and the right panel takes exactly columnWidth, both
			// matching the row's height; LinearLayout params take effect only if these views sit
			// inside a LinearLayout.
			holder.leftLayout.setLayoutParams(lp1);

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.rightLayout.setLayoutParams(lp2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IDCardVo idCardVo = idCards.get(position);
		// Listeners are attached on every bind, not once per row, so a recycled row reports the
		// position it now shows rather than the one it was built for; each listener field is read
		// at tap time, so one set later still fires.
		if (idCardVo != null){
			holder.nameView.setText(idCardVo.getIdName());
			holder.numberView.setText("身份证:" + idCardVo.getIdCard());

			//删除操作
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Delete goes to the first listener and edit to the second; with no listener
					// set, the tap does nothing.
					if (rightItemClickListener != null) {
						rightItemClickListener.onRightItemClick(v, position);
					}

				}
			});

			//编辑操作
			holder.editLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rightItem2ClickListener != null) {
						rightItem2ClickListener.onRightItem2Click(v, position);
					}

				}
			});

		}

		return convertView;
		
	}


	static class ViewHolder {

		RelativeLayout leftLayout;
		LinearLayout rightLayout;
		LinearLayout editLayout;
		LinearLayout deleteLayout;


		ImageView arrowImage;

		LinearLayout root;

		TextView nameView;

		TextView numberView;


	}

	public void setOnRightItemClickListener(
			TMyHistoryAdapter.onRightItemClickListener listener){
		this.rightItemClickListener = listener;
	}

	/**
	 * The edit listener is the only one with a getter; it returns whatever was last set, or null.
	 */
	public TMyHistoryAdapter.onRightItem2ClickListener getmListener2() {
		return rightItem2ClickListener;
	}


	public void setOnRightItem2ClickListener(
			TMyHistoryAdapter.onRightItem2ClickListener listener){
		this.rightItem2ClickListener = listener;
	}

}
