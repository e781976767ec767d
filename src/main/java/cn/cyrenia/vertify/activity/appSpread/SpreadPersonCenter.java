/*
 * Builds the promotion personal center screen: it binds the layout's views, fills some labels from
 * Main.clientBaseVo and then asks the web service for the member's center data. The reply comes
 * back as a message to ResultHandler, which parses it into personCenterVo and productList and
 * calls bindData to fill the views. Until that first successful reply both fields are null, so
 * bindData and several click branches check for that. Scrolling fades the top bar in over the
 * first titleBarHeight pixels. Data is requested from initViews in onCreate and again in every
 * onResume, so a fresh start sends two requests.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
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
import cn.cyrenia.mcd.vo.appSpread.SpreadPersonCenterVo;
import cn.cyrenia.mcd.vo.appSpread.SpreadProductVo;
import cn.cyrenia.mcd.widget.GradationScrollView;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SquareLayout;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推广个人中心
 */
public class SpreadPersonCenter extends AppBaseAct implements View.OnClickListener, GradationScrollView.ScrollViewListener{
	private Button backButton;
	private TextView product1Msg,product2Msg,product3Msg,pointsText,memberNumText,memberNameText;
	private TextView gradeText,memberTypeText;
	private TextView product1Title,product2Title,product3Title,activityName;
	private TextView menuTitle,menuTitle2,toSpreadText,mineSpreadText,spreadShopText;
	private TextView spreadShopTipText;
	private LinearLayout wantSpreadLayout,mallLayout,baikeLayout,product1Layout,product2Layout,product3Layout;
	private LinearLayout pointsLayout,memberLayout,emptyLayout,recommandLayout;
	private SquareLayout newSpreadLayout;
	private RemoteImageView product1Image,product2Image,product3Image,headImage;
	private GradationScrollView scrollView;
	private RelativeLayout topMenu,topMenu2;
	private ResultHandler handler;
	private LoadDataProgress loadProgress;
	
	/**
	 * Tags each request sent through WebServicePool; ResultHandler acts only on messages whose
	 * what equals this value.
	 */
	private final int requestCode = 1;
	private final String serviceMethodName = "getSpreadPersonCenter";
	
	/**
	 * Null until the first successful reply; it is replaced, not merged, on each later reply.
	 */
	private SpreadPersonCenterVo personCenterVo;
	/**
	 * Taken from the parsed reply's goods recommend list. Only the first three entries are ever
	 * shown or clicked.
	 */
	private ArrayList<SpreadProductVo> productList;
	
	/**
	 * Stays 0 until the first global layout sets it. The scroll listener is attached in that same
	 * callback, so onScrollChanged never divides by 0.
	 */
	private int titleBarHeight;//标题栏的高度，用于滚动至多也只有这么高
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initViews, because every findViewById there needs the
		// inflated layout. setTopMenuViewColor reads topMenu and backButton, so it must run after
		// initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_center_layout);
		HQCHApplication.addActivity(this);
		initViews();
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor(){
		// Sets text colours inside both top bars and picks the back button drawable. It needs the
		// view fields that initViews assigns.
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setTextColorFromRootView(topMenu2);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	private void initViews(){
		topMenu = (RelativeLayout)findViewById(R.id.spread_center_rel_topmenu);
		topMenu2 = (RelativeLayout)findViewById(R.id.spread_center_rel_topmenu2);
		backButton = (Button)findViewById(R.id.spread_center_btn_back);
		pointsText = (TextView)findViewById(R.id.spread_center_tv_points);
		memberNumText = (TextView)findViewById(R.id.spread_center_tv_membernum);
		wantSpreadLayout = (LinearLayout)findViewById(R.id.spread_center_ll_wantspread);
		newSpreadLayout = (SquareLayout)findViewById(R.id.spread_center_rel_newspread);
		mallLayout = (LinearLayout)findViewById(R.id.spread_center_ll_mall);
		baikeLayout = (LinearLayout)findViewById(R.id.spread_center_ll_baike);
		pointsLayout = (LinearLayout)findViewById(R.id.spread_center_ll_points);
		memberLayout = (LinearLayout)findViewById(R.id.spread_center_ll_member);
		scrollView = (GradationScrollView)findViewById(R.id.spread_center_sv);
		
		headImage = (RemoteImageView)findViewById(R.id.spread_center_heads);
		memberNameText = (TextView)findViewById(R.id.spread_center_tv_member_name);
		gradeText = (TextView)findViewById(R.id.spread_center_tv_grade);
		memberTypeText = (TextView)findViewById(R.id.spread_center_tv_member_type);
		
		product1Title = (TextView)findViewById(R.id.spread_center_tv_product1_title);
		product2Title = (TextView)findViewById(R.id.spread_center_tv_product2_title);
		product3Title = (TextView)findViewById(R.id.spread_center_tv_product3_title);
	
		
		product1Msg = (TextView)findViewById(R.id.spread_center_tv_product1_msg);
		product2Msg = (TextView)findViewById(R.id.spread_center_tv_product2_msg);
		product3Msg = (TextView)findViewById(R.id.spread_center_tv_product3_msg);
		
		product1Image = (RemoteImageView)findViewById(R.id.spread_center_iv_product1);
		product2Image = (RemoteImageView)findViewById(R.id.spread_center_iv_product2);
		product3Image = (RemoteImageView)findViewById(R.id.spread_center_iv_product3);
		
		product1Layout = (LinearLayout)findViewById(R.id.spread_center_ll_product1);
		product2Layout = (LinearLayout)findViewById(R.id.spread_center_ll_product2);
		product3Layout = (LinearLayout)findViewById(R.id.spread_center_ll_product3);
		
		emptyLayout = (LinearLayout)findViewById(R.id.spread_center_ll_empty);
		activityName = (TextView)findViewById(R.id.spread_center_tv_actname);
		recommandLayout = (LinearLayout)findViewById(R.id.spread_center_ll_recommand);
		
		menuTitle = (TextView)findViewById(R.id.spread_center_menu_tv_title);
		menuTitle2 = (TextView)findViewById(R.id.spread_center_menu_tv_title2);
		toSpreadText = (TextView)findViewById(R.id.spread_center_tv_tospread);
		mineSpreadText= (TextView)findViewById(R.id.spread_center_tv_minespread);
		spreadShopText = (TextView)findViewById(R.id.spread_center_tv_spreadshop);
		spreadShopTipText = (TextView)findViewById(R.id.spread_center_tv_spreadshop_tip);
		
		// Labels from clientBaseVo replace the layout's default text only when the value is not
		// empty. With a commission label X, the shop reads "X商城" and the tip reads "推广X兑换好礼".
		if(Main.clientBaseVo != null){
			if(StringUtil.isNotNull(Main.clientBaseVo.getMySpread())){
				menuTitle.setText(Main.clientBaseVo.getMySpread());
				menuTitle2.setText(Main.clientBaseVo.getMySpread());
			}
			if(StringUtil.isNotNull(Main.clientBaseVo.getSpreadCommission())){
				mineSpreadText.setText(Main.clientBaseVo.getSpreadCommission());
				spreadShopText.setText(Main.clientBaseVo.getSpreadCommission()+"商城");
				spreadShopTipText.setText("推广"+Main.clientBaseVo.getSpreadCommission()+"兑换好礼");
			}
			if(StringUtil.isNotNull(Main.clientBaseVo.getSpreadWant())){
				toSpreadText.setText(Main.clientBaseVo.getSpreadWant());
			}
		}

		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// The progress widget starts hidden. It only appears as an error view with a reload action
		// when a request fails.
		loadProgress.hidden();
		
		// The handler must exist before requestData runs at the end of this method, because the
		// pool is given this reference.
		handler = new ResultHandler();
		
		backButton.setOnClickListener(this);
		
		product1Layout.setOnClickListener(this);
		product2Layout.setOnClickListener(this);
		product3Layout.setOnClickListener(this);
		wantSpreadLayout.setOnClickListener(this);
		mallLayout.setOnClickListener(this);
		baikeLayout.setOnClickListener(this);
		newSpreadLayout.setOnClickListener(this);
		gradeText.setOnClickListener(this);
		pointsLayout.setOnClickListener(this);
		memberLayout.setOnClickListener(this);
		
		// Runs once. It removes itself first, so later layouts do not reset the height or reattach
		// the listener. Then it converts 44dp to pixels and only then starts listening to scroll
		// changes.
		topMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				topMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				titleBarHeight = PublicUtil.dip2px(44);
				scrollView.setScrollViewListener(SpreadPersonCenter.this);  
			}
		});
		
		requestData(requestCode);
	}

	@Override
	public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Three scroll bands. At y ≤ 0 the top bar is transparent and the second bar shows. Inside
		// the title height the bar is coloured, the second bar is hidden and the alpha follows y.
		// Past that height the bar is fully opaque and the second bar's visibility is left as it
		// was.
		if(y<=0){   
			topMenu2.setVisibility(View.VISIBLE);
			FunctionPublic.setBackgroundColor("#00000000", topMenu);
		}else if(y>0 && y<=titleBarHeight){   
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
			topMenu2.setVisibility(View.GONE);
			// Multiplying by 1.0f forces float division; with int division the result would be 0
			// until y reached titleBarHeight. For example, with titleBarHeight 88 and y 22 the
			// alpha is 0.25.
			float precent = y/(titleBarHeight*1.0f);
			topMenu.setAlpha(precent);
		}else{    
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);			
			topMenu.setAlpha(1);
		}   
	}
	
	private void requestData(int requestCode){
		// The request carries the client flag as appId and the logged-in user id as memberId,
		// serialized to JSON. The reply arrives later on handler under msg.what == requestCode.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.APP_SPREAD_BASE, serviceMethodName);
		pool.doRequest(pool);
	}
	
	private void bindData(){
		// Does nothing while no reply has been parsed.
		if(personCenterVo!=null){
		
			// This visibility is provisional. The productList check below sets recommandLayout
			// again, so the list, not productCount, decides what is finally shown.
			if(personCenterVo.getProductCount()>0){
				recommandLayout.setVisibility(View.VISIBLE);
				
			}else {
				recommandLayout.setVisibility(View.GONE);
			}
			memberNameText.setText(personCenterVo.getUserName());
			headImage.setDefaultImage(R.drawable.p_icon_80);
			headImage.setImageUrlRound(personCenterVo.getAvatarUrl(),100);
			gradeText.setText(personCenterVo.getGradeName());
			pointsText.setText(personCenterVo.getPoints());
			
			// The size checks are cumulative. A list of 2 fills slots 1 and 2, and slot 3 keeps
			// whatever text and image it had before.
			if(productList != null && productList.size()>=1){
				product1Title.setText(productList.get(0).getProductName());
				product1Image.setImageUrl(productList.get(0).getPicUrl());
				product1Msg.setText(productList.get(0).getProductMsg());
			}
			if(productList != null && productList.size()>=2){
				product2Title.setText(productList.get(1).getProductName());
				product2Image.setImageUrl(productList.get(1).getPicUrl());
				product2Msg.setText(productList.get(1).getProductMsg());
			}
			if(productList != null && productList.size()>=3){
				product3Title.setText(productList.get(2).getProductName());
				product3Image.setImageUrl(productList.get(2).getPicUrl());
				product3Msg.setText(productList.get(2).getProductMsg());
			}
			
			if(productList != null && productList.size()!=0){
				recommandLayout.setVisibility(View.VISIBLE);
			}else {
				// Nothing in this method hides emptyLayout again, so once a reply with no products
				// shows it, it stays visible.
				emptyLayout.setVisibility(View.VISIBLE);
				recommandLayout.setVisibility(View.GONE);
			}
			
			// The member type string picks the label and the count format. Type "2" with one-level
			// 5 and two-level 3 shows "5/3". The type is also stored in the static
			// YYGYContants.MemberType. Any other value leaves these texts and that field
			// unchanged.
			if("1".equals(personCenterVo.getMemberType())){
				memberTypeText.setText("会员");
				memberNumText.setText(personCenterVo.getOneNumber());
				YYGYContants.MemberType = 1;
			}else if("2".equals(personCenterVo.getMemberType())){
				memberTypeText.setText("一级/二级会员");
				memberNumText.setText(personCenterVo.getOneNumber()+"/"+personCenterVo.getTwoNumber());
				YYGYContants.MemberType = 2;
			}else if("3".equals(personCenterVo.getMemberType())){
				memberTypeText.setText("一级/二级/三级会员");
				memberNumText.setText(personCenterVo.getOneNumber()+"/"+personCenterVo.getTwoNumber()+"/"+personCenterVo.getThreeNumber());
				YYGYContants.MemberType = 3;
			}
			
			if(StringUtil.isNotNull(personCenterVo.getSpreadTxt())){
				activityName.setText(personCenterVo.getSpreadTxt());
			}else {
				// Once hidden it is never made visible again here, even if a later reply carries
				// spread text.
				activityName.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The three product slots open the web view only when the list has that many entries,
		// passing that product's name, url and id with isProduct "1". The grade, points, member
		// and new-spread entries open their screens without waiting for data.
		switch (v.getId()) {
		case R.id.spread_center_btn_back:
			finish();
			break;
		case R.id.spread_center_ll_product1:
			if (productList != null && productList.size() >= 1) {
				Intent intent = new Intent(this,SpreadWebView.class);
				intent.putExtra("title", productList.get(0).getProductName());
				intent.putExtra("url", productList.get(0).getProductUrl());
				intent.putExtra("productId", productList.get(0).getProductId());
				intent.putExtra("isProduct", "1");
				startActivity(intent);
			}
			break;
		case R.id.spread_center_ll_product2:
			if (productList != null && productList.size() >= 2) {
				Intent intent = new Intent(this,SpreadWebView.class);
				intent.putExtra("title", productList.get(1).getProductName());
				intent.putExtra("url", productList.get(1).getProductUrl());
				intent.putExtra("productId", productList.get(1).getProductId());
				intent.putExtra("isProduct", "1");
				startActivity(intent);
			}
			break;
		case R.id.spread_center_ll_product3:
			if (productList != null && productList.size() >= 3) {
				Intent intent = new Intent(this,SpreadWebView.class);
				intent.putExtra("title", productList.get(2).getProductName());
				intent.putExtra("url", productList.get(2).getProductUrl());
				intent.putExtra("productId", productList.get(2).getProductId());
				intent.putExtra("isProduct", "1");
				startActivity(intent);
			}
			break;
		case R.id.spread_center_tv_grade:
			Intent intent0 = new Intent(this, SpreadGradeDetail.class);
			startActivity(intent0);
			break;
		case R.id.spread_center_ll_wantspread:
			// Without data this does nothing. With data but no spread text it shows a toast
			// instead, and the return has the same effect as break here. The title falls back to
			// "我要推广" when clientBaseVo has no label.
			if(personCenterVo == null) break;
			if(StringUtil.isNull(personCenterVo.getSpreadTxt())){
				initToast("未设置相关活动");
				return;
			}
			Intent intent2 = new Intent(this,SpreadWebView.class);
			if(StringUtil.isNotNull(Main.clientBaseVo.getSpreadWant())){
				intent2.putExtra("title", Main.clientBaseVo.getSpreadWant());
			}else {
				intent2.putExtra("title", "我要推广");
			}
			intent2.putExtra("url", personCenterVo.getSpreadUrl());
			startActivity(intent2);
			break;
		case R.id.spread_center_ll_mall:
			if(personCenterVo == null) break;
			// The mall opens only when the reply reports at least one product; otherwise a "not
			// yet open" toast is shown.
			if (personCenterVo.getProductCount() > 0) {
				Intent intent3 = new Intent(this, SpreadMall.class);
				startActivity(intent3);
			} else {
				initToast("暂未开放，敬请期待！");
			}
			break;
		case R.id.spread_center_rel_newspread:
			Intent intent5 = new Intent(this,SpreadProductList.class);
			// Fixed values passed to the product list screen; they do not depend on the loaded
			// data.
			intent5.putExtra("categoryId", "-2");
			intent5.putExtra("categoryName", "新人专享");
			startActivity(intent5);
			break;
		case R.id.spread_center_ll_baike:
			if(personCenterVo == null) break;
			Intent intent6 = new Intent(this,SpreadWebView.class);
			intent6.putExtra("title", "推广百科");
			intent6.putExtra("url", personCenterVo.getBaikeUrl());
			startActivity(intent6);
			break;
		case R.id.spread_center_ll_points:
			Intent intent7 = new Intent(this,SpreadPointDetail.class);
			startActivity(intent7);
			break;
		case R.id.spread_center_ll_member:
			Intent intent8 = new Intent(this,SpreadMyMemberList.class);
			startActivity(intent8);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the raw reply string from the message bundle under "soresult". Being an inner class,
	 * it writes the activity's fields and views directly.
	 */
	class ResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("soresult");
	
			if (msg.what == requestCode) {				
				// The call counts as failed if the reply is the no-data marker, the web-error
				// marker, or fails YYGYContants.checkResult. On failure an error view is shown
				// whose reload action shows the loading state and sends the same request again.
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");
							requestData(requestCode);
						}
					});
				} else {
					// Success path: hide the progress, parse the JSON into the value object, take
					// its product list, then bind. bindData must come last because it reads both
					// fields.
					loadProgress.hidden();
					personCenterVo = (SpreadPersonCenterVo) JsonParserUtil.parseJson2Vo(result, SpreadPersonCenterVo.class);
					productList = personCenterVo.getGoodsRecommendList();
					bindData();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Reloads each time the activity comes back to the foreground, for example after the
		// points detail screen closes, so counts and points reflect changes made there.
		requestData(requestCode);
		super.onResume();

	}
	
}
