/*
 * A settings screen that shows the user's name, picture and version name, and lets the user switch
 * new-message notices on or off, check for a newer version, clear the external cache or log out
 * after confirming. The cache size is measured on each resume, and the cache is cleared, on plain
 * background threads. Those threads post results to the main-thread handler: what 0 reports that
 * clearing is done, and what 1 carries the formatted size text. The version check runs silently at
 * start and with toasts when the user asks for it.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.model.VersionCopyRightResult;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.base.PushWebView;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private Button msgButton;//新消息提示按钮

    private View logoutButton;         // 注销按钮
    private View aboutButton;         // 关于按钮
    private View refreshVersionButton;//检测版本更新按钮
    private View clearCacheButton;//清除缓存

    private TextView versionView;//版本号
    private RemoteImageView iconView;
    private TextView nameView;

    private TextView cacheSizeView;


    private ImageView newVersionIcon;

    /**
     * Written by both background threads; each thread reads it only right after writing it, to
     * format the size text.
     */
    private double cacheSize = 0;


    /**
     * Holds the last parsed version response, replaced on every successful callback.
     */
    VersionCopyRightResult versionResult;//版本检测结果

    private DialogTwoBtn cacheDialog;//清除缓存对话框

    /**
     * Built at construction time, before onCreate, from the inherited context as it stands then.
     */
    Info info = new Info(context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_more_layout);
        initTitleBar();
        initViews();
        // Must run after initViews, because it writes into nameView, iconView and msgButton.
        initData();
    }

    private void initViews() {
        msgButton = (Button) findViewById(R.id.btn_msg);
        versionView=(TextView)findViewById(R.id.tv_vserion);
        versionView.setText(PublicUtil.getVersionName(this, getPackageName()));
        aboutButton = findViewById(R.id.aboutButton);
        refreshVersionButton = findViewById(R.id.refreshVersionButton);
        iconView = (RemoteImageView) findViewById(R.id.moreIconRemoteImageView);
        nameView = (TextView) findViewById(R.id.moreNameView);
        logoutButton = findViewById(R.id.logoutButton);
        clearCacheButton = findViewById(R.id.clearCacheButton);
        newVersionIcon = (ImageView) findViewById(R.id.iv_newVserion);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        aboutButton.setOnClickListener(this);
        refreshVersionButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        Button btn_back = (Button) findViewById(R.id.btn_left);
        ButtonColorFilter.setButtonFocusChanged(btn_back);
        btn_back.setOnClickListener(this);
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        TextView txt_title = (TextView) findViewById(R.id.tv_title);
        txt_title.setText("更多");
    }

    private void initData() {
        nameView.setText(info.getRealName());
        iconView.setImageUrl(info.getUserPic());
        // A silent check: it can only reveal the new-version icon and shows no toasts.
        checkVersion(false);
        // The button background mirrors the stored flag; on is view_btn_on and off is
        // view_btn_off.
        if(info.getMsg()){
            msgButton.setBackgroundResource(R.drawable.view_btn_on);
        }else{
            msgButton.setBackgroundResource(R.drawable.view_btn_off);
        }

        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag again on every click, so each click flips the stored value
                // and the background together.
                if(info.getMsg()){
                    msgButton.setBackgroundResource(R.drawable.view_btn_off);
                    info.updateMsg(false);
                }else{
                    msgButton.setBackgroundResource(R.drawable.view_btn_on);
                    info.updateMsg(true);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This placeholder stays until the thread posts its what 1 message; the work repeats on
        // every resume, so the size refreshes when the user comes back.
        cacheSizeView.setText(R.string.cale_caching);
        new CalculateCacheThread().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing and drops the reference.
        if (cacheDialog != null) {
            cacheDialog.cancel();
            cacheDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.aboutButton:// 关于
                // The about page opens in PushWebView with the about URL and the id "-1" as
                // extras.
                Intent intent = new Intent(this, PushWebView.class);
                intent.putExtra("urlStr", YYGYContants.ABOUT_YYGY);
                intent.putExtra("id", "-1");
                startActivity(intent);
                break;
            case R.id.refreshVersionButton:// 重新检测版本
                // A manual check, so toasts report an up-to-date or failed result.
                checkVersion(true);
                break;
            case R.id.logoutButton:// 注销
                new DialogTwoBtn
                        .Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("是否退出当前账号?")
                        .setPositiveButton(R.string.alertYES,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                        //注销登录
                                        Info info = new Info(context);
                                        info.LoginOff();
                                        // Closes this screen once the login is cleared.
                                        finish();
                                    }

                                }
                        )

                        .setNegativeButton(R.string.alertNO, null)
                        .show();
                break;
            case R.id.clearCacheButton:// 清除缓存
                // Only starts the work; the handler shows the completion toast when it receives
                // what 0.
                initToast("缓存清除中", 1);
                new ClearCacheThread().start();
                break;
        }
    }

    /**
     * Posts a JSON body with deviceType 1 and parses the reply. A newer version needs retFlag 1
     * and a server verCode above the local VERSION_CODE. For example, local 12 and server 13 show
     * the icon, while 13 and 13 give the up-to-date toast on a manual check. A null parse, any
     * other retFlag or a network error gives the failure toast, but only when manual is true.
     */
    private void checkVersion(final boolean manual) {
        //检测更新
        WebServicePool webServicePool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
            @Override
            public void onResponse(String result) {
                versionResult = (VersionCopyRightResult) JSONUtil.parserJson(result, VersionCopyRightResult.class);
                if (versionResult != null && 1 == versionResult.getRetFlag()) {
                    if (Integer.parseInt(YYGYContants.VERSION_CODE) < versionResult.getVerCode()) {
                        newVersionIcon.setVisibility(View.VISIBLE);
                    } else if (manual) {
                        initToast(R.string.last_version, 0);
                    }
                } else {
                    if (manual) {
                        initToast(R.string.check_update_failed, 0);
                    }
                }
            }
        }, new NetWorkRequest.OnErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                if (manual) {
                    initToast(R.string.check_update_failed, 0);
                }
            }
        }, "json", "{\"deviceType\":\"" + 1 + "\"}", "http://ws.cms.appvendor.example", YYGYContants.UPDATA_SUBURL, "version");

        // Shown before the request is sent, so it appears ahead of any result toast.
        if (manual) {
            initToast("检测更新", 0);
        }
        webServicePool.doRequest(webServicePool);
    }

    class CalculateCacheThread extends Thread {
        private CalculateCacheThread() {
        }

        @Override
        public void run() {
            // Sums the size of the external destination, then sends the formatted string as obj
            // with what 1.
            cacheSize = PublicUtil.calculateFileSize(PublicUtil
                    .getExternalDestination());
            Message msg = handler.obtainMessage(1,
                    PublicUtil.formatSizeStr(cacheSize));
            handler.sendMessage(msg);
            // The thread has no Runnable target, so Thread.run does nothing here.
            super.run();
        }
    }

    class ClearCacheThread extends Thread {
        private ClearCacheThread() {
        }

        @Override
        public void run() {
            // Deletes the files and reports completion first. Resetting the app history times and
            // posting the zero size follow after the completion toast has been queued.
            PublicUtil.deleteFiles(PublicUtil.getExternalDestination());
            handler.sendEmptyMessage(0);
            AppsHistoryManager historyManager = new AppsHistoryManager(MoreActivity.this);
            // 清除缓存 并重置应用最近点击时间
            historyManager.resetAllLastTime();
            // After clearing, the shown size is taken as zero rather than measured again.
            cacheSize = 0;
            Message msg = handler.obtainMessage(1, PublicUtil.formatSizeStr(cacheSize));
            handler.sendMessage(msg);
            super.run();
        }
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on the main thread and may touch the views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    initToast("缓存清除完成", 1);
                    if (cacheDialog != null) {
                        cacheDialog.dismiss();
                    }
                    break;
                case 1:
                    // For what 1, obj is the string from formatSizeStr.
                    cacheSizeView.setText(msg.obj.toString());
                    break;
            }
        }
    };


}
