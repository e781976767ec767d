/*
 * Builds a geo: view intent for the end point and lists each activity that can handle it, by
 * label, in an AlertDialog. The chosen app is started with that intent pinned to its package. The
 * start location only affects the dialog title.
 */
package cn.cyrenia.mcd.util.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * 导航对话框：列出手机上能打开geo:地址的地图应用，选择后由该应用导航到终点
 */
public class NativeDialog {

	private Context context;
	private Location start;
	private Location end;

	/**
	 * @param start 起点（我的位置）
	 * @param end   终点
	 */
	public NativeDialog(Context context, Location start, Location end) {
		this.context = context;
		this.start = start;
		this.end = end;
	}

	/**
	 * 终点的geo地址：geo:纬度,经度?q=纬度,经度(名称)
	 */
	private Uri getGeoUri() {
		// For example, end (31.2, 121.5, "Park") gives geo:31.2,121.5?q=31.2%2C121.5(Park).
		String point = end.getLatitude() + "," + end.getLongitude();
		String name = end.getName() == null ? "" : end.getName();
		return Uri.parse("geo:" + point + "?q=" + Uri.encode(point + "(" + name + ")"));
	}

	public void show() {
		final Intent geoIntent = new Intent(Intent.ACTION_VIEW, getGeoUri());
		PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> apps = pm.queryIntentActivities(geoIntent, 0);
		// When no app can handle the intent, a toast is shown and no dialog opens.
		if (apps == null || apps.isEmpty()) {
			Toast.makeText(context, "没有可用于导航的地图应用", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[apps.size()];
		for (int i = 0; i < apps.size(); i++) {
			// The labels share indices with apps, so which maps back to the matching entry.
			names[i] = apps.get(i).loadLabel(pm).toString();
		}
		String title = "导航到" + (end.getName() == null ? "" : end.getName());
		// For example, start "Home" and end "Park" give the title 从Home导航到Park.
		if (start != null && start.getName() != null) {
			title = "从" + start.getName() + title;
		}
		new AlertDialog.Builder(context).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(geoIntent);
				// Pinning the package sends the intent straight to the chosen app instead of
				// opening another chooser.
				intent.setPackage(apps.get(which).activityInfo.packageName);
				// NEW_TASK lets the activity start when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}).setNegativeButton("取消", null).show();
	}
}
