/*
 * Abstract base for the app's screens. On create it picks a status bar style from the concrete
 * subclass type. On resume and pause it reports to MobclickAgent, and on resume it also calls
 * hiddenWall on HQCHApplication.mainActivity when that is set. On destroy it dismisses any loading
 * dialog. Subclasses pass raw server replies to the check helpers, which succeed only for a JSON
 * body whose "retFlag" is "1" and toast a message otherwise. The login helpers share one lazily
 * built ClientPersionInfo, and initBaseDesplaySize writes screen metrics into static fields of
 * YYGYContants.
 */
package cn.cyrenia.vertify.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.StatusBarUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.RetVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoCatagoryBase;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.SelectAddressActivity;
import cn.cyrenia.vertify.activity.reserve.liveService.ShopDetail;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity基类
 */
public abstract class AppBaseAct extends FragmentActivity {
    /**
     * Subclasses assign this, usually from createLoadingDialog; onDestroy dismisses it and sets it
     * back to null so no shown dialog stays attached after the activity ends.
     */
    protected Dialog loadDialog;
    protected int pageSize = 10;
    /**
     * Set to the activity itself when the object is built, so the dialog and info helpers can use
     * it from any method.
     */
    protected Context mContext = this;
    /**
     * Stays null until getInfo, isLogin or getIsLoginInfo runs, and after that it holds the same
     * instance.
     */
    private ClientPersionInfo clientInfo;

    /**
     * loadingTip is a string resource id, passed to setText(int). The dialog is returned but
     * neither stored nor shown, so the caller must show it and put it in loadDialog if onDestroy
     * should clean it up.
     */
    protected Dialog createLoadingDialog(int loadingTip) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局

        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(loadingTip);

        // 使用style在述加载dialog
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);// 创建自定义样式dialog

        // The view found by the id dialog_view becomes the dialog content, filling the dialog in
        // both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    protected void initToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    protected void initToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void initToast(int resourceText, int duration) {
        Toast.makeText(this, resourceText, duration).show();
    }

    /**
     * The dialog reads both keys before it tests the flag, so a reply that lacks "retMsg" throws
     * JSONException and returns false even when retFlag is "1". For example,
     * {"retFlag":"0","retMsg":"x"} shows a long toast "x" and returns false. The WEB_ERROR marker
     * or bad JSON shows error as a short toast. The success toast appears only when success is
     * non-null.
     */
    protected boolean checkResult(String result, String error, String success) {
        if (WebServiceRequest.WEB_ERROR.equals(result)) {
            initToast(error, Toast.LENGTH_SHORT);
        } else {

            JSONObject obj;
            try {
                obj = new JSONObject(result);
                String retFlag = obj.getString("retFlag");
                String retMsg = obj.getString("retMsg");
                if ("1".equals(retFlag)) {
                    if (success != null) {
                        initToast(success, Toast.LENGTH_SHORT);
                    }
                    return true;
                } else {
                    initToast(retMsg, Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {
                initToast(error, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike the check helpers, this never looks at retFlag, so a failed reply still comes back as
     * a RetVo. It returns null, after a short error toast, on WEB_ERROR or on any parse exception,
     * so callers must test for null.
     */
    protected RetVo getRetResult(String result, String error) {
        if (!WebServiceRequest.WEB_ERROR.equals(result)) {

            try {
                RetVo retVo = (RetVo) JsonParserDyn.parseJson2Vo(result, RetVo.class);
                return retVo;
            } catch (Exception e) {
                initToast(error, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        } else {
            initToast(error, Toast.LENGTH_SHORT);
        }

        return null;

    }

    /**
     * Shows retMsg as a long toast whether retFlag is "1" or not; only the return value tells
     * success from failure.
     */
    protected boolean checkResultShowRet(String result, String error) {
        if (WebServiceRequest.WEB_ERROR.equals(result)) {
            initToast(error, Toast.LENGTH_SHORT);
        } else {

            JSONObject obj;
            try {
                obj = new JSONObject(result);
                String retFlag = obj.getString("retFlag");
                String retMsg = obj.getString("retMsg");
                if ("1".equals(retFlag)) {
                    initToast(retMsg, Toast.LENGTH_LONG);
                    return true;
                } else {
                    initToast(retMsg, Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {
                initToast(error, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Silent on success; it shows retMsg only when retFlag is not "1", and error for WEB_ERROR or
     * bad JSON.
     */
    protected boolean checkResult(String result, String error) {
        if (WebServiceRequest.WEB_ERROR.equals(result)) {
            initToast(error, Toast.LENGTH_SHORT);
        } else {

            JSONObject obj;
            try {
                obj = new JSONObject(result);
                String status = obj.getString("retFlag");
                String retMsg = obj.getString("retMsg");
                if ("1".equals(status)) {
                    return true;
                } else {
                    initToast(retMsg, Toast.LENGTH_LONG);
                }

            } catch (JSONException e) {
                initToast(error, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Shows retMsg when the flag is not "1"; on a JSON failure it shows retMsg if that is already
     * set and error otherwise, and here that error toast is long rather than short.
     */
    protected boolean checkResultRetMsg(String result, String error) {
        if (WebServiceRequest.WEB_ERROR.equals(result)) {
            initToast(error, Toast.LENGTH_SHORT);
        } else {
            JSONObject obj = null;
            String retMsg = null;
            try {
                obj = new JSONObject(result);
                String status = obj.getString("retFlag");
                retMsg = obj.getString("retMsg");
                if ("1".equals(status)) {
                    return true;
                } else {
                    initToast(retMsg, Toast.LENGTH_LONG);
                }

            } catch (JSONException e) {
                if (StringUtil.isNotNull(retMsg)) {
                    initToast(retMsg, Toast.LENGTH_LONG);
                } else {
                    initToast(error, Toast.LENGTH_LONG);
                }
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * yesClick runs on the positive button, while the negative button's listener does nothing
     * itself.
     */
    protected void createMsgDialog(String title, String message, DialogInterface.OnClickListener yesClick) {
        DialogTwoBtn.Builder builder = new DialogTwoBtn.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alertYES, yesClick);
        builder.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public ClientPersionInfo getInfo() {

        // Built once per activity and cached, so every later call returns the same object.
        if (clientInfo == null)
            clientInfo = new ClientPersionInfo(mContext);
        return clientInfo;

    }

    /**
     * Called for its side effect of filling clientInfo. A null user id counts as logged out and
     * opens the login screen from YYGYContants.getLoginClass(), so callers should stop their
     * action when it returns false.
     */
    protected boolean getIsLoginInfo() {
        getInfo();
        if (clientInfo.getUserId() != null) {
            return true;
        } else {
            startActivity(new Intent(this, YYGYContants.getLoginClass()));
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        /** 清理loadDialog */
        if (loadDialog != null) {
            // The reference is cleared after both calls so later code in this activity sees that
            // no dialog is left.
            loadDialog.dismiss();
            loadDialog.cancel();
            loadDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //防止onresume崩溃
        try {
            // The surrounding empty catch swallows any exception. If super.onResume throws,
            // hiddenWall and the analytics resume are skipped.
            super.onResume();
            if (HQCHApplication.mainActivity != null) {
                HQCHApplication.mainActivity.hiddenWall();
            }

            // This call pairs with MobclickAgent.onPause in onPause, so that each visible spell of
            // the activity is counted.
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * map转成json
     */
    protected String map2Json(Map<String, Object> map) {
        return PublicUtil.map2Json(map);
    }

    /**
     * 初始化基础的显示大小
     */
    protected void initBaseDesplaySize() {
        // 获取显示区域大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        YYGYContants.screenHeight = dm.heightPixels;
        YYGYContants.screenWidth = dm.widthPixels;
        // scaleUnite comes from the pixel width and dpiScaleUnite from densityDpi, so both must be
        // set after the metrics are read above.
        YYGYContants.scaleUnite = ClientInitInfoHelpler.getScaleFloat(YYGYContants.screenWidth);
        YYGYContants.dpi = dm.densityDpi;//获取dpi

        YYGYContants.dpiScaleUnite = ClientInitInfoHelpler.getScaleDipFloat(YYGYContants.dpi);

        // Converts the base dp height into pixels for the current screen.
        YYGYContants.PRODUCT_INFO_HEIGHT = PublicUtil.dip2px(YYGYContants.PRODUCT_INFO_BASEHEIGHT);
    }

    /**
     * Acts the same as getIsLoginInfo. Its assignment stores the same cached object that getInfo
     * already keeps.
     */
    public boolean isLogin() {
        clientInfo = getInfo();
        if (clientInfo.getUserId() != null) {
            return true;
        } else {
            startActivity(new Intent(this, YYGYContants.getLoginClass()));
            return false;
        }
    }

    /**
     * Every concrete subclass must implement this; the base class itself never calls it.
     */
    abstract public void setTopMenuViewColor();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(HQCHApplication.DEBUG){
            System.out.println(">>>>>>>class name:"+this.getClass().getName());
        }
        // The first matching branch wins, and instanceof also matches subclasses of the listed
        // classes. SelectAddressActivity and its subclasses get no status bar setup at all.
        if (this instanceof SelectAddressActivity) {
            // 不设置状态栏
        } else if (this instanceof InfoCatagoryBase || this instanceof LiveServiceDetailHome || this instanceof ShopDetail || this instanceof HotelDetail) {
            // These detail screens call init(false) without setting a colour.
            StatusBarUtils.with(this).init(false);
        } else if (this instanceof NewShopAct) {
            StatusBarUtils.with(this).setColor(Color.WHITE, YYGYContants.COLOR_TYPE_BLACK).init(false);
        } else {
            // All other screens take their colour from HQCHApplication.PERSIONCENTER_TOP_COLOR and
            // their colour type from FunctionPublic, then call init(true).
            StatusBarUtils.with(this)
                    .setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR), FunctionPublic.getColorType())
                    .init(true);
        }
    }


}
