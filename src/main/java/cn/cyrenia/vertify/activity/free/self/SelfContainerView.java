/*
 * Shows one picture tile of a self-defined page and, when tapped, opens a screen chosen by the
 * item's type id. During construction it sends two web requests keyed by the item's dynamic id:
 * one for the picture URLs (result code 4, or 7 on refresh) and one for the target record (5, or 6
 * on refresh). Both results arrive through ResultHandler, which fills the shared fields picUrl,
 * noDataPicUrl, containerVo, dynamicId, shopId, sourceId and title. The click listener reads those
 * fields, so a tap before the target record has been handled passes a null id. Each outcome is
 * forwarded to an optional listener as type 2 for the first load and type 3 for a refresh.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.free.ContainerViewVo;
import cn.cyrenia.mcd.vo.free.ContainerVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.buy.BuyActivityDetailWebView;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoSubCategorySourceList;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceShopBase;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeAwayShopList;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.tieba.TMain;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/** 自定义页面容器视图 */
public class SelfContainerView extends LinearLayout implements ISelfViewDyn {
	private Context context;
	private RelativeLayout.LayoutParams layoutParams;
	private String picUrl;
	private String noDataPicUrl;
	/**
	 * Item settings: its type id picks the click target, its dynamic id keys both requests, and
	 * its sys_w sets the default tile width.
	 */
	private SelfDefineItemVo containerItemVo;
	private FreePageVo containerPageVo;
	protected Dialog loadDialog;
	private ResultHandler handler;
	ClientInitInfoHelpler clientHelper;
	private RemoteImageView imageView;
	/**
	 * Counts resends of the container-info request. Failures at counts 0, 1 and 2 each resend, so
	 * the fourth failure in a row gives up and resets the count to 0.
	 */
	private int requestRetryCount = 0;
	/**
	 * Counts Picasso retries for the current picUrl. It is reset each time setContainerImg runs.
	 */
	private int picRetryCount = 0;
	/**
	 * Starts as FIT_XY. init switches it to FIT_CENTER only when the bitmap is larger than the
	 * screen in both dimensions.
	 */
	private ImageView.ScaleType scaleType;
	/**
	 * May stay null; loadSuccess and loadFail then report nothing.
	 */
	private ILoadDataEndListener loadEndListener;
	private String sourceId;
	private String shopId;
	private String title;
	private ContainerVo containerVo;
	
	
	private ContainerViewVo containerViewVo;
	
	private String dynamicId;//根据类型不同，该处可能是商品ID等一些内容
	private boolean loaded = false;
	public SelfContainerView(Context context,SelfDefineItemVo itemVo,FreePageVo pageVo)
	{
		super(context);
		this.containerItemVo = itemVo;
		this.containerPageVo = pageVo;
		this.context = context;
		init();
	}
	
	/**
	 * The handler must exist before either request is sent, because both requests report back
	 * through it.
	 */
	public void init()
	{
		clientHelper = new ClientInitInfoHelpler(context,HQCHApplication.CLIENT_FLAG);
		handler = new ResultHandler();
		loadContainerInfo(4);		
		
		// Default tile width in pixels, used when the bitmap size is not measured. For example,
		// sys_w 100 with scaleUnite 1.5 gives 150.
		int picWidth = (int) (containerItemVo.getSys_w()*YYGYContants.scaleUnite);
		imageView = new RemoteImageView(context);
		scaleType = ImageView.ScaleType.FIT_XY;
		
		//高度根据图片自动适应
		int[] widthHeight = null;
		// The bitmap is measured only when a picture URL is already known and this container
		// belongs to the client's page with id nPageId. Every other case falls through to the
		// fixed-width branch.
		if (StringUtil.isNotNull(picUrl) && Main.clientBaseVo.getnPageId().equals(containerPageVo.getSys_pageID())) {
			widthHeight = FunctionPublic.getBmpWidhtHeight(picUrl);
			// With a 720x1280 screen, a 200x100 bitmap keeps its own 200x100 size.
			if (widthHeight[0] < YYGYContants.screenWidth && widthHeight[1] < YYGYContants.screenHeight) { // 图片本身宽高都小于屏幕宽高
				layoutParams =new RelativeLayout.LayoutParams(widthHeight[0], widthHeight[1]);
			} else if (widthHeight[0] > YYGYContants.screenWidth && widthHeight[1] < YYGYContants.screenHeight) { // 图片宽大于屏幕宽，长小于屏幕长
				// Scales the height by width ratio. A 1440x600 bitmap on a 720-wide screen gives
				// (600/1440)*720 = 300, so the tile is 720x300.
				int picHeight = (int) (((float) widthHeight[1] / widthHeight[0]) * YYGYContants.screenWidth);
				layoutParams = new RelativeLayout.LayoutParams(YYGYContants.screenWidth, picHeight);
			} else if (widthHeight[0] < YYGYContants.screenWidth && widthHeight[1] > YYGYContants.screenHeight) { // 图片宽小于屏幕宽，长大于屏幕长
				// Scales the width by height ratio. A 500x2560 bitmap on a 1280-high screen gives
				// (500/2560)*1280 = 250 wide, filling the parent's height.
				int picWidhtFinal = (int) (((float) widthHeight[0] / widthHeight[1]) * YYGYContants.screenHeight);
				layoutParams = new RelativeLayout.LayoutParams(picWidhtFinal, LayoutParams.MATCH_PARENT);
			} else if (widthHeight[0] > YYGYContants.screenWidth && widthHeight[1] > YYGYContants.screenHeight) { // 图片宽长都大于屏幕宽长
				scaleType=ImageView.ScaleType.FIT_CENTER;
				layoutParams =new RelativeLayout.LayoutParams(widthHeight[0], widthHeight[1]);
			} else { // 图片宽长都等于屏幕宽长
				// Reached for any combination where at least one side exactly equals the screen's
				// side, not only when both sides do.
				layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Applies only to the measured sizes; these params are sized for a RelativeLayout
			// parent.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}else{
			// Unmeasured tile: fixed width from sys_w, with height filling the parent.
			layoutParams = new RelativeLayout.LayoutParams(picWidth, LayoutParams.MATCH_PARENT);
		}
		
		// 加载该容器的活动信息
		loadActiveId(5);
		
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Types 3, 4, 6, 7 and 9, and any id not listed here, do nothing on tap. Most
				// branches pass the dynamicId fetched under code 5 or 6, not the item's own
				// dynamic id.
				if(containerItemVo.getTypeId() == 1){
					
					Intent intent = new Intent(context,BuyActivityDetailWebView.class);
					// Without the record, the detail screen opens with no activity extras.
					if(containerVo!= null){
						intent.putExtra("activityId", containerVo.getActiveId());
						intent.putExtra("activityType", containerVo.getActiveType());
						intent.putExtra("activityTitle", containerVo.getActiveTitle());
					}
					
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 2){
					
					
					Intent intent = new Intent(context,DynMsgDetail.class);
					// The detail screen takes a list item object that carries only the id, wrapped
					// in a Bundle under "bund".
					DynMsgListReturnVo vo = new DynMsgListReturnVo();
					vo.setId(dynamicId);
					intent.putExtra("type", 2);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vo", vo);
					intent.putExtra("bund",bundle);
					context.startActivity(intent);
					
					
				}else if(containerItemVo.getTypeId() == 3||containerItemVo.getTypeId() == 4){
					
				}else if(containerItemVo.getTypeId() == 5){
					Intent intent = new Intent(context, BuyProductDetail.class);				
					intent.putExtra("id",dynamicId);
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 6||containerItemVo.getTypeId() == 7){
					
				}else if(containerItemVo.getTypeId() == 8){
					Intent intent = new Intent(context,NewShopAct.class);
					intent.putExtra("groupId", dynamicId);
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 9){
					
				}else if(containerItemVo.getTypeId() == 10){
					Intent intent = new Intent(context, DynMsgSubmit3011Act.class);				
					intent.putExtra("jumpType", 1);		
					intent.putExtra("formId", dynamicId);	
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 11){
					Intent intent = new Intent(context, TMain.class);
					intent.putExtra("tiebaId", dynamicId);
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 12){
					Intent intent = new Intent(context, DynPaySourceBase.class);
					intent.putExtra("sourceId", dynamicId);
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 13){
					// The category list also needs the record's source id and its name as title.
					Intent intent = new Intent(context, InfoSubCategorySourceList.class);
					intent.putExtra("categoryAppSub", dynamicId);
					intent.putExtra("sourceId", sourceId);
					intent.putExtra("title", title);
					context.startActivity(intent);
					
				}else if(containerItemVo.getTypeId() == 17){
					Intent intent = new Intent(context, FreeShopDetail.class);
					intent.putExtra("serviceId", dynamicId);
					context.startActivity(intent);
					
				}else if (containerItemVo.getTypeId() == 16) {
					
					
					Intent intent = new Intent(context,
							LiveServiceDetailHome.class);
					intent.putExtra("shopId", dynamicId);
					context.startActivity(intent);
				} else if (containerItemVo.getTypeId() == 18) {
					Intent intent = new Intent(context, LiveServiceBase.class);
					intent.putExtra("liveServiceSortSourceId", dynamicId);
					context.startActivity(intent);
				} else if (containerItemVo.getTypeId() == 19) {
					Intent intent = new Intent(context, LiveServiceShopBase.class);
					intent.putExtra("liveServiceSortSourceId", dynamicId);
					context.startActivity(intent);
					
				} else if (containerItemVo.getTypeId() == 21) {
					Intent intent = new Intent(context,
							TakeawayShopDetail.class);
					intent.putExtra("shopId", dynamicId);
					context.startActivity(intent);
				}else if(containerItemVo.getTypeId() == 22){
					Intent intent = new Intent(context, TakeAwayShopList.class);
					intent.putExtra("label", dynamicId);
					intent.putExtra("subLabel", "");
					context.startActivity(intent);
				}else if (containerItemVo.getTypeId() == 23) {
					

					Intent intent = new Intent(context,
							TakeAwayProductDetail.class);
					// The product screen needs both the product id and its shop id from the same
					// record.
					intent.putExtra("productId", dynamicId);
					intent.putExtra("shopId", shopId);
					context.startActivity(intent);

				} 
			}
		});
		// The image view is the only child; layoutParams was chosen above.
		addView(imageView,layoutParams);
		
	}
	
	/**
	 * Sends appId, the item's dynamic id and area code as JSON. The answer comes back to handler
	 * with msg.what set to the given code, 5 on first load or 6 on refresh.
	 */
	private void loadActiveId(int what){
		Map<String,Object> vmap = new HashMap<String, Object>();
		vmap.put("appId",HQCHApplication.CLIENT_FLAG);
		vmap.put("dynamicId",containerItemVo.getDynamicId()); 
		vmap.put("areaCode", HQCHApplication.adCode);
		WebServicePool wsPool = new WebServicePool(what,handler,"json",PublicUtil.map2Json(vmap),"http://ws.shop.example",YYGYContants.BUY_SUBURL_PRODUCT,"getActiveIdWithDynamicIdHisNav");					
		wsPool.doRequest(wsPool);
	}
	
	/**
	 * Same parameters as loadActiveId but a different method. The given code, 4 or 7, comes back
	 * as msg.what.
	 */
	private void loadContainerInfo(int what){
		Map<String,Object> vmap = new HashMap<String, Object>();
		vmap.put("appId", HQCHApplication.CLIENT_FLAG);  //appId
		vmap.put("dynamicId", containerItemVo.getDynamicId()); 
		vmap.put("areaCode", HQCHApplication.adCode);
		WebServicePool wsPool = new WebServicePool(what,handler,"json",PublicUtil.map2Json(vmap),"http://ws.shop.example",YYGYContants.BUY_SUBURL_PRODUCT,"getContainerInfoHisNav");	
		wsPool.doRequest(wsPool);
	}
	
	// 接口回调类
	class ResultHandler extends Handler
	{
		/**
		 * Dispatches on the request code. The raw response string is under "soresult", and NO_DATA
		 * or WEB_ERROR mark a failed call.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String soResult = data.getString("soresult");
			
			switch (msg.what)
			{
				case 4://加载容器数据
				case 7:
					if (WebServiceRequest.NO_DATA.equals(soResult) || WebServiceRequest.WEB_ERROR.equals(soResult))
					{
						if (requestRetryCount < 3)
						{
							// The resend always uses code 4, whatever the code of the failed call.
							loadContainerInfo(4);
							requestRetryCount += 1;
						}
						else
						{
							// Code 4 is the first load and is reported as type 2; code 7 is a
							// refresh and is reported as type 3.
							if(msg.what == 4)
								loadFail(2);
							else 
								loadFail(3);
								
							// Fallback picture once all resends have failed.
							imageView.setImageResource(R.drawable.default_store_img);
							requestRetryCount = 0;
						}
					}
					else
					{
						if(msg.what == 4)
							loadSuccess(2);
						else
							loadSuccess(3);
						// Success is reported before parsing. picUrl and noDataPicUrl are then
						// replaced and the tile image reloaded.
						containerViewVo = (ContainerViewVo) JsonParserUtil.parseJson2Vo(soResult, ContainerViewVo.class);
						picUrl = containerViewVo.getPicUrl();
						noDataPicUrl = containerViewVo.getNoDataPicUrl(); //无数据图片 
						setContainerImg(scaleType);
					}
					break;
					case 5://加载容器信息-- 活动id
					case 6:
					// The target-record request is not resent; a failure only reports to the
					// listener and leaves the old click data in place.
					if (WebServiceRequest.NO_DATA.equals(soResult) || WebServiceRequest.WEB_ERROR.equals(soResult))
					{
						if(msg.what == 5)
							loadFail(2);
						else 
							loadFail(3);
					}
					else
					{
						if(msg.what == 5)
							loadSuccess(2);
						else
							loadSuccess(3);
						containerVo = (ContainerVo) JsonParserUtil.parseJson2Vo(soResult, ContainerVo.class);

						// Fields change only when parsing returns an object, so a null result
						// keeps the previous target.
						if (containerVo != null)
						{
							dynamicId = containerVo.getDynamicId();//不同类型 不同值  商品、活动、商家等
							shopId = containerVo.getShopId();
							sourceId = containerVo.getSourceId();
							title = containerVo.getName();
						}
						
					}
					break;
			}
			
		};
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		
	}
	
	
	@Override
	public void onResume()
	{
		
		
	}
	
	@Override
	public void onRefresh()
	{
		// Repeats both requests under the refresh codes, so the listener receives type 3.
		loadContainerInfo(7);
		loadActiveId(6);
	}
	
	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener)
	{
		// Must be set before responses are handled for them to be reported.
		this.loadEndListener = loadEndListener;
	}
	
	@Override
	public void initData()
	{
		
	}
	
	private void setContainerImg(ImageView.ScaleType scaleType)
	{
		picRetryCount = 0;
		if (picUrl != null && picUrl.startsWith("http://"))
		{
			// The URL is given both to RemoteImageView and to Picasso below, and the scale is then
			// set to FIT_XY.
			imageView.setImageUrl(picUrl);
			loadPicture();
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else if(StringUtil.isNotNull(noDataPicUrl))
		{
			imageView.setImageUrl(noDataPicUrl);
		}else{
			imageView.setImageResource(R.drawable.img_load_big);
		}
		
	}
	
	private void loadPicture()
	{
		// Each failure starts a fresh Picasso load of the same URL. After three retries, so four
		// attempts in all, the default store image is shown.
		Picasso.with(context).load(picUrl).into(imageView, new Callback()
		{
			
			@Override
			public void onSuccess()
			{
				
			}
			
			@Override
			public void onError()
			{
				if (picRetryCount < 3)
				{
					picRetryCount += 1;
					loadPicture();
				}
				else
				{
					imageView.setImageResource(R.drawable.default_store_img);
				}
			}
		});
	}
	
	/**
	 * Builds, but does not show, a loading dialog. The tip text comes from the given string
	 * resource and the root view fills the dialog in the loading_dialog style.
	 */
	protected Dialog createLoadingDialog(int stringId)
	{
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
		// Only the dialog_view child becomes the content, not the whole inflated layout.
		LinearLayout dialog_view = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(stringId);
		
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setContentView(dialog_view,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// 设置布局
		return loadingDialog;
		
	}
	
	public void loadSuccess(int type)
	{
		// Forwards the type code (2 for first load, 3 for refresh) if a listener is set.
		if(loadEndListener != null)
		{
			loadEndListener.onLoadSuccess(type);
		}
	}
	
	public void loadFail(int type)
	{
		// Same codes as loadSuccess; with no listener the failure is dropped silently.
		if(loadEndListener != null)
		{
			loadEndListener.onLoadFail(type);
		}
	}

	@Override
	public void onDestroy()
	{
	
		
	}
	@Override
	public void onPause()
	{
	}
	
	@Override
	public boolean isOnMethod()
	{
		
		// Returns a fixed true.
		return true;
	}
	
	@Override
	public boolean isCache()
	{
		// Returns a fixed false.
		return false;
	}
}
