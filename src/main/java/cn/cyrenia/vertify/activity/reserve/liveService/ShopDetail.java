/*
 * Shows one live-service shop's detail page. The shop's summary object and id come from the
 * launching Intent, then a web-service request fetches the shop detail, and the reply comes back
 * through ShopHandler. On success the handler parses the JSON into detailVo and keeps both picture
 * lists, and bindData fills the texts, visibility switches, score wording and a row of thumbnails.
 * Taps then open a business picture screen, open the dialer, show a route dialog between two
 * comma-separated coordinate strings, or send a collect/cancel request whose successful reply
 * flips the collected flag. The collected flag, detailVo and the URL lists are shared between
 * bindData, the handler and onClick, and detailVo is set only by a successful detail reply.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceDetailHomeVo;
import cn.cyrenia.mcd.vo.reserve.liveService.ShopDetaiInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the one click listener for the business, back, collect, phone and
 * location views, and it tells them apart by view id in onClick.
 */
public class ShopDetail extends AppBaseAct implements View.OnClickListener
{
	/**顶部选项部分*/
	private Button backButton;
	private ImageView collectionButton;
	/**顶部选项部分*/
	
	private LoadDataProgress loadProgress;
	private RelativeLayout topBg,topMenu;
	/**
	 * Both request methods pass this handler, so each reply arrives as a Message whose what equals
	 * the request code that was sent.
	 */
	private ShopHandler handler;
	/**
	 * homeVo comes from the Intent and supplies the name, images, notice, show flags, collect
	 * state and score, while detailVo comes from the network reply and supplies the sales count,
	 * intro, address, phone, hours, location and pictures.
	 */
	private LiveServiceDetailHomeVo homeVo;
	private ShopDetaiInfoVo detailVo;
	private String shopId;
	
	/**店铺详细信息*/
	private RemoteImageView logoImage,bgImage;//店铺logo
	private TextView nameText;//店铺名称
	private TextView locationText;//店铺位置
	private TextView phoneText;//联系电话
	private TextView timeText;//营业时间
	private TextView introduceText;//简介
	private TextView sellText;//销售
	private TextView scoreText;//评分
	private TextView expectationText;//期望
	private TextView noticeText;//公告
	private TextView scoreLabel;//评分
	private ImageView businessIcon;
	private ImageView locationIcon;
	private ImageView phoneIcon;
	private ImageView timeIcon;
	private ImageView noticeIcon;
	private LinearLayout picContainer;//图片layout
	private View divider;
	
	private LinearLayout businessLayout;
	private LinearLayout phoneLayout;
	private LinearLayout locationLayout;
	private LinearLayout commentLayout;
	/**店铺详细信息*/
	boolean collected;
	/**
	 * These codes double as the msg.what values matched in ShopHandler, so they must stay
	 * distinct.
	 */
	private final int shopDetailRequest = 1;
	private final String shopDetailMethod = "getLiveServiceShopDetail";
	private final int collectRequest = 2;
	private final String collectMethod = "liveServiceCollection";
	/**
	 * picList receives the detail's getPicList and feeds businessPicUrls, while shopPicList
	 * receives getShopPicList and becomes the thumbnail row.
	 */
	ArrayList<PicListVo> picList = new ArrayList<PicListVo>();
	ArrayList<PicListVo> shopPicList = new ArrayList<PicListVo>();
	/**
	 * Both URL lists are rebuilt in bindData and handed to other activities as Intent extras.
	 */
	ArrayList<String> businessPicUrls = new ArrayList<String>();
	ArrayList<String> picUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_shop_detail);
		HQCHApplication.addActivity(this);

		// Both extras are read once here; homeVo is dereferenced in bindData and shopId is sent
		// with every request.
		homeVo = (LiveServiceDetailHomeVo) getIntent().getSerializableExtra("detailInfoVo");
		shopId = getIntent().getStringExtra("shopId");
		initViews();
		// Runs after initViews because it styles backButton and collectionButton, which initViews
		// assigns.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
		FunctionPublic.setImageBg(mContext, collectionButton, R.drawable.icon_fav_white, R.drawable.black_fav);
	}

	/**
	 * 初始化各种view
	 */
	private void initViews()
	{
		picContainer = (LinearLayout)findViewById(R.id.act_send_addimg1);
		
		bgImage = (RemoteImageView) findViewById(R.id.shop_detail_bg);
		logoImage = (RemoteImageView) findViewById(R.id.liveservice_shop_detail_logo);
		collectionButton = (ImageView) findViewById(R.id.liveservice_detail_imb_collection);
		backButton = (Button) findViewById(R.id.liveservice_shopdetalis_back);
		nameText = (TextView) findViewById(R.id.shop_detail_name);
		scoreText = (TextView) findViewById(R.id.shop_detail_score);
		expectationText = (TextView) findViewById(R.id.shop_detail_expectation);
		sellText = (TextView) findViewById(R.id.shop_detail_sell);
		introduceText = (TextView) findViewById(R.id.shop_detail_introduce);
		locationText = (TextView) findViewById(R.id.shop_detail_location);
		phoneText = (TextView) findViewById(R.id.shop_detail_phone);
		noticeText = (TextView) findViewById(R.id.shop_detail_notice);
		timeText = (TextView) findViewById(R.id.shop_detail_time);
		businessLayout = (LinearLayout) findViewById(R.id.shop_detail_ll_business);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		locationIcon = (ImageView)findViewById(R.id.shop_detail_iv_location);
		businessIcon = (ImageView)findViewById(R.id.shop_detail_iv_business);
		noticeIcon = (ImageView)findViewById(R.id.shop_detail_iv_notice);
		phoneIcon = (ImageView)findViewById(R.id.shop_detail_iv_phone);
		timeIcon = (ImageView)findViewById(R.id.shop_detail_iv_time);
		phoneLayout = (LinearLayout)findViewById(R.id.shop_detail_ll_phone);
		locationLayout = (LinearLayout)findViewById(R.id.shop_detail_ll_location);
		scoreLabel = (TextView) findViewById(R.id.shop_detail_scoretxt);
		commentLayout = (LinearLayout)findViewById(R.id.shop_detail_ll_commroot);
		topMenu = (RelativeLayout) findViewById(R.id.liveservice_detail_linearlayout_rel_topmenu);
		topBg = (RelativeLayout) findViewById(R.id.rel_topbg);
		divider = findViewById(R.id.line);
		
		// The handler must exist before requestShopDetail below, since the request is given it as
		// the reply target.
		handler = new ShopHandler();
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, locationIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, businessIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, noticeIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, phoneIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, timeIcon);
		// The request goes out before the click listeners are attached; its result is only applied
		// later, when ShopHandler receives the reply.
		requestShopDetail(shopDetailRequest);
		
		businessLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		
		// The top menu is 44dp plus the status bar height, and the top padding equals the status
		// bar height so the buttons sit below it. For example, with a 72 px status bar and
		// dip2px(44) giving 132 px, the menu is 204 px tall.
		topMenu.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						PublicUtil.dip2px(44) + StatusBarUtil.getStatusBarHeight(this)));
				topMenu.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
				// The header background gets the same status-bar extension, on top of 180dp.
				topBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						PublicUtil.dip2px(180) + StatusBarUtil.getStatusBarHeight(this)));
	}
	
	/**
	 * request 收藏/取消收藏
	 */
	private void sendCollectRequest(int requestCode, String operateType) {
		// The body carries appId, memberId, a fixed type of "2", the operateType chosen in
		// onClick, and shopId; map2Json turns it into the JSON string sent.
		Map<String, Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("appId", HQCHApplication.CLIENT_FLAG);
		requestDataMap.put("memberId", getInfo().getUserId());
		requestDataMap.put("type", "2");
		requestDataMap.put("operateType", operateType);
		requestDataMap.put("shopId", shopId);
		WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", map2Json(requestDataMap), "http://ws.example",
				YYGYContants.LIVESERVICE_BASE, collectMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * Only the thumbnail row uses the parameter; businessPicUrls is rebuilt from the field
	 * picList, which the handler assigns just before calling this.
	 */
	private void bindData(ArrayList<PicListVo> picListVos)
	{
		businessPicUrls.clear();
		// The null test sits in the loop condition, so a null picList leaves businessPicUrls
		// empty.
		for (int i = 0; picList != null && i < picList.size(); i++) {
			businessPicUrls.add(picList.get(i).getPicUrl());
		}
		// The logo is loaded with a corner value of 10.
		logoImage.setImageUrlCorner(homeVo.getIconUrl(),10);

		bgImage.setImageUrl(homeVo.getPicUrl());
		
		nameText.setText(homeVo.getName());
		sellText.setText("已售出："+detailVo.getSellCount());
		introduceText.setText(detailVo.getIntroShop());
		locationText.setText(detailVo.getAddress());
		phoneText.setText(detailVo.getContactPhone());
		timeText.setText(detailVo.getShopHour());
	
		// Only a null notice is replaced by the placeholder text; an empty string is shown as it
		// is.
		if(homeVo.getNotice() == null){
			noticeText.setText("无任何公告");
		}else{
			noticeText.setText(homeVo.getNotice());
		}
		// Only the exact string "1" counts as collected; null or any other value falls through to
		// the uncollected icon.
		if ("1".equals(homeVo.getIsCollect()))
		{
			collected = true;
			collectionButton.setImageResource(R.drawable.icon_fav_checked);
		}else
		{
			collected = false;
			FunctionPublic.setImageBg(mContext, collectionButton, R.drawable.icon_fav_white, R.drawable.black_fav);
		}	
		
		if("1".equals(homeVo.getIsShowSale())){
			sellText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}else{
			sellText.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		if("1".equals(homeVo.getIsShowComment())){
			commentLayout.setVisibility(View.VISIBLE);
		}else{
			commentLayout.setVisibility(View.GONE);
		}
		// The score picks a wording band, for example 4.6 gives the second band and 3.2 the
		// fourth; a score of 0 first lands in the lowest band and is then overridden below.
		scoreText.setText(""+homeVo.getCommScore());
		if (homeVo.getCommScore() >= 4.8) {
			expectationText.setText("超出预期");
		}else if(homeVo.getCommScore() >= 4.5 && homeVo.getCommScore() <= 4.7){
			expectationText.setText("极好");
		}else if(homeVo.getCommScore() >= 4 && homeVo.getCommScore() <= 4.4){
			expectationText.setText("不错");
		}else if(homeVo.getCommScore() >= 3 && homeVo.getCommScore() <= 3.9){
			expectationText.setText("一般");
		}else if(homeVo.getCommScore() >= 2 && homeVo.getCommScore() <= 2.9){
			expectationText.setText("较差");
		}else if(homeVo.getCommScore() <= 1.9){
			expectationText.setText("很差");
		}
		// This check comes after the ladder so that it wins for 0, replacing the wording and
		// hiding both the score label and the value.
		if(homeVo.getCommScore() == 0){//0表明无评论
			expectationText.setText("暂无评论");
			scoreLabel.setVisibility(View.GONE);
			scoreText.setVisibility(View.GONE);
		}
		
		// picUrls is filled in the same order as the thumbnails, so a thumbnail's index h points
		// to its own URL in the viewer.
		picUrls.clear();
		for (int i = 0; picListVos != null && i < picListVos.size(); i++) {
			if (picListVos != null&&picListVos.size()>0) {
				picUrls.add(picListVos.get(i).getPicUrl());

			}
		}
			// Old thumbnails are removed only when the new list has entries; a null or empty list
			// leaves the container unchanged.
			if (picListVos != null && picListVos.size() > 0) {
				picContainer.removeAllViews();
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			for(int h=0;h<picListVos.size();h++){
				RemoteImageView imageView = new RemoteImageView(this);

				// Each thumbnail is an 80dp square. addView turns these plain params into
				// LinearLayout.LayoutParams, which is why the cast after it works.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( PublicUtil.dip2px(80),  PublicUtil.dip2px(80));
				imageView.setImageUrl(picListVos.get(h).getPicUrl());
				imageView.offsetLeftAndRight(10);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				picContainer.addView(imageView, layoutParams);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				lp.setMargins(PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4), PublicUtil.dip2px(4));
				// Each listener keeps its own index h, so the photo viewer opens at the tapped
				// picture.
				imageView.setOnClickListener(new PicClickListener(h));
			}

			
			}
		
	}

	/**
	 * 访问网络获取结果
	 */
	private void requestShopDetail(int requestCode)
	{
		// The detail request sends appId, memberId and shopId; the reply is handled under
		// shopDetailRequest in ShopHandler.
		Map<String, Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("appId", HQCHApplication.CLIENT_FLAG);
		requestDataMap.put("memberId", getInfo().getUserId());
		requestDataMap.put("shopId", shopId);
		WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", map2Json(requestDataMap), "http://ws.example",
				YYGYContants.LIVESERVICE_BASE, shopDetailMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * Created on the main thread in initViews, so handleMessage runs on that thread and can update
	 * views directly.
	 */
	class ShopHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// The raw reply string is read from the "soresult" key of the message data.
			String result = data.getString("soresult");
			switch (msg.what)
			{
			case shopDetailRequest:{
				// A reply counts as failed when it equals NO_DATA or WEB_ERROR or fails
				// checkResult. The error view then offers a reload that shows the loading state
				// and repeats the same request.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result))
				{
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress()
					{

						@Override
						public void reloadData()
						{
							loadProgress.show(R.string.loaddata, true, true, "255");
							requestShopDetail(shopDetailRequest);
						}
					});
				}else{
					loadProgress.hidden();
					// The parsed detail is stored before bindData runs, because bindData reads
					// detailVo and the picList field.
					detailVo = (ShopDetaiInfoVo) JsonParserUtil.parseJson2Vo(result, ShopDetaiInfoVo.class);
					picList = detailVo.getPicList();
					shopPicList = detailVo.getShopPicList();
					bindData(shopPicList);
				}
				
				break;
			}
			case collectRequest:{
				// The failure and success messages are chosen by the current flag, and the flag is
				// flipped only when checkResult passes, so after a failure it still holds the last
				// confirmed state.
				if (checkResult(result, collected ? "取消收藏失败" : "收藏失败", collected ? "取消收藏成功" : "收藏成功"))
				{
					if (collected)
					{
						collected = false;
						FunctionPublic.setImageBg(mContext, collectionButton, R.drawable.icon_fav_white, R.drawable.black_fav);
					} else
					{
						collected = true;
						// The checked icon is passed for both resources, so the collected look is
						// the same in either style.
						FunctionPublic.setImageBg(mContext, collectionButton, R.drawable.icon_fav_checked, R.drawable.icon_fav_checked);
					}
				}
				break;
			}
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.shop_detail_ll_business:{
			Intent businessIntent = new Intent(this, BusinessActivity.class);
			// The business screen receives the URLs built from the detail's picList; before a
			// successful reply the list is empty.
			businessIntent.putStringArrayListExtra("business", businessPicUrls);
			startActivity(businessIntent);
			break;
		}
		case R.id.liveservice_shopdetalis_back:{
			finish();
			break;
		}
		case R.id.liveservice_detail_imb_collection:{
			// With no user id, the login screen opens and the method returns without sending a
			// collect request.
			if (getInfo().getUserId() == null)
			{
				Intent loginIntent = new Intent(this, YYGYContants.getLoginClass());
				startActivity(loginIntent);
				return;
			}
			if (collected)
			{
				sendCollectRequest(collectRequest,"0");
			} else
			{
				sendCollectRequest(collectRequest,"1");
			}
			break;
		}
		case R.id.shop_detail_ll_phone:{
			// ACTION_DIAL opens the dialer with the shop's number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ detailVo.getContactPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
		case R.id.shop_detail_ll_location:{
			// Both strings are split at the comma, and element 1 becomes the first Location
			// argument and element 0 the second. For example, "30.5,114.3" gives Location(114.3,
			// 30.5). If the shop has no location or the own location is null, only the toast is
			// shown.
			if(StringUtil.isNotNull(detailVo.getLocation()) && YYGYContants.LOCATION!=null){
				Location loc1 = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]), Double.parseDouble(YYGYContants.LOCATION.split(",")[0]),"我的位置");
				Location loc2 = new Location(Double.parseDouble(detailVo.getLocation().split(",")[1]), Double.parseDouble(detailVo.getLocation().split(",")[0]),""+homeVo.getName());
				
				NativeDialog dialog = new NativeDialog(this,loc1,loc2);
				dialog.show();
			}else{
				Toast.makeText(this, "该服务商不支持定位", Toast.LENGTH_LONG).show();
			}
			
			break;
		}
		}
		
	}
	
	/**
	 * Holds the thumbnail's index so the viewer receives the whole picUrls list and opens at that
	 * position.
	 */
	class PicClickListener implements View.OnClickListener{
		int position;
		public PicClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShopDetail.this, PhotoViewPagerActivity.class);
			intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, picUrls);
			intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, position);
			startActivity(intent);
		}
	}

}
