/*
 * Shows the signed-in user's app list from a web service, with pull-down refresh, a search box, a
 * QR scan button and a "more" screen. onCreate builds the views, sends the first list request
 * (what 2) and starts a version check; refreshList and searchList send the same request with what
 * 3 and 4. Each response reaches MyHandler, which uses msg.what to pick how to apply it; for 3 and
 * 4 it clears dataList and dbAppList first, so handleAppList replaces the rows instead of
 * appending. handleAppList also saves the fetched apps through AppsHistoryManager and gives the
 * adapter the stored list read back for the user, alongside dataList. Opening an app sets
 * needToRefresh, so onResume reloads the list when the user comes back.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.ckj11128009.view.adapter.ViewMyAppListAdapter;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.vo.model.VersionCopyRightResult;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.network.VersionUpdateManager;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the click listener for the title, delete and cancel buttons, and onClick tells
 * them apart by view id.
 */
public class ViewMyAppList extends BaseActivity implements View.OnClickListener {

    /**
     * 成功
     */
    public static final int SUCCESS = 1;

    private PullDownListView listView;

    private EditText searchEdit;

    private Info info;//用户对应对象

    private AppsHistoryManager historyManager;

    private ViewMyAppListAdapter adapter;

    /**
     * appList holds only the items of the latest response; dbAppList is the stored list read back
     * for the user after each save.
     */
    private ArrayList<AppListResult.AppVo> appList, dbAppList;

    private Button leftButton, rightButton, deleteButton, cancelButton;

    private ImageView noDataImage;//无应用搜索结果显示标识

    /**
     * Starts at 1, is set back to 1 by refresh and search, and goes up by one in handleAppList
     * after every response that is not an error.
     */
    private int currentPage = 1;//当前的页数

    /**
     * The adapter keeps this same list object, so it is only ever changed in place (addAll, clear)
     * and never replaced.
     */
    private ArrayList<AppListResult.AppVo> dataList = new ArrayList<AppListResult.AppVo>();//数据集合


    public MyHandler myHandler = new MyHandler();//接收网络请求结果

    private int enterCount = 0;//回车点击次数

    /**
     * Set when an app is opened and used up once in onResume.
     */
    private boolean needToRefresh = false;// 标识返回时是否需要刷新列表

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackTime = 0L;//双击返回主要变量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before any findViewById, and requestAppList
        // reads info and searchEdit, so both must exist before the first request.
        initViews();
        initButtons();
        initListView();
        info = new Info(context);
        this.initBaseDesplaySize();//初始化基本参数
        // 应用记录管理类
        historyManager = new AppsHistoryManager(this);
        load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // The loading overlay stays up until handleAppList hides it, or until the error overlay
        // replaces it in MyHandler case 2.
        load.show(R.string.loaddata, true, true, "255");

        requestAppList(currentPage, 2);

        checkAppVersion();
    }

    private void initViews() {
        setContentView(R.layout.viewmyapplist);
    }

    private void initButtons() {
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton.setBackgroundResource(R.drawable.view_icon_qrcode);
        rightButton.setBackgroundResource(R.drawable.view_icon_more);
        leftButton.setText("扫码");
        rightButton.setText("更多");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        ButtonColorFilter.setButtonFocusChanged(rightButton);
        ButtonColorFilter.setButtonFocusChanged(leftButton);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的应用");
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        deleteButton = (Button) findViewById(R.id.viewmyapplist_btn_delete);
        ButtonColorFilter.setButtonFocusChanged(deleteButton);
        deleteButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.viewmyapplist_btn_cancel);
        ButtonColorFilter.setButtonFocusChanged(cancelButton);
        cancelButton.setOnClickListener(this);

        noDataImage = (ImageView) findViewById(R.id.viewlit_img_nodata);

        listView = (PullDownListView) findViewById(R.id.viewmyapplist_listview);
        listView.setDividerHeight(0);
        searchEdit = (EditText) findViewById(R.id.viewmyapplist_et_search);
        // Only ENTER changes the counter and is consumed; every other key returns false and
        // reaches the EditText as usual.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 一次回车会触发两次onKey，计数满两次才执行搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterCount++;
                    // For example, the first ENTER call moves the count to 1 and does nothing; the
                    // second sets it back to 0, hides the keyboard and starts the search.
                    if (enterCount == 2) {
                        enterCount = 0;//置零处理
                        PublicUtil.closeKeyBoard(ViewMyAppList.this);
                        searchList();
                    }
                    //返回true表示回车事件已被消费
                    return true;
                } else {
                    return false;
                }
            }
        });

        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            public void onRefresh() {
                refreshList();
            }
        }, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long id) {
                Intent intent = new Intent(ViewMyAppList.this, DownLoadAppActivity.class);
                intent.putExtra("type", ViewConstant.STARTUP_APPLICATION);
                // Position 1 is taken as the first app, so tapping it reads dataList index 0.
                intent.putExtra("app", dataList.get(position - 1));
                setNeedToRefresh(true);
                startActivityForResult(intent, 1);
            }
        });

    }

    /**
     * 请求应用列表
     */
    private void requestAppList(int currentPage, int what) {
        // The same request serves the first load, refresh and search: userName carries the search
        // box text (empty when nothing is typed), and what comes back as msg.what so MyHandler
        // knows which case to handle.
        Map<String, Object> map = new HashMap<>();
        map.put("currPage", currentPage);
        map.put("pageSize", 99);//一次最多请求99个
        map.put("userId", info.getUserId());
        map.put("userName", searchEdit.getText().toString());
        WebServicePool webServicePool;
        // Because + binds tighter than ?:, "/v2.0/software.ws" is added only in the
        // non-independent branch, and the independent branch uses IP_CMS as it is.
        webServicePool = new WebServicePool(what, myHandler, "json", PublicUtil.map2Json(map)
                , "http://ws.cms.appvendor.example", HQCHApplication.isIndependent ? HQCHApplication.IP_CMS : HQCHApplication.IP_CYRENIA_UPDATE + "/v2.0/software.ws", "appList");
        webServicePool.doRequest(webServicePool);
    }

    private void refreshList() {
        // Old rows stay on screen until the response arrives, because MyHandler clears the lists
        // only when it handles what 3.
        listView.autoHeadRefresh();
        currentPage = 1;
        requestAppList(currentPage, 3);
    }

    /**
     * Works like refreshList but uses what 4, so the text now in the search box filters the
     * reloaded list.
     */
    private void searchList() {
        listView.autoHeadRefresh();
        currentPage = 1;
        requestAppList(currentPage, 4);
    }

    /**
     * 处理应用列表结果
     *
     * @param result
     */
    private void handleAppList(String result) {
        load.hidden();

        // The page number goes up before the response is parsed, even when the response has no
        // items.
        currentPage++;

        AppListResult appListResult = (AppListResult) JSONUtil.parserJson(result, AppListResult.class);
        appList = appListResult.getItem();//拿到刚请求到的新数据
        // 追加新数据
        if (appList != null) {
            dataList.addAll(appList);
        }
        // 将网络数据缓存到本地，再修正
        historyManager.saveApps(appList, info.getUserId());
        // 从本地获取修改后的数据集
        dbAppList = historyManager.getAll(info.getUserId());

        // The first response creates the adapter on dataList; later responses only swap in the
        // stored list and call notifyDataSetChanged, because dataList has already been changed in
        // place.
        if (adapter == null) {
            adapter = new ViewMyAppListAdapter(this, dataList);
            adapter.setmDataSrouceDb(dbAppList);
            listView.setAdapter(adapter);
        } else {
            adapter.setmDataSrouceDb(dbAppList);
            adapter.notifyDataSetChanged();
        }

        listView.onFootNodata(0, 0);

        // An empty result both shows a toast and shows the no-data image; any rows hide that image
        // again.
        if (dataList == null || dataList.size() == 0) {
            initToast("没有记录", 0);
            noDataImage.setVisibility(View.VISIBLE);
        } else {
            noDataImage.setVisibility(View.GONE);
        }

    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // If the camera permission is missing, it is requested, and
                // onRequestPermissionsResult opens the scanner once it is granted.
                int perimissionState = ActivityCompat.checkSelfPermission(ViewMyAppList.this, PublicUtil.cameraPermission);
                if (perimissionState == PackageManager.PERMISSION_GRANTED) {
                    //权限OK  显示扫描界面
                    startActivity(new Intent(context, CaptureActivity.class));
                } else {
                    PublicUtil.requestPermissions(ViewMyAppList.this, PublicUtil.cameraPermission);
                }
                break;
            case R.id.btn_right:
                Intent moreIntent = new Intent(context, MoreActivity.class);
                startActivity(moreIntent);
                break;
            case R.id.viewmyapplist_btn_delete:
                // This only clears the text; the list is reloaded later, when cancel is pressed
                // with the box empty.
                searchEdit.setText("");
                break;
            case R.id.viewmyapplist_btn_cancel:
                PublicUtil.closeKeyBoard(this);
                // The full list is reloaded only when the trimmed box is empty; if text is left,
                // cancel just hides the keyboard.
                String s = searchEdit.getText().toString().trim();
                if (StringUtil.isNull(s)) {
                    refreshList();
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is ever requested, so only the first result is checked, and the
        // request code is not looked at.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(context, CaptureActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no user id the activity finishes and opens login, but the refresh check below still
        // runs.
        if (info.getUserId() == null) {// 如果当前的userId为null跳转到登录界面
            finish();
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }

        // 从详情界面返回后需要刷新列表
        if (needToRefresh) {
            // The flag is cleared before refreshing, so one return from the detail screen causes
            // one reload.
            needToRefresh = false;
            refreshList();

        }

    }

    /**
     * true 需要刷新
     */
    public void setNeedToRefresh(boolean flag) {
        this.needToRefresh = flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms shows the toast and stores 10000; a press at 11500
            // (1500 ms later) exits, while one at 12500 shows the toast again and starts a new
            // 2000 ms window.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        }

        return true;
    }

    /**
     * 检测客户端版本的更新
     */
    private void checkAppVersion() {

        //检测更新
        WebServicePool webServicePool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
            @Override
            public void onResponse(String result) {
                VersionCopyRightResult result_version = (VersionCopyRightResult) JSONUtil.parserJson(result, VersionCopyRightResult.class);
                if (result_version != null && 1 == result_version.getRetFlag()) {
                    // An update is offered only when retFlag is 1 and the server code is higher,
                    // for example local "12" against server 13.
                    if (Integer.parseInt(YYGYContants.VERSION_CODE) < result_version.getVerCode()) {
                        new VersionUpdateManager(ViewMyAppList.this, result_version.getVerUrl(), "1").checkUpdate();

                    }
                }
            }
        }, new NetWorkRequest.OnErrorListener() {
            @Override
            public void onErrorResponse(String error) {
            }
        }, "json", "{\"deviceType\":\"" + 1 + "\"}", "http://ws.cms.appvendor.example", HQCHApplication.IP_CMS + "/software.ws", "version");


        webServicePool.doRequest(webServicePool);
    }

    public class MyHandler extends Handler {
        protected MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = null;
            // The response text is read from the "soresult" key, and a failed request is
            // recognised by comparing it with ViewConstant.ERROR.
            result = msg.getData().getString("soresult");
            switch (msg.what) {
                case 2://首次加载
                    listView.onFootRefreshComplete();
                    if (ViewConstant.ERROR.equals(result)) {
                        // After a failed first load the error overlay offers a retry, which shows
                        // the loading overlay again and re-sends the request with the same page
                        // and what 2.
                        load.showError(R.string.loadfail, true, false, "255");
                        load.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                load.show(R.string.loaddata, true, true, "255");
                                requestAppList(currentPage, 2);
                            }
                        });
                    } else {
                        handleAppList(result);
                    }
                    break;
                case 3://下拉刷新
                    listView.onHeadRefreshComplete();
                    // A failed refresh or search stops the header indicator and leaves the current
                    // rows as they are.
                    if (ViewConstant.ERROR.equals(result)) {
                    } else {
                        // Clearing dataList before handleAppList makes the new response replace
                        // the rows; dbAppList is cleared too, although handleAppList assigns it
                        // again from the database.
                        if (dataList != null) {
                            dataList.clear();
                            if (dbAppList != null) {
                                dbAppList.clear();
                            }
                        }
                        handleAppList(result);
                    }


                    break;
                case 4://搜索
                    listView.onHeadRefreshComplete();
                    if (ViewConstant.ERROR.equals(result)) {
                    } else {
                        if (dataList != null) {
                            dataList.clear();
                            if (dbAppList != null) {
                                dbAppList.clear();
                            }
                        }
                        handleAppList(result);
                    }


                    break;
                default:
                    break;
            }

        }

    }
}
