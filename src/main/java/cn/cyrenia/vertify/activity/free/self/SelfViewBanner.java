/*
 * Shows a banner carousel on a custom home page, with its items fetched from a web service for the
 * component's source id. Construction inflates the layout and starts the first request, and
 * onRefresh repeats it. ResultHandler takes each reply, reports success or failure to the load
 * listener, parses the JSON into bannerVo and calls refreshBanner. refreshBanner sets the
 * background, picks one of two MZBannerView widgets with a matching view holder, and hands over
 * the page list. The holders read bannerVo for title visibility, and every tap goes through
 * setClick, which opens the screen for the item's dynamic type.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.vo.free.SelfViewBannerVo;
import cn.cyrenia.mcd.vo.free.selfViewBannerItemVo;
import cn.cyrenia.mcd.widget.MZBannerView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceShopBase;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeAwayShopList;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//自定义首页拷贝的banner组件
public class SelfViewBanner extends RelativeLayout implements ISelfViewDyn {
    private Context context;
    private View rootView;
    private ILoadDataEndListener loadEndListener;

    private MZBannerView bannerView;
    /**
     * A final int set to a constant is a compile-time constant, which lets ResultHandler use it as
     * a case label; it marks the first load.
     */
    private final int loadTypeInit = 1;
    /**
     * Name of the remote method that requestGallery calls to fetch the banner data.
     */
    private final String navMethodName = "getDynamicGalleryHisNav";

    /**
     * Replaced with the parsed gallery list on every refreshBanner; an empty list stands in when
     * the reply has none.
     */
    private ArrayList<selfViewBannerItemVo> galleryList = new ArrayList<selfViewBannerItemVo>();
    /**
     * Set from bannerVo's style on each refresh. Style "1" leaves it false and selects the second
     * banner widget and BannerViewHolderType2; any other style selects the first widget and
     * BannerViewHolder.
     */
    private boolean useSecondStyle;

    /**
     * Latest parsed reply; null until the first successful load. The view holders and setClick
     * read it when they run.
     */
    private SelfViewBannerVo bannerVo;
    private RemoteImageView backImage;
    private String sourceId = "";//自定义首页添加组件ID
    /**
     * Marks a load started by onRefresh; it is also a constant so it can serve as a case label.
     */
    private final int loadTypeRefresh = 2;
    /**
     * Created before the first request so that replies always have a handler to be posted to.
     */
    private ResultHandler handler;
    private int dynamicType;
    private String dynamicId;
    private String shopId;
    /**
     * Copied from the tapped item in setClick along with the other three click fields, but no
     * branch of the switch reads it.
     */
    private String itemSourceId;

    /**
     * A null vo leaves sourceId as the empty string, which is still sent in the request. The
     * network load starts immediately through initView.
     */
    public SelfViewBanner(Context context, SelfDefineItemVo vo) {
        super(context);
        this.context = context;
        if (vo != null) {
            this.sourceId = vo.getSourceId();
        }
        initView();
    }

    //获取布局
    private void initView() {
        // A no-argument Handler binds to the Looper of the thread running this constructor, so
        // handleMessage runs on that thread. The root view is inflated with a null parent and
        // added here so it fills this layout.
        handler = new ResultHandler();
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.selfview_banner_layout, null);
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backImage = (RemoteImageView) findViewById(R.id.selfview_bannerlayout_iv_back);
        requestGallery(loadTypeInit);
    }

    //设置监听
    private void initBannerListeners() {
        // Only called from refreshBanner after bannerView has been assigned. The page click and
        // page change callbacks are empty, because taps are handled by each holder's image click
        // listener instead.
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
            }
        });
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerView.setIndicatorVisible(true);//设置indicator可见
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }

    /**
     * Sends the same request as the first load but tagged as a refresh, so the listener is told 3
     * instead of 2.
     */
    @Override
    public void onRefresh() {
        requestGallery(loadTypeRefresh);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
    }

    /**
     * bannerView stays null until the first successful reply reaches refreshBanner, so both
     * lifecycle calls guard against null.
     */
    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.start();
        }
    }

    /**
     * Passes the code straight through: 2 for the first load and 3 for a refresh, as chosen in
     * ResultHandler. Nothing happens if no listener is set.
     */
    public void loadSuccess(int type) {
        if (loadEndListener != null) {
            loadEndListener.onLoadSuccess(type);
        }
    }

    public void loadFail(int type) {
        if (loadEndListener != null) {
            loadEndListener.onLoadFail(type);
        }
    }

    /**
     * Both flags report false, so callers see this component as uncached and not busy.
     */
    @Override
    public boolean isCache() {
        return false;
    }

    @Override
    public boolean isOnMethod() {
        return false;
    }

    @Override
    public void setLoadendListener(ILoadDataEndListener listener) {
        this.loadEndListener = listener;
    }

    /**
     * Holder for the first banner widget, used when the style is anything but "1". It keeps
     * references to the image and title found in createView, so onBind must follow createView on
     * the same instance.
     */
    public class BannerViewHolder implements MZViewHolder<selfViewBannerItemVo> {
        private ImageView image;
        private TextView title;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.selfview_banner_item, null);
            image = (ImageView) view.findViewById(R.id.selfview_banner_image);
            title = (TextView) view.findViewById(R.id.selfview_banner_tv_title);
            return view;
        }

        /**
         * Loads the picture with Picasso using the outer view's context. It shows the default
         * image while loading and on error, fits it to the ImageView and rounds the corners with a
         * 5dp radius converted to pixels.
         */
        @Override
        public void onBind(Context context, final int position, selfViewBannerItemVo data) {
            // 数据绑定
            Picasso.with(SelfViewBanner.this.context)
                    .load(data.getPicUrl())
                    .error(R.drawable.def_images_100)
                    .placeholder(R.drawable.def_images_100)
                    .fit()
                    .transform(new RoundTransform(PublicUtil.dip2px(5)))
                    .into(image);

            //设置标题背景
            title.setBackgroundResource(R.drawable.gradient_shape_trans);

            // An isShowTitle of "0" hides the title and shows the page indicator. Any other value,
            // including null, hides the indicator and shows the item name. Each bind applies this
            // to the whole banner.
            if ("0".equals(bannerVo.getIsShowTitle())) {
                bannerView.setIndicatorVisible(true);
                title.setVisibility(View.GONE);
            } else {
                bannerView.setIndicatorVisible(false);//不显示那个指示器
                title.setVisibility(View.VISIBLE);//显示title部分
                title.setText(data.getName());
            }

            //点击监听：含跳转
            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setClick(position);
                }
            });
        }
    }

    /**
     * Holder for the second banner widget, used when the style is "1". It uses a RemoteImageView
     * loaded by Picasso without fitting, a placeholder or rounding.
     */
    public class BannerViewHolderType2 implements MZViewHolder<selfViewBannerItemVo> {
        private RemoteImageView image;
        private TextView title;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.selfview_banner_item2, null);
            image = (RemoteImageView) view.findViewById(R.id.selfview_banner_image2);
            title = (TextView) view.findViewById(R.id.selfview_banner_tv_title2);

            image.setVisibility(View.VISIBLE);
            return view;
        }

        /**
         * The same title and indicator rule as BannerViewHolder applies here. The bound position
         * is captured for the click listener.
         */
        @Override
        public void onBind(Context context, final int position, selfViewBannerItemVo data) {
            // 数据绑定
            Picasso.with(SelfViewBanner.this.context)
                    .load(data.getPicUrl())
                    .error(R.drawable.def_images_100)
                    .into(image);
            // The background resource named here is a different drawable from the one the first
            // holder uses.
            title.setBackgroundResource(R.drawable.gradient_shape_tran);

            if ("0".equals(bannerVo.getIsShowTitle())) {
                bannerView.setIndicatorVisible(true);
                title.setVisibility(View.GONE);
            } else {
                bannerView.setIndicatorVisible(false);
                title.setVisibility(View.VISIBLE);

                title.setText(data.getName());
            }

            //点击监听
            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setClick(position);
                }
            });
        }
    }

    /**
     * Looks up the tapped item by position in bannerVo's current gallery list, so the position has
     * to index that list. It maps the item's dynamic type to a target screen, and types not listed
     * in the switch do nothing. For example, an item with type 14 and dynamic id "abc" starts
     * HotelDetail with the extra hotelId set to "abc".
     */
    protected void setClick(int position) {
        // Each getter call fetches the same list element again. The four values are kept in fields
        // for the switch below.
        this.dynamicType = bannerVo.getGalleryList().get(position).getDynamicType();
        this.dynamicId = bannerVo.getGalleryList().get(position).getDynamincId();
        this.shopId = bannerVo.getGalleryList().get(position).getShopId();
        this.itemSourceId = bannerVo.getGalleryList().get(position).getSourceId();

        //判断类型并进行跳转
        switch (dynamicType) {
            // The article screen receives a DynMsgListReturnVo whose id is set to the dynamic id.
            // It is wrapped as a Serializable in a Bundle under "bund", and a type extra of 2 is
            // added.
            case 2://文章
                Intent intent2 = new Intent(context, DynMsgDetail.class);
                DynMsgListReturnVo temp = new DynMsgListReturnVo();
                temp.setId(dynamicId);//此处使用的是id而非sourceId
                intent2.putExtra("type", 2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("vo", temp);
                intent2.putExtra("bund", bundle);
                context.startActivity(intent2);

                break;
            case 5://团购商品
                Intent intent = new Intent(context, BuyProductDetail.class);
                intent.putExtra("id", dynamicId);//商品ID
                context.startActivity(intent);
                break;
            // Opens NewShopAct with the dynamic id passed as the groupId extra.
            case 8:
                Intent intent6 = new Intent(context, NewShopAct.class);
                intent6.putExtra("groupId", this.dynamicId);
                context.startActivity(intent6);
                break;
            case 10://自定义表单
                Intent intent10 = new Intent(context, DynMsgSubmit3011Act.class);
                intent10.putExtra("jumpType", 1);//从自定义首页等跳转
                intent10.putExtra("formId", dynamicId);//自定义表单SOURCEID
                context.startActivity(intent10);
                break;
            case 12://付款项
                Intent intent12 = new Intent(context, DynPaySourceBase.class);
                intent12.putExtra("sourceId", dynamicId);//付款项SOURCEID
                context.startActivity(intent12);
                break;
            // Cases 14 through 22 each start one activity, passing the dynamic id under the extra
            // key that screen reads. The shop list in case 22 also gets an empty subLabel.
            case 14://酒店
                Intent intent14 = new Intent(context, HotelDetail.class);
                intent14.putExtra("hotelId", dynamicId);//酒店SOURCEID
                context.startActivity(intent14);
                break;
            case 16://上门服务详情
                Intent intent16 = new Intent(context, LiveServiceDetailHome.class);
                intent16.putExtra("shopId", dynamicId);//上门服务店铺ID
                context.startActivity(intent16);
                break;
            case 17://预约服务
                Intent intent17 = new Intent(context, FreeShopDetail.class);//免费服务详情（预约）
                intent17.putExtra("serviceId", dynamicId);
                context.startActivity(intent17);
                break;
            case 18://上门服务列表
                Intent intent18 = new Intent(context, LiveServiceBase.class);
                intent18.putExtra("liveServiceSortSourceId", dynamicId);//上门服务列表
                context.startActivity(intent18);
                break;
            case 19://上门服务预约
                Intent intent19 = new Intent(context, LiveServiceShopBase.class);
                intent19.putExtra("liveServiceSortSourceId", dynamicId);//上门服务预约
                context.startActivity(intent19);
                break;

            case 20://商家信息
                Intent info = new Intent(context, InfoReleaseDetail.class);
                info.putExtra("infoReleaseId", dynamicId);//商家信息
                context.startActivity(info);
                break;

            case 21://外卖店铺
                Intent intentTakeawayShopDetail = new Intent(context, TakeawayShopDetail.class);
                intentTakeawayShopDetail.putExtra("shopId", dynamicId);
                context.startActivity(intentTakeawayShopDetail);
                break;
            case 22://外卖店铺列表
                Intent intenttakeawayshoplist = new Intent(context, TakeAwayShopList.class);
                intenttakeawayshoplist.putExtra("label", dynamicId);
                intenttakeawayshoplist.putExtra("subLabel", "");
                context.startActivity(intenttakeawayshoplist);
                break;
            // This is the only branch that uses the stored shopId, sent together with the product
            // id.
            case 23://外卖商品详情（独立出店铺售卖信息）
                Intent intenttakeawayproductdetail = new Intent(context, TakeAwayProductDetail.class);
                intenttakeawayproductdetail.putExtra("productId", this.dynamicId);
                intenttakeawayproductdetail.putExtra("shopId", this.shopId);
                context.startActivity(intenttakeawayproductdetail);
                break;
        }
    }

    /**
     * Builds a JSON body from the client flag, this component's sourceId and the application's
     * area code. The load type is given to the pool together with the handler, and ResultHandler
     * tells replies apart by msg.what equal to 1 or 2.
     */
    private void requestGallery(int loadType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("sourceId", sourceId);
        map.put("areaCode", HQCHApplication.adCode);

        WebServicePool myPool = new WebServicePool(loadType, handler, "json",
                PublicUtil.map2Json(map), "http://ws.app.example",
                YYGYContants.BUY_SUBURL_PRODUCT, navMethodName);
        myPool.doRequest(myPool);
    }

    /**
     * Reads the reply string from the message bundle under "soresult". Any msg.what other than the
     * two load types is ignored.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle res = msg.getData();
            String result = res.getString("soresult");
            switch (msg.what) {
                case loadTypeInit:
                case loadTypeRefresh:
                    // On a failed check the listener is told 2 for the first load or 3 for a
                    // refresh. It returns early, so bannerVo and the banner keep their previous
                    // state.
                    if (!YYGYContants.checkResult(result)) {
                        if (msg.what == loadTypeInit) {
                            loadFail(2);
                        } else {
                            loadFail(3);
                        }
                        return;
                    }
                    // Success is reported before parsing, so the listener hears of success even if
                    // parsing then yields null and refreshBanner does nothing.
                    if (msg.what == loadTypeInit) {
                        loadSuccess(2);
                    } else {
                        loadSuccess(3);
                    }
                    bannerVo = (SelfViewBannerVo) JsonParserUtil.parseJson2Vo(result, SelfViewBannerVo.class);
                    refreshBanner();//刷新banner
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns without changes when bannerVo is null. Otherwise it applies the background, chooses
     * and fills a banner widget, starts auto-scroll when there is more than one page, and handles
     * the empty case.
     */
    private void refreshBanner() {
        if (bannerVo != null) {

            // Background type "1" applies an RGB colour and "2" loads a picture URL. Any other
            // value makes the background image invisible.
            if ("1".equals(bannerVo.getBackgroundType())) {//1 背景颜色 2 背景图片
                FunctionPublic.setBackgroundColor(bannerVo.getRgb(), backImage);
            } else if ("2".equals(bannerVo.getBackgroundType())) {
                backImage.setImageUrl(bannerVo.getBackgroundpicUrl());
            } else {
                backImage.setVisibility(View.INVISIBLE);
            }

            if ("1".equals(bannerVo.getStyle())) {//设置banner展现形式
                useSecondStyle = false;
            } else {
                useSecondStyle = true;
            }

            // A missing list becomes an empty one, so the size checks below cannot hit a null.
            galleryList = bannerVo.getGalleryList();
            if (galleryList == null) {
                galleryList = new ArrayList<selfViewBannerItemVo>();
            }

            // On every refresh the chosen widget is looked up again, made visible and given a new
            // holder creator, so a refresh that changes the style switches widgets.
            if (useSecondStyle) {
                bannerView = (MZBannerView) rootView.findViewById(R.id.selfview_bannerlayout_banner);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPages(galleryList, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
            } else {
                bannerView = (MZBannerView) rootView.findViewById(R.id.selfview_bannerlayout_banner2);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPages(galleryList, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new BannerViewHolderType2();
                    }
                });
            }
            // 滑动时间
            if (galleryList != null && galleryList.size() > 1) {
                // Auto-scroll starts only for two or more pages, and the interval comes from the
                // play speed string converted by str2int. A single page stays still.
                bannerView.start();//如果有n画面(n>1)自动滚动且能设置自动滚动间隔
                bannerView.setDelayedTime(FunctionPublic.str2int(bannerVo.getPlaySpeed()));
            }

            // This runs again on every refresh and attaches another page change listener to the
            // widget each time.
            initBannerListeners();

            // With no items the banner is hidden and the background shows the server's no-data
            // picture if one is given, or the bundled large placeholder otherwise.
            if (galleryList.size() == 0) {
                //没有数据的情况
                //隐藏banner部分
                bannerView.setVisibility(View.GONE);
                //添加背景图片
                if (StringUtil.isNotNull(bannerVo.getNoDataPicUrl())) {//设置暂无数据时需要显示的图片
                    backImage.setImageUrl(bannerVo.getNoDataPicUrl());
                } else {
                    backImage.setImageResource(R.drawable.img_load_big);
                }
            }
        }
    }
}
