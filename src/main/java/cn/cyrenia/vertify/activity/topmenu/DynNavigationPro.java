/*
 * Builds a top navigation bar from a NavigationProVo. It inflates a layout and shows or hides the
 * back, message and right-hand controls by flag values, then fills the location text from
 * application-wide position fields. On each resume, and after an activity result when a position
 * name is set, it posts a history request. The reply arrives on ResultHandler, is parsed into
 * DynNavigationProVo and passed to updateLocationState. That method either moves the app to the
 * configured service location, reverse-geocoding its coordinates before telling the load listener,
 * or tells the listener directly when the current coordinates differ from the snapshot in
 * lastLocation.
 */
package cn.cyrenia.vertify.activity.topmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.StatusBarUtil;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynNavigationProVo;
import cn.cyrenia.mcd.vo.navigation.NavigationProVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.free.dyn.DynAdvanceSearch3012Act;
import cn.cyrenia.vertify.activity.infoRelease.InfoAddressSelect;
import cn.cyrenia.vertify.activity.xmpp.xf.XfMsgCenter;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DynNavigationPro extends RelativeLayout implements View.OnClickListener, ITopView
{
	private Context context;
	private NavigationProVo navigationVo; //导航条中的内容Vo
	private FreePageVo pageVo;
	private ILoadDataEndListener loadEndListener; //加载数据完成时的监听对象
	private ElasticScrollView scrollView;

	private ImageView backImage;
	private TextView searchText,locationText; //搜索文本,地址文本

	private RelativeLayout msgLayout,locationLayout;    //消息布局，地址布局
	private LinearLayout bottomLayout;
	private LinearLayout locationClickLayout;
	private TextView rightText;
	private TextView msgNumText ;
	private ImageView locationImage,msgImage;

	private String functionJsonName;
	private String functionJson;

	/**
	 * Holds a "lat,lng" snapshot taken in init and again when the location area is tapped;
	 * updateLocationState compares it with the current coordinates to decide whether a new load
	 * must be reported.
	 */
	private String lastLocation; //当前的位置，用于判断是否更新
	private String lastAdCode;
	private ResultHandler resultHandler;
	/**
	 * Serves both as the request code given to WebServicePool and as the case label in
	 * ResultHandler, so replies with any other what value are ignored.
	 */
	private final int requestId = 1;
	private final String historyMethodName = "getHistoryNavigateInfo";
	/**
	 * Last parsed history reply; it stays null until the first reply passes checkResult, and
	 * updateLocationState reads it without a null check.
	 */
	private DynNavigationProVo dynVo;
	private FreeAct activity;
	private boolean enabled = true;
	// 逆向地理编码类
	private GeoCoder geoCoder;

	private ITopMenuViewClickListener clickListener;	

	/**
	 * The fields are assigned before init runs, because init reads context, navigationVo and
	 * scrollView.
	 */
	public DynNavigationPro(FreeAct activity ,Context context,NavigationProVo navigationVo,FreePageVo pageVo,ElasticScrollView scrollView)
	{
		super(context);
		this.activity =activity;
		this.context = context;
		this.navigationVo = navigationVo;
		this.pageVo = pageVo;
		this.scrollView =scrollView;
		this.init();
	}

	public void setITopMenuViewClickListener(ITopMenuViewClickListener clickListener){
		this.clickListener = clickListener;
	}

	/**
	 * Called once from the constructor; a second call would inflate and add another copy of the
	 * layout.
	 */
	public void init(){
		// Taken at build time so that the first reply compares against the position the bar was
		// created with; if both fields are null, the string is "null,null".
		lastLocation = HQCHApplication.currentLat+","+HQCHApplication.currentLng;

		resultHandler = new ResultHandler();
		scrollView.setRefreshable(false);
		//加载布局文件
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dyn_navgation_layout, null);
		//计算sysHeight
		int sysHeight = (int) (navigationVo.getSys_h()*YYGYContants.scaleUnite);

		this.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));			
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, sysHeight));

		//参照组件初始化
		backImage = (ImageView)view.findViewById(R.id.nav_pro_iv_back);
		locationText = (TextView)view.findViewById(R.id.nav_pro_tv_location);
		msgNumText = (TextView)view.findViewById(R.id.nav_pro_rel_msg_num);
		searchText = (TextView)view.findViewById(R.id.nav_pro_tv_search);
		rightText = (TextView)view.findViewById(R.id.nav_pro_iv_right);
		msgLayout = (RelativeLayout)view.findViewById(R.id.nav_pro_rel_msg);
		locationLayout = (RelativeLayout)view.findViewById(R.id.nav_pro_rel_location);
		bottomLayout = (LinearLayout)view.findViewById(R.id.ll_bottom);
		locationClickLayout = (LinearLayout)view.findViewById(R.id.nav_pro_ll_location);
		msgImage = (ImageView)view.findViewById(R.id.nav_iv_msg);
		locationImage = (ImageView)view.findViewById(R.id.iv_location);

		// Left type "1" shows the back image and centres the location block; any other value hides
		// it and aligns the location to the left.
		if("1".equals(navigationVo.getStyle_leftBtnType())){
			backImage.setVisibility(VISIBLE);
			FunctionPublic.setBackground(navigationVo.getStyle_leftBtnPic(), backImage);
			locationLayout.setGravity(Gravity.CENTER);
		}else{
			backImage.setVisibility(GONE);
			locationLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
		// The message flag is concatenated with "" so it is compared as a string whatever its type
		// is.
		if("1".equals(navigationVo.getIsMessage()+"")){
			msgLayout.setVisibility(VISIBLE);
		}else{
			msgLayout.setVisibility(GONE);
		}

		if("1".equals(navigationVo.getStyle_rightBtnType())){
			rightText.setVisibility(VISIBLE);
			rightText.setText(navigationVo.getStyle_rightBtnTextColor());
			FunctionPublic.setTextColor(rightText, navigationVo.getStyle_rightBtnTextColor());
			FunctionPublic.setTextSize(rightText, navigationVo.getStyle_rightBtnTextSize()+"");
			FunctionPublic.setBackground(navigationVo.getStyle_rightBtnPic(), rightText);
			rightText.setText(navigationVo.getData_rightBtnText());
			// A bold flag of 1 turns fake bold on; any other value turns it off explicitly.
			if (navigationVo.getStyle_rightBtnTextBold() == 1) {
				rightText.getPaint().setFakeBoldText(true);
			} else {
				rightText.getPaint().setFakeBoldText(false);
			}
		}else{
			rightText.setVisibility(GONE);
		}
		searchText.setText(navigationVo.getSearchContent());
		// A background picture takes precedence over the colour, but the status bar below is still
		// coloured from androidBgColor.
		if(StringUtil.isNotNull(navigationVo.getAndroidBgPic())){

			FunctionPublic.setBackground(navigationVo.getAndroidBgPic(),bottomLayout);
		}else{
			bottomLayout.setBackgroundColor(FunctionPublic.convertColor(navigationVo.getAndroidBgColor()));
		}
		StatusBarUtil.setColor(HQCHApplication.mainActivity, FunctionPublic.convertColor(navigationVo.getAndroidBgColor()),1);
		applyFontLayout();
		// The location text prefers the cached position name, then the address from
		// LOCATION_DETAIL, and otherwise falls back to the failure text.
		if(StringUtil.isNotNull(HQCHApplication.currentPosName)){
			locationText.setText(""+HQCHApplication.currentPosName);
		}else if(YYGYContants.LOCATION_DETAIL != null){
			String addressStr = YYGYContants.getAddressStr();
			locationText.setText(addressStr==null ? "定位失败" :  addressStr);
			HQCHApplication.currentPosName = YYGYContants.getAddressStr();
			// Coordinates are copied only when currentLat is empty, so an existing position is not
			// overwritten.
			if(StringUtil.isNull(HQCHApplication.currentLat)){
				HQCHApplication.currentLat = ""+YYGYContants.LOCATION_DETAIL.getLatitude();
				HQCHApplication.currentLng = ""+YYGYContants.LOCATION_DETAIL.getLongitude();
			}
		}else{
			locationText.setText("定位失败");
		}
		locationClickLayout.setOnClickListener(this);
		searchText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}
	//请求历史地址
	private void requestHistory(int requestCode){
		// Sends appId and the current adCode as JSON; the reply reaches resultHandler with
		// msg.what equal to requestCode.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("areaCode",HQCHApplication.adCode);
		WebServicePool webServicePool = new WebServicePool(requestCode,resultHandler, "json", PublicUtil.map2Json(map),"http://ws.example",YYGYContants.BUY_SUBURL_PRODUCT, historyMethodName);
		webServicePool.doRequest(webServicePool);
	}
	//更新位置状态
	private void updateLocationState(){
		// The out-of-range flag is copied into the app-wide field before branching, so other code
		// sees it even if neither branch fires.
		HQCHApplication.isShowOutRange =dynVo.getIsShowOutRange();
		if("1".equals(dynVo.getIsMessage())){
			msgNumText.setVisibility(View.VISIBLE);
		}else{
			msgNumText.setVisibility(View.GONE);
		}
		// The bar switches to the configured address only when the server reports out of range and
		// this bar's map-location flag is "1".
		if("1".equals(dynVo.getIsShowOutRange())&&"1".equals(navigationVo.getIsMapLocation()+"")){
			Toast.makeText(context, "您的位置暂时不在服务范围，为了给您提供更好的服务，将为您切换至服务范围内", Toast.LENGTH_LONG).show();
			locationText.setText(navigationVo.getLocationAddress());
			HQCHApplication.currentPosName = navigationVo.getLocationAddress();
			// 创建一个逆地理编码类对象
			geoCoder = GeoCoder.newInstance();
			OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
				public void onGetGeoCodeResult(GeoCodeResult result) {
					return;
				}

				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// A null or failed result leaves the app location unchanged and skips the load
					// notification.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						return;
					}
					// Stores the configured address and coordinates together with the city, ad
					// code and city code from the geocode, then records the ad code and notifies
					// the listener.
					FunctionPublic.updateAllLocationInfo(navigationVo.getLocationAddress(),result.getAddressDetail().city,navigationVo.getLatitude(),navigationVo.getLongitude(),
							""+result.getAddressDetail().adcode,""+result.getCityCode());
					HQCHApplication.adCode =""+ result.getAddressDetail().adcode;
					notifyLoadSuccess();
				}
			};
			geoCoder.setOnGetGeoCodeResultListener(listener);

			// Reverse geocoding runs only if both coordinates are set. Otherwise the text changes
			// but the listener is never notified. Non-numeric text makes parseDouble throw
			// NumberFormatException.
			if(StringUtil.isNotNull(navigationVo.getLatitude())&&StringUtil.isNotNull(navigationVo.getLongitude())){
				//地理反编码获取当前定位的地址
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
						new LatLng(Double.parseDouble(navigationVo.getLatitude()), Double.parseDouble(navigationVo.getLongitude()))).newVersion(1));
			}
		}else if(!(HQCHApplication.currentLat+","+HQCHApplication.currentLng).equals(lastLocation)){
			notifyLoadSuccess();
		}
	}

	public void setLoadendListener(ILoadDataEndListener loadEndListener){
		this.loadEndListener = loadEndListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request and result codes are ignored; the bar refreshes only when a position name is
		// set.
		if(StringUtil.isNotNull(HQCHApplication.currentPosName)){
			requestHistory(requestId);
			locationText.setText(HQCHApplication.currentPosName);
		}
	}

	@Override
	public void onDestroy() {
		// Puts the status bar back to white and light mode when the bar is torn down.
		StatusBarUtil.setColor(HQCHApplication.mainActivity, FunctionPublic.convertColor("FFFFFF"),0);
		StatusBarUtil.setLightMode(HQCHApplication.mainActivity);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
		// The history request is posted on every resume, even without a position name.
		requestHistory(requestId);
		if(StringUtil.isNotNull(HQCHApplication.currentPosName)){
			locationText.setText(HQCHApplication.currentPosName);
		}
		if(navigationVo!=null) {
			StatusBarUtil.setColor(HQCHApplication.mainActivity, FunctionPublic.convertColor(navigationVo.getAndroidBgColor()), 0);
		}
		applyFontLayout();
	}

	//接口请求回调方法
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {
		/**
		 * Runs on the looper of the thread that ran init, because the handler is created there
		 * with no explicit looper.
		 */
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle data = msg.getData();
			String result = data.getString("soresult");

			switch(msg.what){
				case requestId:
					// A failed check returns early and leaves dynVo at its previous value.
					boolean resultCheck = YYGYContants.checkResult(result);
					if(!resultCheck){
						return;
					}
					dynVo = (DynNavigationProVo) JsonParserUtil.parseJson2Vo(result, DynNavigationProVo.class);
					updateLocationState();
					break;
				default:
					break;
			}
		}
	}

	private void notifyLoadSuccess(){
		// loadEndListener must be set through setLoadendListener before any reply reaches this
		// method; it always passes 4.
		loadEndListener.onLoadSuccess(4);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case  R.id.nav_pro_iv_back:
				HQCHApplication.mainActivity.pageGroup.pageBack();
				break;
			case R.id.nav_pro_iv_right:
				HQCHApplication.mainActivity.pageGroup.goNextPage(pageVo.getSys_pageID(), navigationVo.getNRightPageId(), true, navigationVo.getnRightPageType()+"", navigationVo.getnRightPageModuleType());
				break;
			case R.id.nav_pro_ll_location:
				// Snapshots the ad code and position before the address picker opens, so that a
				// changed position can be detected on the next history reply.
				lastAdCode = HQCHApplication.adCode;
				lastLocation = HQCHApplication.currentLat+","+HQCHApplication.currentLng;
				Intent intent = new Intent(context,InfoAddressSelect.class);
				// Started through the parent activity with request code 1.
				activity.getParent().startActivityForResult(intent, 1);
				break;
			case R.id.nav_pro_rel_msg:
				Intent messageIntent = new Intent(context, XfMsgCenter.class);
				activity.getParent().startActivity(messageIntent);
				break;
			case R.id.nav_pro_tv_search:
				// Example: a page id of 12 reads fun_12.json from the resource directory; if that
				// file is empty, a toast is shown and the method returns before any activity
				// starts.
				functionJsonName = "fun_"+navigationVo.getnPageId()+".json";
				functionJson = SDFileUtils.readFileSD(HQCHApplication.instance.getResourceDir()+File.separator+functionJsonName);
				if(StringUtil.isNotNull(functionJson)){
					intent = new Intent(context, DynAdvanceSearch3012Act.class);
					intent.putExtra("json", functionJson);
					intent.putExtra("functionJson", functionJsonName);
				}else{
					HQCHApplication.instance.initToast("请开启搜索功能", Toast.LENGTH_SHORT);
					return;
				}
				activity.getParent().startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * 根据style_fontlayout设置相关字体的颜色
	 */
	private void applyFontLayout(){
		// Font layout "1" uses black icons and a light status bar, keeping the layout's text
		// colour and message icon. Any other value switches the text and icons to white.
		if("1".equals(navigationVo.getFontLayout())){//深色
			StatusBarUtil.setLightStatusBar(HQCHApplication.mainActivity,true);
			locationImage.setImageResource(R.drawable.icon_loc_black);
			Drawable upModle = context.getResources().getDrawable(R.drawable.icon_up_triangle_black);
			// setCompoundDrawables draws a drawable only within its bounds, so the bounds must be
			// set first or the triangle will not show.
			upModle.setBounds(0, 0, upModle.getMinimumWidth(), upModle.getMinimumHeight());
			locationText.setCompoundDrawables(null, null, upModle, null);
		}else{
			FunctionPublic.setTextColor(locationText, "FFFFFF");
			msgImage.setImageResource(R.drawable.icon_msg_whitenew);
			StatusBarUtil.setLightStatusBar(HQCHApplication.mainActivity,false);
			locationImage.setImageResource(R.drawable.icon_loc_white);
			Drawable upModle = context.getResources().getDrawable(R.drawable.icon_up_triangle_white);
			upModle.setBounds(0, 0, upModle.getMinimumWidth(), upModle.getMinimumHeight());
			locationText.setCompoundDrawables(null, null, upModle, null);
		}
	}
}
