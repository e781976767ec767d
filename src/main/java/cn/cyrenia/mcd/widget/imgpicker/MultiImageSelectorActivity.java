/*
 * Lets the user choose images from the media store or take a new photo, and returns the chosen
 * file paths. onCreate reads the options, restores any pending camera file, seeds the selection
 * with the defaults, loads image paths newest first and binds the grid. In single mode a tap
 * replaces the selection and finishes at once. In multi mode a tap toggles the path up to maxCount
 * and refreshes the check marks and the done label. openCamera points the camera at a new file,
 * and onActivityResult either adds that file and finishes or deletes it.
 */
package cn.cyrenia.mcd.widget.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import cn.cyrenia.ckj11128009.R;

/**
 * 从相册选择图片(可多选)，也可拍照。
 * 传入：show_camera 是否显示拍照；max_select_count 最多选几张；select_count_mode 0 单选 1 多选；default_list 已选图片路径。
 * 返回：select_result 选中图片的路径(ArrayList&lt;String&gt;)
 */
public class MultiImageSelectorActivity extends Activity {

	/**
	 * Intent extra keys read in onCreate. EXTRA_RESULT names the list handed back in
	 * finishWithResult.
	 */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";
	/**
	 * Values compared against the EXTRA_SELECT_MODE extra, which defaults to MODE_MULTI.
	 */
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	/**
	 * Lets onActivityResult tell the camera result apart from others.
	 */
	private static final int REQUEST_CAMERA = 100;

	private boolean showCamera;
	private int maxCount;
	private int mode;
	private final ArrayList<String> allImages = new ArrayList<String>(); // 相册中的图片路径，新的在前
	/**
	 * Paths the user has chosen. It may also hold default paths that are not in allImages.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	/**
	 * Target file for the pending capture. It is saved in onSaveInstanceState so that a recreated
	 * activity can still find it in onActivityResult.
	 */
	private File cameraFile;

	private TextView doneText;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_multi_image_selector);
		Intent intent = getIntent();
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("camera_file");
			if (cameraPath != null) {
				cameraFile = new File(cameraPath);
			}
		}
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null) {
			// Defaults are added as given, with no check against maxCount or whether the files
			// exist.
			selected.addAll(defaults);
		}

		findViewById(R.id.widget_selector_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns RESULT_CANCELED with no data, dropping any selection made here.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		doneText = (TextView) findViewById(R.id.widget_selector_tv_done);
		// Only multi mode needs the done button, because single mode finishes on the first tap.
		doneText.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});

		loadImages();
		GridView gridView = (GridView) findViewById(R.id.widget_selector_grid);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When showCamera is set, position 0 is the camera cell and the adapter shifts
				// every image down by one.
				if (showCamera && position == 0) {
					openCamera();
					return;
				}
				onImageClick((String) adapter.getItem(position));
			}
		});
		updateDoneText();
	}

	/**
	 * 查询相册中的图片
	 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			// Reads only the file path column, newest first by DATE_ADDED, which gives allImages
			// its order.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows with a null path or a missing file are skipped, so the grid only shows
					// files that exist.
					if (path != null && new File(path).exists()) {
						allImages.add(path);
					}
				}
			}
		} catch (Exception e) {
			// On failure allImages keeps whatever was read before the error, and finally still
			// closes the cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void onImageClick(String path) {
		if (mode == MODE_SINGLE) {
			selected.clear();
			selected.add(path);
			finishWithResult();
			return;
		}
		// Removing a path is always allowed. The maxCount check applies only when adding one.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		// Rebinds the visible cells so their check marks follow the new selection.
		adapter.notifyDataSetChanged();
		updateDoneText();
	}

	private void updateDoneText() {
		doneText.setText("完成(" + selected.size() + "/" + maxCount + ")");
		// Done is disabled with nothing selected. Example: 0 of 9 shows "(0/9)" and can't be
		// tapped.
		doneText.setEnabled(selected.size() > 0);
	}

	private void openCamera() {
		// In multi mode a photo is added to the selection, so the camera is blocked once the limit
		// is reached.
		if (mode == MODE_MULTI && selected.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No app handles the capture intent, so a toast is shown and nothing starts.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// Falls back to internal storage when external storage is unavailable.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// The camera app writes the photo straight to cameraFile's path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			// The file must exist as well as RESULT_OK before it is treated as a photo.
			if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
				// 拍照的图片直接加入选择结果并返回
				if (mode == MODE_SINGLE) {
					selected.clear();
				}
				// In multi mode the photo is appended, and openCamera's limit check means this
				// reaches maxCount at most.
				selected.add(cameraFile.getAbsolutePath());
				finishWithResult();
			} else if (cameraFile != null) {
				// On cancel or failure the target file is deleted if it was created.
				cameraFile.delete();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("camera_file", cameraFile.getAbsolutePath());
		}
	}

	private void finishWithResult() {
		Intent data = new Intent();
		// Returns the selected list, including defaults and any captured photo.
		data.putStringArrayListExtra(EXTRA_RESULT, selected);
		setResult(RESULT_OK, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the camera when showCamera is set.
			return allImages.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			// The camera cell returns null, and every other position maps to allImages at position
			// - 1.
			return showCamera ? (position == 0 ? null : allImages.get(position - 1)) : allImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.widget_multi_image_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.widget_selector_item_img);
			ImageView check = (ImageView) convertView.findViewById(R.id.widget_selector_item_check);
			// Square thumbnails a third of the grid width, or 200px before the grid has been laid
			// out.
			int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 200;
			if (showCamera && position == 0) {
				// Cancels any load still pending on a recycled view, so it can't overwrite the
				// camera icon.
				Picasso.with(MultiImageSelectorActivity.this).cancelRequest(image);
				image.setImageResource(R.drawable.widget_selector_camera);
				check.setVisibility(View.GONE);
				return convertView;
			}
			String path = (String) getItem(position);
			// Decodes the file to size by size and crops to fill the square.
			Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).resize(size, size).centerCrop().into(image);
			check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
			// The check icon follows whether the path is in the selection, and it is hidden in
			// single mode.
			check.setImageResource(selected.contains(path) ? R.drawable.widget_selector_checked : R.drawable.widget_selector_unchecked);
			return convertView;
		}
	}
}
