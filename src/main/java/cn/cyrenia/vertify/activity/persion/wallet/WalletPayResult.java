/*
 * Queries the server for the status of one wallet recharge order and shows it as a vertical list
 * of progress steps. onCreate reads the order id from the launching intent, binds the views and
 * sends a web service request whose answer comes back to ResultHandler. The handler parses the
 * JSON into a status object. showPayResult folds its charge and refund codes into one display
 * code, and buildResultItems turns that code into two to four step rows for the list adapter. A
 * failed request replaces the list with an error view whose reload callback repeats the same
 * query.
 */
package cn.cyrenia.vertify.activity.persion.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.person.WalletPayResultVo;
import cn.cyrenia.mcd.vo.person.WalletPayShowResultVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.persion.Adapter.WalletPayResultAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description : 充值结果查询
 */
public class WalletPayResult extends AppBaseAct implements View.OnClickListener {

    private RelativeLayout topMenuLayout;
    private Button backButton;//返回按钮
    private ListView resultListView;

    /**
     * Request code sent with each status query and compared with msg.what in ResultHandler; a
     * response carrying any other code is ignored.
     */
    private final int queryRequestCode = 1;
    private final String walletRechargeStatusMethod = "walletRechargeStatus";

    private WalletPayResultAdapter resultAdapter;
    /**
     * Backing list for the adapter. It is cleared and refilled in place on each result instead of
     * being replaced, so later results only need notifyDataSetChanged.
     */
    private ArrayList<WalletPayShowResultVo> resultItems = new ArrayList<>();
    private ResultHandler resultHandler;

    private LoadDataProgress loadProgress;

    /**
     * Order to query, taken from the "orderId" intent extra; it is sent as it is, even when the
     * extra is absent and the value is null.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wallet_pay_result);
        loadDialog = createLoadingDialog(R.string.loaddata);
        // Must be read before the first requestPayStatus call, because the request parameters are
        // built from this field.
        orderId = getIntent().getStringExtra("orderId");
        initViews();
        requestPayStatus(queryRequestCode);
    }

    private void initViews() {
        topMenuLayout = (RelativeLayout) findViewById(R.id.wallet_payresult_topmenubg);
        resultListView = (ListView) findViewById(R.id.wallet_payresult_listview);
        backButton = (Button) findViewById(R.id.wallet_payresult_btn_back);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // The handler has to exist before requestPayStatus runs, since it is handed to
        // WebServicePool as the receiver of the response.
        resultHandler = new ResultHandler();
        backButton.setOnClickListener(this);
        requestPayStatus(queryRequestCode);
    }

    @Override
    public void setTopMenuViewColor() {
        // Relies on initViews having already assigned topMenuLayout and backButton.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * 请求支付状态
     *
     * @param what
     */
    private void requestPayStatus(int what) {
        // Builds the request body from the client flag, the signed-in user's id and orderId.
        // map2Json turns it into the JSON string for the walletRechargeStatus call, and the reply
        // arrives on resultHandler as a Message with the given what.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId());
        paramsMap.put("orderId", orderId);

        WebServicePool servicePool = new WebServicePool(what, resultHandler, "json", map2Json(paramsMap), "http://service.app.example", YYGYContants.WALLET_WS,
                walletRechargeStatusMethod);
        servicePool.doRequest(servicePool);
    }


    /**
     * 展示支付结果
     */
    private void showPayResult(WalletPayResultVo payResultVo) {
        // Charge status 1 and 2 map to codes 1 and 2. With charge status 3 the refund status
        // decides: 0 gives 5, 1 gives 4 and 2 gives 3. Any other combination stays 0, so
        // chargeStatus 3 with refundStatus 1 yields 4.
        int payResult = 0;
        if (payResultVo.getChargeStatus() == 1){
            payResult = 1;
        }else if (payResultVo.getChargeStatus() == 2){
            payResult = 2;
        }else if (payResultVo.getChargeStatus() == 3){

            if (payResultVo.getRefundStatus() == 0){
                payResult = 5;
            }else if(payResultVo.getRefundStatus() == 1){
                payResult = 4;
            }else if(payResultVo.getRefundStatus() == 2){
                payResult = 3;

            }
        }

        buildResultItems(payResult);
        // The adapter is built once, on the first result, from resultItems; a reload after an
        // error reuses it and only refreshes it.
        if (resultAdapter == null) {
            resultAdapter = new WalletPayResultAdapter(resultItems,WalletPayResult.this);
            resultListView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void buildResultItems(int payResult) {
        if (resultItems != null){
            resultItems.clear();
        }

        // The first two rows are the same for every code: a payment row with no top line, then a
        // highlighted recharging row with the expected arrival note, joined by bottom lines.
        WalletPayShowResultVo firstModel = new WalletPayShowResultVo();
        firstModel.setShowTopLine(false);
        firstModel.setTopLineSelect(false);
        firstModel.setSelect(true);
        firstModel.setTitle("支付成功");
        firstModel.setBottomLineSelect(true);
        firstModel.setShowBottomLine(true);
        resultItems.add(firstModel);


        WalletPayShowResultVo secondModel = new WalletPayShowResultVo();
        secondModel.setShowTopLine(true);
        secondModel.setTopLineSelect(true);
        secondModel.setSelect(true);
        secondModel.setTitle("努力充值中");
        secondModel.setRemark("预计5分钟内到账,请关注您的钱包余额");
        secondModel.setBottomLineSelect(true);
        secondModel.setShowBottomLine(true);
        resultItems.add(secondModel);

        // Appends the final rows for the code. Code 0 adds none, so an unrecognised status shows
        // only the two fixed rows. Each last row turns its bottom line off so no line runs past
        // the end of the list.
        switch (payResult){
            case 0:
                break;
            case 1:
                // Code 1 ends with an unselected row. Code 2 below uses the same title but
                // highlights the row and its top line.
                WalletPayShowResultVo chargeLastModel = new WalletPayShowResultVo();
                chargeLastModel.setShowTopLine(true);
                chargeLastModel.setTopLineSelect(false);
                chargeLastModel.setSelect(false);
                chargeLastModel.setTitle("充值成功");
                chargeLastModel.setRemark("");
                chargeLastModel.setBottomLineSelect(false);
                chargeLastModel.setShowBottomLine(false);
                resultItems.add(chargeLastModel);
                break;
            case 2:
                WalletPayShowResultVo chargeFailLastModel = new WalletPayShowResultVo();
                chargeFailLastModel.setShowTopLine(true);
                chargeFailLastModel.setTopLineSelect(true);
                chargeFailLastModel.setSelect(true);
                chargeFailLastModel.setTitle("充值成功");
                chargeFailLastModel.setRemark("");
                chargeFailLastModel.setBottomLineSelect(false);
                chargeFailLastModel.setShowBottomLine(false);
                resultItems.add(chargeFailLastModel);
                break;
            case 3:
                // Codes 3, 4 and 5 all add a recharge-failed row with the automatic refund note,
                // then a row for the refund outcome. Code 3 shows a highlighted refund-success row
                // with no remark.
                WalletPayShowResultVo refundChargeFailModel = new WalletPayShowResultVo();
                refundChargeFailModel.setShowTopLine(true);
                refundChargeFailModel.setTopLineSelect(true);
                refundChargeFailModel.setSelect(true);
                refundChargeFailModel.setTitle("充值失败");
                refundChargeFailModel.setRemark("已超出充值享受次数,系统自动退款");
                refundChargeFailModel.setBottomLineSelect(true);
                refundChargeFailModel.setShowBottomLine(true);
                resultItems.add(refundChargeFailModel);

                WalletPayShowResultVo refundSuccessModel = new WalletPayShowResultVo();
                refundSuccessModel.setShowTopLine(true);
                refundSuccessModel.setTopLineSelect(true);
                refundSuccessModel.setSelect(true);
                refundSuccessModel.setTitle("退款成功");
                refundSuccessModel.setRemark("");
                refundSuccessModel.setBottomLineSelect(false);
                refundSuccessModel.setShowBottomLine(false);
                resultItems.add(refundSuccessModel);
                break;
            case 4:
                WalletPayShowResultVo refundChargeFailModel1 = new WalletPayShowResultVo();
                refundChargeFailModel1.setShowTopLine(true);
                refundChargeFailModel1.setTopLineSelect(true);
                refundChargeFailModel1.setSelect(true);
                refundChargeFailModel1.setTitle("充值失败");
                refundChargeFailModel1.setRemark("已超出充值享受次数,系统自动退款");
                refundChargeFailModel1.setBottomLineSelect(true);
                refundChargeFailModel1.setShowBottomLine(true);
                resultItems.add(refundChargeFailModel1);

                // Code 4 shows the refund-success row unselected, with a remark that the money
                // went back by the original route. Tracing chargeStatus 3 with refundStatus 1
                // therefore gives four rows.
                WalletPayShowResultVo refundModel = new WalletPayShowResultVo();
                refundModel.setShowTopLine(true);
                refundModel.setTopLineSelect(false);
                refundModel.setSelect(false);
                refundModel.setTitle("退款成功");
                refundModel.setRemark("退款成功,所有款项已经原路退回,请注意查收");
                refundModel.setBottomLineSelect(false);
                refundModel.setShowBottomLine(false);
                resultItems.add(refundModel);
                break;
            case 5:
                WalletPayShowResultVo refundChargeFailModel2 = new WalletPayShowResultVo();
                refundChargeFailModel2.setShowTopLine(true);
                refundChargeFailModel2.setTopLineSelect(true);
                refundChargeFailModel2.setSelect(true);
                refundChargeFailModel2.setTitle("充值失败");
                refundChargeFailModel2.setRemark("已超出充值享受次数,系统自动退款");
                refundChargeFailModel2.setBottomLineSelect(true);
                refundChargeFailModel2.setShowBottomLine(true);
                resultItems.add(refundChargeFailModel2);

                // Code 5 ends with a highlighted refund-failed row that asks the user to contact
                // staff.
                WalletPayShowResultVo refundFailModel = new WalletPayShowResultVo();
                refundFailModel.setShowTopLine(true);
                refundFailModel.setTopLineSelect(true);
                refundFailModel.setSelect(true);
                refundFailModel.setTitle("退款失败");
                refundFailModel.setRemark("退款失败,请联系官方人员寻求协助");
                refundFailModel.setBottomLineSelect(false);
                refundFailModel.setShowBottomLine(false);
                resultItems.add(refundFailModel);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wallet_payresult_btn_back) {
            this.finish();
        }
    }

    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response text is read from the "soresult" key of the message bundle.
            String result = msg.getData().getString("soresult");

            if (msg.what == queryRequestCode) {
                // Counts as success only when the result is neither WebServiceRequest sentinel and
                // YYGYContants.checkResult accepts it.
                if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
                    loadProgress.hidden();

                    // If parsing yields null, the progress view is already hidden and the list is
                    // left unchanged.
                    WalletPayResultVo rechargeResultVo = (WalletPayResultVo) JsonParserDyn.parseJson2Vo(result,WalletPayResultVo.class);
                    if (rechargeResultVo != null){
                        showPayResult(rechargeResultVo);
                    }

                } else {
                    // On failure the error view offers a reload. The callback shows the loading
                    // state again and resends the query with the same request code, so its answer
                    // comes back through this branch.
                    loadProgress.showError(R.string.loadfail, true, false, "255");
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {

                        @Override
                        public void reloadData() {
                            loadProgress.show(R.string.loaddata, true, true, "255");
                            requestPayStatus(queryRequestCode);
                        }
                    });
                }
            }
        }

    }

}
