/*
 * Android screen for one paid category, named by the "sortId" intent extra, that shows its price,
 * purchase and member-price state, a collect toggle and a paged item list. onResume and pull-down
 * refresh reset to page 1 and load, while the footer refresh loads the next page. Each request is
 * built with the shared resultHandler and a type code, and the handler switches on that code as
 * Message.what to update views. Loaded pages build up in sortItems, which backs the adapter.
 * isCollection, set from each load or after a collect call, decides which collect request a tap
 * sends.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.free.PayReadSortContentVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.adapter.DynPaySourceNineAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynPaySourceSortDetail extends AppBaseAct implements View.OnClickListener{
    private RelativeLayout topMenuLayout;//topmenu图层
    private Button backButton;
    private ImageView collectionIcon,buyedIcon;
    private TextView priceView,buyNowButton,countView,titleView;

    /**
     * One handler serves the load, collect and cancel-collect requests; it is created in initViews
     * on the UI thread, so its handleMessage runs there and may touch views.
     */
    private ResultHandler resultHandler;
    private LoadDataProgress loadProgress;
    private PullDownListView listView;
    private DynPaySourceNineAdapter sortAdapter;

    /**
     * Header data from the latest loaded page; refreshFootState reads its total count.
     */
    private PayReadSortContentVo contentVo;
    /**
     * "1" means collected; while still null before the first load, a tap sends a collect request.
     */
    private String isCollection;
    private String sortId;
    private String title;


    private LinearLayout plusLayout;//会员显示模块
    private TextView plusPriceView ;//会员价格
    private RemoteImageView plusImage ;//会员标志
    private final String payReadTypeMethod = "getPayReadTypeDetail";// 付费分类
    private final String collectMethod = "collectSource";// 收藏
    private final String deleteCollectMethod = "deletePayReadCollection";// 取消收藏
    /**
     * These codes are passed as the request type and come back as Message.what, so they must stay
     * distinct.
     */
    private final int TYPE_LOAD = 1;
    private final int TYPE_COLLECT = 2;
    private final int TYPE_DELETE = 3;
    /**
     * Next page to request; it only advances when a page returns items, so after two non-empty
     * pages it is 3.
     */
    private int currentPage = 1;
    /**
     * This same list object is handed to the adapter and is only cleared and appended in place,
     * never replaced.
     */
    private ArrayList<SortListItemVo> sortItems = new ArrayList<SortListItemVo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyn_paysource_sort_detail);

        initViews();

        // No request is sent here; the first load comes from onResume, which runs after sortId is
        // read.
        sortId = getIntent().getStringExtra("sortId");
        title = getIntent().getStringExtra("title");
        // initViews ran before title was read, so the title is applied here.
        titleView.setText(title);
    }

    private void initViews()
    {
    	topMenuLayout = (RelativeLayout)findViewById(R.id.dyn_pay_sort_topmenubg);
        backButton = (Button)findViewById(R.id.dyn_pay_sort_btn_back);
        countView = (TextView)findViewById(R.id.dyn_pay_sort_count);
        priceView = (TextView)findViewById(R.id.dyn_pay_sort_price);
        buyNowButton = (TextView)findViewById(R.id.dyn_pay_sort_buynow);
        collectionIcon = (ImageView)findViewById(R.id.dyn_pay_sort_collection);
        buyedIcon = (ImageView)findViewById(R.id.dyn_pay_sort_buyed);
        listView = (PullDownListView)findViewById(R.id.dyn_pay_sort_listview);
        loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
        titleView = (TextView)findViewById(R.id.dyn_pay_sort_title);

        plusLayout = (LinearLayout) findViewById(R.id.plus_ll);
        plusPriceView = (TextView)findViewById(R.id.plus_price);
        plusImage = (RemoteImageView) findViewById(R.id.plus_img);

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        
        resultHandler = new ResultHandler();
        titleView.setText(title);
        backButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        listView.setonRefreshListener(new PullDownListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting to page 1 makes bindSortList clear the old items before adding the new
                // page.
                currentPage = 1;
                loadSortDetail(TYPE_LOAD);
            }
        }, true);		// 允许下拉刷新
        listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener()
        {
            @Override
            public void onFootRefresh()
            {
                // currentPage is kept, so this asks for the page after the last non-empty one.
                loadSortDetail(TYPE_LOAD);
            }
        });

        setTopMenuViewColor();
    }

    /**
     * 修改顶部图标颜色
     */
    @Override
    public void setTopMenuViewColor(){
    	FunctionPublic.setTextColorFromRootView(topMenuLayout);
    	FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }
    
    /**
     * 请求付费分类列表
     */
    private void loadSortDetail(int type){
        Map<String,Object> parameters = new HashMap<String, Object>();
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("typeId", sortId);
        parameters.put("pageSize", 20);
        parameters.put("currPage", currentPage);
        // The type argument becomes Message.what in ResultHandler; currPage is the 1-based
        // currentPage.
        WebServicePool pool = new WebServicePool(type,resultHandler, "json", map2Json(parameters),"http://ws.service.example",YYGYContants.PAY_READ_BASE,payReadTypeMethod);
        pool.doRequest(pool);
    }

    /**
     * 请求该专辑的收藏
     */
    private void requestCollect(int type){
        // Same parameters as requestCancelCollect; only the remote method differs, and type "2"
        // matches the type sent to the order screen.
        Map<String,Object> parameters = new HashMap<String, Object>();
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("sourceId", sortId);
        parameters.put("type", "2");
        WebServicePool pool = new WebServicePool(type,resultHandler, "json", map2Json(parameters),"http://ws.service.example",YYGYContants.PAY_READ_BASE,collectMethod);
        pool.doRequest(pool);
    }

    /**
     * 请求取消该专辑的收藏
     */
    private void requestCancelCollect(int type){
        Map<String,Object> parameters = new HashMap<String, Object>();
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("sourceId",sortId);
        parameters.put("type", "2");
        WebServicePool pool = new WebServicePool(type,resultHandler, "json", map2Json(parameters),"http://ws.service.example",YYGYContants.PAY_READ_BASE,deleteCollectMethod);
        pool.doRequest(pool);
    }

    /**
     * Shows a toast when nothing is loaded, then gives the list the server total and the loaded
     * count, e.g. total "45" with 40 loaded, for its footer state.
     */
    private void refreshFootState(){
        if (sortItems.size() == 0){
            HQCHApplication.instance.initToast("暂无内容",Toast.LENGTH_SHORT);
        }

        if (sortItems != null && sortItems.size() > 0){
            // contentVo was set from the same response just before this call, so the total matches
            // the items.
            listView.onFootNodata(FunctionPublic.str2int(contentVo.getTotalNumber()),sortItems.size());
        }else{
            listView.onFootNodata(0,0);
        }

    }

    /**
     * Dispatches each response on Message.what; the raw response string is read from the
     * "soresult" bundle key.
     */
    class ResultHandler extends Handler{
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bl = msg.getData();
            String result = bl.getString("soresult");
            switch (msg.what) {
                case TYPE_LOAD:
                    // Both refresh indicators are stopped whichever gesture, if any, started the
                    // load.
                    listView.onFootRefreshComplete();
                    listView.onHeadRefreshComplete();
                    // On NO_DATA or WEB_ERROR the list stays as it was and a retry view is shown;
                    // retry passes 1, which is TYPE_LOAD, and keeps currentPage.
                    if(WebServiceRequest.NO_DATA.equals(result) ||WebServiceRequest.WEB_ERROR.equals(result)){
                        loadProgress.showError(R.string.loadfail, true,false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress()
                        {
                            @Override
                            public void reloadData()
                            {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadSortDetail(1);
                            }
                        });
                    }else{
                        loadProgress.hidden();
                        // The same response is parsed twice: the items under "videoSourceList",
                        // and the header fields into contentVo.
                        Type t = new TypeToken< ArrayList<SortListItemVo> >() {}.getType();
                        ArrayList<SortListItemVo> temp = JsonParserDyn.parseItem2Vo(result, t,"videoSourceList");
                        contentVo = (PayReadSortContentVo) JsonParserUtil.parseJson2Vo(result,PayReadSortContentVo.class);
                        bindSortList(temp);
                        refreshFootState();
                    }
                    break;
                case TYPE_COLLECT:
                    // checkResult is given the failure and success texts; the icon and
                    // isCollection change only when it returns true.
                    if (checkResult(result,"收藏失败，请重试","收藏成功")){
                        collectionIcon.setImageResource(R.drawable.icon_liked);
                        isCollection = "1";
                    }
                    break;
                case TYPE_DELETE:
                    if (checkResult(result,"取消收藏失败，请重试","取消收藏成功")){
                        collectionIcon.setImageResource(R.drawable.icon_like);
                        isCollection = "0";
                    }
                    break;
            }
        }

        //绑定数据
        private void bindSortList(ArrayList<SortListItemVo> temp){
            // Header fields are updated only when contentVo parsed; the item list is merged either
            // way.
            if (contentVo != null){

                //显示会员标志
                if (("1").equals(contentVo.getIsPlus())){
                    plusLayout.setVisibility(View.VISIBLE);
                    plusPriceView.setText(YYGYContants.moneyFlag + contentVo.getPlusPrice());
                    plusImage.setImageUrl(contentVo.getPriceTagUrl());
                }else {
                    plusLayout.setVisibility(View.GONE);
                }

                // Each page load overwrites isCollection with the server's value.
                isCollection = contentVo.getIsCollection();
                priceView.setText(YYGYContants.moneyFlag + contentVo.getPrice());
                countView.setText("共" + contentVo.getTotalNumber() + "个内容");

                // isPay "0" means the category is free: price reads " 免费" and both buy views are
                // hidden.
                if (("0").equals(contentVo.getIsPay())){//是否免费
                    priceView.setText(" 免费");
                    FunctionPublic.setTextColor(priceView, "#2BBA43");
                    buyNowButton.setVisibility(View.GONE);
                    buyedIcon.setVisibility(View.GONE);

                    //如果有视频付费的，那就不显示 "免费"
                    for (int i = 0;i < temp.size();i ++ ){
                        if (("1").equals(temp.get(i).getIsPay())){
                            priceView.setText("");
                            break;
                        }
                    }
                }else {//收费情况

                    // For a paid category, isBuy "0" shows the buy button; any other value shows
                    // the bought text and icon.
                    if (("0").equals(contentVo.getIsBuy())){//是否已经购买
                        buyNowButton.setVisibility(View.VISIBLE);
                        buyedIcon.setVisibility(View.GONE);
                    }else {//已购买
                        priceView.setText(" 已购买");
                        FunctionPublic.setTextColor(priceView, "#2BBA43");
                        buyedIcon.setVisibility(View.VISIBLE);
                        buyNowButton.setVisibility(View.GONE);
                    }
                }

                // Only "1" sets the filled icon here; other values leave whatever icon is showing.
                if (("1").equals(contentVo.getIsCollection())){
                    collectionIcon.setImageResource(R.drawable.icon_liked);
                }
            }

            // currentPage is still the requested page at this point, because it is incremented
            // only below.
            if (currentPage == 1){
                sortItems.clear();
            }


            // An empty or null page leaves currentPage as is, so the next footer refresh asks for
            // the same page.
            if (temp != null && temp.size() > 0){
                sortItems.addAll(temp);
                currentPage ++;
            }

            // The adapter is created on the first result and afterwards only notified, since it
            // shares sortItems.
            if (sortAdapter == null){
                sortAdapter = new DynPaySourceNineAdapter(DynPaySourceSortDetail.this,sortItems,"2","");
                listView.setAdapter(sortAdapter);
            }else{
                sortAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dyn_pay_sort_btn_back:
                finish();
                break;
            case R.id.dyn_pay_sort_buynow:
                // Buying needs a login; the order screen gets type "2" and this sortId, and on
                // return onResume reloads page 1, so the purchase state is read again.
                if (isLogin()){
                    Intent it = new Intent(this, DynPaySourceOrderPay.class);
                    it.putExtra("type", "2");
                    it.putExtra("sourceId", sortId);
                    startActivityForResult(it,1);
                }
                break;
            case R.id.dyn_pay_sort_collection:
                if (isLogin()){
                    // Sends cancel when isCollection is "1", otherwise collect; isCollection
                    // changes only after a successful reply.
                    if ("1".equals(isCollection)){
                        requestCancelCollect(TYPE_DELETE);
                    }else {
                        requestCollect(TYPE_COLLECT);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first after onCreate, restarts from page 1 so the header and
        // list match the server.
        currentPage = 1;
        loadSortDetail(TYPE_LOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
