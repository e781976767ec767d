/*
 * Builds a loading dialog, shows toasts and judges server JSON replies for screens built on this
 * class. Both checkResult overloads return false for "-1" or unparsable text and return true only
 * when retFlag equals "1". The overridden overload also shows a toast for each outcome. A dialog
 * stored in loadDialog is dismissed before the superclass teardown.
 */
package cn.cyrenia.ckj11128009.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppBaseAct {
	protected Context context=BaseActivity.this;
	protected LoadDataProgress load;
	protected Dialog loadDialog;
	
	protected Dialog createLoadingDialog(String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout)v.findViewById(R.id.dialog_view);
		TextView  textView= (TextView)v.findViewById(R.id.tipTextView);
		textView.setText(msg);
		// The dialog comes back unshown, so callers must show it and store it in loadDialog for
		// onDestroy to dismiss it.
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;

	}
	
	/**
	 *自定义错误提示
	 */
	@Override
	public void initToast(String str,int duration) {
		Toast.makeText(BaseActivity.this, str, duration).show();
	}
	
	
	@Override
	public void initToast(int resId,int duration) {
		Toast.makeText(BaseActivity.this, resId, duration).show();
	}
	
	@Override
	public void setTopMenuViewColor() {
		
	}
	
	/**
	 * json验证结果
	 */
	@Override
	protected boolean checkResult(String str,String MsgFail,String msgSuccess)
	{
		if("-1".equals(str))
		{
			initToast(MsgFail, 0);
			return false;
		}
		
		try {
			JSONObject jb = new JSONObject(str);
			// getString throws JSONException if a key is missing, so {"retFlag":"1"} without
			// regMsg lands in the catch and returns false.
			String retFlag = jb.getString("retFlag");
			String regMsg = jb.getString("regMsg");
		
			if("1".equals(retFlag))
			{
				initToast(msgSuccess, 0);
				return true;
			}else {
				// The server's regMsg is shown with duration 1 (long), while the other toasts here
				// use 0 (short).
				initToast(regMsg, 1);
				return false;
			}
		} catch (JSONException e) {
			initToast(MsgFail, 0);
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * json验证结果
	 */
	protected boolean checkResult(String str)
	{
		if("-1".equals(str))
		{
			return false;
		}
		
		try {
			JSONObject jb = new JSONObject(str);
			// regMsg is not read here, so {"retFlag":"1"} alone returns true.
			String retFlag = jb.getString("retFlag");
			
			if("1".equals(retFlag))
			{
				return true;
			}else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 页面销毁时销毁loadDialog
	 */
	@Override
	protected void onDestroy() {
		if (loadDialog != null) {//防止对话框溢出
			loadDialog.dismiss();
		}
		super.onDestroy();
	}
	
}
