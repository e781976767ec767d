/*
 * Shows one picture item of a free-form page and attaches the tap behaviour chosen by the item's
 * event type. init sizes the image to fit the screen when this page is the client's start page; on
 * other pages it gives the image a scaled width and full height. Types 1 and 0 bind preview and
 * back taps at once, while types 2 and 3 bind in onResume through bindEvents. On the start page,
 * bindEvents posts a delayed message to MessageHandler, which drives login, city location and
 * navigation. The location broadcast receiver and that handler coordinate through locationReceived
 * and locationTimedOut, and onDestroy unregisters the receiver.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3013LetterArrayVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3013Vo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ISelfView;
import cn.cyrenia.vertify.activity.persion.SmsLogin;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.base.ImagePreview;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自由页面图片
 */
public class SelfImageView extends RelativeLayout implements ISelfView {
    /**
     * The only picture child; every touch and click listener in this view is attached to it.
     */
    private RemoteImageView remoteImage;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Created only when locateCity finds no saved city, so it stays null otherwise; onDestroy
     * relies on that null check.
     */
    private BroadcastReceiver locationReceiver;//百度定位后的广播接收器
    private MessageHandler messageHandler;
    /**
     * Set by message 3 once the fallback runs; after that the receiver ignores any late location
     * broadcast.
     */
    private boolean locationTimedOut = false;//是否超时
    /**
     * Also acts as a run-once guard for message 3: it is set true before the fallback, and reset
     * to false by message 2 when no city matched.
     */
    private boolean locationReceived;//true代表定位成功

    private SelfDefineItemVo itemVo;
    private FreePageVo pageVo;
    private Context context;
    /**
     * Shown by locateCity and hidden, not dismissed, by messages 2 and 3.
     */
    protected Dialog loadDialog;
    ClientInitInfoHelpler clientInfoHelper;

    /**
     * init runs inside the constructor, so itemVo, pageVo and context must be assigned before it.
     */
    public SelfImageView(Context context, SelfDefineItemVo itemVo, FreePageVo pageVo) {
        super(context);
        this.itemVo = itemVo;
        this.pageVo = pageVo;
        this.context = context;

        this.pageVo = pageVo;
        init();
    }

    @Override
    public boolean isOnMethod() {
        // Unconditionally true for this view type.
        return true;
    }

    @Override
    public void init() {
        clientInfoHelper = new ClientInitInfoHelpler(context, HQCHApplication.CLIENT_FLAG);
        messageHandler = new MessageHandler();

        // Scaled width used only off the start page, e.g. sys_w 100 with scaleUnite 1.5 gives 150
        // px.
        int itemWith = (int) (itemVo.getSys_w() * YYGYContants.scaleUnite);

        remoteImage = new RemoteImageView(context);
        ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;

        // True only on the client's start page; addWatermark, bindEvents and onWindowFocusChanged
        // repeat the same test.
        if (Main.clientBaseVo.getnPageId().equals(pageVo.getSys_pageID())) {
            // wh[0] is the picture's width and wh[1] its height.
            int[] wh = FunctionPublic.getBmpWidhtHeight(itemVo.getData_pic());

            // Both sides smaller than the screen, so the picture keeps its own size.
            if (wh[0] < YYGYContants.screenWidth && wh[1] < YYGYContants.screenHeight) {
                layoutParams = new RelativeLayout.LayoutParams(wh[0], wh[1]);
            } else if (wh[0] > YYGYContants.screenWidth
                    && wh[1] < YYGYContants.screenHeight) {
                // 压缩宽
                int newHeight = (int) (((float) wh[1] / wh[0]) * YYGYContants.screenWidth);
                // Width is capped at the screen and height follows the aspect ratio, e.g. 1440x900
                // on a 1080-wide screen gives 900/1440*1080 = 675.
                layoutParams = new RelativeLayout.LayoutParams(YYGYContants.screenWidth, newHeight);
            } else if (wh[0] < YYGYContants.screenWidth
                    && wh[1] > YYGYContants.screenHeight) {
                // 压缩高
                int newWidth = (int) (((float) wh[0] / wh[1]) * YYGYContants.screenHeight);
                // Width follows the aspect ratio against the screen height, e.g. 720x2400 on a
                // 1920-high screen gives 720/2400*1920 = 576, while height fills the parent.
                layoutParams = new RelativeLayout.LayoutParams(newWidth, LayoutParams.MATCH_PARENT);
            } else if (wh[0] > YYGYContants.screenWidth
                    && wh[1] > YYGYContants.screenHeight) {// 按原大小设置，居中显示
                // Keeps the bitmap size but switches to FIT_CENTER; type only reaches setImgBg,
                // not the remote URL branch.
                type = ImageView.ScaleType.FIT_CENTER;
                layoutParams = new RelativeLayout.LayoutParams(wh[0], wh[1]);
            } else {
                // Reached when either side equals the screen size exactly, because every
                // comparison above is strict.
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // Every start-page branch centres the image in this layout.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            // Off the start page the item always fills the parent's height.
            layoutParams = new RelativeLayout.LayoutParams(itemWith, LayoutParams.MATCH_PARENT);
        }

        if (itemVo.getData_pic() != null && itemVo.getData_pic().startsWith("http://")) {
            remoteImage.setImageUrl(itemVo.getData_pic());
        } else {
            FunctionPublic.setImgBg(context, itemVo.getData_pic(), remoteImage,
                    itemVo.getSys_x() + "", itemVo.getSys_y() + "", type);
        }

        // 1 opens a preview and 0 goes back, bound here; 2 and 3 are bound later in onResume; any
        // other value gets no touch handling.
        switch (FunctionPublic.str2int(itemVo.getStyle_eventType())) {
            case 2:
            case 3:
                break;
            case 1:
                bindPreviewTouch();
                break;
            case 0:
                bindBackTouch();
                break;

        }

        // Added after its listeners are set; the watermark added afterwards is a later child, so
        // it draws over the image.
        addView(remoteImage, layoutParams);

        // Views shown with ISASSIT_VIEW set get no watermark.
        if (!HQCHApplication.ISASSIT_VIEW) {
            addWatermark();
        }
    }

    private void addWatermark() {
        // Only the start page gets the watermark, and only when getShowWaterMarker is not "0".
        if (Main.clientBaseVo.getnPageId().equals(pageVo.getSys_pageID())) {
            //只要有版权信息，实现没有的逻辑，参照YYGYContants
            if(!"0".equals(HQCHApplication.mHelper.getShowWaterMarker())){
                int width = LayoutParams.MATCH_PARENT;
                int height = FunctionPublic.getConvertValue(80);//0.25dp=1px ,高度手工测量12级18级是80px的高度，转px10*8得到80计算为20dp
                LayoutParams param = new LayoutParams(width, height);
                // A full-width strip pinned to the bottom edge over the image.
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ImageView water = new ImageView(context);
                FunctionPublic.setBackground("copyright.png", water);

                addView(water, param);
            }
        }
    }

    /**
     * Runs on every onResume for event types 2 and 3, so each resume re-sets the listeners and, on
     * the start page, schedules another message 0.
     */
    private void bindEvents() {

        // The pressed highlight is added only when the item names a target page.
        if (StringUtil.isNotNull(itemVo.getnPageId())) {
            remoteImage.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ImageView imageView = (ImageView) v;

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Dims the image while pressed; ACTION_UP and ACTION_CANCEL restore
                            // full alpha and clear the filter.
                            imageView.setAlpha(100);
                            imageView.setColorFilter(new ColorMatrixColorFilter(
                                    YYGYContants.mFloatSel));
                            break;
                        case MotionEvent.ACTION_UP:
                            imageView.setAlpha(255);
                            imageView.clearColorFilter();

                            break;
                        case MotionEvent.ACTION_CANCEL:
                            imageView.setAlpha(255);
                            imageView.clearColorFilter();
                            break;

                        default:
                            return false;
                    }
                    // Never consumes the event, so the view's own handling still runs and the
                    // click listener below can fire.
                    return false;
                }

            });

        }
        // The start page gets no click; it advances by itself after 2000 ms through message 0.
        if (Main.clientBaseVo.getnPageId().equals(pageVo.getSys_pageID())) {
            messageHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            remoteImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Main.clientBaseVo.getnPageId().equals(pageVo.getSys_pageID())) {
                        // Navigates from this page to the item's target page with its page and
                        // module types.
                        HQCHApplication.mainActivity.pageGroup.goNextPage(
                                pageVo.getSys_pageID(), itemVo.getnPageId(),
                                true, itemVo.getnPageType(),
                                itemVo.getnPageModuleType());
                    }
                }
            });
        }

    }

    /**
     * 打开图片预览
     */
    private void bindPreviewTouch() {
        // Consumes the whole gesture, so the preview is opened here on ACTION_UP rather than
        // through a click listener.
        remoteImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView image = (ImageView) v;

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        image.setAlpha(100);
                        image.setColorFilter(new ColorMatrixColorFilter(YYGYContants.mFloatSel));
                        break;
                    case MotionEvent.ACTION_UP: {
                        image.setAlpha(255);
                        image.clearColorFilter();

                        // Fires on any ACTION_UP, including one where the finger has moved off the
                        // image; ACTION_CANCEL does not open it.
                        OpenImagePreview();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        image.setAlpha(255);
                        image.clearColorFilter();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void bindBackTouch() {
        // Same pressed feedback as bindPreviewTouch, but releasing goes back a page.
        remoteImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView image = (ImageView) v;

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        image.setAlpha(100);
                        image.setColorFilter(new ColorMatrixColorFilter(
                                YYGYContants.mFloatSel));
                        break;
                    case MotionEvent.ACTION_UP: {
                        image.setAlpha(255);
                        image.clearColorFilter();

                        goBack();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        image.setAlpha(255);
                        image.clearColorFilter();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * 打开图片预览
     */
    private void OpenImagePreview() {
        // Started from the main activity; the preview receives the large picture name under the
        // "picname" extra.
        Intent i = new Intent(HQCHApplication.mainActivity, ImagePreview.class);
        i.putExtra("picname", itemVo.getStyle_bigPic());
        HQCHApplication.mainActivity.startActivity(i);
    }

    /**
     * 页面返回
     */
    private void goBack() {
        HQCHApplication.mainActivity.pageGroup.pageBack();
    }

    /**
     * 定位城市：有历史选择的城市时直接进入其首页，否则发起百度定位并等待结果
     */
    private void locateCity() {


        // A saved city is parsed from its JSON, and the app jumps straight to that city's home
        // page without locating.
        if (clientInfoHelper.getUserSelectCityHistory() != null) {// 有选择的城市

            Dyn3013Vo userSelectCityHistoryVo = (Dyn3013Vo) JsonParserUtil.parseJson2Vo(
                    clientInfoHelper.getUserSelectCityHistory(), Dyn3013Vo.class);

            // Set before navigation so the city-switch state is in place when the next page opens.
            YYGYContants.IS_STARTCITYSWITCH = true;
            HQCHApplication.mainActivity.pageGroup.goNextPage(pageVo.getSys_pageID(),
                    userSelectCityHistoryVo.getHomePageId(), false,
                    userSelectCityHistoryVo.getnPageType(),
                    userSelectCityHistoryVo.getnPageModuleType(),
                    "request_from_location");

        } else {// 没有选择过城市，显示定位loading
            // Uses the application's dialog helper, not createLoadingDialog below.
            loadDialog = HQCHApplication.createLoadingDialog(HQCHApplication.mainActivity, R.string.load_location);

            // A broadcast arriving in time marks success and hands the result to message 2; after
            // a timeout it does nothing.
            locationReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("cn.cyrenia.ckj11128009.baidulocation")) {
                        if (!locationTimedOut) {// 没有超时
                            locationReceived = true;
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                }
            };
            // The receiver is registered before the location request so the result broadcast
            // cannot arrive unheard.
            registerLocationReceiver();
            HQCHApplication.mainActivity.getBaiduLocation();

            // A 5000 ms message 3 follows in every case; when location already succeeded it only
            // hides the dialog.
            loadDialog.show();

            //5秒后超时处理
            messageHandler.sendEmptyMessageDelayed(3, 5000);
        }
    }


    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.cyrenia.ckj11128009.baidulocation");
        // Registered on the context passed to the constructor, the same one onDestroy unregisters
        // from.
        context.registerReceiver(locationReceiver, filter);
    }

    /**
     * 处理进入首页、定位结果和定位超时
     */
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the looper of the thread that ran init, so these cases
            // run on that thread.
            super.handleMessage(msg);
            // Updated on every message, before dispatching on msg.what.
            YYGYContants.mainPageId = itemVo.getnPageId();
            switch (msg.what) {
                case 0:
                    // 需要登录且未登录时弹出登录页面
                    ClientPersionInfo persionInfoHelper = new ClientPersionInfo(
                            context);
                    // Login is required and no user id is stored, so the SMS login screen opens
                    // first.
                    if (Main.clientBaseVo.getLoginFlag() == 1 && persionInfoHelper.getUserId() == null) {
                        Intent intentLogin = new Intent(context, SmsLogin.class);
                        intentLogin.putExtra("loginRequestFrom", 1);// SmsLogin页面需要
                        context.startActivity(intentLogin);
                        // Without start-up city switching, navigation still follows 2000 ms later
                        // through message 1; with it, nothing more is scheduled here.
                        if (Main.clientBaseVo.getOnStartCitySwitch() != 1) {
                            messageHandler.sendEmptyMessageDelayed(1, 2000);
                        }

                    } else {
                        // Already logged in or no login needed: either locate a city first or go
                        // straight to the item's page.
                        if (Main.clientBaseVo.getOnStartCitySwitch() == 1) {
                            locateCity();
                        } else {
                            HQCHApplication.mainActivity.pageGroup.goNextPage(pageVo.getSys_pageID(),
                                            itemVo.getnPageId(), false,
                                            itemVo.getnPageType(),
                                            itemVo.getnPageModuleType());
                        }

                    }

                    break;
                case 1:
                    // Same navigation as the non-city branch of message 0, run after the login
                    // screen was started.
                    HQCHApplication.mainActivity.pageGroup.goNextPage(pageVo.getSys_pageID(), itemVo.getnPageId(),
                            false, itemVo.getnPageType(),
                            itemVo.getnPageModuleType());
                    break;
                case 2:
                    if (loadDialog != null) {
                        loadDialog.hide();
                    }
                    // Reads the city-switch page's data file,
                    // resourceDir/fun_<citySwitchPageId>.json, and takes its letterArray groups.
                    String json = SDFileUtils.readFileSD(HQCHApplication.instance.getResourceDir() + File.separator
                            + "fun_" + Main.clientBaseVo.getCitySwitchPageId() + ".json");
                    ArrayList<Dyn3013LetterArrayVo> arrayList = JsonParserDyn.parseJson2List(json,
                            new TypeToken<ArrayList<Dyn3013LetterArrayVo>>() {
                            }.getType(), "letterArray");

                    //城市定位处理
                    if (arrayList != null) {
                        Iterator<Dyn3013LetterArrayVo> letterIte = arrayList.iterator();

                        while (letterIte.hasNext()) {
                            // Each letter group holds an areaArray of cities that is scanned in
                            // order.
                            Iterator<Dyn3013Vo> ite = letterIte.next().getAreaArray().iterator();
                            while (ite.hasNext()) {
                                Dyn3013Vo dyn3013Vo = ite.next();
                                // Matches the Baidu city code against cityId and accepts only
                                // city-level entries with an empty areaId; district entries are
                                // skipped and the scan goes on.
                                if (dyn3013Vo.getCityId().equals(clientInfoHelper.getBaiduCityCode())) {
                                    if (StringUtil.isNull(dyn3013Vo.getAreaId())) {
                                        ClientPersionInfo clientPersionInfo = new ClientPersionInfo(
                                                context);
                                        // Saves the matched entry as location history and as the
                                        // current selection; the data id is set to the city id.
                                        clientPersionInfo.updateUserLocationHistory(JsonParserDyn.toJson(dyn3013Vo));
                                        clientInfoHelper.setUserSelectCityCode(dyn3013Vo.getCityId());
                                        clientInfoHelper.setUserSelectCityName(dyn3013Vo.getCityName());
                                        clientInfoHelper.setUserSelectAreaName(dyn3013Vo.getAreaName());
                                        clientInfoHelper.setUserSelectDataId(dyn3013Vo.getCityId());


                                        HQCHApplication.mainActivity.pageGroup.goNextPage(
                                                pageVo.getSys_pageID(), dyn3013Vo.getHomePageId(), false,
                                                dyn3013Vo.getnPageType(),
                                                dyn3013Vo.getnPageModuleType(),
                                                "request_from_location");

                                        // Returning skips the fallback below, leaving
                                        // locationReceived true so the later timer message 3 only
                                        // hides the dialog.
                                        return;
                                    }
                                }

                            }
                        }
                    }

                    // No match or no list: the flag is reset because message 3 acts only when it
                    // is false, then the fallback runs at once.
                    locationReceived = false;
                    sendEmptyMessage(3);//进入3超时处理
                    break;
                case 3:
                    // Reached from the 5 s timer or directly from message 2.
                    if (loadDialog != null) {
                        loadDialog.hide();
                    }
                    if (!locationReceived) {
                        // Set before the fallback so a second message 3, such as the pending
                        // timer, does nothing; locationTimedOut also silences the receiver.
                        locationReceived = true;

                        // 定位失败或超时，跳转到城市选择页面
                        locationTimedOut = true;
                        HQCHApplication.mainActivity.pageGroup.goCityPage(
                                pageVo.getSys_pageID(), Main.clientBaseVo.getCitySwitchPageId(), false);

                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 窗口焦点变化时，首页按主内容区域高度重新设置布局
     *
     * @param hasWindowFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (Main.clientBaseVo.getnPageId().equals(pageVo.getSys_pageID())) {
            // The main layout's height is saved globally and used with the screen width to resize
            // this view; it runs on every focus change, gained or lost.
            int h = HQCHApplication.mainActivity.linearLayoutMain.getHeight();
            YYGYContants.MainContentHeight = h;
            RelativeLayout.LayoutParams mylayoutParams = new RelativeLayout.LayoutParams(YYGYContants.screenWidth, h);

            this.setLayoutParams(mylayoutParams);
        }
    }

    /**
     * 销毁时注销定位广播
     */
    @Override
    public void onDestroy() {

        // Non-null only if locateCity took the no-history branch, the only place the receiver is
        // registered.
        if (locationReceiver != null) {
            this.context.unregisterReceiver(locationReceiver);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Types 2 and 3 bind their behaviour here, once per resume; types 0 and 1 were bound in
        // init.
        switch (FunctionPublic.str2int(itemVo.getStyle_eventType())) {
            case 2:
            case 3:
                bindEvents();
                break;
            case 1:
                break;
            case 0:
                break;

        }
    }

    protected Dialog createLoadingDialog(int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the loading layout with no parent; the text and container are then looked up
        // inside it.
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // resId is a string resource shown as the tip text.
        tipTextView.setText(resId);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式

        // The dialog's content is the inner dialog_view container, sized to match its parent in
        // both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

}
