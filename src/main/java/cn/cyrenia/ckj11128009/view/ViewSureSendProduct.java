/*
 * Activity that confirms shipment of one order: it reads the order id, appid, memberid and groupid
 * from the launching Intent, gets a carrier choice from ViewTransport and a typed tracking number,
 * and sends them to the handleOrder web service with STATUS_SEND. The carrier choice comes back
 * through onActivityResult, which stores the carrier id in logId and shows the carrier's name on
 * the select button; checkAndSubmit later reads both. A successful response returns result code 1
 * to the caller and finishes the activity.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认发货
 */
public class ViewSureSendProduct extends BaseActivity implements View.OnClickListener{
	Button btnSelect; //物流选择    
	Button btnSure;
	EditText orderNumberEdit;
	private String logId;
	private String orderId;
	private int enterCount = 0;
	private String appId;
	private String groupId;
	private String memberId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.orderId = this.getIntent().getStringExtra("id");
		this.appId = getIntent().getStringExtra("appid");
		this.memberId = getIntent().getStringExtra("memberid");
		this.groupId = getIntent().getStringExtra("groupid");
		
		setContentView(R.layout.view_suresendproduct);
		initView();
		initTitleBar();
	}
	
	/**
	 * 初始化 titlebar
	 */
	private void initTitleBar() {
		Button btn = (Button) findViewById(R.id.btn_left);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("确认发货");
		Button btnMore = (Button) findViewById(R.id.btn_right);
		btnMore.setVisibility(View.GONE);

		ButtonColorFilter.setButtonFocusChanged(btn);
		btn.setOnClickListener(this);
		
	}
	private void initView(){

		btnSure = (Button) findViewById(R.id.view_suresendproduct_btn_sure);
		orderNumberEdit= (EditText) findViewById(R.id.view_suresendproduct_et_ordernumber);
		btnSelect = (Button) findViewById(R.id.view_suresendproduct_btn_select);
		
		ButtonColorFilter.setButtonFocusChanged(btnSure);
		btnSelect.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		// Enter key events of any action are counted, and checkAndSubmit runs on every second one,
		// after which the counter resets to 0; returning true keeps Enter from reaching the
		// EditText.
		orderNumberEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					enterCount++;
					if(enterCount==2){//连续点击回车两次才提交
						enterCount = 0;
						checkAndSubmit();
						
					}
					
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * logId in the request is whatever onActivityResult stored last, while the status is always
	 * the send code from ViewOrderType.
	 */
	private void submitOrder(String logNum) {
		Map<String,Object> map = new HashMap<String, Object>();

		map.put("memberId", memberId);
		map.put("status", ViewOrderType.STATUS_SEND);
		map.put("groupId", groupId);
		map.put("id", orderId);
		map.put("logId", logId);//物流id
		map.put("logNum", logNum);
		
		WebServicePool wsp = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
			
			@Override
			public void onResponse(String response) {// 返回的是修改结果

				loadDialog.dismiss();
				if(checkResult(response)){
					initToast("确认成功", 0);

					//修改订单状态
					setResult(1);
					ViewSureSendProduct.this.finish();
				}else{
					initToast("确认失败", 0);
				}

			}
		}, new NetWorkRequest.OnErrorListener() {
			
			@Override
			public void onErrorResponse(String error) {

				loadDialog.dismiss();
				initToast("确认失败", 0);

			}
		}, "json", PublicUtil.map2Json(map),
				"http://ws.admin.example", YYGYContants.UPDATA_BUSINESS,
				"handleOrder");

		// The loading dialog is created on first use and then reused; it is shown before doRequest
		// so that both callbacks have a dialog to dismiss.
		if (loadDialog == null) {
			loadDialog = createLoadingDialog("数据提交中...");
		}

		loadDialog.show();

		wsp.doRequest(wsp);
	}	
	/**
	 * The tracking number is checked before the carrier label, so only the first missing item is
	 * reported; the order is submitted only when both are non-empty.
	 */
	private void checkAndSubmit() {
		String logNum = orderNumberEdit.getText().toString();
		String transport = btnSelect.getText().toString();
		if (TextUtils.isEmpty(logNum)) {
			initToast("请输入快递单号", 0);
		}else if (TextUtils.isEmpty(transport)) {
			initToast("请选择物流", 0);
		} else {
			submitOrder(logNum);
		}
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.view_suresendproduct_btn_select:
			// Request code 1 opens the carrier list, and its answer arrives in onActivityResult.
			Intent intent = new Intent(context,ViewTransport.class);
			startActivityForResult(intent, 1);
			
			break;
		case R.id.view_suresendproduct_btn_sure:
			checkAndSubmit();
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with data updates the carrier; any other result leaves the earlier
		// choice in place.
		if(resultCode==1){
			if(data != null){
				btnSelect.setText(data.getStringExtra("name"));
				logId = data.getStringExtra("id");
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	

}
