/*
 * Builds a search-style navigation bar from a NavigationProVo and handles taps on its back, right,
 * message and search controls. init inflates the layout and sizes the bar. It shows or hides each
 * control from "1" flags and tints both the bar and the main activity's status bar. Each onResume
 * sends a getHistoryNavigateInfo request whose reply reaches historyHandler. The handler fills
 * navigationData and then updates the unread badge and the application-wide out-of-range flag.
 * onDestroy returns the status bar to white in light mode.
 */
package cn.cyrenia.vertify.activity.topmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import cn.cyrenia.vertify.activity.xmpp.xf.XfMsgCenter;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor stores its arguments before calling init, because init reads navigationVo and
 * context.
 */
public class NavigationSearch extends RelativeLayout implements View.OnClickListener,ITopView {
	private Context context;
	private FreeAct parentAct;
	private NavigationProVo navigationVo;
	private ImageView backButton;
	private ImageView messageIcon;
	private TextView messageNumView;
	private TextView searchView;
	private TextView rightButton;
	private RelativeLayout messageLayout;
	private LinearLayout rootLayout;
	private NavigationSearchHandler historyHandler;
	private DynNavigationProVo navigationData;
	/**
	 * The handler accepts only messages whose what equals this value, which onResume also passes
	 * to requestNavigateInfo.
	 */
	private final int requestType = 1;
	private final String methodName = "getHistoryNavigateInfo";
	
	private ILoadDataEndListener loadEndListener;
	private FreePageVo pageVo;
	private boolean enabled=true;
	private ElasticScrollView scrollView;
	
	private String functionFileName;//功能配置文件名称
	private String functionJson;//功能配置


	public NavigationSearch(FreeAct parent,Context context, NavigationProVo navigationVo, FreePageVo pageVo,ElasticScrollView scrollView) {
		super(context);
		this.parentAct = parent;
		this.context = context;
		this.navigationVo = navigationVo;
		this.pageVo = pageVo;
		this.scrollView=scrollView;
		init();
	}

	private ITopMenuViewClickListener topMenuViewClickListener;
	@Override
	public void setITopMenuViewClickListener(ITopMenuViewClickListener topMenuViewClickListener)
	{
		this.topMenuViewClickListener=topMenuViewClickListener;
	}
	@Override
	public void init() {

		historyHandler = new NavigationSearchHandler();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.dyn_navgation_search_layout, null);

		// The bar's pixel height is the configured height times YYGYContants.scaleUnite, truncated
		// by the int cast; for example 44 × 2.5 gives 110.
		int height = (int) (navigationVo.getSys_h() * YYGYContants.scaleUnite);
		// The inflated layout fills this view, while this view's own height is fixed by the layout
		// params set just below.
		addView(convertView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height));

		backButton = (ImageView) convertView
				.findViewById(R.id.nav_search_iv_back);
		messageNumView = (TextView) convertView
				.findViewById(R.id.nav_search_rel_msg_num);
		searchView = (TextView) convertView
				.findViewById(R.id.nav_search_tv_search);
		rightButton = (TextView) convertView
				.findViewById(R.id.nav_search_iv_right);
		messageLayout = (RelativeLayout) convertView
				.findViewById(R.id.nav_search_rel_msg);
		rootLayout = (LinearLayout) convertView
				.findViewById(R.id.nav_search_ll_root);
		messageIcon = (ImageView) convertView.findViewById(R.id.nav_search_iv_msg);
		// Putting the literal first means a null or any other value hides the button instead of
		// throwing.
		if ("1".equals(navigationVo.getStyle_leftBtnType()))// 显示左侧按钮
		{
			backButton.setVisibility(View.VISIBLE);
			FunctionPublic.setBackground(navigationVo.getStyle_leftBtnPic(),
					backButton);
		} else
			backButton.setVisibility(View.GONE);

		// getIsMessage() is joined with "" so any value compares as text; a null becomes "null"
		// and hides the message area.
		if("1".equals(navigationVo.getIsMessage()+""))
		{
			messageLayout.setVisibility(View.VISIBLE);
		}else
		{
			messageLayout.setVisibility(View.GONE);
		}

		if ("1".equals(navigationVo.getStyle_rightBtnType()))// 显示右侧按钮
		{
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(navigationVo.getStyle_rightBtnTextColor());
			FunctionPublic
					.setTextColor(rightButton, navigationVo
							.getStyle_rightBtnTextColor());
			FunctionPublic.setTextSize(rightButton, navigationVo
					.getStyle_rightBtnTextSize()
					+ "");
			FunctionPublic.setBackground(navigationVo.getStyle_rightBtnPic(),
					rightButton);
			rightButton.setText(navigationVo.getData_rightBtnText());
			// Fake-bold paint is used only when the flag is exactly 1.
			if (navigationVo.getStyle_rightBtnTextBold() == 1) {
				rightButton.getPaint().setFakeBoldText(true);
			} else {
				rightButton.getPaint().setFakeBoldText(false);
			}

		} else
			rightButton.setVisibility(View.GONE);

		searchView.setText(navigationVo.getSearchContent());

		rootLayout.setBackgroundColor(FunctionPublic
				.convertColor(navigationVo.getAndroidBgColor()));

		// The color goes to HQCHApplication.mainActivity, not to parentAct, so it changes the
		// status bar of the shared main activity.
		StatusBarUtil.setColor(HQCHApplication.mainActivity,FunctionPublic
				.convertColor(navigationVo.getAndroidBgColor()),0);

		applyStyle();

		// All four controls route to onClick, which dispatches on the view id.
		searchView.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 请求导航信息
	 *
	 */
	private void requestNavigateInfo(int requestType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("areaCode", HQCHApplication.adCode);
		WebServicePool webServiceTool = new WebServicePool(requestType,
				historyHandler, "json",
				PublicUtil.map2Json(map), "http://ws.example",
				YYGYContants.BUY_SUBURL_PRODUCT, methodName);
		webServiceTool.doRequest(webServiceTool);
	}

	/**
	 * Runs only after the handler has parsed a reply, so navigationData is set; the badge shows
	 * only when isMessage is exactly "1".
	 */
	private void applyNavigateInfo() {
		//判断是否进行出界提示
		HQCHApplication.isShowOutRange = navigationData.getIsShowOutRange();
		// 判断是否要进行消息提示 0否 1是
		String isMessage = navigationData.getIsMessage();
		if ("1".equals(isMessage)) {
			messageNumView.setVisibility(View.VISIBLE);
		} else {
			messageNumView.setVisibility(View.GONE);
		}

	}

	/**
	 * Created in init with the no-argument Handler constructor, so it is bound to the looper of
	 * the thread that built this view.
	 */
	class NavigationSearchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");

			if (msg.what == requestType) {
				// Replies rejected by checkResult leave navigationData and the badge unchanged.
				boolean resultFlag = YYGYContants.checkResult(result);
				if (!resultFlag) {
					return;
				}

				navigationData = (DynNavigationProVo) JsonParserUtil.parseJson2Vo(result,
						DynNavigationProVo.class);
				applyNavigateInfo();
			}

		}
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener loadendListener) {
		this.loadEndListener = loadendListener;
	}

	@Override
	public void onDestroy() {
		// Undoes the colors applied in init and onResume by setting a white status bar and light
		// mode on the main activity.
		StatusBarUtil.setColor(HQCHApplication.mainActivity,FunctionPublic
				.convertColor("FFFFFF"),0);
		StatusBarUtil.setLightMode(HQCHApplication.mainActivity);
	}

	@Override
	public void onResume() {
		// Navigation info is requested again on every resume, so the badge follows the server each
		// time the page returns.
		requestNavigateInfo(requestType);
		if (navigationVo != null){

			StatusBarUtil.setColor(HQCHApplication.mainActivity,FunctionPublic
					.convertColor(navigationVo.getAndroidBgColor()),0);
		}
		// Re-applies the bar color and icon mode, since they are stored on the shared main
		// activity rather than on this view.
		applyStyle();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onPause() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_search_iv_back: {
				HQCHApplication.mainActivity.pageGroup.pageBack();
				break;
			}
			case R.id.nav_search_iv_right: {
				// Moves from the current page to the configured right-hand page; the page type
				// becomes a string by concatenation.
				HQCHApplication.mainActivity.pageGroup
						.goNextPage(pageVo.getSys_pageID(),
								navigationVo.getNRightPageId(), true,
								navigationVo.getnRightPageType() + "",
								navigationVo.getnRightPageModuleType());
				break;
			}
			case R.id.nav_search_rel_msg: {
				Intent intent = new Intent(context, XfMsgCenter.class);
				// Started through the parent of parentAct rather than through this view's context.
				parentAct.getParent().startActivity(intent);
				break;
			}
			case R.id.nav_search_tv_search: {
				// The search configuration is read from fun_<nPageId>.json in the resource
				// directory; for example, page id 12 reads fun_12.json.
				functionFileName="fun_"+navigationVo.getnPageId()+".json";
				functionJson=SDFileUtils.readFileSD(HQCHApplication.instance.getResourceDir()+ File.separator+functionFileName);
				// Only a non-empty configuration opens the advanced search screen, which receives
				// both the JSON text and the file name; otherwise a toast asks to enable search.
				if(StringUtil.isNotNull(functionJson)){
					Intent intent = new Intent(context, DynAdvanceSearch3012Act.class);
					intent.putExtra("json",functionJson);
					intent.putExtra("functionJson",functionFileName);
					parentAct.getParent().startActivity(intent);
				}else{
					HQCHApplication.instance.initToast("请开启搜索功能",0);
				}


				break;
			}
		}
	}
	/**
	 * When FontLayout is "1", setLightStatusBar is called with true and messageIcon keeps its
	 * layout image; any other value sets the white message icon and passes false.
	 */
	private void applyStyle() {
		if ("1".equals(navigationVo.getFontLayout())) {
			//白色状态栏
			StatusBarUtil.setLightStatusBar(HQCHApplication.mainActivity,true);

			Drawable arrow = context.getResources().getDrawable(R.drawable.icon_up_triangle_black);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		} else {
			messageIcon.setImageResource(R.drawable.icon_msg_whitenew);
			//黑色状态栏
			StatusBarUtil.setLightStatusBar(HQCHApplication.mainActivity,false);

			Drawable arrow = context.getResources().getDrawable(R.drawable.icon_up_triangle_white);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
		}
	}
}
