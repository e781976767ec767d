/*
 * Shop home screen. Opened with a group id, it requests the first 20 products of that shop once in
 * onCreate and shows them two to a row through an adapter built in ProductHandler. A floating cart
 * widget sits over the layout root and receives add-to-cart taps. The search and coupon entries
 * open other screens with the same group id.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.ProductShopCarWidget;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.BuyDiscountActivity;
import cn.cyrenia.vertify.adapter.ShopProductFragmentNineAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺首页（由分组id打开）：店铺的宝贝，两列显示
 */
public class NewShopAct extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;
	/**
	 * Read from the groupId extra. It is sent with the product request and passed on to the search
	 * and coupon screens.
	 */
	private String groupId;// 店铺分组id
	private ListView productListView;
	/**
	 * Only ever appended to; each response adds its products to whatever is already here.
	 */
	private ArrayList<DynProductReturnVo> productList = new ArrayList<DynProductReturnVo>();
	private ProductShopCarWidget shopCarWidget;// 购物车控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_shop_act);
		groupId = getIntent().getStringExtra("groupId");

		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("店铺");
		setTopMenuViewColor();
		findViewById(R.id.new_shop_tv_search).setOnClickListener(this);
		findViewById(R.id.new_shop_tv_coupon).setOnClickListener(this);
		productListView = (ListView) findViewById(R.id.new_shop_listview);
		// Added to the root FrameLayout with its own layout params, so it sits on top of the list.
		shopCarWidget = new ProductShopCarWidget(this, false, "1");
		((FrameLayout) findViewById(R.id.new_shop_fl_root)).addView(shopCarWidget, shopCarWidget.getShopCarLayoutParam());
		requestProducts();
	}

	// 请求店铺的宝贝（第一页）
	private void requestProducts() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("groupId", groupId);
		paramsMap.put("currPage", 1);
		paramsMap.put("pageSize", 20);
		// what is fixed at 1 and the handler never reads it. A new ProductHandler is made per
		// call, and its no-argument constructor binds it to the calling thread's Looper, which is
		// the main thread when called from onCreate.
		WebServicePool wsPool = new WebServicePool(1, new ProductHandler(), "json", PublicUtil.map2Json(paramsMap),
				"http://ws.shop.example", YYGYContants.DYN_SUBURL_PRODUCT, "getShopProductList");
		wsPool.doRequest(wsPool);
	}

	class ProductHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			// Either failure marker, or a failed checkResult, shows a toast and leaves the list
			// without an adapter.
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
				HQCHApplication.instance.initToast("暂无内容", 0);
				return;
			}
			ArrayList<DynProductReturnVo> list = JsonParserDyn.parseItem2Vo(result,
					new TypeToken<ArrayList<DynProductReturnVo>>() {
					}.getType(), "productList");
			// A null parse still builds the adapter, so the list then shows whatever productList
			// already holds.
			if (list != null) {
				productList.addAll(list);
			}
			ShopProductFragmentNineAdapter adapter = new ShopProductFragmentNineAdapter(mContext, productList);
			adapter.setAddCarListener(new AddCarListener() {
				@Override
				public void onAddCarBtnClick(int productId) {
					// The cart widget receives the id as a string.
					shopCarWidget.addCar(String.valueOf(productId));
				}
			});
			productListView.setAdapter(adapter);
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
		} else if (v.getId() == R.id.new_shop_tv_search) {
			// Both entries forward the group id; the coupon screen also gets justCoupon set to
			// "1".
			startActivity(new Intent(mContext, ShopSearchAct.class).putExtra("groupId", groupId));
		} else if (v.getId() == R.id.new_shop_tv_coupon) {
			startActivity(new Intent(mContext, BuyDiscountActivity.class).putExtra("groupId", groupId).putExtra("justCoupon", "1"));
		}
	}
}
