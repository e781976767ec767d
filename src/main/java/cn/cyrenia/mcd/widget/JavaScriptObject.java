/*
 * Serves as a bridge that page script calls with a numeric request code and a string argument. One
 * dispatch method either returns user or device data, stores the argument in static fields on
 * YYGYContants for other code to read, or starts another screen. Codes 1 and 6 start activities,
 * and code 6 also finishes the wrapped activity.
 */
package cn.cyrenia.mcd.widget;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011OrderPay;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {
    Activity activity;
    public JavaScriptObject(Activity activity){
        this.activity = activity;
    }

    /**
     * Codes outside 1 to 6, and code 6 itself, return null; the setter codes return an empty
     * string.
     */
    @JavascriptInterface
    public String jsRequest(int requestCode,String arg){
        String reutrnStr = null;
        if (requestCode == 1){ //获取用户信息
            ClientPersionInfo clientInfo = new ClientPersionInfo(activity);
            if(clientInfo.getUserId()==null)
            {//未登陆
                // The login screen is launched through the application-wide main activity, not the
                // wrapped one.
                Intent navigateIntent =  new Intent(HQCHApplication.getInstance(), YYGYContants.getLoginClass());
                HQCHApplication.mainActivity.startActivity(navigateIntent);
                reutrnStr = "";
            }
            else
            {//已登陆

                reutrnStr = clientInfo.getUserId();
            }
        }else if (requestCode == 2){ //设置当前问卷ID
            YYGYContants.CURRENT_ANSWERID = arg;
            reutrnStr = "";
        }else if (requestCode == 3){ //设置当前问卷的shareContent
            if(arg != null){
                try {
                    JSONObject obj = new JSONObject(arg);
                    // Only "mainTitle" is kept; bad JSON or a missing key leaves the previous
                    // value in place.
                    YYGYContants.CURRENT_SHARECONTENT = obj.getString("mainTitle");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            reutrnStr = "";
        }else if (requestCode == 4){ //获取当前平台IMEI
            reutrnStr = "" + YYGYContants.IMEI;
        }else if (requestCode == 5){ //获取当前用户ID
            ClientPersionInfo persionInfo = new ClientPersionInfo(activity);
            // Concatenating with "" turns a null id into the text "null", whereas code 1 returns
            // "".
            reutrnStr = "" + persionInfo.getUserId();
        }else if (requestCode == 6){ //跳转到支付页面并关闭当前页面
            Intent intent = new Intent(activity,DynMsgSubmit3011OrderPay.class);
            intent.putExtra("answerId", arg);
            activity.startActivity(intent);
            activity.finish();
        }
        return reutrnStr;
    }
}
