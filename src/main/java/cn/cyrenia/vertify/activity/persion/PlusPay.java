/*
 * Runs a membership card purchase screen. onCreate requests the card details from a web service,
 * and PayHandler receives the JSON reply as request code 1, fills in the card prices and payment
 * options, and builds a paged grid of benefits. Taps on the cards, the payment methods and the
 * agreement text update selectedCardType, payMethod and agreementChecked, and the pay button
 * checks all three. Alipay first posts message 8 from a background thread, then submits the order
 * as code 12, whose reply starts the Alipay payment (reported as 7). WeChat submits directly, and
 * its outcome arrives through payResultReceiver, which is registered in onCreate and unregistered
 * in onDestroy.
 */
package cn.cyrenia.vertify.activity.persion;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.person.PlusCardTypeVo;
import cn.cyrenia.mcd.vo.person.PlusDetailInfoVo;
import cn.cyrenia.mcd.vo.person.PlusPowerInfoVo;
import cn.cyrenia.mcd.vo.person.PlusSubmitOrderVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyWebView;
import cn.cyrenia.vertify.activity.persion.Adapter.PlusNineGridAdapter;
import cn.cyrenia.vertify.activity.persion.Adapter.PlusViewPageAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * plus卡/vip购买
 */
public class PlusPay extends BuyBaseAct implements android.view.View.OnClickListener {
    /**
     * Request code for the detail load. PayHandler switches on msg.what, so it must differ from
     * 12, 7 and 8, which other messages use.
     */
    private final int buyRequestCode = 1;
    private final String buyApiName = "buyPlusVipApi";
    /**
     * Request code for order submission; the order reply comes back to PayHandler under this
     * value.
     */
    private final int submitRequestCode = 12;
    private final String submitApiName = "submitPlusOrderAndSign";
    /**
     * updateCardStyle compares its flag with selectedStyle. Callers pass the literals 1 and 2,
     * which match these two values.
     */
    private int selectedStyle = 1;
    private int unselectedStyle = 2;  // 样式高亮 普通
    private Context context = this;
    /**
     * 0 means no card chosen; 1, 2 and 3 are year, season and month, matching the type strings in
     * the service list. The value is also sent as "type" when the order is submitted.
     */
    private int selectedCardType = 0;   //当前选中卡类型
    /**
     * Stays 0 until showPlusDetail or a tap sets it; it is sent as "payType" with the order.
     */
    private int payMethod = 0;  // 支付方式 1 支付宝 2微信
    /**
     * Toggled between 0 and 1 by the agreement text; the pay button needs a value above 0.
     */
    private int agreementChecked = 0; //是否同意协议
    private PayHandler payHandler;
    private LinearLayout payLayout;  //支付
    private RelativeLayout topMenuLayout;  //顶部按钮
    private ImageView bgImage;
    private Button backButton;
    private TextView titleText; //顶部标题
    private TextView yearPriceText, yearOriginalPriceText, yearMonthPriceText;//年卡
    private TextView seasonPriceText, seasonOriginalPriceText, seasonSeasonPriceText;//季度卡
    private TextView monthPriceText, monthOriginalPriceText, monthMonthPriceText;//月卡
    private TextView yearRmText, seasonRmText, monthRmText;//rm显示
    private TextView payMoneyFlagText; // 货币符号，底部需要付款
    private RelativeLayout yearLayout, monthLayout, seasonLayout;//选择卡
    private LinearLayout wechatLayout, alipayLayout;//微信、支付宝
    private ImageView wechatIcon, alipayIcon;//微信、支付宝
    private ImageView yearFlag, seasonFlag, monthFlag;//卡已选picture
    private TextView readCheckText, readPlusText;//已阅读并同意以下协议
    private TextView moneyText;  // 底部需要付款
    /**
     * Filled by showPowerPages, with each inner list holding at most six benefits.
     * setupPageIndicator sizes its dot array from the number of groups.
     */
    private ArrayList<ArrayList<PlusPowerInfoVo>> pageGroups = new ArrayList<ArrayList<PlusPowerInfoVo>>();// 分页组
    private ViewPager cardViewPager;
    private LinearLayout pointLayout; // 小圆点图标
    /**
     * One dot per page; the index equals the ViewPager position.
     */
    private ImageView[] pointIcons; // 小圆点图标
    /**
     * Set when the detail reply is parsed; opening the agreement page reads its name and protocol
     * URL.
     */
    private PlusDetailInfoVo plusDetail;  //详情

    // 微信支付结果广播
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        // Reads the "msg" extra with a default of 0, so 0 takes the success branch and any other
        // value shows the retry toast. An intent without that extra also reads as 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getIntExtra("msg", 0) == 0) {
                    initToast("支付成功", 0);
                    // Result code 1 is what the back button and Alipay success also report to the
                    // caller.
                    PlusPay.this.setResult(1);
                    finish();
                } else {
                    initToast("支付失败,请重试", 0);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plus_pay);
        // The handler must exist before loadPlusDetail, which passes it to the request. Because it
        // is created on the main thread, its messages are handled there.
        payHandler = new PayHandler();
        initViews();
        // loadDialog is shown when paying starts and dismissed in the handler branches.
        loadDialog = this.createLoadingDialog(R.string.loaddata);
        // The load is asynchronous; the cards stay as laid out until the reply reaches PayHandler.
        loadPlusDetail(buyRequestCode);
        // The action string must match the one broadcast after a WeChat payment, or success is
        // never seen here.
        registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
    }

    private void initViews() {
        topMenuLayout = (RelativeLayout) findViewById(R.id.pluspay_rel_topmenubg);
        bgImage = (ImageView) findViewById(R.id.pluspay_img_bg);
        backButton = (Button) findViewById(R.id.pluspay_btn_back);
        titleText = (TextView) findViewById(R.id.pluspay_tv_title);

        yearPriceText = (TextView) findViewById(R.id.plus_pay_yearcard_price);
        yearOriginalPriceText = (TextView) findViewById(R.id.plus_pay_yearcard_oriprice);
        yearMonthPriceText = (TextView) findViewById(R.id.plus_pay_yearcard_monthprice);
        seasonPriceText = (TextView) findViewById(R.id.plus_pay_seasoncard_price);
        seasonOriginalPriceText = (TextView) findViewById(R.id.plus_pay_seasoncard_oriprice);
        seasonSeasonPriceText = (TextView) findViewById(R.id.plus_pay_seasoncard_seasonprice);
        monthPriceText = (TextView) findViewById(R.id.plus_pay_monthcard_price);
        monthOriginalPriceText = (TextView) findViewById(R.id.plus_pay_monthcard_oriprice);
        monthMonthPriceText = (TextView) findViewById(R.id.plus_pay_monthcard_monthprice);
        yearRmText = (TextView) findViewById(R.id.year_rm);
        seasonRmText = (TextView) findViewById(R.id.year_season_rm);
        monthRmText = (TextView) findViewById(R.id.year_month_rm);
        payMoneyFlagText = (TextView) findViewById(R.id.pluspay_tv_pay_moneyflag);

        // Each price view gets the currency symbol once; the price numbers themselves are set
        // later from the reply.
        yearRmText.setText(YYGYContants.moneyFlag);
        seasonRmText.setText(YYGYContants.moneyFlag);
        monthRmText.setText(YYGYContants.moneyFlag);
        payMoneyFlagText.setText(YYGYContants.moneyFlag);

        yearLayout = (RelativeLayout) findViewById(R.id.plus_pay_year_rel);
        monthLayout = (RelativeLayout) findViewById(R.id.plus_pay_month_rel);
        seasonLayout = (RelativeLayout) findViewById(R.id.plus_pay_season_rel);
        wechatLayout = (LinearLayout) findViewById(R.id.pluspay_online_line_wechat);
        alipayLayout = (LinearLayout) findViewById(R.id.pluspay_online_line_alipay);
        payLayout = (LinearLayout) findViewById(R.id.pluspay_ll_pay);
        wechatIcon = (ImageView) findViewById(R.id.pluspay_online_wechat);
        alipayIcon = (ImageView) findViewById(R.id.pluspay_online_alipay);
        yearFlag = (ImageView) findViewById(R.id.plus_pay_year_flag);
        seasonFlag = (ImageView) findViewById(R.id.plus_pay_season_flag);
        monthFlag = (ImageView) findViewById(R.id.plus_pay_month_flag);
        readCheckText = (TextView) findViewById(R.id.pluspay_tv_read_check);
        readPlusText = (TextView) findViewById(R.id.pluspay_tv_read_plus);
        moneyText = (TextView) findViewById(R.id.pluspay_tv_money);
        cardViewPager = (ViewPager) findViewById(R.id.pluspay_card_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.pluspay_card_ll_point);

        // Every listener routes to onClick, which switches on the view id.
        payLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        readCheckText.setOnClickListener(this);
        readPlusText.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        seasonLayout.setOnClickListener(this);
        readCheckText.setOnClickListener(this);
        readPlusText.setOnClickListener(this);
        // Runs after all the views are found, because it recolours the header, flags and pay
        // button.
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        // Applies PERSIONCENTER_TOP_COLOR to the header, background, selection flags and pay
        // button; updateCardStyle uses the same colour for the selected card.
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, bgImage);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, yearFlag);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, monthFlag);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, seasonFlag);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, payLayout);
    }

    private void loadPlusDetail(int requestCode) {
        // The request carries appId and memberId serialised by map2Json. The reply arrives at
        // PayHandler with msg.what equal to requestCode, and the handler reads it from the
        // "soresult" bundle entry.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        WebServicePool pool = new WebServicePool(requestCode, payHandler, "json", map2Json(map), "http://ws.example", YYGYContants.BUY_SUBURL_MEMBER, buyApiName);
        pool.doRequest(pool);
    }

    private void showPlusDetail(PlusDetailInfoVo dto) {
        // The agreement link text is built as the app name plus the plus name in book-title
        // brackets; onClick builds the same title for the web page.
        readPlusText.setText("《" + getResources().getString(R.string.app_name) + dto.getPlusName() + "协议》");
        titleText.setText(dto.getPlusName());
        // The string "1" shows a payment option; any other value, including null, hides it.
        if ("1".equals(dto.getHaveAliPay())) {
            alipayLayout.setVisibility(View.VISIBLE);
        } else {
            alipayLayout.setVisibility(View.GONE);
        }
        if ("1".equals(dto.getHaveWXPay())) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }
        // WeChat wins when both options exist. For example, HaveWXPay "1" and HaveAliPay "1" give
        // payMethod 2. If neither is "1", payMethod keeps its earlier value, 0 at first, and the
        // pay button asks for a method.
        if ("1".equals(dto.getHaveWXPay())) {
            payMethod = 2;
            alipayIcon.setBackgroundResource(R.drawable.bg_checkbox);
            wechatIcon.setBackgroundResource(R.drawable.pay_sucess);
        } else if ("1".equals(dto.getHaveAliPay())) {
            payMethod = 1;
            alipayIcon.setBackgroundResource(R.drawable.pay_sucess);
            wechatIcon.setBackgroundResource(R.drawable.bg_checkbox);
        }
        showServiceList(dto);
    }

    private void showServiceList(PlusDetailInfoVo detail) {
        // If the service list is null, nothing changes and selectedCardType stays 0, so the pay
        // button prompts for a service type.
        if (detail.getServiceList() != null) {
            // 先隐藏卡
            yearLayout.setVisibility(View.GONE);
            seasonLayout.setVisibility(View.GONE);
            monthLayout.setVisibility(View.GONE);
            // The month card's own per-month line is always hidden.
            monthMonthPriceText.setVisibility(View.GONE);

            boolean hasYearType = false;
            boolean hasSeasonType = false;
            boolean hasMonthType = false;

            // Type "1", "2" and "3" fill the year, season and month cards, and other types are
            // skipped. A second entry with the same type overwrites the first one's text.
            for (int y = 0; y < detail.getServiceList().size(); y++) {   // 逐次备显
                PlusCardTypeVo item = (PlusCardTypeVo) detail.getServiceList().get(y);
                if ("1".equals(item.getType())) {
                    hasYearType = true;
                    yearLayout.setVisibility(View.VISIBLE);
                    yearPriceText.setText(item.getPrice());
                    yearOriginalPriceText.setText(YYGYContants.moneyFlag + item.getOriginalPrice() + "/年");
                    // With an original price, that price is struck through and a per-month line is
                    // shown. Without one, the original-price slot shows the month price instead,
                    // and INVISIBLE keeps the hidden line's space.
                    if (StringUtil.isNotNull(item.getOriginalPrice())) {// 如果配有原价，则原价显示；否则原价位置显示月单价
                        yearOriginalPriceText.setText(YYGYContants.moneyFlag + item.getOriginalPrice() + "/年");
                        yearMonthPriceText.setText(YYGYContants.moneyFlag + item.getMonthPrice() + "/月");
                        yearOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        yearMonthPriceText.setVisibility(View.INVISIBLE);
                        yearOriginalPriceText.setText(YYGYContants.moneyFlag + item.getMonthPrice() + "/月");
                    }
                    // Card width is the price text measured at size 16 plus 50dp in pixels. For
                    // example, a measured width of 60 and dip2px(50) returning 100 give 160.
                    int textWidth = (int) PublicUtil.getTextWidth(PlusPay.this,
                            yearPriceText.getText().toString(), 16);
                    yearLayout.getLayoutParams().width = textWidth + PublicUtil.dip2px(50);
                } else if ("2".equals(item.getType())) {
                    hasSeasonType = true;
                    seasonLayout.setVisibility(View.VISIBLE);
                    seasonPriceText.setText(item.getPrice());
                    // Same rule as the year card, with the original price labelled per season.
                    if (StringUtil.isNotNull(item.getOriginalPrice())) {
                        seasonOriginalPriceText.setText(YYGYContants.moneyFlag + item.getOriginalPrice() + "/季");
                        seasonSeasonPriceText.setText(YYGYContants.moneyFlag + item.getMonthPrice() + "/月");
                        seasonOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        seasonSeasonPriceText.setVisibility(View.INVISIBLE);
                        seasonOriginalPriceText.setText(YYGYContants.moneyFlag + item.getMonthPrice() + "/月");
                    }
                    int textWidth = (int) PublicUtil.getTextWidth(PlusPay.this,
                            seasonPriceText.getText().toString(), 16);
                    seasonLayout.getLayoutParams().width = textWidth + PublicUtil.dip2px(50);
                } else if ("3".equals(item.getType())) {
                    hasMonthType = true;
                    monthLayout.setVisibility(View.VISIBLE);
                    monthPriceText.setText(item.getPrice());
                    // The strike-through is set before the check; with no original price the
                    // struck text is simply hidden.
                    monthOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    if (StringUtil.isNotNull(item.getOriginalPrice())) {
                        monthOriginalPriceText.setText(YYGYContants.moneyFlag + item.getOriginalPrice() + "/月");
                    } else {
                        monthOriginalPriceText.setVisibility(View.INVISIBLE);
                    }
                    int textWidth = (int) PublicUtil.getTextWidth(PlusPay.this,
                            monthPriceText.getText().toString(), 16);
                    monthLayout.getLayoutParams().width = textWidth + PublicUtil.dip2px(50);
                }
            }
            // The default selection prefers year, then season, then month, and selectCardType
            // highlights it and sets the amount due.
            if (hasYearType) {
                selectedCardType = 1;
                moneyText.setText(yearPriceText.getText().toString());
                selectCardType(1);
            } else if (hasSeasonType) {
                selectedCardType = 2;
                moneyText.setText(seasonPriceText.getText().toString());
                selectCardType(2);
            } else if (hasMonthType) {
                selectedCardType = 3;
                moneyText.setText(monthPriceText.getText().toString());
                selectCardType(3);
            } else {
                // No recognised type leaves 0, so paying asks for a service type.
                selectedCardType = 0;
            }
        }
    }

    private void showPowerPages(ArrayList<PlusPowerInfoVo> powerList) {
        // Pages hold six items each. For example, 14 benefits give ceil(14/6) = 3 pages of 6, 6
        // and 2, and the size check stops the last page at the list's end. An empty list gives 0
        // pages, so no grid is built.
        int totalPage = (int) Math.ceil(powerList.size() * 1.0 / 6);
        for (int p = 0; p < totalPage; p++) {//一页是 3*2模式显示，最大６个
            ArrayList<PlusPowerInfoVo> pageData = new ArrayList<PlusPowerInfoVo>();
            for (int i = p * 6; i < p * 6.0 + 6; i++) {
                if (powerList.size() > i) {
                    pageData.add(powerList.get(i));
                }
            }
            pageGroups.add(pageData);
        }

        ArrayList<View> pageViews = new ArrayList<View>();

        for (int i = 0; i < pageGroups.size(); i++) {
            GridView pageGrid = new GridView(this);
            // Three or fewer benefits fit in one row with one column each, so the pager shrinks to
            // 90dp and the dots are hidden.
            if (powerList.size() <= 3) {
                pageGrid.setNumColumns(powerList.size());
                cardViewPager.getLayoutParams().height = PublicUtil.dip2px(90);
                pointLayout.setVisibility(View.GONE);
            } else {
                // A single page of four to six items needs no dots either.
                if (totalPage == 1) {
                    pointLayout.setVisibility(View.GONE);
                }
                pageGrid.setNumColumns(3);
            }
            pageGrid.setVerticalSpacing(1);
            pageGrid.setHorizontalSpacing(1);
            pageGrid.setHorizontalSpacing(0);
            pageGrid.setHorizontalScrollBarEnabled(false);
            pageGrid.setVerticalScrollBarEnabled(false);
            // A transparent selector removes the press highlight from grid cells.
            pageGrid.setSelector(new ColorDrawable(0));
            pageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            PlusNineGridAdapter adapter = new PlusNineGridAdapter(this, pageGroups.get(i));
            pageGrid.setAdapter(adapter);
            pageViews.add(pageGrid);
        }
        PlusViewPageAdapter viewPageAdapter = new PlusViewPageAdapter(pageViews);
        cardViewPager.setAdapter(viewPageAdapter);
        viewPageAdapter.notifyDataSetChanged();
        // The listener recolours dots that setupPageIndicator creates just after, so both must run
        // on each build.
        cardViewPager.setOnPageChangeListener(new PageChangeListener());
        setupPageIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pluspay_online_line_wechat:
                payMethod = 2;
                alipayIcon.setBackgroundResource(R.drawable.bg_checkbox);
                wechatIcon.setBackgroundResource(R.drawable.pay_sucess);
                break;
            case R.id.pluspay_online_line_alipay:
                payMethod = 1;
                alipayIcon.setBackgroundResource(R.drawable.pay_sucess);
                wechatIcon.setBackgroundResource(R.drawable.bg_checkbox);
                break;
            case R.id.plus_pay_season_rel:
                selectCardType(2);
                break;
            case R.id.plus_pay_year_rel:
                selectCardType(1);
                break;
            case R.id.plus_pay_month_rel:
                selectCardType(3);
                break;
            case R.id.pluspay_btn_back:
                setResult(1);
                finish();
                break;
            case R.id.pluspay_ll_pay:
                // The checks run in order: card, then method, then agreement. Only the first
                // missing one is reported.
                if (selectedCardType <= 0) {
                    initToast("请选择服务类型");
                } else if (payMethod <= 0) {
                    initToast("请选择支付类型");
                } else if (agreementChecked <= 0) {
                    initToast("请阅读并同意协议");
                } else {
                    if (payMethod == 1) {
                        loadDialog.show();
                        // Alipay goes through checkExistZFB, whose message 8 then submits the
                        // order; WeChat submits at once.
                        checkExistZFB(8);//判断是否存在支付宝客户端
                    } else if (payMethod == 2) {
                        loadDialog.show();
                        submitOrder(submitRequestCode);
                    } else {
                        initToast("请选择支付方式", 0);
                    }
                }
                break;
            case R.id.pluspay_tv_read_check:
                Drawable drawable = null;
                if (agreementChecked == 1) {
                    drawable = getResources().getDrawable(R.drawable.plus_check_unselect);
                    agreementChecked = 0;
                } else {
                    drawable = getResources().getDrawable(R.drawable.plus_check_select);
                    agreementChecked = 1;
                }
                // setCompoundDrawables draws with the bounds it is given, so the bounds are set to
                // the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                readCheckText.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.pluspay_tv_read_plus:
                // Reads plusDetail, so it relies on the detail reply having been handled.
                Intent intent = new Intent(mContext, BuyWebView.class);
                intent.putExtra("title", "《" + getResources().getString(R.string.app_name) + plusDetail.getPlusName() + "协议》");
                intent.putExtra("urlStr", plusDetail.getProtocolUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 选择卡
     *
     * @param type 卡类型 1 年卡 2 季卡 3 月卡
     */
    private void selectCardType(int type) {
        // 先全部非选中
        selectedCardType = type;
        // Every card is reset to unselected (2) and every flag hidden, then the chosen card is
        // highlighted and its price copied to the amount due. A type outside 1–3 is stored but
        // leaves every card unselected and the amount unchanged.
        updateCardStyle(yearLayout, 2);
        updateCardStyle(monthLayout, 2);
        updateCardStyle(seasonLayout, 2);

        //隐藏选中标记
        yearFlag.setVisibility(View.GONE);
        seasonFlag.setVisibility(View.GONE);
        monthFlag.setVisibility(View.GONE);

        if (selectedCardType == 1) {
            yearFlag.setVisibility(View.VISIBLE);
            moneyText.setText(yearPriceText.getText().toString());
            updateCardStyle(yearLayout, 1);
        } else if (selectedCardType == 2) {
            seasonFlag.setVisibility(View.VISIBLE);
            moneyText.setText(seasonPriceText.getText().toString());
            updateCardStyle(seasonLayout, 1);
        } else if (selectedCardType == 3) {
            moneyText.setText(monthPriceText.getText().toString());
            monthFlag.setVisibility(View.VISIBLE);
            updateCardStyle(monthLayout, 1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 更新样式
     */
    private void updateCardStyle(ViewGroup viewGroup, int styleFlag) {
        // Only direct TextView children are recoloured; text nested deeper keeps its colour.
        for (int s = 0; s < viewGroup.getChildCount(); s++) {
            if (viewGroup.getChildAt(s) instanceof TextView) {
                TextView textView = (TextView) viewGroup.getChildAt(s);
                if (styleFlag == selectedStyle) {
                    textView.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
                } else {
                    textView.setTextColor(FunctionPublic.convertColor("999999"));
                }
            }
        }
        // A selected card gets a rounded border in the theme colour; otherwise it gets the gray
        // circle resource.
        if (styleFlag == selectedStyle) {
            viewGroup.setBackground(createRoundBorder(HQCHApplication.PERSIONCENTER_TOP_COLOR));
        } else {
            viewGroup.setBackgroundResource(R.drawable.plus_graycircle);
        }
    }

    private GradientDrawable createRoundBorder(String borderColor) {
        // Builds a new drawable on each call: white fill, a 1dp stroke in the given colour and 5dp
        // corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(PublicUtil.dip2px(1), FunctionPublic.convertColor(borderColor)); // 边框颜色
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(PublicUtil.dip2px(5));
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * 显示底部小圆点
     */
    private void setupPageIndicator() {
        // One dot per page group. The first dot is red to match the pager's starting page 0, and
        // the dot size is in dp while the 10-pixel side margins are raw pixels.
        pointIcons = new ImageView[pageGroups.size()];
        for (int i = 0; i < pageGroups.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    PublicUtil.dip2px(5), PublicUtil.dip2px(5));
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            pointIcons[i] = imageView;
            if (i == 0) {
                pointIcons[i].setBackgroundResource(R.drawable.point_red);
            } else {
                pointIcons[i].setBackgroundResource(R.drawable.point_gray);
            }
            pointLayout.addView(pointIcons[i], params);
        }
    }

    /**
     * 检测支付宝安装
     */
    public void checkExistZFB(final int what) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The message always carries true with what 8, so PayHandler case 8 goes on to
                // submit the order.
                PayTask alipay = new PayTask(PlusPay.this);
                Message msg = new Message();
                msg.what = 8;
                msg.obj = true;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付
     */
    public void payZFB(final int requestCode, final String signStr, String sign) {
        // Spaces become '+' before URL-encoding, so a signature "ab cd" is sent as "ab%2Bcd".
        sign = sign.replace(" ", "+");
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // For example, signStr "a=1" and encoded sign "xyz" give a=1&sign="xyz"&sign_type="RSA".
        final String orderInfo = signStr + "&sign=" + "\"" + sign + "\"&sign_type=\"RSA\"";
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, so it runs on its own thread;
                // the raw result goes back to the main thread as msg.what = requestCode.
                PayTask alipay = new PayTask(PlusPay.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void submitOrder(int requestCode) {
        // The order uses the current card type and payment method; the reply comes back as
        // submitRequestCode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", this.getInfo().getUserId());
        map.put("type", selectedCardType);
        map.put("payType", payMethod);
        WebServicePool pool = new WebServicePool(requestCode, payHandler, "json", map2Json(map), "http://ws.example", YYGYContants.BUY_SUBURL_MEMBER, submitApiName);
        pool.doRequest(pool);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    /**
     * 页面监听器
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected position turns its dot red and every other dot gray; pointIcons must
            // already hold one dot per page.
            for (int i = 0; i < pointIcons.length; i++) {
                if (i == position) {
                    pointIcons[i].setBackgroundResource(R.drawable.point_red);
                } else {
                    pointIcons[i].setBackgroundResource(R.drawable.point_gray);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class PayHandler extends Handler {
        private PayHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // The bundle's "soresult" is read for every message; messages 7 and 8 carry their
            // payload in msg.obj instead.
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");

            switch (msg.what) {
                case buyRequestCode:  //默认接口
                    // checkResult receives the failure text shown when the reply is not usable.
                    // Benefits are paged only when their list is present.
                    if (checkResult(result, "信息获取失败", null)) {
                        plusDetail = (PlusDetailInfoVo) JsonParserUtil.parseJson2Vo(result, PlusDetailInfoVo.class);
                        if (plusDetail != null) {
                            showPlusDetail(plusDetail);
                            if (plusDetail.getVipeQuitiesList() != null) {
                                showPowerPages(plusDetail.getVipeQuitiesList());
                            }
                        }
                    }
                    break;
                case submitRequestCode:  // 创建订单 然后 支付
                    loadDialog.show();
                    // The reply is parsed before checkResult. For Alipay, a null object or a null
                    // sign shows a toast; otherwise payZFB posts its result as 7.
                    PlusSubmitOrderVo plusSubmitOrderVo = (PlusSubmitOrderVo) JsonParserBuy.parseJson2Vo(result, PlusSubmitOrderVo.class);
                    if (checkResult(result, "签名获取失败,请重试", "支付调用")) {
                        loadDialog.dismiss();
                        if (payMethod == 1) { // 支付宝
                            if (plusSubmitOrderVo != null) {
                                if (plusSubmitOrderVo.getSign() == null) {
                                    loadDialog.dismiss();
                                    initToast("支付失败，签名为空", 0);
                                } else {
                                    payZFB(7, plusSubmitOrderVo.getSignStr(), plusSubmitOrderVo.getSign());
                                }
                            } else {
                                initToast("支付失败，请重试", 0);
                                loadDialog.dismiss();
                            }
                        } else if (payMethod == 2) { // 微信
                            // The sign fields are copied into a BuyWeiXinSignVo for weiXinPay. The
                            // outcome arrives later through payResultReceiver, not through this
                            // handler.
                            BuyWeiXinSignVo vo = new BuyWeiXinSignVo();
                            vo.setSign(plusSubmitOrderVo.getSign());
                            vo.setAppid(plusSubmitOrderVo.getAppid());
                            vo.setPrepayid(plusSubmitOrderVo.getPrepayid());
                            vo.setPartnerid(plusSubmitOrderVo.getPartnerid());
                            vo.setPackageStr(plusSubmitOrderVo.getPackageStr());
                            vo.setNoncestr(plusSubmitOrderVo.getNoncestr());
                            vo.setTimestamp(plusSubmitOrderVo.getTimestamp());
                            new WeiXinShareUtil(PlusPay.this, vo.getAppid()).weiXinPay(vo);
                        }
                    }
                    break;
                case 8://检测支付宝客户端
                    // msg.obj is unboxed from the Boolean that checkExistZFB posted.
                    if ((boolean) msg.obj) {
                        submitOrder(submitRequestCode);
                    } else {
                        loadDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查", 0);
                    }
                    break;
                case 7://支付宝支付
                    loadDialog.dismiss();
                    // PayResult parses the raw Alipay string. Only status 9000 reports success and
                    // closes the screen; 8000 and any other status keep the screen open.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        initToast("支付成功", 0);
                        setResult(1);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准
                        initToast("支付结果确认中", 0);

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        initToast("支付失败", 0);

                    }
                    break;
                default:
                    break;
            }
        }
    }

}
