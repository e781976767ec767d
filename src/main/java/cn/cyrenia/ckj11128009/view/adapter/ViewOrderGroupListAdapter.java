/*
 * Feeds an expandable list with order categories as groups and named children below them. Groups
 * and children are read directly from the list given to the constructor, so changes to it appear
 * once the list view is notified. Group and child ids are positions.
 */
package cn.cyrenia.ckj11128009.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.model.OrderGroupChildVo;
import cn.cyrenia.mcd.vo.model.OrderGroupListAllVo;

import java.util.ArrayList;

/**
 * 订单分组列表(大类-分组)
 */
public class ViewOrderGroupListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<OrderGroupListAllVo> groups;

	public ViewOrderGroupListAdapter(Context context, ArrayList<OrderGroupListAllVo> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		// A null list gives no groups, so none of the other lookups run.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category with a null child list shows no children; getChild and getChildView only run
		// for positions below this count.
		ArrayList<OrderGroupChildVo> children = groups.get(groupPosition).getChildList();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Position ids change whenever the list changes, which is why hasStableIds returns false
		// below.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for its layout params but not attached; recycled group rows
			// are reused as they are.
			convertView = inflater.inflate(R.layout.viewordergrouplist_group_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.viewordergrouplist_group_tv_name);
		nameText.setText(groups.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.viewordergrouplist_child_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.viewordergrouplist_child_tv_name);
		nameText.setText(groups.get(groupPosition).getChildList().get(childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns true so taps on a child reach the list's child click listener.
		return true;
	}
}
