/*
 * Activity that shows one message list screen. onCreate copies intent extras into a DynMsgListVo,
 * styles the title bar and wraps an SMsgBase view in the pull-to-refresh ElasticScrollView.
 * Pulling to refresh calls msgBase.onRefresh(). SMsgBase reports results back through this
 * activity's ILoadDataEndListener methods: on success they hide the progress widget and end the
 * refresh header, and on failure they show an error with a retry button.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;

/**
 * 单条消息
 */
public class SMsgBaseAct extends AppBaseAct  implements ILoadDataEndListener{
    private LoadDataProgress loadDataProgress;	// 加载数据进度
    public ElasticScrollView scroll;//带刷新的ScrollView
    private RelativeLayout topMenuLayout;//头部容器
    private Button backButton;
    private TextView titleView;
    private SMsgBase msgBase;
    String searchGroupId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsgbase);
        DynMsgListVo msgVoParams = new DynMsgListVo();
        // When the intent carries no moduleType, 5021 is used.
        msgVoParams.setSys_moduleType(getIntent().getIntExtra("moduleType",5021));
        msgVoParams.setGroupId(getIntent().getStringExtra("groupId"));
        msgVoParams.setStyle_tabPosition(getIntent().getStringExtra("tabPos"));
        msgVoParams.setGroupId(getIntent().getStringExtra("groupId"));
        // Passed to the SMsgBase constructor rather than stored in msgVoParams.
        searchGroupId = getIntent().getStringExtra("searchGroupId");
        loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        scroll=(ElasticScrollView)findViewById(R.id.s_together_scroll_scrollView) ; //带刷新的ScrollView
        topMenuLayout = (RelativeLayout) findViewById(R.id.s_together_rel_topmenubg);
        titleView = (TextView) findViewById(R.id.smsgbase_tv_title);
        // If the intent has no "title" extra, getStringExtra returns null and the title stays
        // empty.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton = (Button) findViewById(R.id.s_together_btn_back);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout p_together_productlist_rel_main=new RelativeLayout(mContext);
        scroll.addChild(p_together_productlist_rel_main, 1);
        scroll.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The header animation starts here; it is stopped by onLoadSuccess when the reload
                // finishes.
                scroll.autoHeadRefresh();
                refreshData();
            }
        });
        // Height is main content plus product-info height minus the 44dp top menu, the same value
        // given to setTopMenuHeight. For example, 1000 + 200 − 88 (44dp at density 2) = 1112px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                YYGYContants.screenWidth,
                YYGYContants.MainContentHeight+YYGYContants.PRODUCT_INFO_HEIGHT-PublicUtil.dip2px(44));
        scroll.setTopMenuHeight(PublicUtil.dip2px(44));
        msgBase = new SMsgBase(mContext,msgVoParams,scroll,searchGroupId);
        p_together_productlist_rel_main.addView(msgBase,lp);
        // The listener must be registered before initData so that the first load's result reaches
        // onLoadSuccess or onLoadFail.
        msgBase.setLoadendListener(this);//设置加载结束
        msgBase.initData();
        setTopMenuViewColor();
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    private void refreshData(){
        msgBase.onRefresh();
    }

    /**
     * 加载数据成功后结束进度条
     * @param where 从哪个接口获取的数据
     */
    public void onLoadSuccess(int where) {
        loadDataProgress.hidden();
        // Ends the pull-to-refresh header whether this load came from initData or from a refresh.
        scroll.onRefreshComplete();
    }

    @Override
    public void onLoadCacheSuccess(int where) {

    }
    /**
     * 加载数据失败后显示错误信息
     * @param where int 从哪个接口获取的数据
     */
    public void onLoadFail(int where) {
        loadDataProgress.showError(R.string.loadfail, true, false,"255");
        // Retry reruns initData, the initial load, not refreshData.
        loadDataProgress.setInterfaceRef(new IReloadDataProgress() {

            @Override
            public void reloadData() {
                msgBase.initData();
            }
        });

    }

    @Override
    public void onLoadCacheFail(int where) {

    }

}
