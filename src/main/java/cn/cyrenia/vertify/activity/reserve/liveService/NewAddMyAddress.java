/*
 * Activity form that creates or edits a contact address and sends it to one of two web-service
 * methods. onCreate reads an optional address object and a takeaway marker from the intent, and
 * fillForm copies that address into the fields and views. A picker started with
 * startActivityForResult fills baiduAddress and location. The save click validates the form and
 * calls submitAddress, which posts JSON. AddAddressHandler receives the reply by request type and,
 * on success, returns RESULT_OK and finishes. The String fields hold form state shared by these
 * callbacks.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

public class NewAddMyAddress extends AppBaseAct implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	private RadioGroup genderGroup ;
	private TextView saveText,addressText,titleText ;
	private Button backButton ;
	private EditText nameEdit,phoneEdit,detailEdit;
	private RadioButton manRadio,womenRadio ;
	private AddAddressHandler resultHandler ;
	private LinearLayout formLayout ;
	private RelativeLayout topMenuLayout ;
	/**
	 * sex is "1" or "2" when set by the radio group, or copied from the edited address;
	 * baiduAddress and location come from the picker or the edited address; addressId stays null
	 * for a new address.
	 */
	private String location,contactPerson,sex,contactPhone,baiduAddress,detailAddress,addressId;
	private MyAddressListInfroVo addressVo; //要编辑的地址
	private String isTakeaway; //新建地址时，是做外卖还是 上门服务
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_new_addmyaddress);
		HQCHApplication.addActivity(this);
		// Both extras may be absent: a null addressVo means a new address, and a null isTakeaway
		// selects the service-address request in submitAddress.
		addressVo = (MyAddressListInfroVo) getIntent().getSerializableExtra("addressVo");
		isTakeaway = getIntent().getStringExtra("isTakeaway");
		initViews() ;
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor()
	{
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		//返回按钮
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	private void initViews(){
		topMenuLayout = (RelativeLayout)findViewById(R.id.liveservice_address_add_rel_topmenu);
		genderGroup = (RadioGroup)findViewById(R.id.liveservice_new_radio_group) ;
		saveText = (TextView)findViewById(R.id.liveservice_new_tv_addaddress_save) ;
		backButton = (Button)findViewById(R.id.liveservice_new_addaddress_back) ;
		nameEdit = (EditText)findViewById(R.id.liveservice_new_edit_name) ;
		phoneEdit = (EditText)findViewById(R.id.liveservice_new_edit_phone) ;
		detailEdit = (EditText)findViewById(R.id.liveservice_new_edit_detail) ;
		manRadio = (RadioButton)findViewById(R.id.liveservice_new_radio_man) ;
		womenRadio = (RadioButton)findViewById(R.id.liveservice_new_radio_women) ;
		formLayout = (LinearLayout)findViewById(R.id.liveservice_new_layout) ;
		addressText = (TextView)findViewById(R.id.liveservice_new_address) ;
		titleText = (TextView)findViewById(R.id.liveservice_new_addaddress_title);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		// Created before any request, because submitAddress hands it to WebServicePool to receive
		// the reply.
		resultHandler = new AddAddressHandler() ;
		
		fillForm();
		
		addressText.setOnClickListener(this);
		saveText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		formLayout.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
	}

	private void fillForm(){
		// The title changes only when isTakeaway is set; the second check runs after the first, so
		// an edit overrides the new-address title.
		if(isTakeaway != null){
			titleText.setText("新建地址");
		}
		
		if(isTakeaway != null && addressVo != null){
			titleText.setText("编辑地址");
		}
		
		if(addressVo != null){
			addressId = addressVo.getAddressId();
			location = addressVo.getLocation();
			contactPerson = addressVo.getContactPerson();
			contactPhone = addressVo.getContactPhone();
			sex = addressVo.getSex()+"";
			baiduAddress = addressVo.getBaiduAddress();
			detailAddress = addressVo.getDetailAddress();
			
			// Any sex value other than "1" marks the women button. Only the drawables change, not
			// the group's checked state, so the sex field carries the choice until the user taps a
			// button.
			if("1".equals(addressVo.getSex())){
				manRadio.setButtonDrawable(R.drawable.icon_click_check);
				womenRadio.setButtonDrawable(R.drawable.buy_btn_validate);
			}else{
				womenRadio.setButtonDrawable(R.drawable.icon_click_check);
				manRadio.setButtonDrawable(R.drawable.buy_btn_validate);
			}
			
			nameEdit.setText(contactPerson);
			phoneEdit.setText(contactPhone);
			detailEdit.setText(detailAddress);
			addressText.setText(baiduAddress);
		}
	}
	
	/**
	 * These values are also the msg.what cases in AddAddressHandler, so they must match the
	 * request type given to WebServicePool.
	 */
	private final int addServiceRequestType = 1; //新增服务地址
	private final int addTakeAwayRequestType = 2; //新增外卖地址
	
	private final String addServiceMethod = "addServiceAddress";
	private final String addTakeAwayMethod = "addTakeAwayAddress";
	
	private void submitAddress(){
		
		// All form fields are sent as they stand; addressId is null when adding.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("contactPerson", contactPerson);
		paramMap.put("sex", sex);
		paramMap.put("contactPhone", contactPhone);
		paramMap.put("baiduAddress", baiduAddress);
		paramMap.put("detailAddress", detailAddress);
		paramMap.put("location", location);
		paramMap.put("addressId", addressId);
		
		WebServicePool webServicePool = null;
		// On the takeaway path addressVo is created if needed and refreshed with the submitted
		// values, so the handler can return it in the result intent.
		if(isTakeaway != null){//外卖服务
			if(addressVo == null){
				addressVo = new MyAddressListInfroVo();
			}
			addressVo.setContactPerson(contactPerson);
			addressVo.setSex(sex);
			addressVo.setContactPhone(contactPhone);
			addressVo.setBaiduAddress(baiduAddress);
			addressVo.setDetailAddress(detailAddress);
			addressVo.setLocation(location);
			addressVo.setAddressId(addressId);
			
			webServicePool = new WebServicePool(addTakeAwayRequestType, resultHandler, "json", map2Json(paramMap), "http://ws.appservice.example", YYGYContants.TAKE_AWAY, addTakeAwayMethod);
		}else{
			webServicePool = new WebServicePool(addServiceRequestType, resultHandler, "json", map2Json(paramMap), "http://ws.appservice.example", YYGYContants.LIVESERVICE_BASE, addServiceMethod);
		}
		webServicePool.doRequest(webServicePool);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The picker is started with request code 1. A result code of 4 reads "selectAddress",
	    // while any RESULT_OK reads "name"; either way baiduAddress and location are replaced and
	    // shown.
	    if(requestCode == 1 && resultCode == 4){//地址选择返回数据
	    	baiduAddress = data.getStringExtra("selectAddress") ;
			location = data.getStringExtra("location") ;
			addressText.setText(baiduAddress);
	    }
	    
	    if(resultCode == RESULT_OK){
	    	
	    	baiduAddress = data.getStringExtra("name") ;
			location = data.getStringExtra("location") ;
			addressText.setText(baiduAddress);
	    }
    }
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.liveservice_new_addaddress_back:
			finish() ;
			break ;
		case R.id.liveservice_new_address:
		case R.id.liveservice_new_layout:
			// The address text and the whole form layout both open the picker.
			startActivityForResult(new Intent(this, SelectAddressActivity.class), 1);
			break;
		case R.id.liveservice_new_tv_addaddress_save:
			// Checks run in order and the first empty value shows a toast and breaks, so nothing
			// is sent. Name, phone and detail come from the editors, while sex and baiduAddress
			// depend on the radio group or picker having set the fields.
			if(StringUtil.isNull(nameEdit.getText().toString().trim())){
				initToast("请填写联系人姓名");
				break;
			}if(StringUtil.isNull(phoneEdit.getText().toString().trim())){
				initToast("请填写联系电话");
				break;
			}if(StringUtil.isNull(detailEdit.getText().toString().trim())){
				initToast("请填写具体地址");
				break;
			}if(StringUtil.isNull(sex)){
				initToast("请选择您的性别");
				break;
			}if(StringUtil.isNull(baiduAddress)){
				initToast("请选择您的地址");
				break;
			}
			// The trimmed texts are stored only after every check passes, just before
			// submitAddress reads them.
			contactPerson = nameEdit.getText().toString().trim();
			contactPhone = phoneEdit.getText().toString().trim();
			detailAddress = detailEdit.getText().toString().trim();
			submitAddress();
			break ;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Choosing the man button, for example, swaps the two drawables and sets sex to "1"; the
		// women button sets "2".
		switch(checkedId){
		case R.id.liveservice_new_radio_man:
			manRadio.setButtonDrawable(R.drawable.icon_click_check);
			womenRadio.setButtonDrawable(R.drawable.buy_btn_validate);
			sex = "1" ;
			break ;
		case R.id.liveservice_new_radio_women:
			womenRadio.setButtonDrawable(R.drawable.icon_click_check);
			manRadio.setButtonDrawable(R.drawable.buy_btn_validate);
			sex = "2" ;
			break;
		}
	}

	/**
	 * Created with no looper argument in initViews on the UI thread, so replies are handled there
	 * and may safely update the activity.
	 */
	class AddAddressHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
	        super.handleMessage(msg);
	        Bundle bundle = msg.getData();
	        // The service reply is read from the "soresult" entry of the message data.
	        String result = bundle.getString("soresult");
	        switch (msg.what)
	        {
	            case addServiceRequestType:
			        // On success the caller gets RESULT_OK with an empty intent; on failure the
			        // activity stays open.
			        if(checkResult(result, "新增地址失败", "新增地址成功")){
			        	Intent intent = new Intent();
		        		setResult(RESULT_OK, intent);
		        		finish();
			        }
			        break;
	            case addTakeAwayRequestType:
	            	// For takeaway, the updated addressVo is returned to the caller under the same
	            	// "addressVo" key it was passed in with.
	            	if(checkResultShowRet(result, "网络错误")){
			        	 Intent intent = new Intent();
		        		 intent.putExtra("addressVo", addressVo);
			        	 setResult(RESULT_OK, intent);
			        	 finish();
			         }
	            	break;
            }
		}
	}
}
