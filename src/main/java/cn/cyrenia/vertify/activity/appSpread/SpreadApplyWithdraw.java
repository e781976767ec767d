/*
 * Screen where a member applies to withdraw commission points. onCreate wires the views and
 * requests the withdrawal detail from a web service, and the inner handler parses the reply into
 * detail. The input watcher, the account row and the rule link all do nothing until detail is set.
 * Submitting sends the points and account id. A successful reply opens the withdrawal history and
 * closes this screen. Returning from account binding with result code 1 fetches the detail again
 * so the new account shows.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.appSpread.SpreadWithdrawDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现
 */
public class SpreadApplyWithdraw extends AppBaseAct implements View.OnClickListener{
	//标题栏
	private RelativeLayout topMenuBg;
	private Button backButton,sureButton;

	//数据相关
	private SpreadApplyWithdrawHandler handler;
	private LoadDataProgress progress;
	private EditText pointsEdit;
	private TextView accountText,canWithdrawText,ruleText;
	private LinearLayout accountLayout;
	/**
	 * Stays null until the first successful detail reply and is replaced on each reload.
	 */
	private SpreadWithdrawDetailVo detail;
	/**
	 * Copied from detail in showDetail, and sent with the application. onClick refuses to submit
	 * while StringUtil.isNull reports it empty.
	 */
	private String withdrawAccountId;
	
	//服务器数据请求
	private final int detailRequestCode = 1;
	private final String detailMethodName = "withdrawDetail";
	private final int applyRequestCode = 2;
	private final String applyMethodName = "applyWithdraw";
	/**
	 * Passed to startActivityForResult for the binding screen and matched again in
	 * onActivityResult.
	 */
	private final int bindingRequestCode = 3;//地址绑定请求码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_apply_withdraw_layout);
		
		initViews();
		
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor(){
		//顶部设置
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,  R.drawable.black_back);
	}
	
	private void initViews(){
		topMenuBg = (RelativeLayout)findViewById(R.id.spread_apply_withdraw_topmenubg);
		backButton = (Button)findViewById(R.id.spread_apply_withdraw_btn_back);
		canWithdrawText = (TextView)findViewById(R.id.spread_apply_withdraw_tv_canwithdraw);
		pointsEdit = (EditText)findViewById(R.id.spread_apply_withdraw_et);
		accountText = (TextView)findViewById(R.id.spread_apply_withdraw_tv_account);
		accountLayout = (LinearLayout)findViewById(R.id.spread_apply_withdraw_ll_account);
		sureButton = (Button)findViewById(R.id.spread_apply_withdraw_btn_sure);
		ruleText = (TextView)findViewById(R.id.spread_apply_withdraw_tv_rule);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);

		progress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// Created on the main thread, so handleMessage also runs there and may update views. It
		// must exist before requestDetail, which hands it to WebServicePool as the reply target.
		handler = new SpreadApplyWithdrawHandler();		
		
		accountText.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
		pointsEdit.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
		
		//添加事件
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		ruleText.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(sureButton);
		
		//监听输入框
		pointsEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//进行提现在时的检测
				if(detail==null){
					return;
				}
				// Caps the typed amount against the server figure. For example, with a cap of 50,
				// typing 75 shows a toast and rewrites the field with the cap. Before detail
				// arrives any amount is accepted.
				if(FunctionPublic.str2int(s.toString())>detail.getCanWithdrawPoints()){
					//超过最大提取点数
					initToast("不能超过最大可提取佣金点");
					pointsEdit.setText(""+detail.getCanWithdrawPoints());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//initData
		requestDetail(detailRequestCode);
	};
	
	/**
	 * Serializes appId and memberId with map2Json and calls withdrawDetail. The reply reaches
	 * handleMessage with msg.what equal to requestCode.
	 */
	private void requestDetail(int requestCode){
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", getInfo().getUserId());
		
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.appservice.example", YYGYContants.APP_SPREAD_BASE, detailMethodName);
		pool.doRequest(pool);
	}
	
	private void submitApply(int requestCode){
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("appId", HQCHApplication.CLIENT_FLAG);
		maps.put("memberId", getInfo().getUserId());
		// Sent as trimmed text. The watcher has already limited it to the cap.
		maps.put("points", pointsEdit.getText().toString().trim());
		maps.put("receivablesAccountId", withdrawAccountId);
		
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.appservice.example", YYGYContants.APP_SPREAD_BASE, applyMethodName);
		pool.doRequest(pool);
	}
	
	private void showDetail(){
		if(detail!=null){
			// The cast drops any fractional part for display only; the cap check uses the value
			// unchanged.
			canWithdrawText.setText(""+(int)detail.getCanWithdrawPoints());
			withdrawAccountId = detail.getWithdrawAccountId();
			// An empty text lets the grey hint show when no account is bound.
			accountText.setText(StringUtil.isNotNull(detail.getWithdrawAccount())?""+detail.getWithdrawAccount():"");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the binding screen triggers a reload. Any other result keeps the
		// current detail.
		if(requestCode==bindingRequestCode&&resultCode==1){
			requestDetail(detailRequestCode);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.spread_apply_withdraw_btn_back://返回
				finish();
				break;
				
			case R.id.spread_apply_withdraw_btn_sure:
				// Points are checked before the account, so at most one toast appears per tap.
				if(StringUtil.isNull(pointsEdit.getText().toString().trim())){
					initToast("请填写提取点数");
					break;
				}
				if(StringUtil.isNull(withdrawAccountId)){
					initToast("请填写提现账号");
					break;
				}
				//提交申请
				submitApply(applyRequestCode);
				break;
			case R.id.spread_apply_withdraw_ll_account:
				//绑定提现账号
				if(detail==null){
					break;
				}
				Intent intent_account = new Intent(SpreadApplyWithdraw.this,SpreadBindingAccount.class);
				intent_account.putExtra("phone", detail.getPhone());
				intent_account.putExtra("withdrawAccountId", ""+detail.getWithdrawAccountId());
				startActivityForResult(intent_account, bindingRequestCode);
				break;
			case R.id.spread_apply_withdraw_tv_rule:
				if(detail==null){
					break;
				}
				Intent intent = new Intent(SpreadApplyWithdraw.this,SpreadWebView.class);
				intent.putExtra("title", "提现规则&流程");
				// The rule page address comes from the detail reply, so this link works only after
				// a successful load.
				intent.putExtra("url", detail.getRuleUrl());
				startActivity(intent);
				break;
		}
		
	}
	
	class SpreadApplyWithdrawHandler extends Handler{
		private SpreadApplyWithdrawHandler(){}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Both replies carry their raw text under the "soresult" key of the message data.
			String result = bundle.getString("soresult");
			switch(msg.what){
			case detailRequestCode:
				// Success needs three checks to pass: the reply is not the no-data marker, it is
				// not the web-error marker, and YYGYContants.checkResult accepts it. Anything else
				// shows the load-failure state with a retry hook.
				if(!WebServiceRequest.NO_DATA.equals(result)&&!WebServiceRequest.WEB_ERROR.equals(result)&&YYGYContants.checkResult(result)){ //success
					progress.hidden();
					detail = (SpreadWithdrawDetailVo)JsonParserUtil.parseJson2Vo(result, SpreadWithdrawDetailVo.class);
					showDetail();
				}else{
					progress.showError(R.string.loadfail,true,false,"255");
					// A retry shows the loading state and sends the same request again. If that
					// also fails, this branch runs again and registers a fresh callback.
					progress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							progress.show(R.string.loaddata, true, true, "255");
							requestDetail(detailRequestCode); //重新获取数据
						}
					});
				}
				break;
			case applyRequestCode:
				// Only when checkResult accepts the reply does the screen move to the history and
				// finish. A rejected reply leaves the form in place for another try.
				if(checkResult(result, "申请提现失败", "申请提现成功")){
					Intent intent = new Intent(SpreadApplyWithdraw.this,SpreadWithdrawHistory.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	}
	
}
