/*
 * Shows which account bindings the signed-in member has, as a masked phone number and three
 * third-party icons, and gives entry points to change them. onCreate wires the views, hides the
 * rows whose login feature the application has turned off, and starts one web-service request.
 * AccountSafeHandler receives the reply on the main thread, keyed by request code 1, and either
 * fills the views or puts the progress widget into an error state with a retry hook. Returning
 * from the third-party screen reloads the state; returning from the phone screen with result 1
 * closes this screen.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.free.BindingMsgVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * app账号保护
 *
 */
public class AccountSafeSetting extends AppBaseAct{

    private RelativeLayout topMenuLayout;
    private Button backButton;

    private LinearLayout phoneLayout;					//手机绑定layout
    private LinearLayout accountLayout;					//第三方绑定账号layout
    private LinearLayout lineLayout;

    private TextView phoneText;							//手机号码

    private LoadDataProgress loadProgress;

    private ImageView qqIcon;
    private ImageView wechatIcon;
    private ImageView weiboIcon;

    private AccountSafeHandler handler;
    private BindingMsgVo bindingMsg;

    /**
     * Key handed to WebServicePool with each binding-state request; it selects the server
     * operation and is not a reply key.
     */
    private String bindingStateKey = "thirdAccountBindingState";

    /**
     * Used both as the web-service request type, which comes back as msg.what in the handler, and
     * as the activity request code for the phone screen. The two uses do not meet, since one
     * travels through Handler messages and the other through onActivityResult.
     */
    private final int requestTypeCode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_layout);

        topMenuLayout = (RelativeLayout) findViewById(R.id.accountsafe_rl_topmenubg);
        backButton = (Button) findViewById(R.id.accountsafe_btn_back);

        phoneLayout = (LinearLayout) findViewById(R.id.accountsafe_ll_phone);
        accountLayout = (LinearLayout) findViewById(R.id.accountsafe_ll_account);
        lineLayout = (LinearLayout) findViewById(R.id.accountsafe_ll_line);
        phoneText = (TextView) findViewById(R.id.account_tv_phone);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        qqIcon = (ImageView) findViewById(R.id.accountsafe_iv_qq);
        wechatIcon = (ImageView) findViewById(R.id.accountsafe_iv_wechat);
        weiboIcon = (ImageView) findViewById(R.id.accountsafe_iv_weibo);

        handler = new AccountSafeHandler();

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountSafeSetting.this.finish();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSafeSetting.this,FixPhone.class);
                // FixPhone receives the text exactly as displayed, so after a successful load it
                // gets the starred form produced by StringUtil.stringReplaceWithStar rather than
                // the full number.
                intent.putExtra("phone",phoneText.getText().toString());
                startActivityForResult(intent, requestTypeCode);
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccountSafeSetting.this,ManageBindAccount.class);
                // Request code 2 is matched literally in onActivityResult, so changing it here
                // means changing it there too.
                startActivityForResult(intent, 2);
            }
        });

        // The separator row is hidden when either feature flag is off, because it only makes sense
        // with both the phone row and the account row showing.
        if(!HQCHApplication.haveFreeLogin){
            phoneLayout.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
        }

        if(!HQCHApplication.haveThirdLogin){
            accountLayout.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
        }

        // Only request type 1 has a branch in the handler; a different code here would get a reply
        // that nothing handles.
        loadBindingState(requestTypeCode);

        setTopMenuViewColor();

    }

    @Override
    public void setTopMenuViewColor(){
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,
                R.drawable.black_back);
    }

    /**
     * 加载绑定状态
     */
    private void loadBindingState(int requestType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());

        // Sends appId and memberId as JSON; the reply reaches the handler, so this method returns
        // before any data exists.
        WebServicePool requestThread = new WebServicePool(requestType, handler, "json",
                map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, bindingStateKey);

        requestThread.doRequest(requestThread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from FixPhone closes this screen as well; any other result from FixPhone leaves
        // it open without reloading.
        if(resultCode==1&&requestCode==requestTypeCode){
            finish();

        }else if(requestCode==2){		//来自于绑定第三方账号返回
            // Reloads after ManageBindAccount whatever its result code, so icons reflect bindings
            // made or removed there.
            loadProgress.show(R.string.loaddata);
            loadBindingState(requestTypeCode);
        }
    }

    class AccountSafeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            switch (msg.what) {
                case requestTypeCode:

                    // NO_DATA and WEB_ERROR are sentinel strings for a transport failure; both
                    // lead to the same retry state as a reply that fails checkResult.
                    if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)) {

                        if(YYGYContants.checkResult(result)) {
                            // The progress widget is hidden only on this success path; every
                            // failure path replaces it with an error view instead.
                            loadProgress.hidden();
                            // If parsing yields null, the progress is already hidden but the views
                            // keep their previous content.
                            bindingMsg = (BindingMsgVo) JsonParserBuy.parseJson2Vo(result, BindingMsgVo.class);
                            if(bindingMsg!=null){
                                phoneText.setText(""+StringUtil.stringReplaceWithStar(bindingMsg.getBindingPhone()));

                                //第三方image设置
                                if("1".equals(bindingMsg.getIsBindingQQ())){
                                    // An icon is lit only when its flag is the exact string "1";
                                    // null, "0" or any other value falls to the gray icon, since
                                    // equals on the literal returns false for null.
                                    qqIcon.setImageResource(R.drawable.icon_qq_lighted);
                                }else{
                                    qqIcon.setImageResource(R.drawable.icon_qq_gray);
                                }
                                if("1".equals(bindingMsg.getIsBindingWX())){
                                    wechatIcon.setImageResource(R.drawable.icon_wex_lighted);
                                }else{
                                    wechatIcon.setImageResource(R.drawable.icon_wechat_gray);
                                }
                                if("1".equals(bindingMsg.getIsBindingWB())){
                                    weiboIcon.setImageResource(R.drawable.icon_weib_lighted);
                                }else{
                                    weiboIcon.setImageResource(R.drawable.icon_weibo_gray);
                                }
                            }
                        }else{
                            // The retry hook registered next reruns the same request after showing
                            // the progress again, so repeated failures can be retried any number
                            // of times.
                            loadProgress.showError(R.string.loadfail,true,false,"255");
                            loadProgress.setInterfaceRef(new IReloadDataProgress() {
                                @Override
                                public void reloadData() {
                                    loadProgress.show(R.string.loaddata,true,true,"255");
                                    loadBindingState(requestTypeCode);
                                }
                            });
                        }

                    } else {
                        // Transport-failure branch, which mirrors the checkResult-failure branch
                        // above: error view plus a retry that reloads with request type 1.
                        loadProgress.showError(R.string.loadfail,true,false,"255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata,true,true,"255");
                                loadBindingState(requestTypeCode);
                            }
                        });
                    }
                    break;

            }
        }

    }
}
