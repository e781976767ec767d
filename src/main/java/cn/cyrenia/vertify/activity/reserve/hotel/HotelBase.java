/*
 * Drives the hotel booking home screen: a list whose header holds a banner, the location, the stay
 * dates, a keyword box and a filter summary, followed by pages of recommended hotels.
 * loadHotelList posts a paged request through WebServicePool, and ResultHandler parses the JSON
 * reply into bannerList and a page of hotels, which updateHotelList pushes into the banner and the
 * list adapter. The calendar and filter popups are built on first use and then reused, and they
 * write the chosen dates, price range and levels into fields. The search button copies those
 * fields, or their defaults, into extras for HotelFilterResultList.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.MZBannerView;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.PullDownListView.OnFootRefreshListener;
import cn.cyrenia.mcd.widget.PullDownListView.OnRefreshListener;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SeekRangeBar;
import cn.cyrenia.mcd.widget.canlendarListview.DatePickerController;
import cn.cyrenia.mcd.widget.canlendarListview.DayPickerView;
import cn.cyrenia.mcd.widget.canlendarListview.SimpleMonthAdapter;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.reserve.hotel.adapter.ReserveHotelCardAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header, the back button and both popups, and as the
 * DatePickerController for the calendar popup, so one onClick switch and the date callbacks below
 * share all filter and date fields.
 */
public class HotelBase extends AppBaseAct implements OnClickListener, DatePickerController {
    private LinearLayout rootLayout, myLocationLayout, startLayout, endLayout, filterLayout;
    private PopupWindow calendarPopup, filterPopup;//日历，筛选
    private LoadDataProgress loadProgress;
    private Dialog loadingDialog;
    private TextView locationText, startTimeText, endTimeText, filterText, noLimitText, apartmentText,
            economicText, twoStarText, threeStarText, fourStarText, fiveStarText, startWeekText,
            endWeekText, nightNumText, priceRangeText;
    private Button backButton, searchButton, filterResetButton, filterSureButton;
    private ImageView filterCloseView;
    private EditText keywordEdit;
    private PullDownListView hotelListView;
    private View headView;
    private MZBannerView bannerView;
    private ReserveHotelCardAdapter hotelAdapter;//酒店列表适配器
    private ResultHandler resultHandler;//返回结果句柄
    private RelativeLayout topMenuLayout; //顶部菜单
    /**
     * Built as year-month-day without zero padding, so month 3 and day 5 give "...-3-5"; dateRange
     * joins the two with a slash.
     */
    private String startDate, endDate, dateRange;//选择时间段
    /**
     * Every request is sent with type 1; cityRequestCode tags the HotelCityList launch and is
     * matched again in onActivityResult.
     */
    private final int refreshType = 1, cityRequestCode = 2;//刷新方式；城市请求码
    private final String requestMethod = "getReserveHotelBase";//请求方法
    /**
     * All zero until updateDateDisplay first runs, and that all-zero state is what makes it fill
     * in today and the next day.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay, daysInMonth;//开始时间和结束时间
    /**
     * Price bounds in steps of 50 set by the slider; any highPrice above 1000, including this
     * default of 1001, is shown as 不限.
     */
    private int lowPrice = 0, highPrice = 1001;//最低价和最高价
    /**
     * Next page to request; reset to 1 on pull-down refresh and advanced in updateHotelList only
     * when a page brings rows.
     */
    private int currPage = 1;
    private SeekRangeBar priceSeekBar;//最低价和最高价seekbar
    /**
     * startLevel is a comma list of level codes built when the filter's sure button is pressed and
     * is null until then; recommendCount is the server's total, kept as a string.
     */
    private String startLevel, recommendCount;//星级筛选条件；推荐酒店总数
    /**
     * noLimit starts true and is cleared by picking any level; isDateRangeTooLong blocks the
     * calendar's sure button.
     */
    private boolean isApartment, isEconomy, is2Star, is3Star, is4Star, is5Star, noLimit = true, isDateRangeTooLong;//筛选条件
    private String cityCode;//地区代码——列表
    /**
     * Shared by reference with hotelAdapter, so it is changed in place and never replaced.
     */
    ArrayList<HotelInfoVo> hotelList = new ArrayList<HotelInfoVo>();
    /**
     * Replaced as a whole by each successful reply and handed to the banner.
     */
    ArrayList<HotelInfoVo> bannerList = new ArrayList<HotelInfoVo>();//数据列表
    private ClientInitInfoHelpler clientInitHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before setTopMenuViewColor, which works on topMenuLayout and
        // backButton as initViews looks them up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserve_hotel_base);
        initViews();
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        //部分文字颜色更换提取方法
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        //部分情况按钮背景替换方法
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * Header widgets live in headView, which is inflated here and added to the list, so they are
     * found through headView rather than the activity. resultHandler is created before
     * loadHotelList(1), which comes last so the reply has a handler and views to fill.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.reserve_hotel_base_btn_back);
        hotelListView = (PullDownListView) findViewById(R.id.reserve_hotel_base_listview);
        topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_hotel_base_topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        resultHandler = new ResultHandler();//初始化结果句柄
        loadingDialog = createLoadingDialog(R.string.loaddata);//初始化loading
        LayoutInflater inflater = (LayoutInflater) HotelBase.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (LinearLayout) findViewById(R.id.reserve_hotel_base_rootview);
        headView = inflater.inflate(R.layout.reserve_hotel_basehead, null);
        bannerView = (MZBannerView) headView.findViewById(R.id.reserve_hotel_base_head_banner);
        locationText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_tv_location);
        myLocationLayout = (LinearLayout) headView.findViewById(R.id.reserve_hotel_base_head_my_location);
        startLayout = (LinearLayout) headView.findViewById(R.id.reserve_hotel_base_head_ll_start);
        endLayout = (LinearLayout) headView.findViewById(R.id.reserve_hotel_base_head_ll_end);
        filterText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_tv_filter);
        startTimeText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_ll_starttime);
        endTimeText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_ll_endtime);
        keywordEdit = (EditText) headView.findViewById(R.id.reserve_hotel_base_head_et);
        filterLayout = (LinearLayout) headView.findViewById(R.id.reserve_hotel_base_head_ll_filter);
        searchButton = (Button) headView.findViewById(R.id.reserve_hotel_base_head_btn_search);
        startWeekText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_ll_startweek);
        endWeekText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_ll_endweek);
        nightNumText = (TextView) headView.findViewById(R.id.reserve_hotel_base_head_tv_nightnum);
        keywordEdit.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
        filterText.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
        clientInitHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
        ButtonColorFilter.setButtonFocusChanged(searchButton);
        //给点击控件设置响应
        filterLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        myLocationLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
        //更新location
        if (StringUtil.isNotNull(HQCHApplication.currentCity)) {
            locationText.setText("" + HQCHApplication.currentCity);
        } else {
            locationText.setText("定位失败");
        }
        //更新时间
        updateDateDisplay();
        initBanner();
        hotelListView.addHeaderView(headView);
        initListeners();
        backButton.setOnClickListener(this);
        loadHotelList(1);
    }

    @SuppressLint("SimpleDateFormat")
    private void initListeners() {
        hotelListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HotelBase.this, HotelDetail.class);
                // The code treats the first two list positions as rows ahead of the hotels,
                // headView among them, so hotel i sits at position i + 2; taps on those two rows
                // are ignored.
                if (position < 2) {
                    return;
                }
                intent.putExtra("hotelId", hotelList.get(position - 2).getShopId());
                startActivity(intent);
            }
        });
        // Pull-down restarts from page 1 so updateHotelList clears the list; the footer listener
        // keeps currPage and so fetches the next page.
        hotelListView.setonRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currPage = 1;
                loadHotelList(refreshType);
            }
        }, true);
        hotelListView.setonFootRefreshListener(new OnFootRefreshListener() {
            @Override
            public void onFootRefresh() {
                loadHotelList(refreshType);
            }
        });
    }

    /**
     * Sends appId, memberId, currPage and a fixed page size of 20 as JSON; the reply arrives later
     * on resultHandler. The argument is passed through as the request type, and every caller
     * passes 1, the only msg.what that ResultHandler acts on.
     */
    private void loadHotelList(int refreshType) {
        Map<String, Object> parameterValues = new HashMap<String, Object>();
        parameterValues.put("appId", HQCHApplication.CLIENT_FLAG);
        parameterValues.put("memberId", getInfo().getUserId());
        parameterValues.put("currPage", currPage);
        parameterValues.put("pageSize", 20);
        WebServicePool webServicePool = new WebServicePool(refreshType, resultHandler, "json", map2Json(parameterValues), "http://ws.app.example",
                YYGYContants.RESERVE_HOTEL_BASE, "getReserveHotelBase");
        webServicePool.doRequest(webServicePool);
    }
    /**
     * Shows 暂无内容 when nothing is loaded, then gives the footer the server total and the loaded
     * count; recommendCount "45" with 40 rows loaded passes (45, 40).
     */
    private void refreshFooter() {
        if (hotelList.size() == 0) {
            HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
        }
        if (hotelList != null && hotelList.size() > 0) {
            hotelListView.onFootNodata(FunctionPublic.str2int(recommendCount), hotelList.size());
        } else {
            hotelListView.onFootNodata(0, 0);
        }
    }

    /**
     * Built with the no-argument constructor inside onCreate, so it runs on the UI thread's Looper
     * and may touch views directly.
     */
    class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String soResult = b.getString("soresult");
            // Both refresh indicators are stopped whether or not the reply is usable.
            if (msg.what == 1) {
                hotelListView.onHeadRefreshComplete();
                hotelListView.onFootRefreshComplete();
                // A reply counts only if it is neither the NO_DATA nor the WEB_ERROR marker and
                // passes YYGYContants.checkResult; otherwise an error view with a retry is shown.
                if (!WebServiceRequest.NO_DATA.equals(soResult) && !WebServiceRequest.WEB_ERROR.equals(soResult) && YYGYContants.checkResult(soResult)) {
                    loadProgress.hidden();
                    try {
                        JSONObject jsonObject = new JSONObject(soResult);
                        // A missing or malformed recommendHotelCount is only logged, leaving
                        // recommendCount as it was, which is null before the first good reply.
                        recommendCount = jsonObject.getString("recommendHotelCount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bannerList = JsonParserDyn.parseItem2Vo(soResult, new TypeToken<ArrayList<HotelInfoVo>>() {
                    }.getType(), "bannerList");
                    // Parsed through a Gson type token for a list of HotelInfoVo under the
                    // recommendHotelList key; a null or empty result is tolerated by
                    // updateHotelList.
                    ArrayList<HotelInfoVo> data1 = JsonParserDyn.parseItem2Vo(soResult, new TypeToken<ArrayList<HotelInfoVo>>() {
                    }.getType(), "recommendHotelList");
                    updateHotelList(data1);
                    refreshFooter();
                } else {
                    loadProgress.showError(R.string.loadfail, true, false, "255");
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {
                        @Override
                        public void reloadData() {
                            loadProgress.show(R.string.loaddata, true, true, "255");
                            loadHotelList(1);
                        }
                    });
                }
            }
        }
    }
    /**
     * Merges one page into hotelList: page 1 replaces the contents, later pages append. currPage
     * advances only when rows arrive, so an empty page asks for the same page next time. The
     * adapter is created on the first reply and only notified after that, while the banner is
     * rebuilt from bannerList on every reply.
     */
    private void updateHotelList(ArrayList<HotelInfoVo> moreHotelList) {
        if (currPage == 1) {
            hotelList.clear();
        }
        if (moreHotelList != null && moreHotelList.size() > 0) {
            hotelList.addAll(moreHotelList);
            currPage += 1;
        }
        if (hotelAdapter == null) {
            hotelAdapter = new ReserveHotelCardAdapter(HotelBase.this, hotelList);
            hotelListView.setAdapter(hotelAdapter);
        } else {
            hotelAdapter.notifyDataSetChanged();
        }
        bannerView.setPages(bannerList, new MZHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createViewHolder() {
                return new BannerHolder();
            }
        });
        bannerView.start();
    }

    //筛选弹窗
    private void showFilterPopup() {
        if (filterPopup == null) {
            View filterView = LayoutInflater.from(this).inflate(R.layout.select_hotelstart, null);
            // The last argument makes the popup focusable, so it takes focus while shown.
            filterPopup = new PopupWindow(filterView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            filterPopup.setContentView(filterView);
            priceSeekBar = (SeekRangeBar) filterView.findViewById(R.id.hotel_filter_seekrangebar);
            priceRangeText = (TextView) filterView.findViewById(R.id.hotel_filter_price_range);
            noLimitText = (TextView) filterView.findViewById(R.id.hotel_filter_nolimit);
            apartmentText = (TextView) filterView.findViewById(R.id.hotel_filter_partment);
            economicText = (TextView) filterView.findViewById(R.id.hotel_filter_economic);
            twoStarText = (TextView) filterView.findViewById(R.id.hotel_filter_two_start);
            threeStarText = (TextView) filterView.findViewById(R.id.hotel_filter_three_start);
            fourStarText = (TextView) filterView.findViewById(R.id.hotel_filter_four_start);
            fiveStarText = (TextView) filterView.findViewById(R.id.hotel_filter_five_start);
            filterResetButton = (Button) filterView.findViewById(R.id.hotel_filter_reset);
            filterSureButton = (Button) filterView.findViewById(R.id.hotel_filter_sure);
            filterCloseView = (ImageView) filterView.findViewById(R.id.hotel_filter_close);
            ButtonColorFilter.setButtonFocusChanged(filterResetButton);
            ButtonColorFilter.setButtonFocusChanged(filterSureButton);
            noLimitText.setOnClickListener(this);
            apartmentText.setOnClickListener(this);
            economicText.setOnClickListener(this);
            twoStarText.setOnClickListener(this);
            threeStarText.setOnClickListener(this);
            fourStarText.setOnClickListener(this);
            fiveStarText.setOnClickListener(this);
            filterResetButton.setOnClickListener(this);
            filterSureButton.setOnClickListener(this);
            filterCloseView.setOnClickListener(this);
            // Paints the level buttons from the current flags, which hold their defaults on first
            // open.
            refreshFilterButtons();
            priceSeekBar.setEditable(true);
            priceSeekBar.setOnSeekBarChangeListener(new SeekRangeBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekRangeBar seekRangeBar, double minValue, double maxValue) {
                    // Maps slider values to multiples of 50: minValue 45 gives (int)(10.0) * 50 =
                    // 500, and maxValue 88 gives (int)(19.55) * 50 = 950. Values above 90 show 不限;
                    // maxValue 100 yields 1100, which the filter's sure button also shows as 不限
                    // because it is above 1000.
                    lowPrice = (int) (minValue / 4.5) * 50;
                    highPrice = (int) (maxValue / 4.5) * 50;
                    priceRangeText.setText(YYGYContants.moneyFlag + lowPrice + "-" + (maxValue > 90 ? "不限" : (YYGYContants.moneyFlag + highPrice)));
                }
            });
            filterPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } else {
            filterPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initBanner() {
        // Click and page-change callbacks are left empty; banner taps are handled by the listener
        // each BannerHolder puts on its image.
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
            }
        });
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerView.setIndicatorVisible(true);
    }

    //日历选择弹窗
    private void showCalendarPopup() {
        if (calendarPopup == null) {
            View calendarView = LayoutInflater.from(this).inflate(R.layout.calendarview, null);
            calendarPopup = new PopupWindow(calendarView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            calendarPopup.setContentView(calendarView);
            DayPickerView calendar = (DayPickerView) calendarView.findViewById(R.id.calendar_view);
            ImageView closeView = (ImageView) calendarView.findViewById(R.id.hotel_calendar_close);
            Button calendarSureButton = (Button) calendarView.findViewById(R.id.hotel_calendar_sure);
            closeView.setOnClickListener(this);
            calendar.setController(this);
            calendarSureButton.setOnClickListener(this);
            calendarPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } else {
            calendarPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotel_calendar_close:
                calendarPopup.dismiss();
                break;
            case R.id.hotel_calendar_sure:
                // The calendar stays open while the last selected range is over 45 days.
                if (isDateRangeTooLong) {
                    initToast("不能超过45天");
                } else {
                    calendarPopup.dismiss();
                }
                break;
            case R.id.hotel_filter_close:
                filterPopup.dismiss();
                break;
            case R.id.hotel_filter_economic:
                // Level buttons only switch a level on; levels are cleared only through 不限 or
                // reset.
                noLimit = false;
                isEconomy = true;
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_five_start:
                noLimit = false;
                is5Star = true;
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_four_start:
                noLimit = false;
                is4Star = true;
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_nolimit:
                noLimit = true;
                isApartment = false;
                isEconomy = false;
                is2Star = false;
                is3Star = false;
                is4Star = false;
                is5Star = false;
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_partment:
                noLimit = false;
                isApartment = true;
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_reset:
                noLimit = true;
                isApartment = false;
                isEconomy = false;
                is2Star = false;
                is3Star = false;
                is4Star = false;
                is5Star = false;
                // Reset clears all levels and moves the slider back to its full range of 0 to 100.
                priceSeekBar.setProgressLow(0);
                priceSeekBar.setProgressHigh(100);
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_sure:
                // Summary for the header: lowPrice 0 and highPrice 1100 with economy and four-star
                // picked gives the money flag and 0-不限, followed by 经济连锁 and 四星/高档.
                filterText.setText(YYGYContants.moneyFlag + lowPrice + "-" + (highPrice > 1000 ? "不限" : (YYGYContants.moneyFlag + highPrice)) + " " +
                        (isApartment ? " 客栈/公寓" : "") + (isEconomy ? " 经济连锁" : "") + (is2Star ? " 二星/其他" : "") + (is3Star ? " 三星/舒适" : "") + (is4Star ? " 四星/高档" : "") +
                        (is5Star ? " 五星/豪华" : ""));
                if (noLimit) {
                    startLevel = "0";
                } else {
                    // Codes 1 to 6 follow the button order and each carries a trailing comma that
                    // is cut off, so economy plus four-star gives "2,5," and then "2,5". At least
                    // one flag is true here, because noLimit is cleared only by a case that also
                    // sets a flag.
                    startLevel = (isApartment ? "1," : "") + (isEconomy ? "2," : "") + (is2Star ? "3," : "") + (is3Star ? "4," : "") + (is4Star ? "5," : "")
                            + (is5Star ? "6," : "");
                    startLevel = startLevel.substring(0, startLevel.length() - 1);
                }
                filterPopup.dismiss();
                break;
            case R.id.hotel_filter_three_start:
                noLimit = false;
                is3Star = true;
                refreshFilterButtons();
                break;
            case R.id.hotel_filter_two_start:
                noLimit = false;
                is2Star = true;
                refreshFilterButtons();
                break;
            case R.id.reserve_hotel_base_btn_back:
                finish();
                break;
            case R.id.reserve_hotel_base_head_btn_search://查询
                {
                    // Extras read the fields directly: the level flags count even if the filter's
                    // sure button was never pressed, startLevel falls back to "0", and cityCode
                    // falls back to the app-wide code when no city was picked.
                    Intent intent = new Intent(this, HotelFilterResultList.class);
                    intent.putExtra("startTime", startDate);
                    intent.putExtra("endTime", endDate);
                    intent.putExtra("startLevel", StringUtil.isNull(startLevel) ? "0" : startLevel);
                    intent.putExtra("lowPrice", lowPrice);
                    intent.putExtra("highPrice", highPrice);
                    intent.putExtra("myLocation", YYGYContants.LOCATION);
                    intent.putExtra("cityCode", StringUtil.isNull(cityCode) ? HQCHApplication.cityCode : cityCode);
                    intent.putExtra("keyWord", keywordEdit.getText().toString().trim());
                    intent.putExtra("is2Start", is2Star ? "1" : "");
                    intent.putExtra("is3Start", is3Star ? "1" : "");
                    intent.putExtra("is4Start", is4Star ? "1" : "");
                    intent.putExtra("is5Start", is5Star ? "1" : "");
                    intent.putExtra("isEconomy", isEconomy ? "1" : "");
                    intent.putExtra("isDepartment", isApartment ? "1" : "");
                    startActivity(intent);
                }
                break;
            case R.id.reserve_hotel_base_head_ll_end://点击结束时间
            case R.id.reserve_hotel_base_head_ll_start://点击开始时间
                showCalendarPopup();
                break;
            case R.id.reserve_hotel_base_head_ll_filter://点击过滤条件
                showFilterPopup();
                break;
            case R.id.reserve_hotel_base_head_my_location://点击重新定位
                loadingDialog.show();
                // Replaces the label with the stored street and takes the city code from
                // ClientInitInfoHelpler; the dialog is shown and hidden around this synchronous
                // work.
                if (StringUtil.isNotNull(YYGYContants.LOCATION_DETAIL_STREET)) {
                    locationText.setText("" + YYGYContants.LOCATION_DETAIL_STREET);
                } else {
                    locationText.setText("定位失败");
                }
                cityCode = clientInitHelper.getBaiduCityCode();
                loadingDialog.hide();
                break;
            case R.id.reserve_hotel_base_head_tv_location:
                // The chosen city comes back through onActivityResult under cityRequestCode.
                startActivityForResult(new Intent(this, HotelCityList.class), cityRequestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Needs the views created in showFilterPopup; each button is red with white text when its flag
     * is set, and gray with #666666 text otherwise.
     */
    private void refreshFilterButtons() {
        if (noLimit) {
            noLimitText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            noLimitText.setTextColor(Color.WHITE);
        } else {
            noLimitText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(noLimitText, "#666666");
        }
        if (isApartment) {
            apartmentText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            apartmentText.setTextColor(Color.WHITE);
        } else {
            apartmentText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(apartmentText, "#666666");
        }
        if (isEconomy) {
            economicText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            economicText.setTextColor(Color.WHITE);
        } else {
            economicText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(economicText, "#666666");
        }
        if (is2Star) {
            twoStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            twoStarText.setTextColor(Color.WHITE);
        } else {
            twoStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(twoStarText, "#666666");
        }
        if (is3Star) {
            threeStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            threeStarText.setTextColor(Color.WHITE);
        } else {
            threeStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(threeStarText, "#666666");
        }
        if (is4Star) {
            fourStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            fourStarText.setTextColor(Color.WHITE);
        } else {
            fourStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(fourStarText, "#666666");
        }
        if (is5Star) {
            fiveStarText.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            fiveStarText.setTextColor(Color.WHITE);
        } else {
            fiveStarText.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
            FunctionPublic.setTextColor(fiveStarText, "#666666");
        }
    }

    @Override
    public int getMaxYear() {
        // Lets the calendar offer dates through the end of next year.
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        startYear = selectedDays.getFirst().getYear();
        startMonth = (selectedDays.getFirst().getMonth() + 1) > 12 ? 1 : (selectedDays.getFirst().getMonth() + 1);
        startDay = selectedDays.getFirst().getDay();
        endYear = selectedDays.getLast().getYear();
        endMonth = (selectedDays.getLast().getMonth() + 1) > 12 ? 1 : (selectedDays.getLast().getMonth() + 1);
        endDay = selectedDays.getLast().getDay();
        String selectedStart = startYear + "-" + startMonth + "-" + startDay;
        String selectedEnd = endYear + "-" + endMonth + "-" + endDay;
        Date startDateTem = null;
        Date endDateTem = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDateTem = df.parse(selectedStart);
            endDateTem = df.parse(selectedEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Days are the millisecond gap divided by 86,400,000 using integer division, so day 1 to
        // day 31 of one month gives 30.
        long diff = (endDateTem.getTime() - startDateTem.getTime()) / (1000 * 60 * 60 * 24);
        if (diff > 45) {
            isDateRangeTooLong = true;
        } else {
            isDateRangeTooLong = false;
            updateDateDisplay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case cityRequestCode:
                if (resultCode == RESULT_OK) {
                    cityCode = data.getStringExtra("cityCode");
                    if (StringUtil.isNotNull(data.getStringExtra("cityName"))) {
                        locationText.setText("" + data.getStringExtra("cityName"));
                    } else {
                        locationText.setText("定位失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    //更新日期显示
    private void updateDateDisplay() {
        // Only on the first call, while all start fields are zero, does this pick today and the
        // next day; later calls just redraw from the fields that onDateRangeSelected set.
        if ((startYear == 0) && (startMonth == 0) && (startDay == 0)) {
            Calendar calendar = Calendar.getInstance();
            startYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1.
            startMonth = calendar.get(Calendar.MONTH) + 1;
            startDay = calendar.get(Calendar.DATE);
            // Day count of the current month, used to roll the default end date over; February
            // gets 29 whenever the year divides by 4.
            switch (startMonth) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    daysInMonth = 31;
                    break;
                case 2:
                    if (startYear % 4 == 0) {
                        daysInMonth = 29;
                    } else {
                        daysInMonth = 28;
                    }
                    break;
                default:
                    daysInMonth = 30;
                    break;
            }
            // Moves to the next day and rolls month and year: start 12-31 gives month 1, day 1 of
            // the next year, and start 4-30 gives 5-1; other days just add one.
            endYear = (startDay + 1) > daysInMonth ? ((startMonth + 1) > 12 ? startYear + 1 : startYear) : startYear;
            endMonth = (startDay + 1) > daysInMonth ? ((startMonth + 1) > 12 ? 1 : startMonth + 1) : startMonth;
            endDay = (startDay + 1) > daysInMonth ? 1 : startDay + 1;
        }
        startDate = startYear + "-" + startMonth + "-" + startDay;
        endDate = endYear + "-" + endMonth + "-" + endDay;
        dateRange = startDate + "/" + endDate;
        startTimeText.setText("" + startMonth + "月" + startDay + "日");
        endTimeText.setText("" + endMonth + "月" + endDay + "日");
        Date startDateTem = null;
        Date endDateTem = null;
        // Lenient SimpleDateFormat parsing accepts the unpadded strings such as "...-3-5" under
        // the yyyy-MM-dd pattern.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDateTem = df.parse(startDate);
            endDateTem = df.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String nowDate = df.format(new Date());
        String startDateFormat = df.format(startDateTem);
        startWeekText.setText(DateUtil.getWeekOfDate(startDateTem));
        endWeekText.setText(DateUtil.getWeekOfDate(endDateTem));
        // When the start is the current date, its weekday label is replaced with 今天.
        if (nowDate.equals(startDateFormat)) {
            startWeekText.setText("今天");
        }
        // Nights are the whole days between the two dates, one for the default pair of today and
        // the next day.
        nightNumText.setText("共" + (endDateTem.getTime() - startDateTem.getTime()) / (1000 * 60 * 60 * 24) + "晚");

    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

    }

    @Override
    public void onSelectFinish() {

    }

    /**
     * Being static, it holds no reference to the activity and gets a Context through each call.
     * createView must run before bindItem, which uses the views it stores.
     */
    static class BannerHolder implements MZViewHolder {
        private ImageView firstTagView;
        private ImageView secondTagView;
        private TextView titleText;
        private TextView contentText;
        private LinearLayout rootLayout;
        private RemoteImageView imageView;

        private BannerHolder() {
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            HotelInfoVo bannerVo = (HotelInfoVo) data;
            bindItem(context, position, bannerVo);
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (RemoteImageView) view.findViewById(R.id.banner_image);
            firstTagView = (ImageView) view.findViewById(R.id.dyn_pay_banner_tag1);
            secondTagView = (ImageView) view.findViewById(R.id.dyn_pay_banner_tag2);
            titleText = (TextView) view.findViewById(R.id.dyn_pay_banner_title);
            contentText = (TextView) view.findViewById(R.id.dyn_pay_banner_content);
            rootLayout = (LinearLayout) view.findViewById(R.id.dyn_pay_banner_root);
            // The title, tag and content overlay is hidden, leaving only the image.
            rootLayout.setVisibility(View.GONE);
            return view;
        }

        public void bindItem(final Context context, int position, final HotelInfoVo info) {
            imageView.setImageUrl(info.getPicUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by dynamicType: 2 opens DynMsgDetail with a DynMsgListReturnVo
                    // carrying only the id inside a bundle, 5 opens BuyProductDetail, 10 opens the
                    // form screen with jumpType 1, and 14 opens HotelDetail; any other type does
                    // nothing.
                    if ("2".equals(info.getDynamicType())) {
                        Intent intent = new Intent(context, DynMsgDetail.class);
                        DynMsgListReturnVo vo = new DynMsgListReturnVo();
                        vo.setId(info.getDynamicId());
                        intent.putExtra("type", 2);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("vo", vo);
                        intent.putExtra("bund", bundle);
                        context.startActivity(intent);
                    }else if("5".equals(info.getDynamicType())){
                        Intent intent = new Intent(context, BuyProductDetail.class);
                        intent.putExtra("id", info.getDynamicId());
                        context.startActivity(intent);
                    }else if ("10".equals(info.getDynamicType())) {
                        Intent intent = new Intent(context, DynMsgSubmit3011Act.class);
                        intent.putExtra("jumpType", 1);
                        intent.putExtra("formId", info.getDynamicId());
                        context.startActivity(intent);
                    } else if ("14".equals(info.getDynamicType())) {
                        Intent intent = new Intent(context, HotelDetail.class);
                        intent.putExtra("hotelId", info.getDynamicId());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
