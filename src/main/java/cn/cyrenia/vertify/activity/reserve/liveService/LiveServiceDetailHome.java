/*
 * Opens the home page of a home-service shop. onCreate takes "shopId" from the intent, styles the
 * title bar and back button, and then loadShop requests the shop detail. ShopHandler receives the
 * reply, parses it into LiveServiceDetailHomeVo and adds a "shop details" row beside the title
 * bar. That row opens ShopDetail with the shop id and the parsed object.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceDetailHomeVo;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 上门服务店铺首页：读取店铺后可打开商家详情
 */
public class LiveServiceDetailHome extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	/**
	 * Read once in onCreate and used both in the request and in the intent to ShopDetail.
	 */
	private String shopId;// 店铺id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_plain_page);
		shopId = getIntent().getStringExtra("shopId");

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("店铺首页");
		setTopMenuViewColor();
		// Runs last, after topMenuLayout is assigned, because the handler later adds its row to
		// that layout's parent.
		loadShop();
	}

	private void loadShop() {
		// The request body carries the app flag, the signed-in member id and the shop id, turned
		// into JSON by map2Json.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("shopId", shopId);
		// The pool is given the handler that will get the reply and the service method
		// getLiveServiceShopDetail under the live-service base path.
		WebServicePool pool = new WebServicePool(1, new ShopHandler(), "json", map2Json(map), "http://ws.example",
				YYGYContants.LIVESERVICE_BASE, "getLiveServiceShopDetail");
		pool.doRequest(pool);
	}

	/**
	 * The reply string is read from the "soresult" key of the message bundle.
	 */
	class ShopHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("soresult");
			// An empty-data marker, a network-error marker or a result failing checkResult shows
			// the load-failed toast and adds nothing, so the details row appears only after a good
			// reply.
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
				initToast(getString(R.string.loadfail));
				return;
			}
			// Declared final so that the click listener below can pass it to ShopDetail as an
			// intent extra.
			final LiveServiceDetailHomeVo homeVo = JsonParserUtil.parseJson2Vo(result, LiveServiceDetailHomeVo.class);
			TextView detailText = (TextView) View.inflate(mContext, android.R.layout.simple_list_item_1, null);
			detailText.setText("商家详情");
			detailText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ShopDetail.class);
					intent.putExtra("shopId", shopId);
					intent.putExtra("detailInfoVo", homeVo);
					startActivity(intent);
				}
			});
			((ViewGroup) topMenuLayout.getParent()).addView(detailText);
		}
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.t_topmenu_btn_left) {
			finish();
		}
	}
}
