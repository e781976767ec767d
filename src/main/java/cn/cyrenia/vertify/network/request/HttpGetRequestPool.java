/*
 * Runs a blocking HTTP GET on one URL and delivers the result through a Handler, either to
 * success/error listeners or as a Message. doRequest queues an instance on NetWorkPool; the GET
 * itself runs on whichever thread calls requestData, and only the delivery goes through the
 * Handler.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.cyrenia.ckj11128009.HQCHApplication;

public class HttpGetRequestPool extends NetWorkRequest {

    /**
     * Target of the Message path; the listener path overwrites it with the Handler passed to
     * requestData.
     */
    private Handler handler;
    private int what;
    private String url;
    private String tag;

    public HttpGetRequestPool(int what, String url,
                              Handler handler, String tag) {
        this.handler = handler;
        this.what = what;
        this.url = url;
        this.tag = tag;
    }

    public HttpGetRequestPool(OnSuccessListener onSuccessListener, OnErrorListener onErrorListener,
                              int what, String url, Handler handler, String tag) {
        this.onErrorListener = onErrorListener;
        this.onSuccessListener = onSuccessListener;
        this.handler = handler;
        this.what = what;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void requestData(final Handler handler) {
        // Both listeners must be set; with only one, the Message path runs instead, and with no
        // handler either, no request is made.
        if(onErrorListener != null && onSuccessListener != null){//新的网络请求流程

            this.handler = handler;
            final String result = MyHttpRequest.doGet(url);
            // The inherited ERROR marker decides between onErrorResponse and onResponse.
            if(ERROR.equals(result)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onErrorListener.onErrorResponse(result);
                    }
                });
            }else{
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccessListener.onResponse(result);
                    }
                });
            }
        }else if(this.handler != null){//原来的
            final String result = MyHttpRequest.doGet(url);

            // Uses the constructor's handler, not the argument; receivers read the body under
            // "soresult" and tell requests apart by what.
            Message msg = this.handler.obtainMessage();
            msg.what = what;
            Bundle bn = new Bundle();
            bn.putString("soresult", result);
            msg.setData(bn);// 传递字符串回去
            this.handler.sendMessage(msg);// 发送了一个消息
            if (HQCHApplication.DEBUG) {
                System.out.println("result..." + result + " what:" + what);
            }
        }

    }

    @Override
    public void doRequest(NetWorkRequest netWorkRequest) {
        NetWorkPool.getNetWorkPool().addRequest(netWorkRequest);
    }

}
