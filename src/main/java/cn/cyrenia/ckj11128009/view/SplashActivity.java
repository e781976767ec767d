/*
 * A splash screen that shows its layout and, after 1200 ms, opens LoginActivity if no user id is
 * saved, or ViewMyAppList if one is. In both cases it then finishes itself, so Back does not
 * return to the splash.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cyrenia.ckj11128009.R;

/**
 * 闪屏activity
 *
 */
public class SplashActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_splash_layout);

        MyHandler myHandler = new MyHandler();
        // The handler ignores what, so the 0 only marks the message; 1200 is the delay in
        // milliseconds.
        myHandler.sendEmptyMessageDelayed(0, 1200);
    }

    public class MyHandler extends Handler {
        protected MyHandler() {


        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Info info = new Info(context);
            String userId=info.getUserId();
            // TextUtils.isEmpty is true for both null and "", and either case counts as no saved
            // account.
            if(TextUtils.isEmpty(userId)){//如果当前没有保存帐号
                Intent intent=new Intent(SplashActivity.this,LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above the target if it is already in
                // the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else{//如果有保存的帐号
                Intent intent=new Intent(SplashActivity.this,ViewMyAppList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }

    }

}
