/*
 * Shows a product's comments in five tabs: all, good, middle, bad and with pictures. onCreate and
 * the pull-to-refresh listener call loadComments, which sends one request that replies on message
 * code 1. CommentHandler parses the item node of that reply into allComments, splits it by score
 * and by picture count into the four other lists, writes the counts into the tab labels and shows
 * the full list. The tab clicks in onClick only choose which of the five lists backs a new
 * adapter, so every tab shows what the last successful load produced. A failed or empty reply
 * turns the progress overlay into an error view with a retry that repeats the same load.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.BuyProCommentVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.adapter.BuyProComment2Adapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品种类商品评价页面
 */
public class BuyProCommentList2 extends BuyBaseAct implements View.OnClickListener {
    /**
     * Web-service method name passed to WebServicePool for the comment query.
     */
    public static final String METHOD = "commentList";

    /**
     * Kept as the activity itself so the inner CommentHandler can build adapters with it.
     */
    private Context context = this;

    private Button backButton, allButton, goodButton, centerButton, badButton, picButton;
    private TextView allCountText, goodCountText, centerCountText, badCountText, picCountText;
    private PullDownListView listView;
    private RelativeLayout topMenuLayout;
    private BuyProComment2Adapter adapter;

    private String productId;
    /**
     * Replaced by a new list on each successful reply, while the four subset lists below are
     * cleared and refilled in place.
     */
    private ArrayList<BuyProCommentVo> allComments = new ArrayList<BuyProCommentVo>();
    /**
     * Subsets of allComments, filled only in CommentHandler: score 1 goes to goodComments, 2 to
     * centerComments and 3 to badComments, and any comment with at least one picture also goes to
     * picComments, so one comment can sit in two subsets.
     */
    private ArrayList<BuyProCommentVo> goodComments = new ArrayList<BuyProCommentVo>();
    private ArrayList<BuyProCommentVo> centerComments = new ArrayList<BuyProCommentVo>();
    private ArrayList<BuyProCommentVo> badComments = new ArrayList<BuyProCommentVo>();
    private ArrayList<BuyProCommentVo> picComments = new ArrayList<BuyProCommentVo>();

    private LoadDataProgress loadProgress;
    /**
     * Created in onCreate on the UI thread, so replies delivered to it run there and may touch
     * views.
     */
    private CommentHandler resultHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_productcommentlist2);
        // The product id comes from the "id" intent extra and is sent with every load.
        productId = getIntent().getStringExtra("id");
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // The handler must exist before loadComments runs, because it is handed to the request.
        resultHandler = new CommentHandler();
        initViews();
        // The loading overlay is shown before the first request; CommentHandler hides it on
        // success or turns it into an error view.
        loadProgress.show(R.string.loaddata, true, true, "255");
        // Type 0 and message code 1; CommentHandler acts only on code 1.
        loadComments(0, 1);
        this.setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        topMenuLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        backButton = (Button) findViewById(R.id.buy_btn_back);
        ButtonColorFilter.setButtonFocusChanged(backButton);
        backButton.setOnClickListener(this);
        allButton = (Button) findViewById(R.id.replayproductlist2_btn_all);
        goodButton = (Button) findViewById(R.id.replayproductlist2_btn_good);
        centerButton = (Button) findViewById(R.id.replayproductlist2_btn_center);
        badButton = (Button) findViewById(R.id.replayproductlist2_btn_bad);
        picButton = (Button) findViewById(R.id.replayproductlist2_btn_pic);

        allCountText = (TextView) findViewById(R.id.replayproductlist2_tv_all);
        goodCountText = (TextView) findViewById(R.id.replayproductlist2_tv_good);
        centerCountText = (TextView) findViewById(R.id.replayproductlist2_tv_center);
        badCountText = (TextView) findViewById(R.id.replayproductlist2_tv_bad);
        picCountText = (TextView) findViewById(R.id.replayproductlist2_tv_pic);

        // The five count badges take the same colour as the top bar.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, allCountText);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, goodCountText);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, centerCountText);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, badCountText);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, picCountText);

        allButton.setOnClickListener(this);
        goodButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        badButton.setOnClickListener(this);
        picButton.setOnClickListener(this);

        listView = (PullDownListView) findViewById(R.id.buy_replayproductlist2_list);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // Pull-to-refresh repeats the first load with the same arguments; CommentHandler ends the
        // refresh state through onHeadRefreshComplete on every reply.
        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(0, 1);

            }
        }, false);
    }

    /**
     * 下载页面数据
     */
    private void loadComments(int score, int sonType) {
        // Builds the query: start 1 with pageSize 999 asks for up to 999 comments in a single
        // page, so the handler never requests more pages. score is sent as the type filter, and
        // sonType becomes the message code the reply arrives on.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("productId", productId);
        map.put("start", 1);
        map.put("pageSize", 999);
        map.put("type", score);
        // The map is turned into JSON by map2Json and sent as the json parameter.
        WebServicePool wsPool = new WebServicePool(sonType, resultHandler, "json", map2Json(map),
                "http://ws.shop.example", YYGYContants.BUY_SUBURL_PRODUCT, METHOD);
        wsPool.doRequest(wsPool);
    }


    /**
     * Lint is silenced because the colour is read with a drawable-typed resource id.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onClick(View arg0) {
        // Every count badge is hidden first, so only the one for the chosen tab is shown again
        // below; the back button finishes with all of them hidden.
        allCountText.setVisibility(View.GONE);
        goodCountText.setVisibility(View.GONE);
        centerCountText.setVisibility(View.GONE);
        badCountText.setVisibility(View.GONE);
        picCountText.setVisibility(View.GONE);

        switch (arg0.getId()) {
            case R.id.buy_btn_back:
                finish();
                break;
            case R.id.replayproductlist2_btn_all:
                // The selected tab's text is black, and the other four use the buy_title_text9
                // colour.
                allButton.setTextColor(Color.BLACK);
                goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                picButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                allCountText.setVisibility(View.VISIBLE);
                // Each tab switch binds a new adapter over the chosen list instead of changing the
                // data of the old one.
                adapter = null;
                adapter = new BuyProComment2Adapter(context, allComments, false);
                listView.setAdapter(adapter);
                break;
            case R.id.replayproductlist2_btn_good:
                allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                goodButton.setTextColor(Color.BLACK);
                centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                picButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                goodCountText.setVisibility(View.VISIBLE);
                adapter = null;
                adapter = new BuyProComment2Adapter(context, goodComments, false);
                listView.setAdapter(adapter);
                break;
            case R.id.replayproductlist2_btn_center:
                allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                centerButton.setTextColor(Color.BLACK);
                badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                picButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                centerCountText.setVisibility(View.VISIBLE);
                adapter = null;
                adapter = new BuyProComment2Adapter(context, centerComments, false);
                listView.setAdapter(adapter);
                break;
            case R.id.replayproductlist2_btn_bad:
                allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                badButton.setTextColor(Color.BLACK);
                picButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                badCountText.setVisibility(View.VISIBLE);
                adapter = null;
                adapter = new BuyProComment2Adapter(context, badComments, false);
                listView.setAdapter(adapter);
                break;
            case R.id.replayproductlist2_btn_pic:
                allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
                picButton.setTextColor(Color.BLACK);
                picCountText.setVisibility(View.VISIBLE);
                adapter = null;
                adapter = new BuyProComment2Adapter(context, picComments, false);
                listView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the web-service reply, which arrives as a string under soresult in the message
     * bundle.
     */
    class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            // Only code 1 is handled, which every loadComments call here uses; any other code does
            // nothing.
            switch (msg.what) {
                case 1:
                    // The pull-down refresh state ends on every outcome, including errors.
                    listView.onHeadRefreshComplete();
                    if (WebServiceRequest.WEB_ERROR.equals(result)) {
                        // 服务器连接异常
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        // Retry shows the loading overlay again and repeats the first load.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadComments(0, 1);
                            }
                        });
                    } else if (WebServiceRequest.NO_DATA.equals(result)) {
                        // 没有记录
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadComments(0, 1);
                            }
                        });
                    } else {
                        loadProgress.hidden();
                        Type type = new TypeToken<ArrayList<BuyProCommentVo>>() {
                        }.getType();
                        // Parses the array under the item node; a null or empty result is replaced
                        // by an empty list so the size() calls below work.
                        ArrayList<BuyProCommentVo> comments = (ArrayList<BuyProCommentVo>) JsonParserBuy.parseToListByNode(result, type, "item");
                        allComments = comments;
                        if (allComments == null || allComments.size() == 0) {
                            allComments = new ArrayList<BuyProCommentVo>();
                        }
                        // The subsets are cleared before they are refilled, so a refresh does not
                        // add duplicates.
                        goodComments.clear();
                        centerComments.clear();
                        badComments.clear();
                        picComments.clear();
                        if (allComments.size() == 0) {
                            HQCHApplication.instance.initToast("暂无评价", Toast.LENGTH_SHORT);
                        } else {

                            for (int i = 0; i < allComments.size(); i++) {
                                // Scores other than 1, 2 or 3 stay only in allComments. For
                                // example, scores 1, 3, 3, where one of the 3s has pictures, give
                                // all 3, good 1, center 0, bad 2 and pic 1.
                                switch (allComments.get(i).getScore()) {
                                    case 1:
                                        goodComments.add(allComments.get(i));
                                        break;
                                    case 2:
                                        centerComments.add(allComments.get(i));
                                        break;
                                    case 3:
                                        badComments.add(allComments.get(i));
                                        break;
                                }
                                // getPicList() is used without a null check, so every parsed
                                // comment must carry a picture list.
                                if (allComments.get(i).getPicList().size() > 0) {
                                    picComments.add(allComments.get(i));
                                }
                            }
                        }

                        // Tab labels show the counts just computed, for example 全部(3).
                        allButton.setText("全部(" + allComments.size() + ")");
                        goodButton.setText("好评(" + goodComments.size() + ")");
                        centerButton.setText("中评(" + centerComments.size() + ")");
                        badButton.setText("差评(" + badComments.size() + ")");
                        picButton.setText("有图(" + picComments.size() + ")");

                        // After every successful load the list shows allComments, whichever tab
                        // was selected before.
                        adapter = new BuyProComment2Adapter(context, allComments, false);
                        listView.setAdapter(adapter);
                        // The footer is updated once per successful load, because no further pages
                        // are ever requested.
                        listView.onFootNodata(0, 0);
                    }

                    break;
            }
        }
    }


}
