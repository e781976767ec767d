/*
 * Fetches a headline banner from a web service and shows its gallery entries as text rows that
 * rotate in a ViewFlipper, each with an optional label icon. The constructor copies the sourceId
 * and side paddings from the item definition, then init inflates the layout, applies the margins,
 * creates ResultHandler and sends the first request. ResultHandler matches msg.what against the
 * request type, 1 for the first load and 2 for a refresh. It reports the outcome to the listener,
 * parses the JSON into bannerVo and rebuilds the rows. Tapping a row's text opens an activity
 * chosen by that entry's dynamic type.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.vo.free.SelfViewBannerVo;
import cn.cyrenia.mcd.vo.free.selfViewBannerItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceShopBase;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeawayCategoryBase;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SelfViewFlipper 
 * @Description: 自定义滚动头条控件
 */
public class SelfViewFlipper extends RelativeLayout  implements ISelfViewDyn {
	/**
	 * Used both to inflate layouts and to start the activities opened by clicks.
	 */
	private Context context;
	private ViewFlipper flipper;
	private LinearLayout rootLayout;
	private RemoteImageView headImage;
	private RemoteImageView backImage;
	/**
	 * May stay null, in which case loadSuccess and loadFail do nothing.
	 */
	private ILoadDataEndListener loadListener;//接口动态加载成功或者失败后通知接口加载动作
	private ResultHandler resultHandler;
	/**
	 * Replaced on every successful response, and read again at click time, so row positions index
	 * the list that built the current rows.
	 */
	private SelfViewBannerVo bannerVo;
	private String sourceId; //调用滚动条数据的sourceId
	/**
	 * Parsed to int, then converted from dp to pixels and used as the left and right margins of
	 * rootLayout.
	 */
	private String paddingLeft,paddingRight;
	
	/**
	 * Sent as the request type and matched against msg.what in ResultHandler, which uses it as a
	 * case label; it must stay final with a constant initializer.
	 */
	private final int loadType = 1;
	private final int refreshType = 2;
	private final String methodName = "getDynamicHeadlineHisNav";
	
	
	
	/**
	 * These four fields are overwritten on every click with the tapped entry's values.
	 */
	private String itemId;//每条跳转的动态id
	private String shopId;//店铺id
	private String itemSourceId;//每条的sourceId
	private int dynamicType;//动态类型
	
	
	
	
	/**
	 * With a null defVo, sourceId and both paddings stay null, but init still runs and sends the
	 * request.
	 */
	public SelfViewFlipper(Context context,SelfDefineItemVo defVo) {
		super(context);		
		this.context = context;
		if(defVo != null){//设置滚动条数据调用的sourceId
			this.sourceId = defVo.getSourceId();
			this.paddingLeft = defVo.getPaddingLeft();
			this.paddingRight = defVo.getPaddingRight();
		}
		// Must run after the fields above are set, because the margins and the request parameters
		// read them.
		init();
	}
	
	 @Override
	 public void init(){
		 	//加载控件xml文件
		 	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so addView below supplies the fill-parent layout params
			// explicitly.
			View layout = inflater.inflate(R.layout.dyn_flipper, null);
			//将这个layout增加到当前的自定义控件view中
			addView(layout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			flipper = (ViewFlipper)layout.findViewById(R.id.dyn_flipper_vf);
			rootLayout = (LinearLayout)layout.findViewById(R.id.dyn_flipper_item_ll_root);
			//重新定义容器margin
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			// The cast requires rootLayout to sit directly inside a FrameLayout in dyn_flipper;
			// otherwise it throws ClassCastException.
			params.setMargins(PublicUtil.dip2px(FunctionPublic.str2int(paddingLeft)),0 , PublicUtil.dip2px(FunctionPublic.str2int(paddingRight)), 0);
			rootLayout.setLayoutParams(params);
			
			
			headImage = (RemoteImageView)layout.findViewById(R.id.dyn_flipper_item_iv);
			backImage = (RemoteImageView)layout.findViewById(R.id.dyn_flipper_item_iv_back);
			// Created before loadData because the request is handed this handler, and without an
			// explicit Looper it is bound to the thread calling init.
			resultHandler = new ResultHandler();
			
			
			loadData(loadType);//加载数据
	    }
	
	/**
	 * 取网络数据
	 * @param loadType  1第一调用此方法  2刷新
	 */
	private void loadData(int loadType){		
		// Request body, serialized to JSON by PublicUtil.map2Json.
		Map<String, Object> map = new HashMap<String, Object>();
		//参数一： 应用id,必传
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		//参数二： 源id,必传
		map.put("sourceId",sourceId);
		//参数三： 地区码
		map.put("areaCode",HQCHApplication.adCode);

			
			// Passing loadType as the first argument is what lets ResultHandler tell a first load
			// from a refresh.
			WebServicePool webservice = new WebServicePool(loadType, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_PRODUCT, methodName);
			webservice.doRequest(webservice);
			
			
	}
	
	
	@Override
	public void onRefresh() {
		// Same request as the first load, but failures and successes are reported with code 3
		// instead of 2.
		loadData(refreshType);
	}
	
	//解析banner结果集
	class ResultHandler extends Handler {
		private ResultHandler(){}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The response body is expected under the key "soresult" in the message's data bundle.
			String result = msg.getData().getString("soresult");			
			// 处理返回的不同情况数据
			switch (msg.what) {
				case refreshType:
				case loadType:{
					// On a failed check the old rows stay as they are; the listener gets 2 for a
					// first load and 3 for a refresh.
					if (!YYGYContants.checkResult(result)) {
						if(msg.what == loadType){
							loadFail(2);
						}else{
							loadFail(3);
						}
						return;
					}
					if(msg.what == loadType){
						// Success is reported before parsing, so the listener is told even if
						// parsing leaves bannerVo null, in which case updateViews changes nothing.
						loadSuccess(2);
					}else{
						loadSuccess(3);
					}
					bannerVo = JsonParserUtil.parseJson2Vo(result, SelfViewBannerVo.class);
					updateViews();//显示数据
					break;
				}
				
			}
		}
	}
	
	
	
	
	

	/**
	 * Forwards the code (2 first load, 3 refresh) only if a listener has been set.
	 */
	public void loadSuccess(int dataType){
		if (loadListener != null) {
			loadListener.onLoadSuccess(dataType);
		}
	}
	
	public void loadFail(int dataType){
		if (loadListener != null) {
			loadListener.onLoadFail(dataType);
		}
	}
	
	@Override
	public void setLoadendListener(ILoadDataEndListener loadListener) {
		this.loadListener = loadListener;		
	}
	
	/**
	 * Background type "1" paints the RGB colour onto backImage, "2" loads the picture URL into it,
	 * and any other value leaves backImage as it was.
	 */
	private void updateViews(){
		if(bannerVo != null){
			
			//首页标头图标
			headImage.setImageUrl(bannerVo.getHeadLineIcon());
			//背景色或背景图
			if ("1".equals(bannerVo.getBackgroundType())) {
				FunctionPublic.setBackgroundColor(bannerVo.getRgb(), backImage);
			} else if ("2".equals(bannerVo.getBackgroundType())) {
				backImage.setImageUrl(bannerVo.getBackgroundpicUrl());
			}
			
			
			// Clearing first keeps repeated refreshes from piling up rows; a null or empty gallery
			// list leaves the flipper empty.
			flipper.removeAllViews();
			//开始动态装载数据
			for(int i = 0;bannerVo.getGalleryList() != null && i<bannerVo.getGalleryList().size();i++){
			    //加载控件xml文件
				LayoutInflater inflater = LayoutInflater.from(context); 
				View layout = inflater.inflate(R.layout.dyn_flipper_item_layout, null);
				TextView tv = (TextView)layout.findViewById(R.id.dyn_flipper_item_tv);
				// String concatenation turns a null name into the text "null".
				tv.setText(""+bannerVo.getGalleryList().get(i).getName());
				ImageView img = (ImageView)layout.findViewById(R.id.dyn_flipper_item_iv_label);
				// Labels "1" to "5" each pick one icon, and any other label keeps whatever image
				// the item layout defines.
				if("1".equals(bannerVo.getGalleryList().get(i).getLabel())){//评
					img.setImageResource(R.drawable.icon_discuss);
				}else if("2".equals(bannerVo.getGalleryList().get(i).getLabel())){//围观
					img.setImageResource(R.drawable.icon_onlookers);
				}else if("3".equals(bannerVo.getGalleryList().get(i).getLabel())){//热
					img.setImageResource(R.drawable.icon_hot);
				}else if("4".equals(bannerVo.getGalleryList().get(i).getLabel())){//荐
					img.setImageResource(R.drawable.icon_recommand);
				}else if("5".equals(bannerVo.getGalleryList().get(i).getLabel())){//新
					img.setImageResource(R.drawable.icon_new);
				}
				
				// Only the text view is clickable, and the listener keeps the row index i rather
				// than the entry itself.
				tv.setOnClickListener(new ItemClickListener(i));
				
				flipper.addView(layout);
			}
			// Sets 2500 ms between flips.
			flipper.setFlipInterval(2500);//设置滚动周期
			
		}
		
	}

	
	@Override
	public boolean isCache() {
		// Always false for this view.
		return false;
	}
	
	 //每条点击跳转事件
    class ItemClickListener implements OnClickListener{
    	/**
    	 * Index into bannerVo's gallery list at the time of the click.
    	 */
    	private int position;
    	public ItemClickListener(int position){
    		this.position = position;
    	}

		@Override
		public void onClick(View v) {
			// Reads through the current bannerVo, which a refresh may have replaced since the rows
			// were built.
			dynamicType = bannerVo.getGalleryList().get(position).getDynamicType();
			itemId = bannerVo.getGalleryList().get(position).getDynamincId();
			shopId  = bannerVo.getGalleryList().get(position).getShopId();
			itemSourceId = bannerVo.getGalleryList().get(position).getSourceId();
			
			
			// Types without a case, such as 1 or 15, do nothing. Type 2 wraps the id in a
			// DynMsgListReturnVo inside a Bundle under "bund". Type 22 passes no id, and type 23
			// also passes the entry's shopId.
			switch (dynamicType) {
				case  2: //点评
		    		Intent intent=new Intent(context,DynMsgDetail.class);
					DynMsgListReturnVo lisVo = new DynMsgListReturnVo();
					lisVo.setId(itemId);
					intent.putExtra("type", 2);
					Bundle bundle =new Bundle(); 
					bundle.putSerializable("vo", lisVo); 
					intent.putExtra("bund", bundle);
					context.startActivity(intent);
					break;					
				case  5: //团购商品
					Intent intent5 = new Intent(context,BuyProductDetail.class);
					intent5.putExtra("id", itemId);
					context.startActivity(intent5);
					break;
				case  8: //店铺分组
					Intent intent8 = new Intent(context,NewShopAct.class);
					intent8.putExtra("groupId", itemId);
					context.startActivity(intent8);
					break;
				case  10://预约表单
					Intent intent10 = new Intent(context,DynMsgSubmit3011Act.class);
					intent10.putExtra("jumpType", 1);
					intent10.putExtra("formId", itemId);
					context.startActivity(intent10);
					break;				
				case  12: //收款
					Intent intent12 = new Intent(context,DynPaySourceBase.class);
					intent12.putExtra("sourceId", itemId);
					context.startActivity(intent12);
					break;
				case  14: //酒店
					Intent intent14 = new Intent(context,HotelDetail.class);
					intent14.putExtra("hotelId", itemId);
					context.startActivity(intent14);
					break;
				
				case 16: //生活服务店铺
					Intent intent16 = new Intent(context, LiveServiceDetailHome.class);
					intent16.putExtra("shopId", itemId);
					context.startActivity(intent16);
					break;
				case 17: //服务
					Intent intent17 = new Intent(context, FreeShopDetail.class);
					intent17.putExtra("serviceId", itemId);
					context.startActivity(intent17);
					break;
				case 18: //生活服务分类列表
					Intent intent18 = new Intent(context, LiveServiceBase.class);
					intent18.putExtra("liveServiceSortSourceId", itemId);
					context.startActivity(intent18);
					break;
				case 19://服务店铺分类列表
					Intent intent19 = new Intent(context, LiveServiceShopBase.class);
					intent19.putExtra("liveServiceSortSourceId", itemId);
					context.startActivity(intent19);
					break;
				case 20: //资讯
					Intent intent20 = new Intent(context, InfoReleaseDetail.class);
					intent20.putExtra("infoReleaseId",itemId);
					context.startActivity(intent20);
					break;
				case 21:	//外卖店铺
					Intent intent21 = new Intent(context, TakeawayShopDetail.class);
					intent21.putExtra("shopId", itemId);
					context.startActivity(intent21);
					break;
				case 22:	//外卖分类列表	
					Intent intent22 = new Intent(context, TakeawayCategoryBase.class);
					context.startActivity(intent22);
					break;
				case 23:	//外卖商品	
					Intent intent23 = new Intent(context, TakeAwayProductDetail.class);
					intent23.putExtra("productId", itemId);
					intent23.putExtra("shopId", shopId); //外卖商品需要店铺shopId
					context.startActivity(intent23);
					break;
			}
			
			
		}
    	
    }
	
	
	/**
	 * The lifecycle hooks below do nothing for this view, and isOnMethod always returns false.
	 */
	@Override
	public void onPause() {
		
	}
	@Override
	public void onResume() {
		
	}
	@Override
	public boolean isOnMethod() {
		return false;
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onDestroy() {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}


	

}
