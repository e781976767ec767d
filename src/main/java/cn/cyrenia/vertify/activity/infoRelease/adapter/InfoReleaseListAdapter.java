/*
 * Lists the user's own posts and, for each row, shows only the action buttons that the post's
 * audit status allows. Each tap goes to a MyReleaseInterface callback with the row position.
 * getView fills title, category and time, turns the status code into a label and a set of flags,
 * and bindButton applies each flag and wires its button. The delete button is shown for every
 * status.
 */
package cn.cyrenia.vertify.activity.infoRelease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.inforelease.InfoMyReleaseVo;

import java.util.ArrayList;

/**
 * 我的发布列表：按审核状态显示可做的操作
 * 待审核：编辑、删除；已审核：查看、刷新、标记完成、删除；审核失败：编辑、申诉、删除；已下架：查看、删除
 */
public class InfoReleaseListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InfoMyReleaseVo> infoList;
	/**
	 * May be null or be set later. bindButton's click handler checks it when the click happens and
	 * drops the tap if it is absent.
	 */
	private MyReleaseInterface releaseInterface;

	public interface MyReleaseInterface {
		void onFixClickListener(int postion);		//编辑

		void onFinishClickListener(int postion);	//标记完成

		void onDelClickListener(int postion);		//删除

		void onCheckClickListener(int postion);		//查看

		void onRefreshListener(int pos);			//刷新

		void onComplainListener(int position);		//申诉
	}

	public InfoReleaseListAdapter(Context context, ArrayList<InfoMyReleaseVo> infoList) {
		this.context = context;
		this.infoList = infoList;
	}

	public void setReleaseInterface(MyReleaseInterface releaseInterface) {
		this.releaseInterface = releaseInterface;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_myrelease_item, null);
		}
		InfoMyReleaseVo vo = infoList.get(position);
		((TextView) convertView.findViewById(R.id.info_myrelease_item_tv_title)).setText(vo.getTitle());
		((TextView) convertView.findViewById(R.id.info_myrelease_item_tv_category)).setText(vo.getCategoryName());
		((TextView) convertView.findViewById(R.id.info_myrelease_item_tv_time)).setText(vo.getReleaseTime());
		TextView statusText = (TextView) convertView.findViewById(R.id.info_myrelease_item_tv_status);

		String status = vo.getAuditStatus();
		// All flags start false, so each status branch only turns on the actions it allows. Delete
		// has no flag because it is always passed true.
		boolean canFix = false, canFinish = false, canCheck = false, canRefresh = false, canComplain = false;
		if ("0".equals(status)) {
			statusText.setText("待审核");
			canFix = true;
		} else if ("1".equals(status)) {
			statusText.setText("已审核");
			canCheck = true;
			canRefresh = true;
			canFinish = true;
		} else if ("2".equals(status)) {
			statusText.setText("审核失败");
			canFix = true;
			canComplain = true;
		} else {
			statusText.setText("1".equals(vo.getIsDelete()) ? "已删除" : "已下架");
			canCheck = true;
		}
		// Every button is bound on every call, shown or not, because recycled rows keep visibility
		// and listeners from earlier posts. For status "1" this leaves finish, check, refresh and
		// delete visible, and fix and complain gone.
		bindButton(convertView, R.id.info_myrelease_item_btn_fix, canFix, position);
		bindButton(convertView, R.id.info_myrelease_item_btn_finish, canFinish, position);
		bindButton(convertView, R.id.info_myrelease_item_btn_check, canCheck, position);
		bindButton(convertView, R.id.info_myrelease_item_btn_refresh, canRefresh, position);
		bindButton(convertView, R.id.info_myrelease_item_btn_complain, canComplain, position);
		bindButton(convertView, R.id.info_myrelease_item_btn_del, true, position);
		return convertView;
	}

	/**
	 * The button id decides which callback fires. Any id not matched falls through to the delete
	 * callback, which is how the delete button is dispatched.
	 */
	private void bindButton(View itemView, final int id, boolean shown, final int position) {
		TextView button = (TextView) itemView.findViewById(id);
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (releaseInterface == null) {
					return;
				}
				if (id == R.id.info_myrelease_item_btn_fix) {
					releaseInterface.onFixClickListener(position);
				} else if (id == R.id.info_myrelease_item_btn_finish) {
					releaseInterface.onFinishClickListener(position);
				} else if (id == R.id.info_myrelease_item_btn_check) {
					releaseInterface.onCheckClickListener(position);
				} else if (id == R.id.info_myrelease_item_btn_refresh) {
					releaseInterface.onRefreshListener(position);
				} else if (id == R.id.info_myrelease_item_btn_complain) {
					releaseInterface.onComplainListener(position);
				} else {
					releaseInterface.onDelClickListener(position);
				}
			}
		});
	}
}
