/*
 * Shows the saved scan history and lets the user reopen, delete or clear entries. Entries come
 * from CaptureHistoryManager and are reloaded into the adapter after every change. Tapping an
 * entry sends its stored text to the analysis screen. A long press asks before deleting that one
 * entry, and the top-bar button asks before clearing everything. Both confirmations use the legacy
 * managed-dialog calls: onCreateDialog builds each dialog once per id, and onPrepareDialog
 * refreshes the row to delete before each showing.
 */
package cn.cyrenia.ckj11128009.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.view.adapter.CaptureHistoryAdapter;
import cn.cyrenia.mcd.db.CaptureHistoryManager;
import cn.cyrenia.mcd.vo.model.QcodeHistoryItem;

import java.util.List;

/**
 * 扫描历史
 */
public class CaptureHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	/**
	 * 清空历史
	 */
	public static final int DIALOG_CLEAR = 1;
	/**
	 * 删除其中一个
	 */
	public static final int DIALOG_DELETE = 2;
	/* top bar */
	private Button backButton;
	private Button deleteButton;

	/*view id*/
	private ListView historyList;

	private CaptureHistoryAdapter adapter;
	private CaptureHistoryManager historyManager;
	/**
	 * Filled in by onPrepareDialog from the long-pressed row's position and passed to
	 * deleteHistoryItem as the index when deletion is confirmed.
	 */
	private int deletePosition;// 要删除的一项
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_capture_hitory_layout);
		historyManager = new CaptureHistoryManager(CaptureHistoryActivity.this);
		initTopBar();
		initViews();
		this.loadHistory();
	}
	
	private void initTopBar(){
		TextView titlText=(TextView)findViewById(R.id.tv_title);
		titlText.setText("扫描历史");
		backButton = (Button)findViewById(R.id.btn_left);
		deleteButton = (Button)findViewById(R.id.btn_right);
		deleteButton.setBackgroundResource(R.drawable.view_bar_delete);
		deleteButton.setText("清空");
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				historyManager = null;
				CaptureHistoryActivity.this.finish();
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear dialog only opens when the list has entries.
				if(adapter.getCount()>0){
					showDialog(DIALOG_CLEAR);
				}
			}
		});
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		historyList = (ListView)findViewById(R.id.historyList);
		TextView emptyText = (TextView)findViewById(R.id.tv_no_data);
		// Hidden at first; once set as the list's empty view, the ListView shows it by itself
		// whenever the adapter has no items.
		emptyText.setVisibility(View.GONE);
		historyList.setDividerHeight(0);
		// The adapter starts without data; loadHistory fills it.
		adapter = new CaptureHistoryAdapter(CaptureHistoryActivity.this, null);
		historyList.setAdapter(adapter);
		historyList.setEmptyView(emptyText);
		
		historyList.setOnItemClickListener(this);
		historyList.setOnItemLongClickListener(this);
	}


	private void loadHistory(){
		
		List<QcodeHistoryItem> items = historyManager.buildHistoryItems();
		// The adapter is emptied before refilling so reloads after a delete or clear never
		// duplicate rows. With no items the clear button is hidden, and INVISIBLE keeps its space
		// in the bar.
		adapter.clear();
		// 加载历史记录
		if(items.isEmpty())
		{
			deleteButton.setVisibility(View.INVISIBLE);
		}else{
			adapter.addAll(items);
		}
	}
		
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		if (id == DIALOG_DELETE) {
			deletePosition = args.getInt("position");
		}
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, final Bundle bundle) {
		switch (id){
		case DIALOG_CLEAR:
				return new AlertDialog.Builder(CaptureHistoryActivity.this).setMessage(R.string.clear_history).
						setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								historyManager.clearHistory();
								loadHistory();
							}
						}).setNegativeButton(R.string.alertNO,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								dismissDialog(DIALOG_CLEAR);
							}
						}).create();
		case DIALOG_DELETE:
			return new AlertDialog.Builder(CaptureHistoryActivity.this).setMessage(R.string.delete_history).setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							historyManager.deleteHistoryItem(deletePosition);
							loadHistory();
						}
					}).setNegativeButton(R.string.alertNO,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dismissDialog(DIALOG_DELETE);
						}
					}).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QcodeHistoryItem historyItem = (QcodeHistoryItem)parent.getItemAtPosition(position);
		
		// Rows without an item are ignored instead of failing on getResult().
		if (historyItem == null) return;
		
		Intent intent = new Intent();
		intent.setClass(CaptureHistoryActivity.this, CaptureAnalyticalActivity.class);
		// The stored result's text is sent under the same "contentStr" key the scanner uses, so
		// the analysis screen treats it like a fresh scan.
		intent.putExtra("contentStr", historyItem.getResult().getText());
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		Bundle bundle=new Bundle();
		bundle.putInt("position", position);
		showDialog(DIALOG_DELETE, bundle);
		// Returning true consumes the long press, so no item click follows it and the entry is not
		// opened.
		return true;
	}
}
