/*
 * Loads one live-service item from the server by the serviceId passed in the starting Intent,
 * shows its prices, comments, shop, notes and HTML body, and lets the user pick a specification
 * and a service manner before opening the reservation screen. onCreate reads serviceId, initViews
 * binds and themes the views and sends the detail request, and the result comes back through
 * ResultHandler, which parses it into detailVo and the picture, comment and spec lists and then
 * calls showDetail to fill the page. The reserve button, wired only inside showDetail, opens the
 * spec popup that showSpecPopup builds once. The popup's listeners write the shared fields
 * serviceType, standardId, price, plusPrice and regularStr, and the confirm button sends them on.
 * Collection toggling goes out through requestCollect and returns to the same handler, which tells
 * the two replies apart by msg.what.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import cn.cyrenia.mcd.vo.reserve.liveService.FreeShopDetailInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.RegularList;
import cn.cyrenia.mcd.vo.reserve.liveService.ServiceCommentList;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.MZBannerView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceTxtDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceVideoDetail;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also the click listener for the back, show-all, collection, customer-service,
 * shop and share views. Most view fields are assigned in initViews; the spec-popup views stay null
 * until showSpecPopup first runs.
 */
@SuppressLint("JavascriptInterface") public class FreeShopDetail extends AppBaseAct implements OnClickListener{
    private LinearLayout shopLayout,serviceLayout,collectionLayout,freeShopLayout,rootLayout,commRootLayout,shopCommLayout,freeLinear,specPlusLayout;
    private TextView nameView,priceView,scoreView,soldView,shopNameView,authenticationView,contentView,scoreTextView,historyPriceView;
    private TextView shopNoticeView,reservationNoticeView,timeView,expectView,evaluateView;
    private ResultHandler handler;
    private LoadDataProgress loadProgress;
    private RemoteImageView specLogo,specPlusImage;
    private String serviceId;
    private Button backButton,showAllButton,shareButton,cancelSureButton;
    private TextView usernameView,serviceNameView,fractionView,scoreTotalView,specPlusPriceView,specPriceView,specShopServiceView,specGoHomeView;
    private ImageView personalIcon,collectIcon,freeIcon,evaluateIcon,detailIcon,tipsIcon,gohomeIcon;
    private RemoteImageView serviceImage;
    private MZBannerView bannerView;
    private View freeLine;
    /**
     * Starts from the server's isCollection flag in showDetail and flips only after a successful
     * collect reply. It chooses operateType "0" (remove) or "1" (add) on the next tap.
     */
    private boolean collected;//是否已收藏
    private RelativeLayout rootView,commRootView;
    private WebView webView;
    private FrameLayout webViewFrame;
    private FreeShopDetailInfoVo detailVo;
    private TextView specNameView;

    LinearLayout plusLayout;
    TextView plusPriceText;
    RemoteImageView plusImage;
    private View lineView;
    private PopupWindow specPopup;
    /**
     * Holds the shop or home spec id of the last tapped spec tag, depending on the service manner.
     * It stays null when the user confirms without tapping any spec tag.
     */
    private String standardId;//规格id
    /**
     * These are the price strings exactly as the server sends them. They are shown with the
     * currency flag in front and passed unchanged to the reservation screen.
     */
    private String price,plusPrice;//总金额
    /**
     * The background of whichever popup view was highlighted last; it is recoloured to the theme
     * colour each time a tag or a manner view is tapped.
     */
    private GradientDrawable selectedBg;
    /**
     * Serves both as the pool's request code and as a case label in ResultHandler's switch. That
     * use works because it is a final int set from a constant.
     */
    private final int requestDetailCode =1;//服务详情
    private final String detailMethod ="liveServiceDetail";
    //收藏
    private final int requestCollectCode = 2;//收藏
    private final String collectMethod ="liveServiceCollection";


    private RelativeLayout topMenuLayout;
    /**
     * Defaults to 0, meaning no manner chosen yet. The go-home view sets it to 1 and the shop view
     * to 2, and the confirm button refuses to continue while it is still 0.
     */
    private int serviceType;
    /**
     * These three lists are replaced by the ResultHandler with the lists parsed from detailVo, so
     * the empty lists created here only matter before the first reply.
     */
    ArrayList<PicListVo> picList = new ArrayList<PicListVo>();//图片列表
    ArrayList<ServiceCommentList> commentList = new ArrayList<ServiceCommentList>();//评论列表
    ArrayList<RegularList> regularList = new ArrayList<RegularList>();
    private String regularStr;//选定标准名
    /**
     * Stays null until a spec tag is tapped. While it is null, the go-home and shop listeners fall
     * back to detailVo's default prices.
     */
    private RegularList selectedRegular;//用户选中的内容
    /**
     * Every spec tag view is added here so a tap can reset all of them to the unselected look
     * before highlighting the tapped one.
     */
    private ArrayList<TextView> regularViews = new ArrayList<TextView>(); //内容列表
    boolean loaded = false;

    /**
     * Sets up the screen and starts loading; nothing here waits for data, since showDetail runs
     * later from the handler.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveservice_free_detail);
        HQCHApplication.addActivity(this);
        // This must come before initViews, because initViews sends the detail request and that
        // request includes serviceId.
        this.serviceId = getIntent().getStringExtra("serviceId");

        initViews();
        // Has to run after initViews, since it uses topMenuLayout, backButton and shareButton,
        // which are assigned there.
        setTopMenuViewColor();

    }

    /**
     * Applies the theme text colour to the header's children. It then has
     * FunctionPublic.setButtonBg choose between two drawables each for the back and share buttons.
     */
    @Override public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);

        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,R.drawable.black_back);
        FunctionPublic.setButtonBg(mContext,shareButton,R.drawable.liveservice_detail_imb_share,R.drawable.black_liveservice_detali_imb_share);
    }

    /**
     * Binds the layout views, tints themed views with PERSIONCENTER_TOP_COLOR, sends the first
     * detail request and registers the shared click listener.
     */
    private void initViews() {
        loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
        freeLine=(View) findViewById(R.id.service_detail_free_line);
        webView = (WebView)findViewById(R.id.liveservice_detailmsg_webview);
        webViewFrame = (FrameLayout)findViewById(R.id.liveservice_detailmsg_fra_webview);
        commRootView =(RelativeLayout)findViewById(R.id.service_detail_comm_rootview);
        rootView = (RelativeLayout)findViewById(R.id.liveservice_detail_linearlayout_rootview);
        cancelSureButton=(Button)findViewById(R.id.liveservice_cancel_sure);//点击预约按钮
        fractionView = (TextView) findViewById(R.id.service_detail_free_fraction);//评论分数
        backButton =(Button) findViewById(R.id.liveservice_detail_imb_back);
        shareButton =(Button) findViewById(R.id.liveservice_detail_imb_share);
        gohomeIcon = (ImageView) findViewById(R.id.service_detail_free_gohome);
        nameView=(TextView) findViewById(R.id.service_detail_free_name);//名字
        priceView = (TextView) findViewById(R.id.service_detail_free_price);//价格
        scoreView = (TextView) findViewById(R.id.service_detail_free_score);//满意度
        soldView = (TextView) findViewById(R.id.service_detail_free_sold);//已售
        evaluateView = (TextView) findViewById(R.id.service_detail_free_evaluate);//评价
        usernameView = (TextView) findViewById(R.id.service_detail_username);//评论人姓名
        timeView = (TextView) findViewById(R.id.service_detail_free_time);//评论时间
        serviceNameView = (TextView) findViewById(R.id.service_detail_free_tv_servicename);//管家昵称
        contentView = (TextView) findViewById(R.id.service_detail_free_content);//评论内容
        showAllButton = (Button) findViewById(R.id.service_detail_but_showall);//查看全部按钮
        serviceImage = (RemoteImageView) findViewById(R.id.service_detail_free_image);//管家头像
        shopNameView = (TextView) findViewById(R.id.service_detail_free_tv_shopname);//商店名字
        shopNoticeView= (TextView) findViewById(R.id.service_detail_free_tv_shopnotice);//介绍
        personalIcon = (ImageView) findViewById(R.id.service_detail_free_iv_personal);//个人
        authenticationView = (TextView) findViewById(R.id.service_detail_free_authentication);//认证
        scoreTotalView = (TextView) findViewById(R.id.service_detail_free_tv_score);//评价分数
        expectView = (TextView) findViewById(R.id.service_detail_free_tv_expect);//评价结果
        freeLinear = (LinearLayout) findViewById(R.id.service_detail_free_linear);
        reservationNoticeView = (TextView)findViewById(R.id.service_detail_free_notice_of_reservation);//预约须知
        bannerView = (MZBannerView)findViewById(R.id.liveservice_detail_mzbanner);//广告条
        shopLayout = (LinearLayout)findViewById(R.id.service_detail_ll_shop);
        freeShopLayout  = (LinearLayout)findViewById(R.id.service_detail_free_ll_shop);
        serviceLayout = (LinearLayout)findViewById(R.id.service_detail_free_ll_service);
        collectionLayout = (LinearLayout)findViewById(R.id.service_detail_free_ll_collection);
        collectIcon = (ImageView)findViewById(R.id.service_detail_free_img_collect);
        topMenuLayout = (RelativeLayout)findViewById(R.id.liveservice_detail_linearlayout_rel_topmenu);
        evaluateIcon =  (ImageView)findViewById(R.id.service_detail_free_iv_evaluate);
        freeIcon = (ImageView)findViewById(R.id.service_detail_free_iv_free);
        detailIcon = (ImageView)findViewById(R.id.liveservice_detailmsg_iv_detail);
        historyPriceView = (TextView) findViewById(R.id.service_detail_tv_history_price);
        scoreTextView=(TextView)findViewById(R.id.service_detail_free_tv_scoretxt);
        tipsIcon=(ImageView)findViewById(R.id.service_detail_iva_tips);
        commRootLayout = (LinearLayout)findViewById(R.id.service_detail_free_ll_commroot);
        rootLayout=(LinearLayout)findViewById(R.id.service_detail_free_ll_root);
        shopCommLayout= (LinearLayout) findViewById(R.id.service_detail_free_ll_shopcomm);
        plusLayout =(LinearLayout) findViewById(R.id.plus_ll);
        plusPriceText = (TextView) findViewById(R.id.plus_price);
        plusImage = (RemoteImageView)findViewById(R.id.plus_img);
        // The plus-price row starts hidden; showDetail reveals it only when isPlus is "1".
        plusLayout.setVisibility(View.GONE);
        lineView=findViewById(R.id.line);
        // The handler is created before requestDetail runs, so the pool is given a live target for
        // the reply.
        handler = new ResultHandler();

        //设置背景颜色
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,cancelSureButton);//立即预约
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,freeIcon);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,evaluateIcon);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,detailIcon);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,tipsIcon);
        FunctionPublic.setTextColor(showAllButton, HQCHApplication.PERSIONCENTER_TOP_COLOR);//查看全部
        ((GradientDrawable)showAllButton.getBackground()).setStroke(1, FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

        //详情请求
        requestDetail(requestDetailCode);

        // These listeners work before data arrives, but each detail-dependent case in onClick
        // breaks out while detailVo is null. The reserve button gets its listener only in
        // showDetail, so tapping it before loading does nothing.
        backButton.setOnClickListener(this);
        showAllButton.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        freeShopLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Copies detailVo and the three lists into the views; it does nothing when detailVo is null.
     * Each flag is compared to the string "1" (or "2"), so a null or unexpected flag falls into
     * the else branch.
     */
    private void showDetail() {
        if(this.detailVo!=null){
            //上门服务
            if("1".equals(detailVo.getIsVisit())){
                // For on-site services the name gets a leading go-home picture through
                // TBaseParam.getSpanStrStartPic. The colour #666666 and the two numbers are passed
                // through as given.
                nameView.setText(TBaseParam.getSpanStrStartPic(this, this.detailVo.getName(), R.drawable.gohome_service, FunctionPublic.convertColor("#666666"),52,18));
            } else {
                nameView.setText(this.detailVo.getName());//名字
            }
            // isFree "2" shows the history price, "1" hides it, and any other value leaves its
            // current visibility.
            if("2".equals(this.detailVo.getIsFree())){
                historyPriceView.setVisibility(View.VISIBLE);
            } else if("1".equals(this.detailVo.getIsFree())){
                historyPriceView.setVisibility(View.GONE);
            }
            // The plus row shows the currency flag with plusPriceRange and the price-tag image
            // only for isPlus "1".
            if("1".equals(detailVo.getIsPlus())){
                this.plusLayout.setVisibility(View.VISIBLE);
                this.plusPriceText.setText((YYGYContants.moneyFlag+this.detailVo.getPlusPriceRange()));
                plusImage.setImageUrl(this.detailVo.getPriceTagUrl());
            }else {
                this.plusLayout.setVisibility(View.GONE);
            }
            this.priceView.setText(YYGYContants.moneyFlag+this.detailVo.getPriceRange());//价格
            // favorableRate is shown with a percent sign appended, so 98 becomes "98%".
            this.scoreView.setText(this.detailVo.getFavorableRate()+"%");//满意度
            soldView.setText("已售"+detailVo.getSoldNumber());//已售


            //用户评论
            if(this.commentList!=null&&this.commentList.size()!=0){
                // Counts above 999 are capped as "999+" without brackets; a count of 1500 shows
                // "999+" while 42 shows "(42)". The first comment in the list fills the preview
                // rows, and the first ten characters of its time string are kept.
                if (this.detailVo.getCommCount()>999){
                    evaluateView.setText("999+");
                }else {
                    //总评论数
                    evaluateView.setText("("+this.detailVo.getCommCount()+")");
                }
                //评论人
                usernameView.setText(""+commentList.get(0).getMemberName());
                //评论时间
                timeView.setText(""+commentList.get(0).getCommTime().substring(0, 10));
                //评论分数
                fractionView.setText(""+commentList.get(0).getTotalScore());
                //评论内容
                contentView.setText(""+commentList.get(0).getCommContent());
                //规格名字
                serviceNameView.setText(""+this.detailVo.getServiceCommentList().get(0).getRegular());
            } else {//暂无评论
                // When there are no comments (an empty or null list), the preview area is cleared
                // and replaced by one centred placeholder text with 10dp padding top and bottom,
                // and the count shows "(0)".
                commRootView.removeAllViews();
                TextView textview=new TextView(this);

                textview.setText("暂无评论");
                ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                textview.setLayoutParams(param);
                textview.setPadding(0, PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10));
                textview.setGravity(Gravity.CENTER_HORIZONTAL);
                commRootView.addView(textview);
                evaluateView.setText("(0)");
            }

            //评论
            if("1".equals(detailVo.getIsShowComment())){
                // isShowComment shows or hides the comment container, its root and the
                // shop-comment block together.
                commRootLayout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.VISIBLE);
                shopCommLayout.setVisibility(View.VISIBLE);
            }else {
                commRootLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                shopCommLayout.setVisibility(View.GONE);
            }

            //显示已售件数
            if("1".equals(detailVo.getIsShowSale())){
                // isShowSale toggles the sold count and the divider line next to it as a pair.
                soldView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }else {
                soldView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

            //管家头像
            serviceImage.setImageUrl(this.detailVo.getShopPicUrl());
            //商店名
            shopNameView.setText(this.detailVo.getShopName());
            //商店介绍
            shopNoticeView.setText(this.detailVo.getNotice());

            // The server sends the reservation notes URL-encoded. They are decoded as UTF-8 and
            // indented with two full-width spaces; the catch covers only the checked
            // unsupported-encoding exception.
            try{
                reservationNoticeView.setText("　　"+URLDecoder.decode(this.detailVo.getNotes(), "utf-8")+"");
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //评价结果
            if(this.detailVo.getCommScore()>1||this.detailVo.getCommScore()<=1){         // 很差
                //评价结果
                expectView.setText("很差");
            }
            // Each later check overwrites the label, so the highest threshold passed wins. A score
            // of 4.6 passes the checks for above 2, 3, 4 and 4.5 but not 4.8, so it ends on the
            // label for above 4.5. A score of 2 or less keeps the label set just above.
            if(this.detailVo.getCommScore()>2){     // 较差
                expectView.setText("较差");
            }
            if(this.detailVo.getCommScore()>3){     // 一般
                expectView.setText("一般");
            }
            if(this.detailVo.getCommScore()>4){     // 不错
                expectView.setText("不错");
            }
            if (this.detailVo.getCommScore()>4.5){  // 极好
                expectView.setText("极好");
            }
            if(this.detailVo.getCommScore()>4.8){  // 超出预期
                expectView.setText("超出预期");
            }
            //评价分数
            scoreTotalView.setText(""+this.detailVo.getCommScore());
            //是否收藏过
            if("1".equals(this.detailVo.getIsCollection())){
                // Sets the initial collected state and icon from the server, which the collect
                // toggle in the handler later flips.
                this.collected = true;
                this.collectIcon.setImageResource(R.drawable.icon_collect_red_check);
            }else{
                this.collected = false;
                this.collectIcon.setImageResource(R.drawable.icon_collect_red);
            }

            // This runs after the score labels and so overrides them: a score of exactly 0 shows
            // the no-comments text and hides the score caption and number.
            if (this.detailVo.getCommScore()==0){
                expectView.setText("暂无评论");
                scoreTextView.setVisibility(View.GONE);
                scoreTotalView.setVisibility(View.GONE);
            }
            //  1:企业
            if("1".equals(detailVo.getShopType())){
                // Shop type "1" shows the company badge tinted with the theme colour. Any other
                // type hides the badge, its text and the divider.
                personalIcon.setImageResource(R.drawable.icon_company_trans);
                personalIcon.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
                authenticationView.setText("企业认证");
            } else {
                personalIcon.setVisibility(View.GONE);
                authenticationView.setVisibility(View.GONE);
                freeLine.setVisibility(View.GONE);
            }
            //在线客服
            if(detailVo != null && StringUtil.isNotNull(detailVo.getServiceJIDUserName())){
                // The chat entry is shown only when the detail has a customer-service JID user
                // name; onClick checks the same condition again before opening chat.
                serviceLayout.setVisibility(View.VISIBLE);
            }else{
                serviceLayout.setVisibility(View.GONE);
            }

            // initWebView needs detailVo, because it decodes mainPara; showDetail calls it only
            // inside the non-null branch.
            initWebView();
            //广告条
            bannerView.setPages(picList, new MZHolderCreator<BannerHolder>() {
                // The banner asks for one holder per page, so each page gets its own BannerHolder
                // with its own view references.
                @Override public BannerHolder createViewHolder()
                {
                    return new BannerHolder();
                }

            });
            bannerView.start();


            //判断是否收费 1,收费 2,不收费
            if("1".equals(this.detailVo.getIsFree())){
                // isFree "1" hides the free section and labels the button for paid booking. Any
                // other value labels it for free booking. The go-home icon is hidden in both
                // cases.
                gohomeIcon.setVisibility(View.GONE);
                freeLinear.setVisibility(View.GONE);
                cancelSureButton.setText("付费预约");
            } else {
                gohomeIcon.setVisibility(View.GONE);
                cancelSureButton.setText("免费预约");
            }
            // A fresh listener is set each time showDetail runs, so the reserve button acts only
            // after a detail reply has been shown.
            cancelSureButton.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    // A null user id sends the user to the login screen; otherwise the spec popup
                    // opens.
                    if(getInfo().getUserId()==null){
                        Intent intent = new Intent(FreeShopDetail.this,YYGYContants.getLoginClass());
                        FreeShopDetail.this.startActivity(intent);
                    }else {
                        if(FreeShopDetail.this.detailVo!=null){
                            showSpecPopup();
                        }
                    }
                }

            });
        }
    }

    /**
     * Builds the full-screen spec popup on the first call and keeps it in specPopup. Later calls
     * only show it again, so tag rows, the highlights, serviceType, the chosen spec and prices all
     * carry over between openings.
     */
    private void showSpecPopup(){
        if(specPopup==null){
            LayoutInflater inflater=LayoutInflater.from(FreeShopDetail.this);
            View popupWindow_layout = inflater.inflate(R.layout.liveservice_specification, null);
            // The popup fills the screen and is focusable. The free_view area above the sheet is
            // what closes it, through its own listener.
            specPopup =new PopupWindow(popupWindow_layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
            specPopup.setContentView(popupWindow_layout);
            specPopup.setFocusable(true);

            specLogo = (RemoteImageView) popupWindow_layout.findViewById(R.id.liveservice_specification_logo);//规格图片
            specNameView = (TextView) popupWindow_layout.findViewById(R.id.liveservice_specification_name);//规格名字
            // free_view is the strip above the spec sheet; tapping it dismisses the popup.
            View free_view = popupWindow_layout.findViewById(R.id.free_view);//规格之上部分
            specPriceView = (TextView) popupWindow_layout.findViewById(R.id.liveservice_specification_price);//规格价

            specShopServiceView = (TextView)popupWindow_layout.findViewById(R.id.liveservice_specification_shopservice);//店铺服务
            specGoHomeView = (TextView)popupWindow_layout.findViewById(R.id.liveservice_specification_gohome);//上门服务

            specPlusLayout=(LinearLayout)popupWindow_layout.findViewById(R.id.plus_ll);
            specPlusPriceView=(TextView)popupWindow_layout.findViewById(R.id.plus_price);
            specPlusImage=(RemoteImageView)popupWindow_layout.findViewById(R.id.plus_img);

            Button sureButton = (Button) popupWindow_layout.findViewById(R.id.liveservice_specification_sure);//确定
            //规格
            final TextView regularnameView = (TextView) popupWindow_layout.findViewById(R.id.liveservice_specification_regularname);//规格名
            //规格容器
            LinearLayout layout = (LinearLayout)popupWindow_layout.findViewById(R.id.liveservice_specification_ll_root);

            LinearLayout dynLayout = (LinearLayout)popupWindow_layout.findViewById(R.id.liveservice_detail_pop_ll_dynroot);

            // The header starts with detailVo's name, regular name and price range. Tapping a tag
            // or a manner view overwrites the price texts.
            regularnameView.setText(this.detailVo.getRegularName());
            specNameView.setText(this.detailVo.getName());
            specPriceView.setText(YYGYContants.moneyFlag+this.detailVo.getPriceRange());//价格
            // Mirrors the plus row of the main page inside the popup.
            if ("1".equals(this.detailVo.getIsPlus())){
                specPlusLayout.setVisibility(View.VISIBLE);
                specPlusPriceView.setText(YYGYContants.moneyFlag+this.detailVo.getPlusPriceRange());
                specPlusImage.setImageUrl(this.detailVo.getPriceTagUrl());
            }else {
                specPlusLayout.setVisibility(View.GONE);
            }

            // The service picture gets a corner radius of 10 through setImageUrlCorner; a tapped
            // spec later replaces it with that spec's picture.
            this.specLogo.setImageUrlCorner(detailVo.getDefaultServePicUrl(), 10);
            //判断规格
            if("1".equals(detailVo.getIsStandard())){
                // With isStandard "1" the dynamic section is shown and the manner views keep their
                // layout visibility until serviceManner is checked below. Otherwise serviceManner
                // "1" shows only go-home, "2" shows only shop, and anything else shows both.
                dynLayout.setVisibility(View.VISIBLE);//显示动态 价钱
             }else {
                dynLayout.setVisibility(View.GONE);

                if ("1".equals(this.detailVo.getServiceManner())){
                    specGoHomeView.setVisibility(View.VISIBLE);
                    specShopServiceView.setVisibility(View.GONE);
                }else if ("2".equals(this.detailVo.getServiceManner())){
                    specGoHomeView.setVisibility(View.GONE);
                    specShopServiceView.setVisibility(View.VISIBLE);
                }else {
                    specGoHomeView.setVisibility(View.VISIBLE);
                    specShopServiceView.setVisibility(View.VISIBLE);
                }
            }
            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,sureButton);

            // Spec tags are wrapped into rows by adding up an estimated width per tag, its text
            // width plus tagWidth. A new row starts when the total reaches screen width minus
            // rowGap. Suppose a 1000 px screen, a 30 px rowGap, an 80 px tagWidth and text widths
            // of 300 each: the totals are 380 and 760, then 1140 ≥ 970, so the third tag starts
            // row 2 and the total restarts at 380.
            if(regularList != null && regularList.size() > 0){
                // width is the running total for the current row, and line is the index in
                // rowLayouts that receives the next tag.
                float width = 0;
                int line = 0;
                for (int i = 0; i < regularList.size(); i++) {
                    RegularList vo = regularList.get(i);
                    float w = getTextWidth(mContext, vo.getRegularContent(), 14);
                    width += (tagWidth + w);
                    // The size check makes sure the first tag never opens a second row, even if it
                    // alone is wider than the screen.
                    if(width >= YYGYContants.screenWidth-rowGap && rowLayouts.size() > 0){
                        line++;
                        LinearLayout rowLayout = new LinearLayout(mContext);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayouts.add(rowLayout);
                        width = w + tagWidth;
                    }else{
                        // The first row is created lazily with the first tag, so an empty spec
                        // list adds no rows.
                        if(line == 0&&  rowLayouts.size() == 0){
                            LinearLayout rowLayout = new LinearLayout(mContext);
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rowLayouts.add(rowLayout);
                        }
                    }

                    // Each tag is a TextView styled at size 14 in grey. Its list index is stored
                    // as a string tag, which the click handler reads back.
                    TextView view = new TextView(mContext);
                    view.setBackgroundResource(R.drawable.shape_liveservice_comm);

                    view.setPadding(tagPaddingH,tagPaddingV,tagPaddingH,tagPaddingV);

                    FunctionPublic.setTextStyle(view, vo.getRegularContent(), "14", "666666", "0");
                    // Storing the index as a string is what lets the shared click handler find the
                    // matching RegularList entry through str2int.
                    view.setTag(""+i);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v1) {

                            // The tapped tag's index string maps straight back to its position in
                            // regularList.
                            String value = (String) v1.getTag();
                            // The shop-side id and prices are written first as the default; the
                            // serviceType checks below replace them with home values when manner 1
                            // is chosen. Because the manner listeners read selectedRegular too,
                            // tapping a spec then a manner ends in the same values as tapping a
                            // manner then a spec.
                            selectedRegular = regularList.get(FunctionPublic.str2int(value));
                            standardId = selectedRegular.getShopRegularId();
                            price = selectedRegular.getShopPrice();
                            plusPrice = selectedRegular.getShopPlusPrice();
                            regularStr = selectedRegular.getRegularContent();

                            // With no manner chosen (0), the fields keep the shop values. The
                            // display shows the shop prices unless the shop price is the string
                            // "0", in which case it shows the home prices instead.
                            if (serviceType ==1){//确认预约 金额显示
                                standardId = selectedRegular.getHomeRegularId();
                                price = selectedRegular.getHomePrice();
                                plusPrice = selectedRegular.getHomePlusPrice();
                                specPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getHomePrice());
                                specPlusPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getHomePlusPrice());

                            }else if (serviceType ==2){
                                standardId = selectedRegular.getShopRegularId();
                                price = selectedRegular.getShopPrice();
                                plusPrice = selectedRegular.getShopPlusPrice();
                                specPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getShopPrice());
                                specPlusPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getShopPlusPrice());

                            }else {
                                //确认预约 金额显示
                                if (!"0".equals(selectedRegular.getShopPrice())){
                                    specPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getShopPrice());
                                    specPlusPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getShopPlusPrice());
                                }else if ("0".equals(selectedRegular.getShopPrice())){
                                    specPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getHomePrice());
                                    specPlusPriceView.setText(YYGYContants.moneyFlag+selectedRegular.getHomePlusPrice());
                                }
                            }
                            //设置颜色
                            for (int i = 0; i < regularViews.size(); i++) {
                                regularViews.get(i).setBackgroundResource(R.drawable.shape_liveservice_comm);
                                FunctionPublic.setTextColor(regularViews.get(i), "666666");
                            }
                            v1.setBackgroundResource(R.drawable.shape_liveservice_comm_green);
                            FunctionPublic.setTextColor((TextView)v1, "ffffff");
                            // The tapped tag's background is cast to GradientDrawable and filled
                            // with the theme colour, and the tag's picture replaces the popup
                            // logo.
                            selectedBg = (GradientDrawable)v1.getBackground();
                            selectedBg.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
                            specLogo.setImageUrlCorner(selectedRegular.getRegularPicUrl(), 10);
                        }
                    });
                    // Here line always equals the index of the newest row, because rows are only
                    // appended and line rises by one per appended row after the first.
                    rowLayouts.get(line).addView(view);
                    regularViews.add(view);   //所有规格放这里

                    // The layout params exist only after the view is added to the row, so the
                    // margins are set afterwards. This gives each tag rowGap above and to its
                    // right.
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)view.getLayoutParams();
                    llp.setMargins(0, rowGap, rowGap, 0);
                }
            }

            // Rows are attached to the container only after all tags are built. Since the popup is
            // built once, this happens once.
            for (int i = 0; i < rowLayouts.size(); i++) {
                layout.addView(rowLayouts.get(i));
            }

            //上门服务点击事件
            specGoHomeView.setOnClickListener(new OnClickListener() {
                // Picks on-site service. Prices start from detailVo's default home prices and
                // switch to the chosen spec's home id and prices when a spec is selected. The shop
                // view is reset to the unselected look.
                @Override public void onClick(View v1) {
                   serviceType = 1;
                    //确认预约 金额显示
                    price = detailVo.getDefaultHomePrice();//计算金额
                    plusPrice = detailVo.getDefaultHomePlusPrice();
                    if(selectedRegular != null){
                        standardId = selectedRegular.getHomeRegularId();
                        price = selectedRegular.getHomePrice();
                        plusPrice = selectedRegular.getHomePlusPrice();
                    }
                    specPriceView.setText(YYGYContants.moneyFlag+price);
                    specPlusPriceView.setText(YYGYContants.moneyFlag+plusPrice);
                    specShopServiceView.setBackgroundResource(R.drawable.shape_liveservice_comm);
                    FunctionPublic.setTextColor(specShopServiceView, "666666");
                    v1.setBackgroundResource(R.drawable.shape_liveservice_comm_green);
                    FunctionPublic.setTextColor((TextView)v1, "ffffff");
                    selectedBg = (GradientDrawable)v1.getBackground();
                    selectedBg.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
                }

            });
            //店铺服务点击事件
            specShopServiceView.setOnClickListener(new OnClickListener() {
                // Picks in-shop service. It mirrors the go-home listener with the shop defaults
                // and the chosen spec's shop id and prices, and it resets the go-home view.
                @Override public void onClick(View v1) {
                    serviceType = 2;
                    //确认预约 金额显示
                    price = detailVo.getDefaultShopPrice();
                    plusPrice = detailVo.getDefaultShopPlusPrice();
                    if(selectedRegular != null){
                        standardId = selectedRegular.getShopRegularId();
                        price = selectedRegular.getShopPrice();
                        plusPrice = selectedRegular.getShopPlusPrice();
                        price = selectedRegular.getShopPrice();
                    }
                    specPriceView.setText(YYGYContants.moneyFlag+price);
                    specPlusPriceView.setText(YYGYContants.moneyFlag+plusPrice);
                    specGoHomeView.setBackgroundResource(R.drawable.shape_liveservice_comm);
                    FunctionPublic.setTextColor(specGoHomeView, "666666");
                    v1.setBackgroundResource(R.drawable.shape_liveservice_comm_green);
                    FunctionPublic.setTextColor((TextView)v1, "ffffff");
                    selectedBg = (GradientDrawable)v1.getBackground();
                    selectedBg.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
                }

            });
            //规格之上点击事件
            free_view.setOnClickListener(new OnClickListener() {
                // Closes the popup; the built views and the chosen values stay in the fields for
                // the next opening.
                @Override public void onClick(View v1) {
                    specPopup.dismiss();
                }

            });

            // This hides the manner view the service does not offer. For isStandard "1" it is the
            // only place that hides a manner view.
            if (this.detailVo.getServiceManner().equals("1")){
                specShopServiceView.setVisibility(View.GONE);
            }else if (this.detailVo.getServiceManner().equals("2")){
                specGoHomeView.setVisibility(View.GONE);
            }
            this.detailVo.getServiceManner().equals("1");
            // The popup is anchored to the bottom of rootView.
            specPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            //确认预约
            sureButton.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    // Confirmation needs a manner. A spec tag is not checked, so standardId and
                    // regularStr can still be null here and are passed as they are.
                    if(serviceType ==0){
                        initToast("请选择服务方式");
                        return;
                    }
                    // The reservation screen receives the service and shop ids, the chosen spec,
                    // the manner as a string ("1" or "2"), the prices, and the free and plus flags
                    // with the price-tag image.
                    Intent intent = new Intent(FreeShopDetail.this, LiveserviceReservationsSure.class);
                    //传入参数
                    intent.putExtra("serviceId",serviceId);
                    intent.putExtra("standardId", standardId);
                    intent.putExtra("serviceType", ""+serviceType);
                    intent.putExtra("regularStr", regularStr);
                    intent.putExtra("isFree",detailVo.getIsFree());
                    intent.putExtra("serviceId",serviceId);
                    intent.putExtra("shopId", detailVo.getShopId());
                    intent.putExtra("price", price);
                    intent.putExtra("isPlus",detailVo.getIsPlus());
                    intent.putExtra("plusPrice",plusPrice);
                    intent.putExtra("plusBg",detailVo.getPriceTagUrl());
                    //启动
                    FreeShopDetail.this.startActivity(intent);
                }

            });
        }else {
            // On later openings the cached popup is shown again as it was left, and outside
            // touches are enabled only from this path.
            specPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            specPopup.setOutsideTouchable(true);
        }
    }

    /**
     * Sends the detail request with the app id, the member id (null when logged out) and
     * serviceId, serialised by map2Json. The reply is read by ResultHandler under msg.what equal
     * to requestCode.
     */
    private void requestDetail(int requestCode) {
        Map<String, Object> maps =new HashMap<String, Object>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());
        maps.put("serviceId", serviceId);

        // The pool is given the request code, the handler, the JSON body, the service base
        // constant and the method name; doRequest then sends it.
        WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.api.example", YYGYContants.LIVESERVICE_BASE, detailMethod);
        pool.doRequest(pool);
    }

    /**
     * Adds or removes the collection through collectMethod. operateType is "1" to add and "0" to
     * remove, as chosen in onClick. It reads detailVo's shop id, so onClick calls it only after
     * checking that detailVo is not null.
     */
    private void requestCollect(int requestCode,String operateType) {
        Map<String, Object> maps =new HashMap<String, Object>();
        maps.put("appId", HQCHApplication.CLIENT_FLAG);
        maps.put("memberId", getInfo().getUserId());
        maps.put("serviceId", serviceId);
        // The "1" type value is sent as given for this service collection.
        maps.put("type","1");
        maps.put("operateType",operateType);
        maps.put("shopId",detailVo.getShopId());

        WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(maps), "http://ws.api.example", YYGYContants.LIVESERVICE_BASE, collectMethod);
        pool.doRequest(pool);
    }

    /**
     * Measures text with a TextPaint sized by FunctionPublic.scaleNumber(14) and returns its pixel
     * width. This feeds the row-wrapping estimate for spec tags.
     */
    public static float getTextWidth(Context mContext, String text, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(FunctionPublic.scaleNumber(14));
        return paint.measureText(text);
    }

    /**
     * tagWidth of 26dp equals the two 8dp horizontal paddings plus the 10dp right margin each tag
     * gets, so text width plus tagWidth estimates the full space a tag takes in a row.
     */
    private int tagWidth  = PublicUtil.dip2px(26);
    private int rowGap = PublicUtil.dip2px(10);
    private int tagPaddingV = PublicUtil.dip2px(3);
    private int tagPaddingH = PublicUtil.dip2px(8);
    /**
     * Rows built for the spec tags; they are filled once, along with the cached popup.
     */
    private ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
    /**
     * Each call drops the frame's old children and adds a brand new WebView, replacing the one
     * found in the layout. The new view is loaded with detailVo's decoded HTML body.
     */
    private void initWebView(){
        this.webViewFrame.removeAllViews();
        webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        this.webViewFrame.addView(webView);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Local file access is turned off, while JavaScript and DOM storage are on for the HTML
        // body.
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.clearCache(true);
        // Every navigation from the body is intercepted and always returns true, so the WebView
        // never loads a link itself. Prefixes are tested in order and the first match wins.
        webView.setWebViewClient(new WebViewClient(){
            //拦截链接，按前缀跳转到对应页面
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(YYGYContants.URL_NEWS)) {//跳转到资讯
                    // The id is whatever follows the prefix; a URL of URL_NEWS followed by "123"
                    // yields "123", which goes into a Dyn5007ReturnVo in a bundle with type 3.
                    String newsId = url.substring(YYGYContants.URL_NEWS.length(), url.length());

                    Dyn5007ReturnVo vo = new Dyn5007ReturnVo();
                    vo.setId(newsId);

                    // The intent is built with HQCHApplication.mainActivity as its context but
                    // started from this activity.
                    Intent intent = new Intent(HQCHApplication.mainActivity, DynMsgDetail.class);
                    intent.putExtra("type", 3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vo", vo);
                    intent.putExtra("bund", bundle);
                    startActivity(intent);
                } else if (url.startsWith(YYGYContants.URL_TAOBAO)) {//跳转到淘宝
                    if(FunctionPublic.checkPackage("com.taobao.taobao", FreeShopDetail.this)){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url.substring(YYGYContants.URL_TAOBAO.length(), url.length()));
                        intent.setData(content_url);
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://" + url.substring(YYGYContants.URL_TAOBAO.length(), url.length()));
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else if (url.startsWith(YYGYContants.URL_PRODUCT)) {//跳转到商品
                    String productId = url.substring(YYGYContants.URL_PRODUCT.length(), url.length());

                    Intent intent = new Intent(HQCHApplication.mainActivity, BuyProductDetail.class);
                    intent.putExtra("id",productId);
                    startActivity(intent);
                } else if (url.startsWith(YYGYContants.URL_FORM)) {//打开表单信息提交页面
                    String formId = url.substring(YYGYContants.URL_FORM.length(), url.length());
                    Intent intent = new Intent( HQCHApplication.mainActivity, DynMsgSubmit3011Act.class);
                    intent.putExtra("formId", formId);
                    intent.putExtra("jumpType", 1);
                    startActivity(intent);
                } else if (url.startsWith(YYGYContants.URL_PAYVIDEO)) {
                    // Paid video and paid text links open only when isLogin is true; when it is
                    // false nothing opens, though the link is still consumed.
                    if(isLogin()){
                        //视频付费内容
                        String videoid = url.substring(YYGYContants.URL_PAYVIDEO.length(), url.length());
                        Intent intent = new Intent(HQCHApplication.mainActivity, DynPaySourceVideoDetail.class);
                        intent.putExtra("payReadContentId", videoid);
                        startActivity(intent);
                    }
                }else if(url.startsWith(YYGYContants.URL_PAYTXT)){//文本阅读付费
                    if(isLogin()){
                        //文本有限阅读
                        String sourceId = url.substring(YYGYContants.URL_PAYTXT.length(), url.length());
                        Intent intent = new Intent(mContext,DynPaySourceTxtDetail.class);
                        intent.putExtra("sourceId", sourceId);
                        startActivity(intent);
                    }
                }
                else {
                    // Any other URL is handed to the system as a VIEW intent, and a missing
                    // handler is caught and only logged.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView the app has handled the URL, so the page stays
                // as it is.
                return true;
            }
        });
        // mainPara arrives URL-encoded and is decoded as UTF-8, then loaded as HTML with a null
        // base URL.
        try {
            String decode = URLDecoder.decode(this.detailVo.getMainPara(), "utf-8");
            webView.loadDataWithBaseURL(null, decode, "text/html", "utf-8", null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }



    /**
     * Banner page holder. createView inflates the item, keeps its views and hides the title and
     * tag overlay; onBind passes to bind, which only sets the page's picture URL.
     */
    static class BannerHolder implements MZViewHolder<PicListVo> {
        private RemoteImageView bannerImage;
        private ImageView tagImage1,tagImage2;
        private TextView titleView,contentView;
        private LinearLayout rootLayout;
        @Override public void onBind(Context context, int i, PicListVo vo)
        {
            bind(context, i, vo);
        }

        /**
         * The text overlay is hidden for every page, so only the image shows.
         */
        @Override public View createView(Context context){
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            bannerImage = (RemoteImageView)view.findViewById(R.id.banner_image);
            tagImage1 = (ImageView)view.findViewById(R.id.dyn_pay_banner_tag1);
            tagImage2 = (ImageView)view.findViewById(R.id.dyn_pay_banner_tag2);
            titleView = (TextView)view.findViewById(R.id.dyn_pay_banner_title);
            contentView = (TextView)view.findViewById(R.id.dyn_pay_banner_content);
            rootLayout = (LinearLayout)view.findViewById(R.id.dyn_pay_banner_root);
            rootLayout.setVisibility(View.GONE);
            return view;
        }

        /**
         * Sets the picture for page i from the PicListVo; the title and content views are not
         * filled here.
         */
        public void bind(Context context, int i, PicListVo o) {
            bannerImage.setImageUrl(o.getPicUrl());
            bannerImage.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v)
                {

                }

            });
        }

    }

    /**
     * Routes taps by view id. Each case that needs server data breaks out while detailVo is still
     * null.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.liveservice_detail_imb_back:
            this.finish();
            break;

        case R.id.service_detail_but_showall://全部评论页面
            // The full comment list is opened with the service and shop ids.
            if(detailVo == null) break;
            Intent commIntent = new Intent(this,CommListDetail.class);
            commIntent.putExtra("serviceId", serviceId);
            commIntent.putExtra("shopId", detailVo.getShopId());
            startActivity(commIntent);
            break;

        case R.id.service_detail_free_ll_collection://收藏
            // Collecting needs a logged-in user; a null user id goes to the login screen instead.
            if(getInfo().getUserId() == null){
               Intent intent = new Intent(this,YYGYContants.getLoginClass());
                startActivity(intent);
            }else{
                if(detailVo == null) break;
                // The current state decides the operation: an already collected item sends "0" to
                // remove it, otherwise "1" to add it.
                if(collected){
                    requestCollect(requestCollectCode, "0");
                }else{
                    requestCollect(requestCollectCode, "1");
                }
            }
            break;

        case R.id.service_detail_free_ll_service://在线客服
            // Chat opens only for a logged-in user with a customer-service JID. The server info
            // carries the service id, head picture, JID and nickname, with id type 1.
            if(getInfo().getUserId() != null){
                if(detailVo != null && StringUtil.isNotNull(detailVo.getServiceJIDUserName())){
                    ServerInfoVo infoVo=new ServerInfoVo();
                    infoVo.setId(detailVo.getServiceId());
                    infoVo.setServiceHeadFace(detailVo.getServiceHeadFace());
                    infoVo.setServerJid(detailVo.getServiceJIDUserName());
                    infoVo.setServiceName(detailVo.getServiceUserNickName());
                    infoVo.setIdType(1);
                    Intent intent = new Intent(mContext, XChatAct.class);
                    intent.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE);
                    intent.putExtra(XChatAct.SERVER_INFO_PARAM, infoVo);
                    startActivity(intent);
                }else{
                    initToast("数据初始化错误");
                }
            }else{
                Intent intent = new Intent(this,YYGYContants.getLoginClass());
                startActivity(intent);
            }
            break;

        // Both shop blocks open the same shop home page for the detail's shop id.
        case R.id.service_detail_free_ll_shop:
        case R.id.service_detail_ll_shop:
            if(detailVo == null) break;
            Intent shopIntent = new Intent(this,LiveServiceDetailHome.class);
            shopIntent.putExtra("shopId", this.detailVo.getShopId());
            startActivity(shopIntent);
            break;

        case  R.id.liveservice_detail_imb_share:
            if(detailVo == null) break;
            Intent intent = new Intent(this, ShareAct.class);
            Bundle bundle=new Bundle();
            // The share content is the service name with a double quote in front, and the target
            // URL is the URL-decoded share link.
            bundle.putString("content","\""+detailVo.getName());
            try {
                bundle.putString("targetUrl",URLDecoder.decode(detailVo.getShareUrl(),"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            bundle.putString("imgpath","");
            bundle.putString("shareType","");
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        }
    }
    final ArrayList<String> textList = new ArrayList<String>();
    /**
     * Inner handler created in initViews on the UI thread; a Handler built with no arguments uses
     * the looper of the thread that creates it. It reads the reply string under the "soresult" key
     * and branches on msg.what.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            switch (msg.what) {
            case requestDetailCode:
                // A reply counts as success only when it is neither NO_DATA nor WEB_ERROR and
                // passes YYGYContants.checkResult. Then the progress view is hidden, the lists are
                // replaced from the parsed detail, and showDetail fills the page.
                if(!WebServiceRequest.NO_DATA.equals(result)&&!WebServiceRequest.WEB_ERROR.equals(result)&& YYGYContants.checkResult(result)){
                    loadProgress.hidden();
                    detailVo = (FreeShopDetailInfoVo) JsonParserUtil.parseJson2Vo(result,FreeShopDetailInfoVo.class);
                    // These lists come straight from detailVo, so a null comment list reaches
                    // showDetail, where its null check shows the empty placeholder.
                    picList = detailVo.getGalleryPic();
                    commentList = detailVo.getServiceCommentList();
                    regularList = detailVo.getRegularList();
                    showDetail();
                }else{
                    // On failure an error with a reload hook is shown. Reloading shows the loading
                    // state and sends the same request again, and each new failure installs the
                    // hook again.
                    loadProgress.showError(R.string.loadfail, true, false,"255");
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {
                        @Override public void reloadData()
                        {
                            loadProgress.show(R.string.loaddata, true, true,"255");
                            requestDetail(requestDetailCode);
                        }
                    });
                }
                break;

            case requestCollectCode://收藏
                // Both messages are chosen from the state before the change, so the texts match
                // the operation that was sent. The icon and collected flip only when checkResult
                // accepts the reply.
                String str = collected?"取消收藏失败":"收藏失败";
                String str1 = collected?"取消收藏成功":"收藏成功";
                if(checkResult(result, str, str1)){
                    if(collected){//目前状态是收藏，点击后取消收藏
                        collected=false;
                        collectIcon.setImageResource(R.drawable.icon_collect_red);
                    }else{
                        collected=true;
                        collectIcon.setImageResource(R.drawable.icon_collect_red_check);
                    }
                }
             break;

            }
        }
    }
}
