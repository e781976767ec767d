/*
 * Shows a points row (per the Chinese comments) with an on/off switch and a rule-question link,
 * and passes taps to an optional listener. setJifenData fills in the point text and stores the
 * question id and URL that are later handed to the listener. Tapping the question link shows a
 * rule dialog from the cached vipLevel when it has a rule URL. Otherwise it shows the loading
 * dialog and sends a getVipLevel2 web request. ResultHandler receives that reply, parses it into
 * vipLevel, caches it and then opens the rule dialog.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyVipLevelVo;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/***
 * 积分输入框
 *
 */
public class JifenWidget extends FrameLayout {
    /**
     * This tag is sent as the request tag and compared with msg.what in ResultHandler, so both
     * sides must keep the same value or the reply is ignored.
     */
    private final int requestType = 1;

    private final String serviceMethod = "getVipLevel2";//webService方法 获取会员等级查询——查询方案二

    private OnJifenSwitchBtnClickListener switchListener;
    private DialogProtocol ruleDialog;
    private android.app.Dialog loadingDialog;
    private BuyVipLevelVo vipLevel;
    private Context context;
    private TextView pointView, switchView, questionView, bottomLineView;
    /**
     * Starts off and flips on every switch tap, even when no listener is set; setJifenData never
     * resets it.
     */
    private boolean switchOn = false;

    private String questionId;
    /**
     * Holds the same question id as questionId and is passed as the listener's second parameter.
     */
    private String switchArg1;
    private String switchArg2;

    private ResultHandler resultHandler;
    private LayoutInflater inflater;

    public JifenWidget(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public JifenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this with true makes the inflated views children of this FrameLayout, which
        // the findViewById calls below depend on.
        inflater.from(context).inflate(R.layout.jifen_widget, this, true);
        pointView = (TextView) findViewById(R.id.jifen_point);
        switchView = (TextView) findViewById(R.id.jifen_switch);
        questionView = (TextView) findViewById(R.id.jifen_question);
        bottomLineView = (TextView) findViewById(R.id.jifen_bottomLine);

        // The no-argument Handler binds to the Looper of the thread building the widget, so
        // replies are handled on that thread.
        resultHandler = new ResultHandler();
        // Built once per widget and reused for every rule request.
        loadingDialog = createLoadingDialog(R.string.loaddata);

        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onSwitchClick receives the new
                // state, e.g. an off switch reports true.
                if (switchOn) {//如果开启中 则关闭
                    switchOn = false;
                    switchView.setBackgroundResource(R.drawable.icon_switch_close);
                } else {
                    switchOn = true;
                    switchView.setBackgroundResource(R.drawable.icon_switch_open);
                }

                if (switchListener != null) {
                    System.out.println(">>>>jf switch click ......");
                    switchListener.onSwitchClick(switchOn, switchArg1, switchArg2);
                }

            }
        });

        //积分使用规则
        questionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    switchListener.onQuestionClick(questionId);
                }

                // A cached non-empty rule URL skips the network, but when the cache is null or
                // empty every tap sends a new request.
                if (vipLevel != null && StringUtil.isNotNull(vipLevel.getPointRuleUrl())) {
                    showPointRule(vipLevel.getPointRuleUrl());
                } else {
                    //获取规则信息URL
                    loadingDialog.show();
                    requestVipLevel(requestType);
                }
            }
        });
    }

    /**
     * 初始化 积分数据
     */
    public void setJifenData(String jfSwitch, String jfPoint, String questionId, String jfUrl) {
        // May be called repeatedly; each call overwrites the text, the id and the URL.
        pointView.setText(jfPoint);
        this.questionId = questionId;
        this.switchArg1 = questionId;
        this.switchArg2 = jfUrl;
        //积分开启 显示开关
        if ("3".equals(jfSwitch)) {
            switchView.setVisibility(View.VISIBLE);
        } else {
            switchView.setVisibility(View.GONE);
        }
    }

    public void setOnJifenSwitchBtnClickListener(OnJifenSwitchBtnClickListener switchListener) {
        this.switchListener = switchListener;
    }


    /**
     * 请求会员等级查询——查询方案二
     */
    private void requestVipLevel(int tag) {
        // The user id is read again for each request, so a changed login is picked up.
        ClientPersionInfo persionInfo = new ClientPersionInfo(context);
        String userId = persionInfo.getUserId();
        // 参数Map集合
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", userId);
        // The tag becomes msg.what of the reply, and the handler reads the response text from the
        // "soresult" bundle key.
        WebServicePool webPool = new WebServicePool(tag, resultHandler, "json",
                PublicUtil.map2Json(paramsMap), "http://webservice.example",
                YYGYContants.BUY_SUBURL_MEMBER, serviceMethod);
        webPool.doRequest(webPool);
    }

    /**
     * 显示积分使用规则
     */
    private void showPointRule(String ruleMsg) {
        // The dialog is created once with the first ruleMsg; later calls only reshow it, so its
        // text stays the first message even if vipLevel changes.
        if (ruleDialog == null) {
            ruleDialog = (DialogProtocol) new DialogProtocol.Builder(getContext()).setTitle("积分使用规则")
                    .setMessage(ruleMsg).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ruleDialog.dismiss();
                        }
                    }).show();
        } else {
            ruleDialog.show();
        }

        // Runs on every show, so the hidden cancel button and the button colour are applied again
        // each time.
        ruleDialog.setButtonCancelHidden();
        //设置颜色

        GradientDrawable yesDrawable = PublicUtil.getShapeBg(
                FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR),
                FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), PublicUtil.dip2px(5), 1);
        ruleDialog.setButtonSureColor(yesDrawable);
    }

    /*********************************
     * Handler
     ************************************/
    class ResultHandler extends Handler {

        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            // The loading dialog closes before parsing, so it also closes when parsing returns
            // null or no rule URL; in that case nothing else is shown.
            if (msg.what == requestType) {//获取积分规则信息
                loadingDialog.dismiss();
                vipLevel = (BuyVipLevelVo) JsonParserUtil.parseJson2Vo(result, BuyVipLevelVo.class);
                if (vipLevel != null && StringUtil.isNotNull(vipLevel.getPointRuleUrl())) {
                    showPointRule(vipLevel.getPointRuleUrl());
                }
            }
        }
    }

    /**
     * 得到自定义的progressDialog
     */
    protected android.app.Dialog createLoadingDialog(int msgRes) {
        // Inflated without a parent because the view becomes the dialog's content below.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

        TextView tv = (TextView) v.findViewById(R.id.tipTextView);
        tv.setText(msgRes);// 提示文字

        // The local variable shadows the field, and the caller stores the returned dialog in it.
        android.app.Dialog loadingDialog = new android.app.Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }

    /**
     * Implemented by the host; it receives the switch state with the stored question id and URL,
     * and the question id when the rule link is tapped.
     */
    public interface OnJifenSwitchBtnClickListener {
        public void onSwitchClick(boolean isOpen, String mainTitle, String arg2);

        public void onQuestionClick(String questionId);
    }
}
