/*
 * List adapter that binds each SpreadMemberVo in a list owned by the caller to a row showing
 * avatar, name, grade, spread count, last login and contribution. Rows are recycled through a
 * ViewHolder stored as the view's tag, and every bind refills every field. The list is held by
 * reference, so the caller changes it and then calls notifyDataSetChanged.
 */
package cn.cyrenia.vertify.activity.appSpread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.appSpread.SpreadMemberVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * 推广会员列表适配器：头像、名称、等级、推广人数、最近登录、对我的贡献
 */
public class SpreadMemberAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SpreadMemberVo> members;

	public SpreadMemberAdapter(Context context, ArrayList<SpreadMemberVo> members) {
		this.inflater = LayoutInflater.from(context);
		this.members = members;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of calling size on
		// null.
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the six view lookups happen only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spread_member_item, null);
			holder = new ViewHolder();
			holder.head = (RemoteImageView) convertView.findViewById(R.id.spread_member_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.spread_member_item_tv_name);
			holder.grade = (TextView) convertView.findViewById(R.id.spread_member_item_tv_grade);
			holder.spreadNum = (TextView) convertView.findViewById(R.id.spread_member_item_tv_spreadnum);
			holder.lastLogin = (TextView) convertView.findViewById(R.id.spread_member_item_tv_lastlogin);
			holder.points = (TextView) convertView.findViewById(R.id.spread_member_item_tv_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpreadMemberVo vo = members.get(position);
		// The default image and the avatar URL are set on every bind, recycled or not, so the row
		// follows the member now at this position.
		holder.head.setDefaultImage(R.drawable.p_icon_80);
		holder.head.setImageUrlRound(vo.getAvatarUrl(), 100);
		holder.name.setText(vo.getName());
		holder.grade.setText(vo.getGradeName());
		// Example: a spread number of 3 shows as 推广3人.
		holder.spreadNum.setText("推广" + vo.getSpreadNumber() + "人");
		holder.lastLogin.setText("最近登录：" + vo.getLastLogin());
		holder.points.setText("贡献" + vo.getDevotePoints());
		return convertView;
	}

	static class ViewHolder {
		RemoteImageView head;
		TextView name, grade, spreadNum, lastLogin, points;
	}
}
