/*
 * Lets the user add or edit one identity-card record (a name and an ID number) and save it through
 * a web service call. onCreate reads an optional IDCardVo from the intent, and initViews picks
 * edit mode when that record is present and add mode otherwise. The save button checks both
 * fields, blocks repeat taps and calls requestSave with request code 1. The reply reaches
 * SaveHandler, which re-enables saving and, on success, returns result code 1 and closes the
 * screen.
 */
package cn.cyrenia.vertify.activity.persion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.person.IDCardVo;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增/编辑身份证信息
 * 
 */

public class IDCardAddOrEdit extends BuyBaseAct
{
	public static String IDCardAddOrEdit_OPERATETYPE = "operateType";//传入操作类型,新增还是编辑
	public static String IDCardAddOrEdit_IDCARDVO = "idCardvo";//修改的对象
	/**
	 * Sent as the "type" parameter for a new record; EDIT_IDCARD is sent when changing an existing
	 * one.
	 */
	public static String ADD_IDCARD = "1";
	public static String EDIT_IDCARD = "2";
	
    private Context context = this;
    
    private Button backButton,saveButton;//保存
    private TextView titleTextView;
    private EditText nameEditText;//放姓名
    private EditText numberEditText;//放身份证号
    
	private RelativeLayout topMenuLayout;//头部布局
    
    private Dialog loadingDialog;
    
    private SaveHandler handler;
    
    private String operateType; //操作类型，是新增还是修改的该数据
    private String cardId; //证件记录id
    
    /**
     * Set to false when a save starts and back to true when reply code 1 arrives, so only one
     * request is in flight at a time.
     */
    private boolean submitting = true;//标识当前是否可以提交
    
    private IDCardVo cardVo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.idcard_edit);
        
		cardVo = (IDCardVo) getIntent().getSerializableExtra(IDCardAddOrEdit_IDCARDVO);
		// Whatever type the caller passes is overwritten in initViews, so the mode depends only on
		// whether a card record was supplied.
		operateType = (String) getIntent().getSerializableExtra(IDCardAddOrEdit_OPERATETYPE);
        // Created once here and shown and dismissed on each save.
        loadingDialog = this.createLoadingDialog(R.string.loaddata);
        handler = new SaveHandler();
        
        initViews();
		setTopMenuViewColor();
    }
    
    
    /**
     * 设置相关类的顶部颜色和背景及状态栏
     */
    @Override
    public void setTopMenuViewColor(){
    	FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }
    
    private void initViews()
    {
        topMenuLayout= (RelativeLayout) this.findViewById(R.id.idcard_edit_rel_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        saveButton = (Button) this.findViewById(R.id.idcard_edit_btn_add);
        backButton = (Button) this.findViewById(R.id.idcard_edit_btn_back);
        titleTextView = (TextView) this.findViewById(R.id.idcard_edit_tv_title);
        
        nameEditText = (EditText) this.findViewById(R.id.idcard_edit_et_name);
        numberEditText = (EditText) this.findViewById(R.id.idcard_edit_et_number);
        
        ButtonColorFilter.setButtonFocusChanged(saveButton);
        ButtonColorFilter.setButtonFocusChanged(backButton);
        
      //根据类型来控制显示
        if(cardVo!=null){
        	operateType = EDIT_IDCARD;
        	// cardId is only set in edit mode; in add mode it stays null and is sent as a null
        	// "id".
        	cardId = cardVo.getId();
        	titleTextView.setText("修改信息");
        	nameEditText.setText(cardVo.getIdName());
        	numberEditText.setText(cardVo.getIdCard());
        }else{
        	operateType = ADD_IDCARD;
        }
        
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // Trimming makes whitespace-only input count as empty, but the values sent in
                // requestSave are the untrimmed text.
                if("".equals(nameEditText.getText().toString().trim())){
            		HQCHApplication.instance.initToast("请输入姓名", Toast.LENGTH_SHORT);
            	}else if("".equals(numberEditText.getText().toString().trim())){
            		HQCHApplication.instance.initToast("请输入身份证号码", Toast.LENGTH_SHORT);
            	}else if(submitting){
            		submitting=false;
            		// Hiding the button, together with the submitting flag, keeps the user from
            		// starting a second save while the dialog shows.
            		saveButton.setVisibility(View.GONE);
            		loadingDialog.show();
            		// Request code 1 must match case 1 in SaveHandler, or the reply is ignored and
            		// the screen stays locked.
            		requestSave(1);
            	}
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
            	finish();
            }
        });
    }
    
	private void requestSave(int what)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// 组建参数信息
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("idName", nameEditText.getText().toString());
		map.put("type", operateType);
		map.put("idCard", numberEditText.getText().toString());
		map.put("id", cardId);
		// The map is turned into JSON and sent to the addIdCardApi method; the request code and
		// handler are passed so the reply can be posted back to SaveHandler.
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(map), "http://webservice.example", YYGYContants.BUY_SUBURL_BUSINESS, "addIdCardApi");
		wsp.doRequest(wsp);
	}
    
	/**
	 * Built in onCreate with the no-argument constructor, so it runs on the main thread's Looper
	 * and may touch the views.
	 */
	class SaveHandler extends Handler
	{
        public SaveHandler()
        {
        	
        }
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle b = msg.getData();//获取数据
			// The raw reply text, read from the "soresult" key.
			String result = b.getString("soresult");
			switch (msg.what)
			{
                case 1:
                    // Saving is re-enabled before the result is checked, so a failed save can be
                    // retried.
                    submitting=true;
                    saveButton.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                    if (checkResult(result, "保存失败,请重试", "保存成功"))
                    {
                        HQCHApplication.instance.initToast("保存成功", Toast.LENGTH_SHORT);//弹窗
                        // Result code 1 tells the calling screen a record was saved; if
                        // checkResult does not pass, the screen stays open.
                        IDCardAddOrEdit.this.setResult(1);
                        finish();
                    }
                    break;
				
				default:
					break;
			}
		}
	}

}
