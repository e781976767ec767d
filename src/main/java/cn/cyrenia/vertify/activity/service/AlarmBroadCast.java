/*
 * Starts the location service when a broadcast arrives, but only if the app-wide LBS flag is set
 * and the "lbs_on_off" preference is also on.
 */
package cn.cyrenia.vertify.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.cyrenia.ckj11128009.HQCHApplication;

/**
 * 收到广播时按设置启动lbs服务
 */
public class AlarmBroadCast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        //如果用户操作了使用lbs
        if (HQCHApplication.isLBSopen)
        {
            //是否开启了lbs监听
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
            // The default is the flag itself, which is true at this point, so an unset preference
            // counts as on.
            boolean isOpenLbs = preference.getBoolean("lbs_on_off",
                    HQCHApplication.isLBSopen);
            if (isOpenLbs)
            {
                context.startService(new Intent(context, LBSService.class));
            }
        }
    }


}
