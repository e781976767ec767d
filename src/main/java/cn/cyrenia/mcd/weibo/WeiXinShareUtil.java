/*
 * Sends content to WeChat through its open SDK: web-page cards, network images, mini-program cards
 * and payment requests. Each public method first calls initApi to build and register a fresh
 * IWXAPI, then fills a request and passes it to sendReq. Image sharing spans two threads: sharePic
 * downloads the bitmap on a worker thread into the imageBitmap field, then posts a Message whose
 * handler builds the image request. Thumbnails are scaled to 120x120 and turned into bytes by one
 * of the two bmpToByteArray overloads.
 */
package cn.cyrenia.mcd.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;

import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享类<div>
 * 支持发送图片、图片链接到朋友圈，朋友
 * @ClassName WeiXinShareUtil 
 */
public class WeiXinShareUtil 
{
	/**
	 * Replaced on every initApi call, so it always holds the API built by the most recent public
	 * call.
	 */
	private IWXAPI wxApi; //api对象
	private String appId = "";
	
	/**
	 * Written by the sharePic worker thread and read later in shareHandler; each sharePic call
	 * overwrites it.
	 */
	Bitmap imageBitmap;
	Activity activity;
	
	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs this object,
	 * which must have a Looper; handleMessage runs there, only after the worker has stored
	 * imageBitmap.
	 */
	Handler shareHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// The flag comes from the Bundle filled in sharePic; the "url" entry of that Bundle is
			// not read here.
			Boolean send2FriendCircle = msg.getData().getBoolean("send2FriendCircle");
			//初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject(imageBitmap);
			
			//初始化一个WXMediaMessage对象
			WXMediaMessage msg2 = new WXMediaMessage();
			msg2.mediaObject = imgObj;
			//设置缩略图
			Bitmap thumbBmp = Bitmap.createScaledBitmap(imageBitmap, 120, 120, true);
			msg2.thumbData = bmpToByteArray(thumbBmp, false);  // 设置缩略图
			thumbBmp.recycle();
			
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req(); 
			// The value is "img" followed by the current time in milliseconds.
			req.transaction = buildTransaction("img"); //transaction字段用于唯一标识一个请求
			req.message = msg2;
			req.scene = send2FriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			//调用api接口发送数据到微信
			wxApi.sendReq(req);
			
		}
	};
	
	public WeiXinShareUtil(Activity _activity,String appId)
	{
		this.activity = _activity;
		this.appId = appId;
	}
	
	/**
	 * 发送微信图文类消息
	 * @param title 标题
	 * @param content 正文
	 * @param imgUrl 图片链接
	 * @param contentUrl 正文链接
	 * @param isTimeLine true-发送到朋友圈，false-发送到好友会话
	 * @param isShowDesc "1"-不显示描述，其他-显示描述
	 */
	public void sendWeiXinImgText(String title, 
								String content, 
								String imgUrl,
								String contentUrl,
								boolean isTimeLine,
								String isShowDesc)
	{
		this.initApi();
		// A null or empty title only shows a toast; nothing is sent.
		if(title !=null && title.length() != 0){
			//初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = contentUrl;
			//初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			//填写标题，描述字段
			msg.title = title;
			// Only the exact string "1" hides the description; null or any other value shows
			// content.
			if("1".equals(isShowDesc)){
				msg.description = "";
			}else{
				msg.description = content;
			}
			
			//设置缩略图片
			Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			//设置图片圆角
			Bitmap tmp = getRoundCornerImage(imageBitmap, 2);
			if(tmp!=null)
			{
				// The rounded copy is scaled without filtering and recycled right away, since only
				// thumbBmp is used after this.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(tmp, 120, 120, false);
				 tmp.recycle();
				 // A 30-byte target makes the compress loop run down to its lowest JPEG quality
				 // unless an earlier pass is already that small.
				 msg.thumbData = bmpToByteArray(thumbBmp, 30);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			imageBitmap.recycle();
			
		}else{
			Toast.makeText(activity, "分享标题不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * 分享网络图片到微信
	 * @param url 图片链接
	 * @param isTimeLine true-发送到朋友圈，false-发送到好友会话
	 * @param originReso true-原图，false-压缩图片质量
	 */
	public void sharePic(final String url,final boolean isTimeLine,final boolean originReso)
	{
		this.initApi();
		// Picasso's synchronous get blocks on the network, so the download runs on this worker
		// thread.
		Thread t = new Thread(){
			@Override
			public void run() 
			{
				final  Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putString("url", url);
				bd.putBoolean("send2FriendCircle", isTimeLine);
				msg.setData(bd);
				try 
				{
					imageBitmap= Picasso.with(activity).load(url).get();
					//如果不是原图质量，则压缩到30的质量
					if(!originReso)
					{
						// Quality compression happens only when originReso is false; otherwise the
						// downloaded bitmap is shared as is.
						imageBitmap=ImgUtil.compressImgQuality(imageBitmap, 30);
					}
				} catch (IOException e) 
				{
					e.printStackTrace();
					// On a failed download the message is never posted, so no share request is
					// sent.
					return;
				}
				shareHandler.sendMessage(msg);
				
			}
		};		
		t.start();
	}
	
	/**
	 * 微信唤起小程序
	 * @param path
	 * @param title
	 * @param description
	 * @param webpageUrl  低版本不支持小程序的跳转网页链接
	 * @param imgPath 图片bitmap
	 * @param miniprogramType 小程序类型
	 */
	public void sendMiniApps(String path,String title,String description,String webpageUrl,Bitmap imgPath,int miniprogramType)
	{
		this.initApi();
		 //初始化一个WXMiniProgramObject对象
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl= webpageUrl;//兼容低版本的网页链接
		// The mini-program id comes from the application's static field, not from a parameter.
		miniProgramObj.userName= HQCHApplication.miniAppId;     // 小程序id
		miniProgramObj.miniprogramType = miniprogramType;
		miniProgramObj.path= path;            //小程序页面路径
		//初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		if(!TextUtils.isEmpty(title))
		{
			msg.title = title;           // 小程序消息title
		}
		if(!TextUtils.isEmpty(""))
		{
			msg.description = "";  // 小程序消息desc
		}
		
		// A null bitmap falls back to the app icon as the cover image.
		if(imgPath !=null)
		{
			msg.setThumbImage(imgPath);           // 小程序消息封面图片
		}else
		{
			Bitmap defaultPic = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			msg.setThumbImage(defaultPic);           // 小程序消息封面图片
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Unlike the other share methods, the scene is fixed to a chat session.
		req.scene = SendMessageToWX.Req.WXSceneSession;  //发送到会话
		wxApi.sendReq(req);
	}
	
	/**
	 * 发起微信支付请求
	 * @param vo 来自服务端的订单信息
	 */
	public void weiXinPay(BuyWeiXinSignVo vo)
	{
		this.initApi();
		// 微信客户端支持支付的最低API版本
		if(wxApi.getWXAppSupportAPI() >= 570425345)
		{
			 PayReq req = new PayReq();
			 // Every field is copied unchanged from the server-issued order in vo.
			 req.appId=vo.getAppid();
			 req.partnerId=vo.getPartnerid();
			 req.prepayId=vo.getPrepayid();
			 req.nonceStr=vo.getNoncestr();
			 req.timeStamp=vo.getTimestamp();
			 req.packageValue=vo.getPackageStr();
			 req.sign=vo.getSign();
			 req.extData="android";
			 System.out.println("开始调用微信....");
			 wxApi.sendReq(req);
		}else
		{
			Toast.makeText(activity, "暂不支持微信支付", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	private void initApi(){
		// The third argument false turns off the SDK's signature check.
		wxApi = WXAPIFactory.createWXAPI(this.activity, appId,false);
		// Registration uses the id from Main.clientBaseVo rather than the constructor's appId; if
		// it fails the API is unregistered, but callers still go on to sendReq.
		if(!wxApi.registerApp(Main.clientBaseVo.getWeixinAppID()))
		{
			wxApi.unregisterApp();
		}
	}
	/**
	 * 构造请求唯一标识
	 */
	private String buildTransaction(String type)
	{
		// A null type gives only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect; the bytes are copied out before the
	 * stream is closed, and bmp is recycled only when needRecycle is true.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return result;
    }
	
	/**
	 * Paints an anti-aliased rounded rectangle of radius roundPx, draws the icon with SRC_IN so it
	 * shows only inside that shape, then uses a white DST_ATOP fill to turn the transparent
	 * corners white; the result matches the icon's size and the icon itself is not recycled.
	 */
	public Bitmap getRoundCornerImage(Bitmap icon,int roundPx){
		Bitmap roundConcerImage = Bitmap.createBitmap(icon.getWidth(),icon.getHeight(),Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(roundConcerImage);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0,icon.getWidth(),icon.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		canvas.drawBitmap(icon, rect, rectF, paint);
		paint.setColor(Color.WHITE);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		canvas.drawRect(rectF, paint);
		return roundConcerImage;
	}
	
	/**
	 * 本地压缩图片品质
	 * @param src
	 * @param targetSize
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap src, int targetSize) 
	{
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    int options = 100;
        // The first pass is PNG, and later passes switch to JPEG.
        src.compress(Bitmap.CompressFormat.PNG,options, baos);
	   // Each pass re-encodes as JPEG, then lowers quality by 10: with a large bitmap it tries
	   // 100, 90 and so on down to 20, then options reaches 10 and the loop stops whatever the
	   // size.
	   while ( baos.toByteArray().length > targetSize&&options!=10)
	    {  
	        baos.reset();
	        src.compress(Bitmap.CompressFormat.JPEG,options, baos);
	        options-=10;
	    }
	    
	    return baos.toByteArray();
	}
	
}
