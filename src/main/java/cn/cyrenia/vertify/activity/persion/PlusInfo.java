/*
 * Shows a membership home page. onCreate sends a getPlusHomeInfo request with the app id and user
 * id, and PlusInfoHandler picks up the JSON reply under homeRequestType. The reply is parsed into
 * PlusDetailInfoVo, which fills the card text, images and fee button. Its rights list is cut into
 * pages of six, each shown as a GridView in a ViewPager, with a row of dots that tracks the
 * selected page. The fee button opens PlusPay for a result; a returned result code of 1 reloads
 * the data and sends a login broadcast. pageGroups is only filled while it is empty, so reloads
 * refresh the card but do not rebuild the rights pages.
 */
package cn.cyrenia.vertify.activity.persion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.person.PlusDetailInfoVo;
import cn.cyrenia.mcd.vo.person.PlusPowerInfoVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.activity.persion.Adapter.PlusNineGridAdapter;
import cn.cyrenia.vertify.activity.persion.Adapter.PlusViewPageAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlusInfo extends BuyBaseAct implements View.OnClickListener {

	/**
	 * A float, so list.size() / APP_PAGE_SIZE divides in floating point and Math.ceil can round a
	 * partial page up.
	 */
	public final static float APP_PAGE_SIZE = 6.0f; // 每页展示多少个应用
	public final static int GRID_LINE_COUNT = 3; // 每行展示多少个应用
	private PlusInfoHandler plusHandler;

	RelativeLayout topMenuLayout;
	private TextView titleView, nameView, timeView; //vip名 时间
	private RemoteImageView iconImage; //会员图标
	private RemoteImageView cardBgImage; //卡片背景
	private ImageView bgImage; //背景
	private TextView moneyView, pointView;
	private ImageView feeButton; // 开通/续费按钮
	private TextView pointTitleView, moneyTitleView, tipView;
	private Button backButton;
	
	private LinearLayout pointIndicatorLayout; //页码指示点
	private ImageView[] pointIndicators;

	private ViewPager cardViewPager; //会员权益

	private final String requestMethod = "getPlusHomeInfo";

	/**
	 * Passed to WebServicePool as the request code and matched against msg.what in
	 * PlusInfoHandler.
	 */
	private final int homeRequestType = 1;
	/**
	 * Used as the request code when starting PlusPay, and compared against the result code, not
	 * the request code, in onActivityResult.
	 */
	private final int payRequestCode = 1;

	private Context context = this;

	/**
	 * One list of rights per ViewPager page. If it is not empty, the pages are treated as already
	 * built, and addPageIndicators sizes its dot array from it.
	 */
	private ArrayList<ArrayList<PlusPowerInfoVo>> pageGroups = new ArrayList<ArrayList<PlusPowerInfoVo>>();

	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plusinfo);

		plusHandler = new PlusInfoHandler();

		initViews();
		requestPlusHome(homeRequestType);
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		topMenuLayout = (RelativeLayout) findViewById(R.id.plusinfo_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		bgImage = (ImageView) findViewById(R.id.plusinfo_img_bg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,bgImage);
		backButton = (Button) findViewById(R.id.plusinfo_personinfo_btn_back);
		pointIndicatorLayout = (LinearLayout) findViewById(R.id.plusinfo_card_ll_point);
		titleView = (TextView) findViewById(R.id.plusinfo_personinfo_tv_title);
		nameView = (TextView) findViewById(R.id.plusinfo_card_tv_name);
		timeView = (TextView) findViewById(R.id.plusinfo_card_tv_time);
		moneyView = (TextView) findViewById(R.id.plusinfo_card_tv_money);
		pointView = (TextView) findViewById(R.id.plusinfo_card_tv_point);
		cardViewPager = (ViewPager) findViewById(R.id.plusinfo_card_viewpager);
		cardBgImage = (RemoteImageView) findViewById(R.id.plusinfo_img_card_bg);
		iconImage = (RemoteImageView) findViewById(R.id.plusinfo_img_icon);
		feeButton = (ImageView) findViewById(R.id.plusinfo_card_img_fee);
		moneyTitleView = (TextView) findViewById(R.id.plusinfo_card_tv_moneytitle);
		pointTitleView = (TextView) findViewById(R.id.plusinfo_card_tv_pointtitle);
		tipView = (TextView) findViewById(R.id.plusinfo_card_tv_tip);

		feeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor(){

		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext,backButton, R.drawable.t_back_new,R.drawable.black_back);
	}

	/**
	 * 请求会员首页信息
	 */
	private void requestPlusHome(int requestCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		WebServicePool webServicePool = new WebServicePool(requestCode,
				plusHandler, "json", map2Json(map),
				"http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER,
				requestMethod);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * 生成并排列会员权益
	 * 
	 * @param list
	 *            需要展现的权益列表
	 */
	private void buildCardPages(ArrayList<PlusPowerInfoVo> list) {
		// For example, 14 rights give ceil(14 / 6.0) = 3 pages, holding indices 0-5, 6-11 and
		// 12-13. An empty list gives 0 pages, an empty pager and no dots.
		int pageSize = (int) Math.ceil(list.size() / APP_PAGE_SIZE);
		for (int i = 0; i < pageSize; i++) {
			ArrayList<PlusPowerInfoVo> gpItem = new ArrayList<PlusPowerInfoVo>();
			for (int j = (int) (i * APP_PAGE_SIZE); j < (i * APP_PAGE_SIZE + APP_PAGE_SIZE)
					&& list.size() > j; j++) {
				gpItem.add(list.get(j));
			}
			pageGroups.add(gpItem);
		}

		ArrayList<View> viewList = new ArrayList<View>();
		for (int i = 0; i < pageGroups.size(); i++) {
			GridView gp = new GridView(this);
			// The test depends only on the total count, so with three or fewer rights there is a
			// single page. It gets one column per right, a pager 90dp high and no dots. With 4 to
			// 6 rights there is still one page, so the dots are hidden as well.
			if (list.size() <= GRID_LINE_COUNT) {
				gp.setNumColumns(list.size());
				cardViewPager.getLayoutParams().height = PublicUtil.dip2px(90);
				pointIndicatorLayout.setVisibility(View.GONE);
			} else {
				if (pageSize == 1) {
					pointIndicatorLayout.setVisibility(View.GONE);
				}
				gp.setNumColumns(GRID_LINE_COUNT);
			}
			gp.setVerticalSpacing(1);
			gp.setHorizontalSpacing(1);
			gp.setHorizontalSpacing(0);
			gp.setHorizontalScrollBarEnabled(false);
			gp.setVerticalScrollBarEnabled(false);
			gp.setSelector(new ColorDrawable(0)); // 去掉点击后的背景色
			gp.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gp.setAdapter(new PlusNineGridAdapter(this, pageGroups.get(i)));
			viewList.add(gp);
		}
		PlusViewPageAdapter adapter = new PlusViewPageAdapter(viewList);
		cardViewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Registered before addPageIndicators fills pointIndicators. The listener only reads that
		// array when a page is selected.
		cardViewPager.setOnPageChangeListener(new PageChangeListener());
		addPageIndicators();
	}

	/**
	 * 绑定会员信息
	 */
	private void bindPlusDetail(PlusDetailInfoVo detailVo) {
		titleView.setText(detailVo.getPlusName());
		iconImage.setImageUrlRound(detailVo.getLogoUrl(),
				PublicUtil.dip2px(23));
		cardBgImage.setDefaultImage(R.drawable.plus_shadowbg2);
		cardBgImage.setImageUrlCorner(detailVo.getCardPicUrl(),
				PublicUtil.dip2px(10));
		
		nameView.setText(detailVo.getUserName());
		// Only a status of "1" counts as active. Any other value, including null, takes the
		// inactive branch, which hides the price and point views and shows the advertising tip.
		if ("1".equals(detailVo.getPlusStatus())) { // 会员已开通
			timeView.setText(detailVo.getPlusExpireTime() + "到期");
			pointView.setText(detailVo.getPoint());
			moneyView.setText(detailVo.getSavePrice() + "元");
			feeButton.setBackgroundResource(R.drawable.plus_btn_pay);
		} else { // 会员未开通
			timeView.setText("当前未开通");
			pointView.setVisibility(View.GONE);
			moneyTitleView.setVisibility(View.GONE);
			pointTitleView.setVisibility(View.GONE);
			moneyView.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(detailVo.getAdvertisingDes());
			feeButton.setBackgroundResource(R.drawable.plus_opennow);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, so a reload happens whenever PlusPay returns result code 1.
		switch (resultCode) {
		case payRequestCode: // 支付成功，刷新页面
			requestPlusHome(homeRequestType);
			// 添加用户信息修改返回广播
			Intent intenBroadCast = new Intent();
			intenBroadCast.setAction("cn.cyrenia.ckj11128009.login");
			sendBroadcast(intenBroadCast);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plusinfo_card_img_fee:
			Intent payIntent = new Intent(this, PlusPay.class);
			// PlusPay is started for a result, so its returned code comes back through
			// onActivityResult.
			payIntent.putExtra("type", 3);
			startActivityForResult(payIntent, payRequestCode);
			break;
		case R.id.plusinfo_personinfo_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	class PlusInfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case homeRequestType:
				// Parsing only happens when checkResult accepts the reply; "信息获取失败" is the failure
				// text passed to it.
				if (checkResult(result, "信息获取失败", null)) {
					PlusDetailInfoVo detailVo = (PlusDetailInfoVo) JsonParserUtil
							.parseJson2Vo(result, PlusDetailInfoVo.class);
					if (detailVo != null) {
						bindPlusDetail(detailVo);
						if (detailVo.getVipeQuitiesList() != null
								&& (pageGroups == null || pageGroups.size() <= 0)) {
							buildCardPages(detailVo.getVipeQuitiesList());
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < pointIndicators.length; i++) {
				if (i != arg0) {
					pointIndicators[i]
							.setBackgroundResource(R.drawable.point_gray);
				} else {
					pointIndicators[i]
							.setBackgroundResource(R.drawable.point_red);
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	/**
	 * 设置权益页的页码指示
	 */
	private void addPageIndicators() {
		// One dot per page, created once alongside the pages. The first dot starts red to match
		// the pager's first page.
		pointIndicators = new ImageView[pageGroups.size()];
		for (int i = 0; i < pageGroups.size(); i++) {
			ImageView imageView = new ImageView(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PublicUtil.dip2px(5),
					PublicUtil.dip2px(5)); // 点的尺寸
			// Margins are raw pixels here, unlike the 5dp dot size, which is converted with
			// dip2px.
			params.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(params);
			pointIndicators[i] = imageView;

			if (i == 0) {
				pointIndicators[i].setBackgroundResource(R.drawable.point_red);
			} else {
				pointIndicators[i]
						.setBackgroundResource(R.drawable.point_gray);
			}
			pointIndicatorLayout.addView(pointIndicators[i], params);
		}
	}
}
