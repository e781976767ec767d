/*
 * Lists the logistics companies from two string resources and returns the tapped one to the
 * caller; the back button closes the screen without a result.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 选择物流公司，以resultCode 1 返回 name、id
 */
public class ViewTransport extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewtransport);

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择物流");
		Button backButton = (Button) findViewById(R.id.btn_left);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right title button has no use on this screen.
		findViewById(R.id.btn_right).setVisibility(View.GONE);

		// The two arrays are index-aligned: the tapped position picks both the shown name and its
		// id, so they must keep the same length and order.
		final String[] names = getResources().getStringArray(R.array.transport_names);
		final String[] ids = getResources().getStringArray(R.array.transport_ids);
		ListView listView = (ListView) findViewById(R.id.viewtransport_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("name", names[position]);
				data.putExtra("id", ids[position]);
				// The result code is 1, not RESULT_OK, so callers must test for 1.
				setResult(1, data);
				finish();
			}
		});
	}
}
