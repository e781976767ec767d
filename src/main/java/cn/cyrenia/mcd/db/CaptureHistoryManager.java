/*
 * Keeps a SQLite log of scanned barcode results in one table, history, which the nested helper
 * creates. addHistoryItem writes one row per distinct text, replacing any older row with the same
 * text. addHistoryItemDetails later attaches a note to the newest row for that text.
 * buildHistoryItems reads every row newest first, and deleteHistoryItem counts positions in the
 * same timestamp-descending order, so an index into the built list selects the matching row.
 */
package cn.cyrenia.mcd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyrenia.mcd.vo.model.QcodeHistoryItem;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码扫描历史(SQLite)，按扫描时间倒序
 */
public class CaptureHistoryManager {

	private static final String DB_NAME = "capture_history.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "history";

	private final DBHelper helper;

	public CaptureHistoryManager(Context context) {
		// The application context is kept, so the helper does not hold on to whatever activity was
		// passed in.
		helper = new DBHelper(context.getApplicationContext());
	}

	/**
	 * 记录一次扫描结果，相同内容只保留最新一条
	 */
	public void addHistoryItem(Result result) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting first keeps text effectively unique: scanning "abc" twice leaves one row,
		// carrying the second scan's timestamp.
		db.delete(TABLE, "text=?", new String[] { result.getText() });
		ContentValues values = new ContentValues();
		values.put("text", result.getText());
		// A result without a format stores NULL, and buildHistoryItems maps NULL back to null
		// instead of calling valueOf on it.
		values.put("format", result.getBarcodeFormat() == null ? null : result.getBarcodeFormat().name());
		values.put("timestamp", result.getTimestamp());
		db.insert(TABLE, null, values);
	}

	/**
	 * 给最近一条内容为text的记录补充说明
	 */
	public void addHistoryItemDetails(String text, String details) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Ordering by timestamp desc with limit "1" picks only the newest matching row; if no row
		// has this text, nothing is updated.
		Cursor cursor = db.query(TABLE, new String[] { "id" }, "text=?", new String[] { text }, null, null,
				"timestamp desc", "1");
		if (cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("details", details);
			db.update(TABLE, values, "id=?", new String[] { cursor.getString(0) });
		}
		cursor.close();
	}

	/**
	 * 全部历史，最新的在前
	 */
	public List<QcodeHistoryItem> buildHistoryItems() {
		List<QcodeHistoryItem> items = new ArrayList<QcodeHistoryItem>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "text", "format", "timestamp", "details" }, null, null, null, null, "timestamp desc");
		while (cursor.moveToNext()) {
			String format = cursor.getString(1);
			// Only text, format and timestamp are restored into the Result; the raw bytes and
			// result points are null.
			Result result = new Result(cursor.getString(0), null, null,
					format == null ? null : BarcodeFormat.valueOf(format), cursor.getLong(2));
			items.add(new QcodeHistoryItem(result, cursor.getString(3)));
		}
		cursor.close();
		return items;
	}

	/**
	 * 删除列表中第position条(与buildHistoryItems顺序一致)
	 */
	public void deleteHistoryItem(int position) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// This uses the same ordering as buildHistoryItems; a position past the end makes
		// moveToPosition false, so nothing is deleted.
		Cursor cursor = db.query(TABLE, new String[] { "id" }, null, null, null, null, "timestamp desc");
		if (cursor.moveToPosition(position)) {
			db.delete(TABLE, "id=?", new String[] { cursor.getString(0) });
		}
		cursor.close();
	}

	/**
	 * 清空历史
	 */
	public void clearHistory() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, text text, format text,"
					+ " timestamp integer, details text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops and recreates the table, discarding the stored history.
			db.execSQL("drop table if exists " + TABLE);
			onCreate(db);
		}
	}
}
