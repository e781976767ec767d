/*
 * Shows one group-buy offer and lets the user act on it according to its state and whether they
 * have joined. onCreate reads the product and order ids from the launching Intent, and setupViews
 * fires the detail request through WebServicePool. ResultHandler receives the reply, either
 * showing a retry prompt or parsing it into detailVo and calling fillViews. fillViews sets the
 * labels, sizes the avatar strip, starts the countdown where needed and records a status code.
 * onClick reads that code to decide what the bottom button does; code 1 triggers the share-URL
 * request, whose reply opens ShareAct through openShare.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.CountDownUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.buy.GroupBuyDetaioVo;
import cn.cyrenia.mcd.vo.buy.GroupDetailShareVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PileAvertView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.adapter.GroupBuyListAdapter;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupBuyDetail extends AppBaseAct implements View.OnClickListener{
    @Bind(R.id.groupbuy_detail_rel_topmenubg)
    RelativeLayout  groupbuyDetailRelTopmenubg;
    @Bind(R.id.groupbuy_detail_ll_data)
    LinearLayout    groupbuyDetailLlData;
    @Bind(R.id.groupbuy_detail_listview)
    ListView        groupbuyDetailListview;
    @Bind(R.id.groupbuy_detail_tv_btn)
    TextView        groupbuyDetailTvBtn;
    @Bind(R.id.groupbuy_detail_btn_back)
    Button          groupbuyDetailBtnBack;
    @Bind(R.id.groupbuy_detail_iv_head)
    ImageView       groupbuyDetailIvHead;
    @Bind(R.id.groupbuy_detail_tv_name)
    TextView        groupbuyDetailTvName;
    @Bind(R.id.groupbuy_detail_tv_virtualmsg)
    TextView        groupbuyDetailTvVirtualmsg;
    @Bind(R.id.groupbuy_detail_tv_notice)
    TextView        groupbuyDetailTvNotice;
    @Bind(R.id.groupbuy_detail_tv_price)
    TextView        groupbuyDetailTvPrice;
    @Bind(R.id.groupbuy_detail_tv_retailprice)
    TextView        groupbuyDetailTvRetailprice;
    @Bind(R.id.groupbuy_detail_tv_sale)
    TextView        groupbuyDetailTvSale;
    @Bind(R.id.groupbuy_detail_tv_status)
    TextView        groupbuyDetailTvStatus;
    @Bind(R.id.groupbuy_detail_tv_time)
    TextView        groupbuyDetailTvTime;
    @Bind(R.id.groupbuy_detail_view_empty)
    View            groupbuyDetailViewEmpty;
    @Bind(R.id.groupbuy_detail_pileview)
    PileAvertView   groupbuyDetailPileview;
    @Bind(R.id.groupbuy_detail_tv_robnow)
    TextView        groupbuyDetailTvRobnow;
    @Bind(R.id.groupbuy_detail_ll_groupbuymsg)
    LinearLayout    groupbuyDetailLlGroupbuymsg;
    @Bind(R.id.groupbuy_detail_ll_detailmsg)
    LinearLayout    groupbuyDetailLlDetailmsg;
    @Bind(R.id.groupbuy_detail_rel)
    RelativeLayout  groupbuyDetailRel;




    /**
     * Looked up with findViewById in setupViews rather than bound by ButterKnife, so it stays null
     * until setupViews runs.
     */
    LoadDataProgress loadProgress;
    private String groupProductId,managerOrderId,isOrder;
    /**
     * 异步加载handler
     */
    private ResultHandler requestHandler;
    private GroupBuyDetaioVo detailVo;
    private GroupDetailShareVo shareVo;
    private boolean isJoined;
    /**
     * Set only in fillViews: 1 = status "1" and joined, 2 = "2" and joined, 3 = "3" with either
     * join state, 4 = "1" and not joined, 5 = "4". It stays 0 until data arrives, and is left
     * unchanged for "2" not joined or any other status; onClick acts only on 1, 4 and 5.
     */
    private int status;//1 代表已参加 拼团中   2 代表 拼团成功  3 代表 拼团失败 （两种）  其他情况对应相应状态
    // 商品详细接口
    private final int detailRequestCode = 1;
    private final String detailMethodName = "getGroupBuyingDetail";

    //获取分享接口
    private final int shareRequestCode = 2;
    private final String shareMethodName = "getGroupBuyingShareUrl";
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_detail_layout);
        ButterKnife.bind(this);
        // Each extra is null when the caller did not supply it, and the null is put into the
        // request parameters as is.
        this.groupProductId = getIntent().getStringExtra("groupProductId");
        this.managerOrderId = getIntent().getStringExtra("managerOrderId");
        this.isOrder = getIntent().getStringExtra("isOrder");
        setupViews();
    }
    private void setupViews() {
        this.requestHandler = new ResultHandler();
        this.groupbuyDetailBtnBack.setOnClickListener(this);
        this.loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
        FunctionPublic.setBackgroundColor(
                HQCHApplication.PERSIONCENTER_TOP_COLOR,
                this.groupbuyDetailRelTopmenubg);
        groupbuyDetailTvBtn.setOnClickListener(this);
        this.loadDialog = createLoadingDialog(R.string.loaddata);
        // The literal 1 equals detailRequestCode, so the reply is routed to the detail branch of
        // ResultHandler.
        this.requestDetail(1);
        setTopMenuViewColor();
    }

    /**
     * 为顶部菜单设置颜色
     */
    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(groupbuyDetailRelTopmenubg);
        FunctionPublic.setButtonBg(mContext,groupbuyDetailBtnBack,R.drawable.t_back_new,R.drawable.black_back);
    }

    /**
     * Builds the parameter map, turns it into JSON and sends it to the getGroupBuyingDetail
     * method; the reply reaches requestHandler under the given code. Callers pass
     * detailRequestCode, because any other code would land in the handler's default branch and be
     * dropped.
     */
    private void requestDetail(int requestCode){
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId",getInfo().getUserId());
        paramsMap.put("groupProductId",groupProductId);
        paramsMap.put("managerOrderId",managerOrderId);
        WebServicePool requestPool = new WebServicePool(requestCode,
                requestHandler,
                "json",
                PublicUtil.map2Json(paramsMap),
                "http://ws.service.example",
                YYGYContants.GROUP_BUYING,
                detailMethodName);
        requestPool.doRequest(requestPool);
    }
    /**
     * Unlike the detail request, this sends no groupProductId; the share link is looked up by the
     * member and managerOrderId only.
     */
    private void requestShareUrl(int requestCode){
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId",getInfo().getUserId());
        paramsMap.put("managerOrderId",managerOrderId);
        WebServicePool requestPool = new WebServicePool(requestCode,
                requestHandler,
                "json",
                PublicUtil.map2Json(paramsMap),
                "http://ws.service.example",
                YYGYContants.GROUP_BUYING,
                shareMethodName);
        requestPool.doRequest(requestPool);
    }
    /**
     * Does nothing when detailVo is null, which is what ResultHandler stores if parsing fails.
     */
    private void fillViews(){
        if (detailVo!=null){
            groupbuyDetailTvName.setText(detailVo.getProductName());
            groupbuyDetailTvPrice.setText(detailVo.getResultMinPrice());
            groupbuyDetailTvRetailprice.setText(detailVo.getResultMaxPrice());
            // The struck-through max price reads as the former price beside the current min price.
            groupbuyDetailTvRetailprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            FunctionPublic.setImageUrl(this,groupbuyDetailIvHead,detailVo.getProductPic(),false,0);
            groupbuyDetailTvTime.setText(detailVo.getCreateTime());
            groupbuyDetailTvSale.setText(detailVo.getDiscount());
            ArrayList<String> faceList = new ArrayList<>();
            // Collects only the picture URLs of the joined members for the avatar strip.
            for (int i = 0;i<detailVo.getFaceList().size();i++){
                faceList.add(detailVo.getFaceList().get(i).getPicUrl());
            }
            groupbuyDetailPileview.setAvertImages(faceList,FunctionPublic.str2int(detailVo.getGroupTotalNum()));
            ViewGroup.LayoutParams layoutParams = groupbuyDetailPileview.getLayoutParams();
            // Avatars are 40 dp wide and each one after the first overlaps the previous by 10 dp.
            // For a group of 3: 40*3 = 120, minus 10*2 = 100, plus 10 margin = 110 dp, which
            // dip2px then converts before the width is applied.
            layoutParams.width = 40*FunctionPublic.str2int(detailVo.getGroupTotalNum());
            layoutParams.width = layoutParams.width - 10*(FunctionPublic.str2int(detailVo.getGroupTotalNum())-1);//布局为重叠显示，需要每个头像出去重叠的部分
            layoutParams.width = layoutParams.width + 10;//预留出第一个头像左右的空间，避免贴边
            layoutParams.width = PublicUtil.dip2px(layoutParams.width);
            groupbuyDetailPileview.setLayoutParams(layoutParams);

            // Only virtual products ("1") show the week and reservation times, joined by "|".
            if ("1".equals(detailVo.getIsVirtual())){
                groupbuyDetailTvVirtualmsg.setVisibility(View.VISIBLE);
                groupbuyDetailTvVirtualmsg.setText(detailVo.getWeekTime()+"|"+detailVo.getReserveTime());
            }else{groupbuyDetailTvVirtualmsg.setVisibility(View.GONE);}

            if ("1".equals(detailVo.getIsJoin())){
                isJoined = true;
            }else{ isJoined = false;}

            // Joined and still in progress: the bottom button invites friends and shows the time
            // left, and the status line is hidden in favour of the spacer view.
            if ("1".equals(detailVo.getStatus())&&isJoined){//拼团中
                groupbuyDetailLlDetailmsg.setVisibility(View.VISIBLE);
                groupbuyDetailTvStatus.setVisibility(View.GONE);
                groupbuyDetailViewEmpty.setVisibility(View.VISIBLE);

                groupbuyDetailTvRobnow.setText("立即抢购");
                groupbuyDetailTvRobnow.setBackgroundResource(R.drawable.shape_red_3frame);
                // endTime must be a numeric string, since Long.valueOf throws
                // NumberFormatException otherwise. The fields are concatenated as given, so hour
                // 1, min 5, sec 9 shows as "1:5:9".
                countDown.start(Long.valueOf(detailVo.getEndTime()), 0, new CountDownUtil.OnCountDownCallBack() {
                    @Override
                    public void onProcess(int day, int hour, int min, int sec) {
                        groupbuyDetailTvBtn.setText("邀请好友拼单 "+hour+":"+min+":"+sec+"后结束");
                    }

                    @Override
                    public void onFinish() {
                        groupbuyDetailTvBtn.setText("该拼团已结束");
                    }
                });
                groupbuyDetailTvBtn.setBackgroundResource(R.drawable.shape_red_5cornor);

                groupbuyDetailLlGroupbuymsg.setVisibility(View.VISIBLE);

                // Code 1 makes a tap on the bottom button request the share URL.
                status = 1;
                groupbuyDetailTvRobnow.setOnClickListener(this);
            }else{//其他状态
                // The remaining states all show the status line instead of the spacer. "Rob now"
                // stays clickable unless the sold-out branch below removes its listener.
                groupbuyDetailLlDetailmsg.setVisibility(View.VISIBLE);
                groupbuyDetailViewEmpty.setVisibility(View.GONE);
                groupbuyDetailTvStatus.setVisibility(View.VISIBLE);

                groupbuyDetailTvRobnow.setText("立即抢购");
                groupbuyDetailTvRobnow.setBackgroundResource(R.drawable.shape_red_3frame);
                groupbuyDetailTvRobnow.setOnClickListener(this);
                // Each branch below pairs a server status with the join flag, sets the status text
                // and colour and the bottom button's look, and records the matching code.
                if ("2".equals(detailVo.getStatus())&&isJoined){//是我参加 成功
                    FunctionPublic.setTextColor(groupbuyDetailTvStatus,"2BBA43");
                    groupbuyDetailTvStatus.setText("恭喜你，拼团成功啦！");
                    groupbuyDetailTvBtn.setBackgroundResource(R.drawable.shape_green_5cornor);
                    groupbuyDetailTvBtn.setText("拼团成功");
                    status =2;
                }else if ("3".equals(detailVo.getStatus())&&isJoined){//是我参加 失败
                    FunctionPublic.setTextColor(groupbuyDetailTvStatus,"999999");
                    groupbuyDetailTvStatus.setText("哭唧唧，拼团失败了(ToT)/~~~ 系统将会为您安排退单");
                    groupbuyDetailTvBtn.setBackgroundResource(R.drawable.shape_gray_5cornor);
                    groupbuyDetailTvBtn.setText("拼团失败");
                    status = 3;
                }else if ("3".equals(detailVo.getStatus())&&!isJoined){//不是我参加 失败
                    FunctionPublic.setTextColor(groupbuyDetailTvStatus,"999999");
                    groupbuyDetailTvStatus.setText("亲爱的，你为什么不早点来呢～");
                    groupbuyDetailTvBtn.setBackgroundResource(R.drawable.shape_gray_5cornor);
                    groupbuyDetailTvBtn.setText("拼团失败");
                    status = 3;
                }else if ("1".equals(detailVo.getStatus())&&!isJoined){//不是我参加 继续拼团
                    FunctionPublic.setTextColor(groupbuyDetailTvStatus,"999999");
                    countDown.start(Long.valueOf(detailVo.getEndTime()), 0, new CountDownUtil.OnCountDownCallBack() {
                        @Override
                        public void onProcess(int day, int hour, int min, int sec) {
                            groupbuyDetailTvStatus.setText("仅剩"+detailVo.getRemaindNum()+"个名额，"+hour+":"+min+":"+sec+"后结束");
                        }

                        @Override
                        public void onFinish() {
                            groupbuyDetailTvBtn.setText("该拼团已结束");
                        }
                    });
                    groupbuyDetailTvBtn.setBackgroundResource(R.drawable.shape_red_5cornor);
                    groupbuyDetailTvBtn.setText("一键拼单");
                    status = 4;
                }else if ("2".equals(detailVo.getStatus())&&!isJoined){
                    groupbuyDetailLlDetailmsg.setVisibility(View.VISIBLE);
                    groupbuyDetailListview.setVisibility(View.VISIBLE);
                    GroupBuyListAdapter groupBuyListAdapter = new GroupBuyListAdapter(GroupBuyDetail.this,detailVo.getGroupBuyingList());
                    groupBuyListAdapter.setGroupBuyClickListener(new GroupBuyListAdapter.onGroupBuyClickListener() {
                        @Override
                        public void onGroupBuyClick(int position) {
                        }
                    });
                    groupbuyDetailListview.setAdapter(groupBuyListAdapter);
                }else if ("4".equals(detailVo.getStatus())){
                    FunctionPublic.setTextColor(groupbuyDetailTvStatus,"333333");
                    groupbuyDetailTvStatus.setText("已经被抢光了，再看看其他的吧~");
                    groupbuyDetailTvBtn.setBackgroundResource(R.drawable.shape_red_5cornor);
                    groupbuyDetailTvBtn.setText("随便逛逛");
                    groupbuyDetailTvRobnow.setText("活动已结束");
                    groupbuyDetailTvRobnow.setBackgroundResource(R.drawable.shape_white_3cornor_grayframe);
                    groupbuyDetailTvRobnow.setOnClickListener(null);
                    status = 5;
                }
            }
        }
    }

    /**
     * One countdown instance serves both countdown branches and is cancelled in onDestroy.
     */
    CountDownUtil countDown = new CountDownUtil();

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops countdown callbacks from writing to the views
        // after the activity is gone.
        countDown.cancel();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The bottom-button listener is set in setupViews before any data arrives. Taps then see
        // status 0 and match no case, so detailVo is not touched while it is still null.
        switch (v.getId()){
            case R.id.groupbuy_detail_btn_back:
                finish();
                break;
            // This listener is only attached inside fillViews after detailVo is non-null, so
            // detailVo.getId() has a value to read here.
            case R.id.groupbuy_detail_tv_robnow:
                Intent intent = new Intent(GroupBuyDetail.this,BuyProductDetail.class);
                intent.putExtra("id",detailVo.getId());
                startActivity(intent);
                break;
            case R.id.groupbuy_detail_tv_btn:
                switch (status){
                    case 1:
                        // The dialog shown here is hidden in the share branch of ResultHandler,
                        // whether or not the reply parses.
                        loadDialog.show();
                        requestShareUrl(shareRequestCode);
                        break;
                    // Opens the product page in group mode, handing over this managerOrderId so
                    // the purchase joins the same group.
                    case 4:// 一键拼单：参加这个团
                        Intent joinIntent = new Intent(GroupBuyDetail.this,BuyProductDetail.class);
                        joinIntent.putExtra("id",detailVo.getId());
                        joinIntent.putExtra("isGroupBuy","1");
                        joinIntent.putExtra("managerOrderId",managerOrderId);
                        startActivity(joinIntent);
                        break;

                    case 5:
                        finish();
                        break;

                }
                break;
            default:break;
        }
    }
    /**
     * Splits a second count with integer division, e.g. 3725: minute = 62, second = 5, then hour =
     * 1, minute = 2, giving "剩余：1小时2分5秒". The checks are strict, so exactly 60 seconds stays as
     * "0小时0分60秒". time.intValue() keeps only the low 32 bits of the long.
     */
    public String formatLongToTimeStr(Long time) {
        int minute = 0;
        int second = time.intValue();
        if (second > 60) {
            minute = second / 60;         //取整
            second = second % 60;
        }
        int hour = 0;
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return "剩余："+hour +"小时"+ minute + "分" + second + "秒";
    }
    /**
     * 消息处理类
     */
    class ResultHandler extends Handler {

        /**
         * Runs on the thread whose Looper the handler was created on, here the UI thread, since it
         * is built in setupViews. It reads the raw reply from the "soresult" entry of the message
         * data and branches on msg.what, which carries the request code.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("soresult");
            switch (msg.what) {
                case detailRequestCode:
                    // A reply counts as a failure when it is either WebServiceRequest marker or
                    // fails YYGYContants.checkResult. The error view then gets a reload callback
                    // that shows progress again and repeats the detail request.
                    if (WebServiceRequest.NO_DATA.equals(result)
                            || WebServiceRequest.WEB_ERROR.equals(result)
                            || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                requestDetail(detailRequestCode);
                            }
                        });
                    } else {
                        // On success the progress widget is hidden, and fillViews renders from the
                        // parsed value object.
                        loadProgress.hidden();
                        detailVo = JsonParserUtil.parseJson2Vo(result,GroupBuyDetaioVo.class);
                        fillViews();
                    }
                    break;

                case shareRequestCode:
                    // The dialog is hidden before parsing, so a null parse result leaves the
                    // screen unchanged with no share screen and no error shown.
                    loadDialog.hide();
                    shareVo = JsonParserUtil.parseJson2Vo(result,GroupDetailShareVo.class);
                    if (shareVo != null) {
                        openShare();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Passes the share title, link, mini-program path, type and icon, and the main picture to
     * ShareAct under the keys that ShareAct reads from its extras.
     */
    private void openShare(){
        loadDialog.hide();
        Intent sintent = new Intent(this,ShareAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("content", shareVo.getTitle());// 内容
        bundle.putString("copyTxt", "");// 复制内容
        bundle.putString("targetUrl", shareVo.getShareUrl());// 分享链接的url
        bundle.putString("imgpath", "");
        bundle.putString("miniAppUrl", shareVo.getPath());
        bundle.putString("miniAppType", shareVo.getMiniprogramType());
        bundle.putString("miniAppIcon", shareVo.getImg());
        bundle.putString("shareGroupBuyPic", shareVo.getMainPicUrl());

        sintent.putExtras(bundle);
        startActivity(sintent);
    }
}
