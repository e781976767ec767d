/*
 * Lets the user create a new invoice title, or edit an existing one, and save it to the takeaway
 * web service. onCreate reads the launching Intent to decide between edit and create mode, and
 * initView then fills the form and fixes the invoice type. submitInvoice validates the fields
 * before requestAddInvoice posts them. AddBillResultHandler receives the asynchronous reply on
 * request code 1 and finishes the screen with result 1 only when the save succeeds.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增发票页面
 */
public class TakeawayAddBill  extends AppBaseAct implements View.OnClickListener {

	private Button backButton;

	private EditText taxNumberEditText;
	private EditText headerEditText;
	private TextView saveText;
	private TextView titleText;
	private LinearLayout companyLayout;
	private LinearLayout personLayout;
	private ImageView companyIcon;
	private ImageView personIcon;
	private LinearLayout taxNumberLayout;	
	private RelativeLayout topMenuLayout;
	/**
	 * Set once in onCreate and never changed afterwards; it locks the invoice type and adds
	 * invoiceId to the save request.
	 */
	private boolean editMode;
	/**
	 * Holds "1" for a company invoice (tax number required) or "2" for a personal one; the select
	 * methods overwrite it.
	 */
	private String invoiceType;
	private String invoiceId;
	private String taxNumber;
	private String lookUp;
	/**
	 * Service method name passed to WebServicePool for both adding and editing an invoice.
	 */
	public static final String INVOICELIST = "addInvoice";
	private final int saveRequestCode = 1;
	/**
	 * Both codes equal 1, so the handler's check against saveRequestCode also matches this value.
	 */
	private final int loadRequestCode = 1;//加载失败情况下，重新加载code值
	
	private AddBillResultHandler handler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_add_bill_layout);
		String editStr = getIntent().getStringExtra("isEdit");
		// Any value other than "0" turns on edit mode, and only then are the invoice extras read.
		editMode = !editStr.equals("0");
		if(editMode){
			invoiceId = getIntent().getStringExtra("invoiceId");
			invoiceType = getIntent().getStringExtra("invoiceType");
			lookUp = getIntent().getStringExtra("lookUp");
			taxNumber = getIntent().getStringExtra("taxNumber");
		}
		// The handler is created before any request is sent, so every reply has a receiver.
		handler = new AddBillResultHandler();
		loadDialog = createLoadingDialog(R.string.loaddata);
		initView();
	}

	private void initView() {
		topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_addbill_topmenubg);
		backButton = (Button) findViewById(R.id.takeaway_addbill_btn_back);
		personLayout = (LinearLayout) findViewById(R.id.takeaway_addbill_ll_type_person);
		companyLayout = (LinearLayout) findViewById(R.id.takeaway_addbill_ll_type_company);
		taxNumberEditText = (EditText) findViewById(R.id.takeaway_addbill_et_suihao);
		headerEditText = (EditText) findViewById(R.id.takeaway_addbill_et_taitou);
		saveText = (TextView) findViewById(R.id.takeaway_addbill_tv_save);
		personIcon = (ImageView) findViewById(R.id.takeaway_addbill_iv_person);
		companyIcon = (ImageView) findViewById(R.id.takeaway_addbill_iv_company);
		taxNumberLayout = (LinearLayout) findViewById(R.id.takeaway_addbill_ll_suihao);
		titleText = (TextView) findViewById(R.id.takeaway_addbill_tv_title);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		personLayout.setOnClickListener(this);
		saveText.setOnClickListener(this);
		
		headerEditText.requestFocus();
		
		if(editMode){
			titleText.setText("编辑发票信息");
			taxNumberEditText.setText(taxNumber);
			headerEditText.setText(lookUp);
			// Places the cursor after the prefilled title so typing appends to it.
			headerEditText.setSelection(headerEditText.getText().length());
			if("1".equals(invoiceType)){
				selectCompanyType();
				// Overrides the highlight that selectCompanyType just set, greying out the only
				// visible type to show it cannot be changed.
				companyIcon.setBackgroundColor(FunctionPublic.convertColor("7F999999"));
				// Hiding the other option, together with the editMode guards in onClick, keeps the
				// saved type from changing during an edit.
				personLayout.setVisibility(View.GONE);
			}else{
				selectPersonType();
				personIcon.setBackgroundColor(FunctionPublic.convertColor("7F999999"));
				companyLayout.setVisibility(View.GONE);
			}
		}else{
			// New invoices default to the company type, so the tax number field starts visible.
			selectCompanyType();
		}
		//深色
		setTopMenuViewColor();
	}

	/**
	 * 设置深浅色topmenuview
	 */
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeaway_addbill_btn_back:
			// Closes the soft keyboard before finishing, since the title field holds focus from
			// initView.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.takeaway_addbill_ll_type_company:
			if(editMode)
				return;
			selectCompanyType();
			break;
		case R.id.takeaway_addbill_ll_type_person:
			if(editMode)
				return;
			selectPersonType();
			break;
		case R.id.takeaway_addbill_tv_save:
			submitInvoice();
			break;
		}
	}
	
	/**
	 * 选择单位类型
	 */
	private void selectCompanyType() {
		companyIcon.setImageResource(R.drawable.bg_checked_syscolor);
		companyIcon.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		personIcon.setImageResource(R.drawable.bg_checkbox);
		personIcon.setBackgroundColor(FunctionPublic.convertColor("ffffff"));
		taxNumberLayout.setVisibility(View.VISIBLE);
		// The type is stored in the field that submitInvoice and requestAddInvoice read later, not
		// taken from the view state.
		invoiceType = "1";
	}
	
	/**
	 * 选择个人类型
	 */
	private void selectPersonType() {
		personIcon.setImageResource(R.drawable.bg_checked_syscolor);
		personIcon.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		companyIcon.setImageResource(R.drawable.bg_checkbox);
		companyIcon.setBackgroundColor(FunctionPublic.convertColor("ffffff"));
		taxNumberLayout.setVisibility(View.GONE);
		invoiceType = "2";
	}
	
	private void submitInvoice() {
		// The trimmed values are written back to the fields, so the request sends exactly what was
		// validated.
		lookUp = headerEditText.getText().toString().trim();
		taxNumber = taxNumberEditText.getText().toString().trim();
		if(lookUp.length()<= 0){
			HQCHApplication.instance.initToast("抬头不能为空", 0);
			return;
		}
		
		if("1".equals(invoiceType)){
			// The tax number is required only for company invoices; for a personal invoice an
			// empty string is still sent.
			if(taxNumber.length() <= 0){
				HQCHApplication.instance.initToast("税号不能为空", 0);
				return;
			}
		}
		requestAddInvoice(saveRequestCode);
	}
	
	private void requestAddInvoice(int requestCode) {
		// The dialog stays up until the handler hides it, whether the save succeeds or fails.
		loadDialog.show();
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("appId",HQCHApplication.CLIENT_FLAG);
		map.put("memberId",getInfo().getUserId());
		map.put("invoiceType",invoiceType);
		map.put("lookUp", lookUp);
		map.put("taxNumber", taxNumber);
		if(editMode){
			map.put("invoiceId", invoiceId);
		}
		
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.TAKE_AWAY, INVOICELIST);
		pool.doRequest(pool);
	}
	
	class AddBillResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			// Only replies for code 1 are handled; other message codes are ignored without hiding
			// the dialog.
			if (msg.what == saveRequestCode) {
				if (checkResultShowRet(result,"网络错误")) {
					loadDialog.hide();
					// Result code 1 tells the calling screen that an invoice was saved; on failure
					// the page stays open so the user can retry.
					setResult(1, new Intent());
					finish();
				} else {
					loadDialog.hide();
				}
			} 
		}
	}
}
