/*
 * Runs a takeaway product search screen: it reads the saved keyword history from
 * ClientInitInfoHelpler, lays it out as wrapping rows of tags, and sends paged search requests
 * through WebServicePool, whose replies come back to ResponseHandler. A search can start from the
 * intent's keyWord extra, the Enter key, the search button or a history tag, and each of these
 * sets currentPage to 1 before calling loadSearchData. ResponseHandler stores the realPage,
 * realCount, isRevert and count values from the server, which later page requests send back. It
 * then passes the parsed shop list to showResults, which appends it and moves currentPage forward.
 * The back key and the cancel label switch the screen from the result list back to the history
 * panel.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawaySearchVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayProductSearchAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 外卖商品搜索
 */
public class TakeawayproductSearchList extends AppBaseAct implements View.OnClickListener {
    private EditText keywordEdit;
    private PullDownListView listView;
    private TakeawayProductSearchAdapter adapter;
    private ResponseHandler responseHandler;

    private LoadDataProgress loadProgress;
    private String keyWord;

    private Button backButton;
    private TextView searchButton;

    private LinearLayout topMenuLayout;

    private WindowManager windowManager;
    private ClientInitInfoHelpler clientInitHelper;
    private LinearLayout dynRootLayout, historyLayout;
    private ImageView deleteIcon;
    private TextView tvNoHistory;
    /**
     * Serves both as the first page number and as the request id given to WebServicePool.
     * ResponseHandler only handles messages whose what equals this value, so every request,
     * including footer loads, passes it.
     */
    private final int initialPage = 1;

    private LinearLayout sortLayout, sortRootLayout;
    private TextView sortLabel, soldHighTv, closestTv, zongheTv, tvGood, tvLowPrice, tvFast;
    private PopupWindow sortPopup;

    /**
     * Web service method name that loadSearchData passes to WebServicePool.
     */
    private final String methodName = "getTakeawaySearchList";
    /**
     * Raw comma-separated history string as stored by ClientInitInfoHelpler. refreshHistory splits
     * it into historyList.
     */
    private String searchHistory;
    private ArrayList<String> historyList = new ArrayList<String>();
    /**
     * Horizontal rows that refreshHistory fills with history tags before adding them to
     * dynRootLayout.
     */
    private ArrayList<LinearLayout> historyRows = new ArrayList<LinearLayout>();
    /**
     * Pixel sizes converted from dp. tagHeight is also used as a fixed per-tag allowance and as a
     * margin in the row-width estimate in refreshHistory.
     */
    private int smallGap = PublicUtil.dip2px(5), tagHeight = PublicUtil.dip2px(30), largeGap = PublicUtil.dip2px(20);
    /**
     * Next page to request. It is set to 1 before each new search and increased in showResults
     * only when a page returns at least one item.
     */
    private int currentPage = 1;

    /**
     * Working string that saveHistory uses when it cuts the history down to ten entries.
     */
    private String historyBuffer = "";
    private Timer timer = new Timer();
    /**
     * Server "count" value from the last successful reply. showResults passes it to the list
     * footer.
     */
    private String totalCount;
    /**
     * Accumulated results; the adapter is built on this same list, so clear and addAll must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<TakeawaySearchVo> searchResults = new ArrayList<TakeawaySearchVo>();
    /**
     * Paging cursor echoed from the last reply. It is reset to "1", "0", "0" whenever a request is
     * made with currentPage equal to 1.
     */
    private String realPageStr = "1", realCountStr = "0", isRevertStr = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_product_search_layout);
        Intent infoIntent = getIntent();
        // May be null when the screen is opened without a keyword; initViews then shows history
        // and the keyboard instead of searching.
        keyWord = infoIntent.getStringExtra("keyWord");

        initViews();
    }

    private void initViews() {
        windowManager = this.getWindowManager();
        topMenuLayout = (LinearLayout) findViewById(R.id.takeaway_product_search_rel_topmenu);
        backButton = (Button) findViewById(R.id.takeaway_product_search_btn_back);
        sortLabel = (TextView) findViewById(R.id.takeaway_product_search_tv_sort);
        soldHighTv = (TextView) findViewById(R.id.takeaway_product_search_tv_soldhight);
        closestTv = (TextView) findViewById(R.id.takeaway_product_search_tv_closest);
        sortLayout = (LinearLayout) findViewById(R.id.takeaway_product_search_ll_sort);
        sortRootLayout = (LinearLayout) findViewById(R.id.takeaway_product_search_ll_sortroot);
        keywordEdit = (EditText) findViewById(R.id.takeaway_product_search_edittext);
        listView = (PullDownListView) findViewById(R.id.takeaway_product_search_listview);
        searchButton = (TextView) findViewById(R.id.takeaway_product_search_tv_search);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        dynRootLayout = (LinearLayout) findViewById(R.id.takeaway_product_search_dynroot);
        historyLayout = (LinearLayout) findViewById(R.id.takeaway_product_search_ll_history);
        deleteIcon = (ImageView) findViewById(R.id.takeaway_product_search_iv_delete);
        tvNoHistory = (TextView) findViewById(R.id.takeaway_product_search_tv_nohistory);

        // Created before any request, because loadSearchData hands it to WebServicePool as the
        // reply target.
        responseHandler = new ResponseHandler();

        loadProgress.hidden();
        loadDialog = this.createLoadingDialog(R.string.loaddata);
        clientInitHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);


        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

        backButton.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        closestTv.setOnClickListener(this);
        soldHighTv.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        deleteIcon.setOnClickListener(this);
        refreshHistory();

        // With a keyword from the intent, the screen searches at once. The text goes into
        // keywordEdit first because loadSearchData and saveHistory both read the keyword from the
        // edit box, not from the keyWord field.
        if (StringUtil.isNotNull(keyWord)) {
            keywordEdit.setText(keyWord);
            loadProgress.show(R.string.loaddata);
            listView.setVisibility(View.VISIBLE);
            keyWord = keywordEdit.getText().toString().trim();
            loadProgress.show(R.string.loaddata, true, true, "255");

            currentPage = 1;
            loadSearchData(initialPage);
            // The back button stays hidden while results are shown; the cancel label and the back
            // key make it visible again.
            backButton.setVisibility(View.GONE);
            saveHistory();
        } else {
            //进入时自动弹出键盘
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) keywordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(keywordEdit, 0);
                }
            }, 500);
        }
        keywordEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Enter triggers a search, so one press does not search twice.
                // An empty keyword shows a toast and returns false, which leaves the event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String keyWordStr = keywordEdit.getText().toString().trim();
                    if (StringUtil.isNull(keyWordStr)) {
                        initToast("关键词不能为空!");
                        return false;
                    }

                    loadProgress.show(R.string.loaddata);
                    listView.setVisibility(View.VISIBLE);
                    keyWord = keywordEdit.getText().toString().trim();
                    loadProgress.show(R.string.loaddata, true, true, "255");
                    // Closes the keyboard and hides history before the request so the result list
                    // is visible.
                    PublicUtil.closeKeyBoard(TakeawayproductSearchList.this);
                    historyLayout.setVisibility(View.GONE);
                    currentPage = 1;
                    loadSearchData(initialPage);
                    backButton.setVisibility(View.GONE);
                    // Runs after the request is queued. It reads the same edit-box text that was
                    // just sent.
                    saveHistory();
                    return true;
                }
                return false;
            }
        });
        // Pulling the footer requests currentPage as showResults last advanced it. Because
        // currentPage is then above 1, the cursor strings from the previous reply are sent
        // unchanged.
        listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

            @Override
            public void onFootRefresh() {
                loadSearchData(initialPage);
            }
        });

        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * Rebuilds the history tag panel. Each tag's width is estimated as tagHeight + its text width
     * at size 12 + 2 * smallGap, and a new row begins when the running total reaches the screen
     * width minus tagHeight.
     */
    private void refreshHistory() {
        searchHistory = clientInitHelper.getTakeawayShopSearcgHistory();
        historyList.clear();
        if (StringUtil.isNotNull(searchHistory)) {
            for (int i = 0; i < searchHistory.split(",").length; i++) {
                historyList.add(searchHistory.split(",")[i]);
            }
        }

        // The panel is made visible only while the result list is not, so rebuilding history
        // during a search does not cover the results.
        if (listView.getVisibility() != View.VISIBLE) {
            historyLayout.setVisibility(View.VISIBLE);
            dynRootLayout.setVisibility(View.VISIBLE);
        }

        // Old tags are removed every time. With no history, only the no-history text is shown and
        // the method returns before any rows are built.
        dynRootLayout.removeAllViews();
        if (historyList.size() > 0) {
            historyRows.clear();
            tvNoHistory.setVisibility(View.GONE);
        } else {
            tvNoHistory.setVisibility(View.VISIBLE);
            return;
        }

        TextView tagItem = null;
        float totalWidth = 0;
        int rowIndex = 0;
        int maxLength;// 最大长度
        for (int i = 0; i < historyList.size(); i++) {
            float tagWidth = FunctionPublic.getTextWidth(mContext, historyList.get(i), 12);
            // Example with tagHeight 90 px, smallGap 15 px and a 1080 px screen (limit 990): a tag
            // with text width 200 adds 320. After three tags the total is 960; the fourth brings
            // it to 1280, which starts a new row.
            totalWidth += tagHeight + tagWidth + smallGap + smallGap;
            maxLength = windowManager.getDefaultDisplay().getWidth() - tagHeight;
            // The historyRows.size() > 0 check means the first tag always falls into the else
            // branch and creates row 0, even when that tag alone is wider than the limit.
            if (totalWidth >= maxLength && historyRows.size() > 0) {// 换行
                rowIndex++;
                LinearLayout rowLayouts = new LinearLayout(mContext);
                rowLayouts.setOrientation(LinearLayout.HORIZONTAL);
                historyRows.add(rowLayouts);
                // The running total restarts at the width of the tag that wrapped, since that tag
                // opens the new row.
                totalWidth = tagHeight + tagWidth + smallGap + smallGap;
            } else {
                if (rowIndex == 0 && historyRows.size() == 0) {
                    LinearLayout rowLayouts = new LinearLayout(mContext);
                    rowLayouts.setOrientation(LinearLayout.HORIZONTAL);
                    historyRows.add(rowLayouts);
                }
            }
            tagItem = new TextView(mContext);
            tagItem.setPadding(smallGap * 3, 0, smallGap * 3, 0);
            tagItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(30)));
            tagItem.setGravity(Gravity.CENTER);
            tagItem.setBackgroundResource(R.drawable.shape_grayf4_cornor15);
            FunctionPublic.setTextStyle(tagItem, historyList.get(i), "12", "#333333", "0");// 文字大小,颜色
            // The keyword is stored on the view, so the shared-style click listener reads it from
            // the tag rather than from the loop index.
            tagItem.setTag(historyList.get(i));
            tagItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a tag searches from page 1. The text is put into keywordEdit because
                    // loadSearchData reads the keyword there; saveHistory is not called on this
                    // path.
                    keyWord = v.getTag().toString();
                    historyLayout.setVisibility(View.GONE);
                    currentPage = 1;
                    keywordEdit.setText(keyWord);
                    loadSearchData(initialPage);

                    PublicUtil.closeKeyBoard(TakeawayproductSearchList.this);
                }
            });
            // rowIndex always points at the last row added, so each tag goes into the current row.
            historyRows.get(rowIndex).addView(tagItem);
            ((LinearLayout.LayoutParams) tagItem.getLayoutParams()).setMargins(0, smallGap + smallGap, smallGap + smallGap, 0);
        }

        // Rows are attached to the root only after every tag has been placed.
        for (int i = 0; i < historyRows.size(); i++) {
            dynRootLayout.addView(historyRows.get(i));
        }
    }

    /**
     * Puts the edit-box keyword at the front of the stored comma-separated history, keeping at
     * most ten entries. A keyword that already matches a whole entry is left where it is and
     * nothing is written.
     */
    private void saveHistory() {
        // This local variable hides the keyWord field; the value saved is always the current
        // edit-box text.
        String keyWord = keywordEdit.getText().toString().trim();
        String oldSearchHistory = clientInitHelper.getTakeawayShopSearcgHistory();
        ArrayList<String> strList = new ArrayList<String>();

        if (StringUtil.isNotNull(oldSearchHistory)) {
            for (int i = 0; i < oldSearchHistory.split(",").length; i++) {
                strList.add(oldSearchHistory.split(",")[i]);
            }
            // An exact match against any stored entry ends the method without writing.
            for (int i = 0; i < strList.size(); i++) {
                // 已存在的关键词不重复保存
                if (keyWord.equals(strList.get(i))) {
                    return;
                }
            }
        }


        if (StringUtil.isNotNull(oldSearchHistory)) {// 有历史记录的情况分两种情况
            StringBuilder builder = new StringBuilder(keyWord).append("," + oldSearchHistory); // 拼接上新的字符串
            // In the branch where history already exists, an empty keyword writes nothing. In the
            // branch for empty history below, the keyword is stored as it is.
            if (TextUtils.isEmpty(keyWord)) {
                return;
            }

            if (!oldSearchHistory.contains(keyWord + ",")) {
                // Example: with ten stored entries k1..k10 and a new keyword n, the loop builds
                // ",k1,...,k9", and the prefix gives "n,k1,...,k9", dropping k10. With nine or
                // fewer entries, builder stores n followed by the whole old string.
                if (oldSearchHistory.split(",").length > 9) {
                    historyBuffer = "";
                    for (int i = 0; i < 9; i++) { // 只保留10条，后面的舍弃掉
                        historyBuffer = historyBuffer + "," + oldSearchHistory.split(",")[i];
                    }
                    historyBuffer = keyWord + historyBuffer;
                    clientInitHelper.setTakeawayShopSearcgHistory(historyBuffer);
                } else {
                    clientInitHelper.setTakeawayShopSearcgHistory(builder.toString());
                }
            }

        } else {// 搜索历史里什么都没有 直接添加就可以 不用拼接
            clientInitHelper.setTakeawayShopSearcgHistory(keyWord);
        }
    }

    /**
     * 加载搜索数据
     *
     * @param loadType 请求标识，作为返回消息的 what
     */
    private void loadSearchData(int loadType) {
        // A first-page request sends the default cursor, so a new search does not reuse the
        // previous search's paging state. Later pages send the values taken from the last reply.
        if (currentPage == 1) {
            realPageStr = "1";
            realCountStr = "0";
            isRevertStr = "0";
        }
        // Opening any request hides the history panel and the no-history text.
        historyLayout.setVisibility(View.GONE);
        tvNoHistory.setVisibility(View.GONE);

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", getInfo().getUserId());
        paramMap.put("adCode", HQCHApplication.adCode);
        // Location is sent as longitude then latitude, joined by a comma.
        paramMap.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
        paramMap.put("type", "1");//1商品搜索
        // The keyword is always read from the edit box, so every caller must set keywordEdit
        // before calling.
        paramMap.put("keyWord", keywordEdit.getText().toString().trim());
        paramMap.put("realPage", realPageStr);
        paramMap.put("realCount", realCountStr);
        paramMap.put("isRevert", isRevertStr);
        // currPage and pageSize are sent as numbers; each page asks for 20 shops.
        paramMap.put("currPage", currentPage);
        paramMap.put("pageSize", 20);


        // loadType becomes the what of the reply message that responseHandler receives.
        WebServicePool wsPool = new WebServicePool(loadType, responseHandler, "json", map2Json(paramMap), "http://ws.appservice.example", YYGYContants.TAKEAWAY_BASE, methodName);
        wsPool.doRequest(wsPool);
    }

    /**
     * 显示商家列表
     *
     * @param dataList
     */
    private void showResults(ArrayList<TakeawaySearchVo> dataList) {
        // Switches to result mode. onClick compares the button text with this label to decide
        // between cancelling and searching.
        searchButton.setText("取消");
        backButton.setVisibility(View.GONE);
        dynRootLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);

        // Page 1 replaces the list; later pages append to it.
        if (currentPage == 1) {
            searchResults.clear();
        }

        // Only a non-empty page moves currentPage forward, so after an empty or null page the next
        // footer load asks for the same page again.
        if (dataList != null && dataList.size() > 0) {//显示在界面
            searchResults.addAll(dataList);
            currentPage++;
        }

        // The adapter is created once on searchResults; later calls only notify it of changes.
        if (adapter == null) {
            adapter = new TakeawayProductSearchAdapter(this, searchResults);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // When nothing has loaded at all, a toast appears, the footer gets 0 and 0, and the sort
        // row is hidden.
        if (searchResults.size() == 0) {
            HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
            listView.onFootNodata(0, 0);
            sortRootLayout.setVisibility(View.GONE);
        } else {
            if (searchResults != null && searchResults.size() > 0) {
                // The footer gets the server total converted with str2int and the number loaded so
                // far, for example "45" and 40 after two pages.
                listView.onFootNodata(FunctionPublic.str2int(totalCount), searchResults.size());
            }
        }

        // The listener is set again on every call. Both positions index into searchResults, and
        // each product entry is cast to TakeawayProductVo to read its id.
        adapter.setOnSearchItemClick(new TakeawayProductSearchAdapter.OnSearchItemClick() {
            @Override
            public void onShopClick(int groupPosition) {
                //点击店铺
                Intent intent = new Intent(TakeawayproductSearchList.this, TakeawayShopDetail.class);
                intent.putExtra("shopId", searchResults.get(groupPosition).getShopId());
                startActivity(intent);
            }

            @Override
            public void onProductClick(int groupPosition, int childPosition) {
                //点击商品
                Intent intent = new Intent(TakeawayproductSearchList.this, TakeAwayProductDetail.class);
                intent.putExtra("productId", ((TakeawayProductVo) searchResults.get(groupPosition).getProductList().get(childPosition)).getProductId());
                intent.putExtra("shopId", searchResults.get(groupPosition).getShopId());
                startActivity(intent);
            }
        });

    }

    /**
     * 排序弹出层
     */
    private void showSortPopup() {
        // The popup is inflated and wired only on the first call; later calls show the same
        // instance again. Its option views send clicks to this activity's onClick.
        if (sortPopup == null) {
            View popupLayout = LayoutInflater.from(this).inflate(R.layout.takeaway_product_sort_poplayout, null);
            sortPopup = new PopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            View emptyView = popupLayout.findViewById(R.id.takeaway_product_popsort_view_empty);
            zongheTv = (TextView) popupLayout.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
            tvGood = (TextView) popupLayout.findViewById(R.id.takeaway_product_popsort_tv_good);
            tvLowPrice = (TextView) popupLayout.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
            tvFast = (TextView) popupLayout.findViewById(R.id.takeaway_product_popsort_tv_fast);

            emptyView.setOnClickListener(this);
            zongheTv.setOnClickListener(this);
            tvGood.setOnClickListener(this);
            tvLowPrice.setOnClickListener(this);
            tvFast.setOnClickListener(this);

            popupLayout.setFocusable(true);
            popupLayout.setFocusable(true);
            popupLayout.setFocusableInTouchMode(true);
            // The popup consumes every key and dismisses itself on back, so the back key does not
            // reach onKeyDown while it is open.
            popupLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        sortPopup.dismiss();
                    }
                    return true;
                }
            });
            PublicUtil.showAsDropDown(sortPopup, sortRootLayout, 0, 0);
        } else {
            PublicUtil.showAsDropDown(sortPopup, sortRootLayout, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // One handler serves both the screen views and the popup option views.
        switch (v.getId()) {
            case R.id.takeaway_product_search_btn_back:
                finish();
                break;
            // Opening the sort popup highlights the sort tab and greys out the other two tabs; the
            // two tab cases below only move this highlight.
            case R.id.takeaway_product_search_ll_sort:
                showSortPopup();
                sortLabel.setTextColor(FunctionPublic.convertColor("333333"));
                soldHighTv.setTextColor(FunctionPublic.convertColor("666666"));
                closestTv.setTextColor(FunctionPublic.convertColor("666666"));
                break;
            case R.id.takeaway_product_search_tv_soldhight:
                sortLabel.setTextColor(FunctionPublic.convertColor("666666"));
                soldHighTv.setTextColor(FunctionPublic.convertColor("333333"));
                closestTv.setTextColor(FunctionPublic.convertColor("666666"));
                break;
            case R.id.takeaway_product_search_tv_closest:
                sortLabel.setTextColor(FunctionPublic.convertColor("666666"));
                soldHighTv.setTextColor(FunctionPublic.convertColor("666666"));
                closestTv.setTextColor(FunctionPublic.convertColor("333333"));
                break;
            case R.id.takeaway_product_search_tv_search:
                // The button label selects the action. Cancel clears the results and shows the
                // history panel again without rebuilding the tags, unlike the back key. Otherwise
                // a new search starts from page 1, and the keyword is then saved.
                if ("取消".equals(searchButton.getText().toString())) {
                    dynRootLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    searchButton.setText("搜索");
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    currentPage = 1;
                    loadSearchData(initialPage);
                    saveHistory();
                }
                break;
            case R.id.takeaway_product_search_iv_delete:
                // Stores an empty history; refreshHistory then finds nothing and shows the
                // no-history text.
                clientInitHelper.setTakeawayShopSearcgHistory("");
                refreshHistory();
                break;
            // The empty area of the popup acts as a tap-outside-to-close region.
            case R.id.takeaway_product_popsort_view_empty:
                sortPopup.dismiss();
                break;
            case R.id.takeaway_product_popsort_tv_zhonghe:
                // Each option clears all four options, marks itself orange with a check icon,
                // closes the popup and copies its name into sortLabel. These cases send no search
                // request.
                resetSortColors();
                zongheTv.setTextColor(FunctionPublic.convertColor("FD8F33"));
                zongheTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
                sortPopup.dismiss();
                sortLabel.setText("综合排序");
                break;
            case R.id.takeaway_product_popsort_tv_good:
                resetSortColors();
                tvGood.setTextColor(FunctionPublic.convertColor("FD8F33"));
                tvGood.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
                sortPopup.dismiss();
                sortLabel.setText("好评优先");
                break;
            case R.id.takeaway_product_popsort_tv_lowprice:
                resetSortColors();
                tvLowPrice.setTextColor(FunctionPublic.convertColor("FD8F33"));
                tvLowPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
                sortPopup.dismiss();
                sortLabel.setText("起送价最低");
                break;
            case R.id.takeaway_product_popsort_tv_fast:
                resetSortColors();
                tvFast.setTextColor(FunctionPublic.convertColor("FD8F33"));
                tvFast.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
                sortPopup.dismiss();
                sortLabel.setText("配送最快");
                break;
            default:
                break;
        }
    }

    /**
     * Clears the colour and check icon of all four popup options. The fields are set only in
     * showSortPopup, and this method is only reached from popup option clicks, so they already
     * exist.
     */
    private void resetSortColors() {
        zongheTv.setTextColor(FunctionPublic.convertColor("666666"));
        tvGood.setTextColor(FunctionPublic.convertColor("666666"));
        tvLowPrice.setTextColor(FunctionPublic.convertColor("666666"));
        tvFast.setTextColor(FunctionPublic.convertColor("666666"));

        zongheTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvGood.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvLowPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvFast.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回事件控制
            if (dynRootLayout.getVisibility() == View.GONE) {
                dynRootLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.VISIBLE);
                searchButton.setText("搜索");
                searchResults.clear();
                refreshHistory();
                adapter.notifyDataSetChanged();
                backButton.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * Created on the UI thread in initViews, so the no-argument Handler handles replies on the
     * main looper, where view updates are allowed.
     */
    class ResponseHandler extends Handler {

        private ResponseHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // WebServicePool puts the raw reply text in the message bundle under "soresult".
            String result = data.getString("soresult");

            // Only messages with initialPage as what are handled; any other what is ignored.
            if (msg.what == initialPage) {
                // Both refresh indicators are stopped whatever the outcome, so the list never
                // stays in a loading state.
                listView.onHeadRefreshComplete();
                listView.onFootRefreshComplete();
                // No data, a web error or a failed checkResult shows the error view. Its reload
                // action starts the search again from page 1.
                if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {  // 解析异常
                    loadProgress.showError(R.string.loadfail, true, false, "255");
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {

                        @Override
                        public void reloadData() {
                            loadProgress.show(R.string.loaddata, true, true, "255");
                            currentPage = 1;
                            loadSearchData(initialPage);

                        }
                    });
                } else {
                    loadProgress.hidden();
                    loadDialog.hide();
                    // The cursor and total are saved before showResults, so the next footer
                    // request and the footer count use this reply's values.
                    realPageStr = JsonParserBuy.parseNodeResult(result, "realPage");
                    realCountStr = JsonParserBuy.parseNodeResult(result, "realCount");
                    isRevertStr = JsonParserBuy.parseNodeResult(result, "isRevert");
                    totalCount = JsonParserBuy.parseNodeResult(result, "count");

                    // The shop list under "shopList" is turned into TakeawaySearchVo objects, each
                    // of which carries its own product list.
                    ArrayList<TakeawaySearchVo> array = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawaySearchVo>>() {
                    }.getType(), "shopList");
                    showResults(array);
                }
            }
        }
    }
}
