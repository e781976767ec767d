package cn.cyrenia.vertify.activity.take_away;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.widget.GradationScrollView;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollAbleFragment;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableHelper;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.reserve.liveService.BusinessActivity;

import java.util.ArrayList;

/**
 * 外卖商家详情fragment
 */

public class TakeawayShopDetailFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private Context context;
    private View rootView;
    private TakeawayShopDetailVo shopDetail;
    private static TakeawayShopDetailVo lastShopDetail;//重建时恢复用
    private GradationScrollView scrollView;
    private TextView tvIntroduce;//简介
    private TextView tvLocation;
    private TextView tvNotice;
    private TextView tvOpenHour;
    private TextView tvQualification;
    private ImageView ivPhone;
    private ImageView ivQualification;
    private ImageView ivLocation;
    private ImageView ivNotice;
    private ImageView ivOpenHour;
    private LinearLayout llPhone;
    private LinearLayout llOpenHour;
    private LinearLayout llQualification;
    private LinearLayout llLocation;
    private LinearLayout picContainer;
    private LinearLayout llPicScroll;
    private View lineView;
    private ArrayList<String> picUrls = new ArrayList<String>();
    private Dialog loadingDialog;
    private ArrayList<String> qualifyUrls= new ArrayList<String>();

    public static TakeawayShopDetailFragment newInstance(Context context, TakeawayShopDetailVo shopDetail) {
        TakeawayShopDetailFragment fragment = new TakeawayShopDetailFragment();
        fragment.shopDetail = shopDetail;
        lastShopDetail = shopDetail;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        if (shopDetail == null) shopDetail = lastShopDetail;
        rootView = inflater.inflate(R.layout.shop_detail_fragment_layout, null);
        initViews();
        return rootView;
    }


    //初始化控件
    private void initViews() {
        loadingDialog = PublicUtil.createLoadingDialog("加载中", context);
        scrollView = (GradationScrollView) rootView.findViewById(R.id.shop_detail_fragment_scrollview);
        tvIntroduce = (TextView) rootView.findViewById(R.id.shop_detail_fragment_tv_introduce);
        tvLocation = (TextView) rootView.findViewById(R.id.shop_detail_fragment_tv_location);
        tvNotice = (TextView) rootView.findViewById(R.id.shop_detail_fragment_tv_notice);
        tvOpenHour = (TextView) rootView.findViewById(R.id.shop_detail_fragment_tv_openhour);
        tvQualification = (TextView) rootView.findViewById(R.id.shop_detail_fragment_tv_zizhi);
        ivQualification = (ImageView) rootView.findViewById(R.id.shop_detail_fragment_iv_zizhi);
        ivLocation = (ImageView) rootView.findViewById(R.id.shop_detail_fragment_iv_location);
        ivNotice = (ImageView) rootView.findViewById(R.id.shop_detail_fragment_iv_notice);
        ivOpenHour = (ImageView) rootView.findViewById(R.id.shop_detail_fragment_iv_openhour);
        ivPhone = (ImageView) rootView.findViewById(R.id.shop_detail_fragment_iv_phone);
        picContainer = (LinearLayout) rootView.findViewById(R.id.shop_detail_fragment_ll_dynroot);
        llPhone = (LinearLayout) rootView.findViewById(R.id.shop_detail_fragment_ll_phone);
        llLocation = (LinearLayout) rootView.findViewById(R.id.shop_detail_fragment_ll_location);
        llQualification = (LinearLayout) rootView.findViewById(R.id.shop_detail_fragment_ll_zizhi);
        llOpenHour = (LinearLayout) rootView.findViewById(R.id.shop_detail_fragment_ll_rootopenhour);
        lineView = rootView.findViewById(R.id.shop_detail_fragment_line);
        llPicScroll = (LinearLayout)rootView.findViewById(R.id.shop_detail_fragment_ll_horizentalscrollview);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivPhone);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivQualification);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivLocation);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivNotice);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivOpenHour);

        picUrls.clear();
        if (shopDetail != null && shopDetail.getShopPicList() != null) {
            for (int i = 0; i < shopDetail.getShopPicList().size(); i++) {
                if (shopDetail.getShopPicList() != null && shopDetail.getShopPicList().size() > 0) {
                    picUrls.add(shopDetail.getShopPicList().get(i).getPicUrl());
                }
            }
        }

        if (shopDetail != null) {
            //商家动态拼接
            if (shopDetail.getShopPicList() != null) {
                picContainer.removeAllViews();
                LinearLayout.LayoutParams childLayoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               for (int i =0;i< shopDetail.getShopPicList().size();i++) {
                    RemoteImageView riv = new RemoteImageView(context);
                    ViewGroup.LayoutParams rivLayoutParams = new ViewGroup.LayoutParams(PublicUtil.dip2px(80), PublicUtil.dip2px(80));
                    riv.setImageUrl(shopDetail.getShopPicList().get(i).getPicUrl());
                    riv.offsetLeftAndRight(10);
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picContainer.addView(riv, rivLayoutParams);
                    ((LinearLayout.LayoutParams) riv.getLayoutParams()).setMargins(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
                    riv.setOnClickListener(new PhotoClickListener(i));
                }
                if(shopDetail.getShopPicList().size() == 0){
                    llPicScroll.setVisibility(View.GONE);
                }
            } else {
               llPicScroll.setVisibility(View.GONE);
            }

            //商家简介
            tvIntroduce.setText(shopDetail.getShopIntroduce() + "");
            //商家地址
            tvLocation.setText(shopDetail.getShopAddress() + "");

            //公告
            if (StringUtil.isNotNull(shopDetail.getNotice())) {
                tvNotice.setText(shopDetail.getNotice() + "");
            } else {
                tvNotice.setText("暂无公告");
            }

            //营业时间
            if (StringUtil.isNotNull(shopDetail.getBusinessStartTime()) && StringUtil.isNotNull(shopDetail.getBusinessEndTime())) {
                tvOpenHour.setText(shopDetail.getBusinessStartTime() + "-" + shopDetail.getBusinessEndTime());
                lineView.setVisibility(View.VISIBLE);
            } else {
                llOpenHour.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            //拨打电话
            llPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetail.getTelnumber()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });


        }
//        外卖调起导航
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopDetail != null && StringUtil.isNotNull(shopDetail.getLocation()) && YYGYContants.LOCATION != null) {
                    Location myLocation = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]), Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
                    Location shopLocation = new Location(Double.parseDouble(shopDetail.getLocation().split(",")[1]), Double.parseDouble(shopDetail.getLocation().split(",")[0]), shopDetail.getShopName() + "");
                    (new NativeDialog(context, myLocation, shopLocation)).show();
                } else {
                    Toast.makeText(context, "该服务商不支持定位", Toast.LENGTH_SHORT).show();
                }
            }
        });

//        查看资质
        llQualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualifyUrls.clear();
                if (shopDetail == null) {
                    return;
                }
                for(int i=0;i<shopDetail.getQualifyPicList().size();i++){
                    qualifyUrls.add(shopDetail.getQualifyPicList().get(i).getPicUrl());
                }
                Intent intent = new Intent(context,BusinessActivity.class);
                intent.putStringArrayListExtra("business",qualifyUrls);
                startActivity(intent);

            }
        });

        scrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
            }
        });

    }

    //    ----------------------点击事件----------------------//
    class PhotoClickListener implements View.OnClickListener {
        int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //查看图片
            Intent intent = new Intent(context, PhotoViewPagerActivity.class);
            intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, picUrls);
            intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, position);
            startActivity(intent);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}
