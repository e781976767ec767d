/*
 * Shows a shop group's discount activities and coupons from a web service, and lets the user open
 * an activity, or claim and use a coupon. onCreate reads the "groupId" and "justCoupon" extras,
 * creates the handler, then initViews wires the views and sends the list request with code 1.
 * PreferentialHandler receives every reply and switches on that code: 1 parses the lists and calls
 * bindLists, and 2 handles a coupon claim and reloads the lists. The two ArrayLists are shared
 * with the adapters, so they are refilled in place rather than replaced.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.BuyCouponListVo;
import cn.cyrenia.mcd.vo.buy.BuyDiscountActVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.ListViewNoScroll;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCouponListAdapter;
import cn.cyrenia.vertify.activity.buy.adapter.BuyDiscountUpLvAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuyDiscountActivity extends AppBaseAct implements View.OnClickListener {
    
    private PreferentialHandler resultHandler;
    /**
     * Handed to BuyCouponListAdapter by reference in bindLists, so it must only be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<BuyCouponListVo> couponList = new ArrayList<BuyCouponListVo>();
    /**
     * Shared with BuyDiscountUpLvAdapter the same way as couponList, and also read by position in
     * the item click listener.
     */
    private ArrayList<BuyDiscountActVo> activityList = new ArrayList<BuyDiscountActVo>();
    private String groupId ; //组id
    /**
     * Only the exact value "1" hides the divider, the activity list and couponLayout; a missing
     * extra shows everything.
     */
    private String justCoupon;//只显示优惠券
    private ListViewNoScroll upListView,couponListView;
    private LinearLayout couponLayout;
    private BuyDiscountUpLvAdapter upAdapter;
    private BuyCouponListAdapter couponAdapter;
    private LoadDataProgress loadProgress;
    private View dividerLine;
    private Button backButton;
    private RelativeLayout topMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_discount_activity);
        
        groupId = this.getIntent().getStringExtra("groupId");
        justCoupon= this.getIntent().getStringExtra("justCoupon");
        // Must be created before initViews, because initViews calls loadPreferentials, which
        // passes resultHandler to the request pool; a null handler there would leave the first
        // reply with nowhere to go.
        resultHandler = new PreferentialHandler();
        this.initViews();
        this.setTopMenuViewColor();
    }
    
    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenu);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }
    
    /**
    * 初始化控件
    */
    private void initViews(){
        upListView = (ListViewNoScroll)findViewById(R.id.activity_discount_lv_up);
        couponListView = (ListViewNoScroll)findViewById(R.id.activity_discount_lv_down);
        loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
        backButton = (Button) findViewById(R.id.activity_discount_back);
        topMenu = (RelativeLayout)findViewById(R.id.activity_discount_rl_topmenu);
        dividerLine = findViewById(R.id.activity_discount_lv_line1);
        couponLayout = (LinearLayout) findViewById(R.id.activity_discount_lv_ll);
        topMenu.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
        backButton.setOnClickListener(this);

        // Code 1 sends the reply to the list-loading case of PreferentialHandler.
        loadPreferentials(1);

        upListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes activityList directly, so this relies on the adapter's rows
                // matching that list one-to-one.
                if ("1".equals(activityList.get(position).getIsPlantActive())) {//平台活动
                    Intent intent = new Intent(mContext, BuyActivityDetailWebView.class);
                    intent.putExtra("activityId", activityList.get(position).getActiveId());
                    // Concatenating with "" turns the active type into a String extra.
                    intent.putExtra("activityType", activityList.get(position).getActiveType() + "");
                    intent.putExtra("activityTitle", activityList.get(position).getActiveTitle());
                    mContext.startActivity(intent);
                } else {//商家活动
                    Intent intent = new Intent(BuyDiscountActivity.this, BuyDisCountProductList.class);
                    // Every value here is sent as a String, including isPlantActive and the two
                    // times, so the receiving screen must read them as Strings.
                    intent.putExtra("activeId", activityList.get(position).getActiveId() + "");
                    intent.putExtra("activeType", activityList.get(position).getActiveType() + "");
                    intent.putExtra("isPlantActive", activityList.get(position).getIsPlantActive() + "");
                    intent.putExtra("startTime", activityList.get(position).getActiveStartTime() + "");
                    intent.putExtra("endTime", activityList.get(position).getActiveEndTime() + "");
                    startActivity(intent);
                }
            }

        });
        
        // Comparing from the literal side means a null extra is simply false, not a crash.
        if ("1".equals(justCoupon)) {
            dividerLine.setVisibility(View.GONE);
            upListView.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取优惠列表
     */
    private void loadPreferentials(int what) {
        
        // The map goes through map2Json to form the JSON body. The request code in what is echoed
        // back in the Message, which is how the handler tells a list reply from a claim reply.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("memberId", this.getInfo().getUserId());
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("groupId", groupId);
        WebServicePool pool = new WebServicePool(what, resultHandler, "json",
            map2Json(paramsMap), "http://ws.shop.example", YYGYContants.BUY_SUBURL_PRODUCT, "getShopPreferentialList");
        pool.doRequest(pool);
    }
    /**
     * 获取优惠券
     * @param what
     * @param couponId
     */
    private void receiveCoupon(int what, String couponId, int isPlateForm){

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("memberId", this.getInfo().getUserId());
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("couponId", couponId);
        // The key is spelled "isPlatForm" and carries the coupon's int flag unchanged.
        paramsMap.put("isPlatForm", isPlateForm);

        WebServicePool pool = new WebServicePool(what, resultHandler, "json",
                map2Json(paramsMap), "http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER, "receiveCoupon");
        pool.doRequest(pool);
    }
    
    /**
    * 显示List
    */
    private void bindLists() {
       
        // The adapters are built only on the first call. Later calls skip construction and just
        // notify, since the adapters already hold the same list objects that the handler refilled.
        if(upAdapter == null){
            upAdapter = new BuyDiscountUpLvAdapter(activityList, this);
            upListView.setAdapter(upAdapter);
        }
        
        if(couponAdapter == null){
            couponAdapter = new BuyCouponListAdapter(couponList, this,this);
            couponListView.setAdapter(couponAdapter);
            // The adapter reports taps with the row position and the button's current label. The
            // label, not a state field, chooses the action.
            couponAdapter.setOnGetCouponListener(new BuyCouponListAdapter.onClickGetCoupon() {
                @Override
                public void onclickGetCoupon(int postion, String text) {
                    // The label must equal the adapter's text exactly; any other label does
                    // nothing.
                    if("立即领券".equals(text)){
                        // A null user id means nobody is logged in, so the login screen opens with
                        // request code 1; onActivityResult then reloads the lists.
                        if(getInfo().getUserId()==null){
                            Intent intent = new Intent(BuyDiscountActivity.this, YYGYContants.getLoginClass());
                            startActivityForResult(intent, 1);//请求登录类的登录
                        }else {
                            // For example, tapping the claim button on row 2 sends
                            // couponList.get(2)'s id and platform flag with code 2.
                            receiveCoupon(2, couponList.get(postion).getCouponId(), couponList.get(postion).getIsPlatForm());
                        }
                    }else if("立即使用".equals(text)){
                        // A flag of 1 opens the web detail for the coupon's activity with type
                        // "3". Any other value opens the product list, using the coupon's start
                        // and end times as the activity window.
                        if(couponList.get(postion).getIsPlatForm()==1){
                            Intent intent = new Intent(mContext, BuyActivityDetailWebView.class);
                            intent.putExtra("activityId", couponList.get(postion).getActiveId());
                            intent.putExtra("activityType", "3");
                            intent.putExtra("activityTitle", couponList.get(postion).getCouponTitle());
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(BuyDiscountActivity.this, BuyDisCountProductList.class);
                            intent.putExtra("activeId", couponList.get(postion).getActiveId());
                            intent.putExtra("activeType", "3");
                            intent.putExtra("isPlantActive", couponList.get(postion).getIsPlatForm()+"");
                            intent.putExtra("startTime", couponList.get(postion).getCouponStartTime());
                            intent.putExtra("endTime", couponList.get(postion).getCouponEndTime());
                            startActivity(intent);
                        }

                    }
                }
                @Override
                public void getCouponDetailProduct(int postion) {
                    if(couponList.get(postion).getIsPlatForm()==1){
                        Intent intent = new Intent(mContext, BuyActivityDetailWebView.class);
                        intent.putExtra("activityId", couponList.get(postion).getActiveId());
                        intent.putExtra("activityType", "3");
                        intent.putExtra("activityTitle", couponList.get(postion).getCouponTitle());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(BuyDiscountActivity.this, BuyDisCountProductList.class);
                        intent.putExtra("activeId", couponList.get(postion).getActiveId());
                        intent.putExtra("activeType", "3");
                        intent.putExtra("isPlantActive", couponList.get(postion).getIsPlatForm()+"");
                        intent.putExtra("startTime", couponList.get(postion).getCouponStartTime());
                        intent.putExtra("endTime", couponList.get(postion).getCouponEndTime());
                        startActivity(intent);
                    }
                }
            });
        }else {
            upAdapter.notifyDataSetChanged();
            couponAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.activity_discount_back){
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so even a cancelled login refreshes the
        // lists.
        loadPreferentials(1);
    }
    class PreferentialHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // Holds either the raw JSON reply or one of the WebServiceRequest marker strings
            // compared against below.
            String result = data.getString("soresult");
            switch (msg.what) {
            case 1:// 活动列表
                // Either marker shows the load-failure view. Its retry callback sends the code 1
                // request again, so repeated failures can be retried without limit.
                if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                    loadProgress.showError(R.string.loadfail, true, false, "255");
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {

                        @Override
                        public void reloadData() {
                            loadPreferentials(1);
                        }
                    });
                }else {
                    loadProgress.hidden();
                    // The same JSON reply is parsed twice, once per node: "couponItem" for coupons
                    // and "activeItem" for activities.
                    ArrayList<BuyCouponListVo> temCoupon = JsonParserBuy.parseToListByNode(result, new TypeToken<ArrayList<BuyCouponListVo>>() {
                    }.getType(), "couponItem");
                    ArrayList<BuyDiscountActVo> temActivity = JsonParserBuy.parseToListByNode(result, new TypeToken<ArrayList<BuyDiscountActVo>>() {
                    }.getType(), "activeItem");
                    // A list is replaced only when its new section is non-empty. An empty section
                    // leaves the old items in place. For example, if the last load had 3 coupons
                    // and a reload returns 0, the 3 stay shown.
                    if(temCoupon.size()!=0){
                        couponList.clear();
                        couponList.addAll(temCoupon);
                    }
                    if(temActivity.size()!=0){
                        activityList.clear();
                        activityList.addAll(temActivity);
                    }
                    // Called even when both lists are empty, so that the adapters get created on
                    // the first successful load.
                    bindLists();
                    
                    // Checks the merged list, not the reply, so this only hides the coupon area
                    // when no coupons have ever loaded; nothing here makes it visible again.
                    if(couponList.size() == 0){
                        couponLayout.setVisibility(View.GONE);
                    }
                }
                
                break;
            case 2://获取优惠券
                // checkResult is given a failure and a success message, and only on a true result
                // are the lists reloaded so the claimed coupon's row is refreshed.
                if(checkResult(result, "领取失败，请重试","领取成功")) {
                    loadPreferentials(1);
                }

                break;
            default:
                break;
            }
        }
    }

}
