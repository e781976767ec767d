/*
 * Runs the address picker for publishing info: it shows the current city and position, nearby
 * points of interest, the member's saved delivery addresses and a keyword search box. onCreate
 * reads the caller's extras and calls initViews, which starts a reverse geocode of the current fix
 * and requests the saved addresses; the results arrive in onGetReverseGeoCodeResult and
 * ResultHandler. Picking a row reverse-geocodes that place, writes it to the HQCHApplication
 * globals through FunctionPublic.updateAllLocationInfo and finishes with RESULT_OK. City choice,
 * search and new-address screens report back through onActivityResult with request codes 2 and 3,
 * and relocation reports through a broadcast receiver.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.StatusBarUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuySelProvience;
import cn.cyrenia.vertify.activity.infoRelease.adapter.AddressListAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.NewAddMyAddress;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayAddressNewListAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息发布地址选择
 */
public class InfoAddressSelect extends AppBaseAct implements OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Operation name passed to WebServicePool by requestAddressList to fetch the member's delivery
     * address list.
     */
    public static final String DETAIL_GET = "getTakeawayAddressList";


    private RelativeLayout emptyLayout, rootLayout;
    /**
     * noDataLayout is the empty-state placeholder that showHistoryList shows when the fetched list
     * is empty but a user id is present.
     */
    private LinearLayout selectCityLayout, relocationLayout, historyLayout,
            foldLayout,noDataLayout;
    private EditText searchEditText;
    private ImageView relocationImage,foldImage;
    private View foldLine;

    // 选择城市布局
    private TextView cityText, currentPositionText, titleText,addText;
    // 定位布局
    private TextView relocationText;
    // 收起历史记录布局
    private TextView foldText,addAddressText;
    private Button backButton;
    /**
     * Holds the most recently created GeoCoder; each row click replaces it with a new instance,
     * and onDestroy destroys whichever one it holds at that point.
     */
    private GeoCoder geoCoder;
    /**
     * nearbyListView lists the points of interest around the current fix; historyListView first
     * gets the locally cached list and then the fetched delivery addresses.
     */
    private ListView nearbyListView, historyListView;

    /**
     * Points of interest from the last reverse geocode of the current fix, in the same order as
     * the rows of nearbyListView, so a row position indexes straight into this list.
     */
    private List<PoiInfo> poiList;
    /**
     * nearbyAdapter and historyAdapter are created on first use; after that only
     * notifyDataSetChanged is called on them.
     */
    private AddressListAdapter nearbyAdapter,historyAdapter;
    /**
     * Adapter for the fetched delivery addresses; showHistoryList installs it on historyListView
     * in place of historyAdapter.
     */
    private TakeawayAddressNewListAdapter takeawayAdapter;
    // 中文城市
    private String selectedName, cityName, provinceName;
    // 判断历史记录是否被收起
    private boolean expanded = true;
    /**
     * Assigned in the instance initializer at the end of the class, which runs during
     * construction, so it is already set when onCreate registers it.
     */
    private BroadcastReceiver locationReceiver;
    private ClientInitInfoHelpler infoHelper;
    /**
     * Locally cached address list read from ClientInitInfoHelpler under the key "_InfoListData";
     * the history rows index into it outside the takeaway branch.
     */
    private ArrayList<BaiduiAddressVo> addressList;
    /**
     * Receives the address list response on the main thread and either hides the history section
     * or fills it through showHistoryList.
     */
    @SuppressLint("HandlerLeak")
    class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response string travels in the message bundle under "soresult".
            String response = msg.getData().getString("soresult");
            // requestAddressList always passes load type 1, and that is the only what value
            // handled here.
            if (msg.what == 1) {
                // Treats NO_DATA, WEB_ERROR or a body that fails YYGYContants.checkResult as an
                // error, and hides both the history header and the list.
                if (WebServiceRequest.NO_DATA.equals(response) || WebServiceRequest.WEB_ERROR.equals(response) || !YYGYContants.checkResult(response)) {
                    // 错误处理
                    historyLayout.setVisibility(View.GONE);
                    historyListView.setVisibility(View.GONE);
                }else{
                    // Gson needs a TypeToken to keep the generic element type, so the
                    // "addressList" array is read as MyAddressListInfroVo objects.
                    Type type = new TypeToken<ArrayList<MyAddressListInfroVo>>() {
                    }.getType();
                    myAddressList = (ArrayList<MyAddressListInfroVo>) JsonParserDyn.parseItem2Vo(response, type,"addressList");
                    // A missing or unparsable array becomes an empty list, so showHistoryList
                    // shows its empty state instead of failing on null.
                    if(myAddressList == null){
                        myAddressList = new ArrayList<MyAddressListInfroVo>();
                    }
                    showHistoryList(myAddressList);
                }
            }
        }

    }
    /**
     * Created in initViews before any request is sent, so each response has a handler to reach.
     */
    private ResultHandler resultHandler;
    /**
     * Delivery addresses from the last successful response; the takeaway row click indexes into it
     * by list position.
     */
    private	ArrayList<MyAddressListInfroVo> myAddressList = new ArrayList<MyAddressListInfroVo>();
    /**
     * Read from the "isTakeaway" extra, but initViews sets it to "1" before it is checked.
     */
    private String takeawayFlag;

    /**
     * Template id from the "id" extra; it is passed on to the search screen and returned in the
     * result intent of a nearby pick.
     */
    private String templateId;
    /**
     * When equal to "1", picks do not overwrite HQCHApplication.adCode; the value is also passed
     * on to the search screen.
     */
    private String infoReleaseFlag;

    /**
     * The extras must be read before initViews, because initViews and the listeners it installs
     * use templateId and infoReleaseFlag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_address_select_layout);
        templateId = getIntent().getStringExtra("id");
        infoReleaseFlag = getIntent().getStringExtra("isInfoRelease");
        takeawayFlag = getIntent().getStringExtra("isTakeaway");
        // Sets a white status bar using the white color type constant.
        StatusBarUtils.with(this)
                .setColor(FunctionPublic.convertColor("ffffff"),YYGYContants.COLOR_TYPE_WHITE)
                .init(true);
        // initViews may call finish() when no location is known; the receiver below is still
        // registered and is unregistered in onDestroy.
        initViews();
        // 注册广播
        registerLocationReceiver();
        setTopMenuViewColor();
    }

    /**
     * Binds the views, tints the controls with the theme color, and then takes one of two paths.
     * With no known location (LOCATION_DETAIL is null) it shows the failure state and finishes.
     * Otherwise it fills in the header, starts the reverse geocode whose result goes to
     * onGetReverseGeoCodeResult, loads the cached history, requests the saved addresses, and
     * installs the row, search and nearby listeners.
     */
    private void initViews() {
        // Overrides the value read from the intent, so the check further down always sees "1" and
        // takes the delivery-address branch.
        takeawayFlag = "1";
        rootLayout = (RelativeLayout) findViewById(R.id.rel_info_address_select);
        backButton = (Button) findViewById(R.id.info_address_select_btn_back);
        selectCityLayout = (LinearLayout) findViewById(R.id.info_address_select_ll_select_city);
        relocationLayout = (LinearLayout) findViewById(R.id.info_address_select_ll_relocation);
        cityText = (TextView) findViewById(R.id.info_address_select_tv_city);
        currentPositionText = (TextView) findViewById(R.id.info_address_select_tv_current_position);
        searchEditText = (EditText) findViewById(R.id.info_address_select_et_search);
        historyListView = (ListView) findViewById(R.id.info_address_select_listview_history);
        nearbyListView = (ListView) findViewById(R.id.info_address_select_listview_nearby);
        emptyLayout = (RelativeLayout) findViewById(R.id.info_address_select_rel_empty);
        relocationImage = (ImageView) findViewById(R.id.info_address_select_iv_relocation);
        historyLayout = (LinearLayout) findViewById(R.id.info_address_select_ll_history);
        titleText = (TextView) findViewById(R.id.info_address_select_tv_title);
        addText = (TextView) findViewById(R.id.info_address_select_tv_add);
        relocationText = (TextView) findViewById(R.id.info_address_select_tv_relocation);
        foldLayout = (LinearLayout) findViewById(R.id.info_address_select_ll_fold);
        foldText = (TextView) findViewById(R.id.info_address_select_tv_fold);
        foldImage = (ImageView) findViewById(R.id.info_address_select_iv_fold);
        foldLine = findViewById(R.id.info_address_select_line_fold);
        noDataLayout = (LinearLayout) findViewById(R.id.info_address_select_ll_nodata);
        addAddressText = (TextView) findViewById(R.id.info_address_select_tv_addaddress);
        // Relocation and fold controls take the color in HQCHApplication.PERSIONCENTER_TOP_COLOR.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, relocationImage);
        FunctionPublic.setTextColor(relocationText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        FunctionPublic.setTextColor(foldText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, foldImage);
        backButton.setOnClickListener(this);
        selectCityLayout.setOnClickListener(this);
        relocationLayout.setOnClickListener(this);
        addText.setOnClickListener(this);
        foldLayout.setOnClickListener(this);
        addAddressText.setOnClickListener(this);
        // Must exist before requestAddressList below sends its request.
        resultHandler = new ResultHandler();
        // 初始化默认收起历史地址
        foldLine.setVisibility(View.GONE);

        // The relocation click shows this dialog, and the location broadcast dismisses it.
        loadDialog = createLoadingDialog(R.string.loaddata);

        if (YYGYContants.LOCATION_DETAIL != null) {
            // 城市名称
            cityText.setText(YYGYContants.LOCATION_DETAIL.getCity());
            // 当前位置
            currentPositionText.setText(YYGYContants.getAddressStr());
            emptyLayout.setVisibility(View.GONE);
            // A known fix with an empty address string still counts as failed: the header changes
            // to the failure text and the empty layout is shown.
            if (StringUtil.isNull(YYGYContants.getAddressStr())) {
                // 城市定位失败
                cityText.setText("定位失败");
                // 定位位置
                currentPositionText.setText("定位服务未开启");
                // 定位失败
                emptyLayout.setVisibility(View.VISIBLE);

            }
            // With no network the failure state is shown as well, but the reverse geocode and the
            // history loading below still run.
            if (FunctionPublic.isNetUseable(this) == false) {
                cityText.setText("定位失败");
                currentPositionText.setText("无法获取地址");
                // 定位失败
                emptyLayout.setVisibility(View.VISIBLE);
                initToast("您的网络好像不太给力，请稍后再试");
            }
            // 通过定位获取当前所在城市
            geoCoder = GeoCoder.newInstance();
            // Reverse-geocodes the current latitude and longitude; this activity is the listener,
            // so the point-of-interest list arrives in onGetReverseGeoCodeResult.
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                    .location(new LatLng(YYGYContants.LOCATION_DETAIL.getLatitude(), YYGYContants.LOCATION_DETAIL.getLongitude())).newVersion(1);
            geoCoder.setOnGetGeoCodeResultListener(this);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
            // Reads the locally stored address list for this client flag.
            infoHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
            addressList = infoHelper.getInfoDataList("_InfoListData");

            // An empty cache hides the history section until showHistoryList makes it visible
            // again.
            if (addressList.size() == 0) {
                historyLayout.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            } else {
                // The cached list is shown first and sized to all its rows (isExpanded false),
                // before any fetched addresses arrive.
                if (historyAdapter == null) {
                    historyAdapter = new AddressListAdapter(this, addressList);
                    historyListView.setAdapter(historyAdapter);
                    setListViewHeightBasedOnChildren(historyListView,false);
                } else {
                    historyAdapter.notifyDataSetChanged();
                }
            }


            // Delivery-address mode: adds the "add" action, sets the title and fetches the
            // member's saved addresses.
            if (StringUtil.isNotNull(takeawayFlag)){
                addText.setVisibility(View.VISIBLE);
                titleText.setText("我的收货地址");
                requestAddressList(1);
                //点击
                historyListView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Clicks are ignored until a response has filled myAddressList, because
                        // the list on screen may still be the cached one.
                        if(myAddressList.size() <= 0){
                            return;
                        }
                        // The address name is stored before the geocode, so the listener below can
                        // pass it to updateAllLocationInfo.
                        HQCHApplication.currentPosName = myAddressList.get(position).getAddressName();
                        geoCoder = GeoCoder.newInstance();
                        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult arg0) {
                            }

                            @Override
                            public void onGetReverseGeoCodeResult(
                                    ReverseGeoCodeResult result) {
                                // On a failed or missing result nothing happens and the screen
                                // stays open.
                                if (result == null
                                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                                } else {

                                    // Saves the chosen address, city, coordinates, district code
                                    // and city code as the current location, then returns
                                    // RESULT_OK with no data.
                                    FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,
                                            result.getAddressDetail().city,
                                            HQCHApplication.currentLat,
                                            HQCHApplication.currentLng,
                                            result.getAddressDetail().adcode + "",
                                            result.getCityCode() + "");
                                    setResult(RESULT_OK);
                                    finish();
                                }


                            }

                        };
                        // Location is stored as "longitude,latitude": for "116.40,39.90", index 0
                        // gives longitude 116.40 and index 1 gives latitude 39.90.
                        if(StringUtil.isNotNull(myAddressList.get(position).getLocation())){
                            // The string needs both parts and both must be numeric, or the split
                            // index or Double.parseDouble below throws.
                            HQCHApplication.currentLat = myAddressList.get(position).getLocation().split(",")[1]+"";
                            HQCHApplication.currentLng = myAddressList.get(position).getLocation().split(",")[0]+"";
                            geoCoder.setOnGetGeoCodeResultListener(listener);
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(new LatLng(
                                            Double.parseDouble(HQCHApplication.currentLat),
                                            Double.parseDouble(HQCHApplication.currentLng)))
                                    .newVersion(1));
                        }else{
                            // An empty location string cannot be geocoded, so only a toast is
                            // shown.
                            initToast("地址信息有误");
                        }
                    }
                });
            }else{
                // Cached-history mode has no fold control and no empty placeholder.
                foldLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                // Rows map by position to the cached addressList; the coordinates are stored as
                // strings on the application before the geocode runs.
                historyListView
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, final int position, long arg3) {
                                HQCHApplication.currentPosName = addressList
                                        .get(position).getName();
                                HQCHApplication.currentLat = addressList
                                        .get(position).getLatitude() + "";
                                HQCHApplication.currentLng = addressList
                                        .get(position).getLongtitude() + "";
                                geoCoder = GeoCoder.newInstance();
                                OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

                                    @Override
                                    public void onGetGeoCodeResult(GeoCodeResult arg0) {

                                    }

                                    @Override
                                    public void onGetReverseGeoCodeResult(
                                            ReverseGeoCodeResult result) {
                                        if (result == null
                                                || result.error != SearchResult.ERRORNO.NO_ERROR) {
                                        } else {
                                            // adCode on the application is updated only when
                                            // infoReleaseFlag is not "1"; the result intent
                                            // carries it either way.
                                            if(!"1".equals(infoReleaseFlag)){
                                                HQCHApplication.adCode = result.getAddressDetail().adcode
                                                        + "";
                                            }
                                            // 修改地址
                                            FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,
                                                    result.getAddressDetail().city,
                                                    HQCHApplication.currentLat,
                                                    HQCHApplication.currentLng,
                                                    result.getAddressDetail().adcode + "",
                                                    result.getCityCode() + "");
                                            // The result intent takes its coordinates and name
                                            // from poiList at the same position as the clicked
                                            // history row.
                                            Intent i = new Intent();
                                            i.putExtra("templateId", templateId);
                                            i.putExtra("adCode", result.getAddressDetail().adcode
                                                    + "");
                                            i.putExtra("lng", poiList.get(position).location.longitude
                                                    + "");
                                            i.putExtra("lat", poiList.get(position).location.latitude
                                                    + "");
                                            i.putExtra("posName", poiList.get(position).name);
                                            setResult(RESULT_OK, i);
                                            finish();
                                        }
                                    }

                                };

                                // Sets the listener before the request, so the reverse geocode
                                // callback goes to this row's listener and not to the activity.
                                geoCoder.setOnGetGeoCodeResultListener(listener);
                                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                        .location(new LatLng(
                                                addressList.get(position)
                                                        .getLatitude(),
                                                addressList.get(position)
                                                        .getLongtitude()))
                                        .newVersion(1));
                            }
                        });
            }


            // 按键事件（搜索）
            searchEditText.setOnKeyListener(new OnKeyListener() {
                // Runs only on the Enter key's ACTION_UP, so a search starts once per key press
                // and not on key down as well.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        // A blank or whitespace-only keyword shows a toast and returns false, so
                        // the key event is not consumed.
                        if (!StringUtil.isNull(searchEditText.getText()
                                .toString().trim())) {
                            // If no city has been chosen through the city screen, the province and
                            // city come from the current fix.
                            if (StringUtil.isNull(provinceName) && YYGYContants.LOCATION_DETAIL != null) {
                                provinceName = YYGYContants.LOCATION_DETAIL
                                        .getProvince();
                                cityName = YYGYContants.LOCATION_DETAIL
                                        .getCity();
                            }
                            // Forwards the keyword, province, city, flag and template id; the
                            // search result comes back under request code 3.
                            Intent intent = new Intent(InfoAddressSelect.this,
                                    InfoSearchAddress.class);
                            intent.putExtra("provinceName", provinceName);
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("keyword", searchEditText.getText()
                                    .toString().trim());
                            intent.putExtra("isInfoRelease", infoReleaseFlag);
                            intent.putExtra("templateId", templateId);
                            startActivityForResult(intent, 3);
                            // Returns true only when the search screen is launched, which consumes
                            // the key event.
                            return true;
                        } else {
                            initToast("请输入关键词");
                        }
                    }

                    return false;
                }
            });
            // 附近地址点击事件
            nearbyListView.setOnItemClickListener(new OnItemClickListener() {
                // The row position indexes poiList directly, because the nearby adapter was built
                // from it in the same order.
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        final int position, long arg3) {
                    // The globals are set before the geocode finishes, so they already hold this
                    // POI even if the geocode fails.
                    HQCHApplication.currentPosName = poiList.get(position).name;
                    HQCHApplication.currentLat = poiList.get(position).location.latitude
                            + "";
                    HQCHApplication.currentLng = poiList.get(position).location.longitude
                            + "";
                    geoCoder = GeoCoder.newInstance();
                    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult arg0) {

                        }

                        @Override
                        public void onGetReverseGeoCodeResult(
                                ReverseGeoCodeResult result) {
                            // On an error result the screen stays open with the globals already
                            // updated.
                            if (result == null
                                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            } else {
                                // adCode on the application is updated only when infoReleaseFlag
                                // is not "1"; the result intent carries it either way.
                                if(!"1".equals(infoReleaseFlag)){
                                    HQCHApplication.adCode = result.getAddressDetail().adcode
                                            + "";
                                }
                                // 修改地址
                                FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,
                                        result.getAddressDetail().city,
                                        HQCHApplication.currentLat,
                                        HQCHApplication.currentLng,
                                        result.getAddressDetail().adcode + "",
                                        result.getCityCode() + "");
                                // Returns templateId, adCode, lng, lat and posName as strings,
                                // with lng and lat taken from the POI rather than from the geocode
                                // result.
                                Intent i = new Intent();
                                i.putExtra("templateId", templateId);
                                i.putExtra("adCode", result.getAddressDetail().adcode
                                        + "");
                                i.putExtra("lng", poiList.get(position).location.longitude
                                        + "");
                                i.putExtra("lat", poiList.get(position).location.latitude
                                        + "");
                                i.putExtra("posName", poiList.get(position).name);
                                setResult(RESULT_OK, i);
                                finish();
                            }

                        }

                    };

                    // Geocodes the POI's own LatLng, so the district and city codes match the
                    // chosen place.
                    geoCoder.setOnGetGeoCodeResultListener(listener);
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(poiList.get(position).location)
                            .newVersion(1));
                }
            });
        } else {
            // With no location fix the failure state is shown briefly and the activity closes at
            // once.
            cityText.setText("定位失败");
            currentPositionText.setText("定位服务未开启");
            emptyLayout.setVisibility(View.VISIBLE);
            initToast("您当前不支持定位,请进行相关设置");
            finish();
        }
    }

    /**
     * Back closes the screen; the add actions require a login; the city row opens city selection;
     * relocation asks the main activity for a new fix; the fold row toggles the history height.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_address_select_btn_back:
                finish();
                break;
            case R.id.info_address_select_tv_add:
            case R.id.info_address_select_tv_addaddress:
                // Starts the add-address screen only when getIsLoginInfo() returns true; its
                // result comes back under request code 3.
                if(getIsLoginInfo()){
                    Intent intent = new Intent(this, NewAddMyAddress.class);
                    intent.putExtra("isTakeaway", "0");
                    startActivityForResult(intent, 3);
                }
                break;
            // City selection opens in second-level mode ("isSecond" = "1") and returns under
            // request code 2.
            case R.id.info_address_select_ll_select_city:
                Intent intent = new Intent(InfoAddressSelect.this,
                        BuySelProvience.class);
                intent.putExtra("isSecond", "1");
                startActivityForResult(intent, 2);
                break;
            case R.id.info_address_select_ll_relocation:
                // The new fix arrives through the location broadcast, whose receiver dismisses the
                // dialog shown here.
                HQCHApplication.mainActivity.getBaiduLocation();
                loadDialog.show();
                break;
            case R.id.info_address_select_ll_fold:
                // expanded starts true, which caps the list at 5 rows; the first click shows the
                // up icon and the line, then recomputes the height with all rows.
                if (expanded) {
                    foldImage.setImageResource(R.drawable.icon_up_syscolor);
                    foldLine.setVisibility(View.VISIBLE);
                } else {
                    foldImage.setImageResource(R.drawable.icon_down_syscolor);
                    foldLine.setVisibility(View.GONE);
                }
                // The flag is flipped before the height is recomputed, so
                // setListViewHeightBasedOnChildren receives the new state.
                expanded = !expanded;
                setListViewHeightBasedOnChildren(historyListView,expanded);
                break;
            default:
                break;
        }

    }

    /**
     * Code 2 with result 1 applies the chosen city. Code 3 with RESULT_OK passes the search or add
     * result back to the caller and finishes. Every code 3 return also reloads the address list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city screen reports success with result code 1, not RESULT_OK.
        if (requestCode == 2 && resultCode == 1) {
            if (data != null) {
                // 菜单名
                selectedName = data.getStringExtra("name");
                cityName = data.getStringExtra("cityName");
                provinceName = data.getStringExtra("provinceName");
                // 刷新菜单
                cityText.setText(cityName + "");
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Forwards the child's intent unchanged, so the caller receives the extras the search
            // or add screen set.
            setResult(RESULT_OK, data);
            finish();
        }
        // Runs whether the child succeeded or was cancelled, so an address added on the child
        // screen shows up in the list.
        if(requestCode == 3){
            requestAddressList(1);
        }
    }

    /**
     * Releases the GeoCoder the field holds and unregisters the receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
    }

    /**
     * Handles the reverse geocode of the current fix started in initViews. It keeps the POIs in
     * poiList and builds a name-only BaiduiAddressVo for each one, in the same order. The first
     * call creates the nearby adapter and sizes the list to all its rows.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {


        // A null POI list leaves poiList null and the nearby list empty.
        poiList = result.getPoiList();
        if (poiList == null) {
            return;
        }
        // Only the name is copied into each row object; coordinates are read back from poiList by
        // position when a row is clicked.
        ArrayList<BaiduiAddressVo> adrressList = new ArrayList<BaiduiAddressVo>();
        for (int i = 0; i < poiList.size(); i++) {
            BaiduiAddressVo vo = new BaiduiAddressVo();
            vo.setName(poiList.get(i).name + "");
            adrressList.add(vo);
        }
        if (poiList != null) {
            if (!"".equals(poiList)) {
                if (nearbyAdapter == null) {
                    nearbyAdapter = new AddressListAdapter(this, adrressList);
                    nearbyListView.setAdapter(nearbyAdapter);
                    setListViewHeightBasedOnChildren(nearbyListView,false);
                } else {
                    nearbyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Forward geocoding is never requested by this activity, so this callback stays empty.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }


    /**
     * 重新计算ListView的高度
     *
     * @param listView
     * @param isExpanded 为true时最多按5项计算
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, Boolean isExpanded) {
        // Sizes a ListView placed inside another scroll container by measuring its rows, because
        // such a list cannot work out its own full height. The method returns without change if
        // the list or its adapter is null.
        if (listView == null) return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // isExpanded is a Boolean that is unboxed in the next line, so passing null would throw a
        // NullPointerException.
        int count = listAdapter.getCount();
        // With isExpanded true only the first 5 rows are measured; for example, 8 rows of 100 px
        // give a total of 500.
        if (isExpanded && count >5 ){
            count = 5;
        }
        for (int i = 0; i < count; i++) {
            // Each row view is inflated fresh (no convertView) just to be measured.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted for every adapter row: 8 rows at 500 px with 2 px dividers give 500
        // + 2 × 7 = 514.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 网络请求
    private void requestAddressList(int loadType) {

        // Sends the client flag as appId and the logged-in user id as memberId, as JSON built by
        // map2Json.
        Map<String, Object> parm = new HashMap<String, Object>();
        parm.put("appId", HQCHApplication.CLIENT_FLAG);
        parm.put("memberId",getInfo().getUserId());
        // 发送请求
        WebServicePool pool = new WebServicePool(loadType,
                resultHandler, "json", map2Json(parm),
                "http://ws.service.example", YYGYContants.TAKE_AWAY,
                DETAIL_GET);
        // The request runs asynchronously and its response reaches resultHandler.
        pool.doRequest(pool);

    }
    /**
     * Shows the delivery-address list through takeawayAdapter and sizes it by the current fold
     * state. The fold control appears only when there are more than 5 entries.
     */
    private void showHistoryList(ArrayList<MyAddressListInfroVo> myaddressList){
        if(myaddressList.size() > 5){
            foldLayout.setVisibility(View.VISIBLE);
        }else{
            foldLayout.setVisibility(View.GONE);
        }
        // Shown before the empty check below, which may hide them again.
        historyLayout.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.VISIBLE);;
        // The adapter is created once with the list passed on this first call; later calls only
        // notify it.
        if (takeawayAdapter == null) {
            takeawayAdapter = new TakeawayAddressNewListAdapter(this, myaddressList);
            historyListView.setAdapter(takeawayAdapter);
        } else {
            takeawayAdapter.notifyDataSetChanged();
        }
        // When expanded is true the list height covers at most 5 rows.
        setListViewHeightBasedOnChildren(historyListView,expanded);
        // With no addresses a toast is shown and the list is hidden, but the section comes back
        // with the no-data placeholder when a user id is present.
        if(myaddressList.size() == 0){
            HQCHApplication.instance.initToast("暂无收货地址",0);
            historyLayout.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
            //登录状态才显示
            if(getInfo().getUserId()!=null){
                historyLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Listens only for the location action sent after a relocation request.
     */
    private void registerLocationReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.cyrenia.ckj11128009.baidulocation");
        // 注册Brodcast Receiver
        registerReceiver(locationReceiver, filter);
    }

    //选中颜色设置
    @Override
    public void setTopMenuViewColor() {

    }

    {
        // Assigned during construction, so registerLocationReceiver in onCreate gets a non-null
        // receiver.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast dismisses the dialog shown by the relocation click before the
                // action is checked.
                loadDialog.dismiss();
                if (intent.getAction().equals("cn.cyrenia.ckj11128009.baidulocation")) {
                    // Updates the current location from the new fix and refreshes the position
                    // text; the city label is not changed.
                    HQCHApplication.currentPosName = YYGYContants.getAddressStr();
                    HQCHApplication.currentLat = YYGYContants.LOCATION_DETAIL.getLatitude() + "";
                    HQCHApplication.currentLng = YYGYContants.LOCATION_DETAIL.getLongitude() + "";
                    // 定位更新
                    FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,
                            YYGYContants.LOCATION_DETAIL.getCity(),
                            HQCHApplication.currentLat,
                            HQCHApplication.currentLng,
                            YYGYContants.LOCATION_DETAIL.getAdCode() + "",
                            YYGYContants.LOCATION_DETAIL.getCityCode() + "");
                    // 刷新当前定位位置
                    currentPositionText.setText(YYGYContants.getAddressStr());
                }
            }
        };
    }

}
