/*
 * Downloads each URL in a list on a background thread while a horizontal progress dialog counts
 * finished files. In release builds files go straight to the resource directory; in debug builds
 * they go to a temp directory. On success the temp contents are copied into the resource
 * directory, the temp directory is deleted, the update timestamp is refreshed, and a dialog offers
 * to return to Main. Negative progress values act as error signals that show a toast and cancel
 * the task.
 */
package cn.cyrenia.vertify.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.NetworkIO;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.widget.DialogOneBtn;
import cn.cyrenia.mcd.widget.DialogProgress;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * 下载资源文件并显示进度
 */
public class FileDownLoader extends AsyncTask<Void, Integer, Void> {
	private ArrayList<String> urls; // 下载url
	private DialogProgress progressDialog;
	private int errorCount = 0;
	protected Activity mActivity;

	/**
	 * A Main activity is kept as is, and a child activity is replaced by its parent. Any other
	 * activity falls through to the null check and is kept itself.
	 */
	public FileDownLoader(Activity mActivity, ArrayList<String> urls) {
		if (mActivity instanceof Main){
			this.mActivity = mActivity;
		}else{
			if(mActivity.isChild()){
				this.mActivity = mActivity.getParent();
			}
		}
		if(this.mActivity==null){
			this.mActivity=mActivity;
		}

		this.urls = urls;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new DialogProgress(mActivity);
		progressDialog.setTitle(mActivity.getString(R.string.file_updating));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is the file count, so each progress step is one URL.
		progressDialog.setMax(urls.size());
		progressDialog.setProgress(0);
		progressDialog.show();
		// Backing out of the dialog cancels the task with interruption and reports the update as
		// failed.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
				Toast.makeText(mActivity, mActivity.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			for (int i = 0; i < urls.size(); i++) {
				if (!PublicUtil.isNetworkAvailable(HQCHApplication.mainActivity)) {
					this.publishProgress(-2);
				}
				// The DEBUG flag picks the target directory: resource directory normally, temp
				// directory when debugging. Only the debug branch also swallows malformed URLs.
				if (!HQCHApplication.DEBUG) {
					try {
						NetworkIO.downFilesToSdcard(urls.get(i), HQCHApplication.getInstance().getResourceDir() + File.separator);
					} catch (FileNotFoundException e) {
						System.out.println("url:" + urls.get(i) + " not exist!!");
					}
				} else {
					try {
						NetworkIO.downFilesToSdcard(urls.get(i), HQCHApplication.getInstance().getTempDir() + File.separator);
					} catch (FileNotFoundException e) {
						System.out.println("url:" + urls.get(i) + " not exist!!");
					} catch (MalformedURLException e) {
						System.out.println("url:" + urls.get(i) + " error!");
					}
				}
				// Publishes the zero-based index, so three URLs report 0, 1, 2.
				this.publishProgress(i);
			}

			if (errorCount > 10) {
				publishProgress(-3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!HQCHApplication.DEBUG) {
				publishProgress(-1);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// -1 means a general failure, -2 no network, -3 too many errors. Each shows a toast and
		// cancels. Zero and above are file indices.
		if (values[0] == -1) {
			Toast.makeText(mActivity, mActivity.getString(R.string.file_update_failed), Toast.LENGTH_SHORT).show();
			cancel(true);
		} else if (values[0] == -2) {
			Toast.makeText(HQCHApplication.mainActivity, "网络连接中断，更新失败!", Toast.LENGTH_SHORT).show();
			cancel(true);
		} else if (values[0] == -3) {
			Toast.makeText(HQCHApplication.mainActivity, "更新数据失败,请检查配置！", Toast.LENGTH_SHORT).show();
			cancel(true);
		} else {
			progressDialog.setProgress(values[0]);
			progressDialog.setTextProgress(values[0]);

		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// AsyncTask skips this after cancel, so the copy, delete and timestamp steps run only for
		// a completed download.
		progressDialog.dismiss();
		// 拷贝文件
		PublicUtil.copyFolder(HQCHApplication.getInstance().getTempDir() + "", HQCHApplication.getInstance().getResourceDir() + "");
		// 删除本次下载文件
		PublicUtil.delete(HQCHApplication.getInstance().getTempDir() + "");
		// 刷新时间戳
		HQCHApplication.mHelper.updateTimeStamp(HQCHApplication.lastUpdateTimeFlag);
		finishCheckUPdate();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		progressDialog.dismiss();
	}

	protected void finishCheckUPdate() {
		new DialogOneBtn.Builder(mActivity).setTitle(mActivity.getString(R.string.alertTitle2)).setMessage(mActivity.getString(R.string.file_update_success))
			.setPositiveButton(R.string.aboutOK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent(mActivity, Main.class);
					// CLEAR_TOP reuses an existing Main and drops activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(intent);
				}
			}).create().show();
	}
}
