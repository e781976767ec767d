/*
 * Shows a product detail screen. onCreate takes the product id from the id extra and asks the web
 * service pool for productDetail. ProductHandler receives the reply and, if it is valid, inserts a
 * buy button beside the title bar. The button builds an immediate order of one unit, using the
 * group id from the reply, and opens BuyOrderTempNew; the isGroupBuy and managerOrderId extras are
 * passed along unchanged.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.buy.BuyProductVo;
import cn.cyrenia.mcd.vo.buy.ShopCarRequestVo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情(extra id：商品id；从拼团进入时另有isGroupBuy、managerOrderId)：读取商品后可立即购买
 */
public class BuyProductDetail extends BuyBaseAct {

	/** 商品id */
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		// Null when the extra is absent; it is still sent in the request.
		productId = getIntent().getStringExtra("id");
		initTitleBar("商品详情");
		loadProduct();
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}

	private void loadProduct() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("productId", productId);
		// The request body is the map serialized by map2Json.
		WebServicePool pool = new WebServicePool(1, new ProductHandler(), "json", map2Json(map),
				"http://ws.shop.example", YYGYContants.BUY_SUBURL_PRODUCT, "productDetail");
		pool.doRequest(pool);
	}

	class ProductHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The reply text comes under the soresult key of the message data.
			final String result = msg.getData().getString("soresult");
			// An error marker, a no-data marker or a failed checkResult only shows a toast; no
			// button is added, so the product cannot be bought from here.
			if (WebServiceRequest.WEB_ERROR.equals(result) || WebServiceRequest.NO_DATA.equals(result) || !YYGYContants.checkResult(result)) {
				initToast(getString(R.string.loadfail));
				return;
			}
			// The button is created only after a good reply, because its click reads groupId and
			// isVirtual from that reply text.
			Button buyButton = new Button(mContext);
			buyButton.setText("立即购买");
			buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 立即购买：商品所在店铺的一件该商品
					BuyProductVo product = new BuyProductVo();
					product.setProductId(productId);
					product.setNumber("1");
					ShopCarRequestVo shop = new ShopCarRequestVo();
					shop.setGroupId(JsonParserDyn.parseJsonByNodeName(result, "groupId"));
					shop.setProductItem(new ArrayList<BuyProductVo>());
					shop.getProductItem().add(product);
					ArrayList<ShopCarRequestVo> vos = new ArrayList<ShopCarRequestVo>();
					vos.add(shop);
					Intent intent = new Intent(mContext, BuyOrderTempNew.class);
					intent.putExtra("vos", vos);
					// Flags travel as strings; "1" marks an immediate purchase.
					intent.putExtra("isImmediatelyBuy", "1");
					intent.putExtra("isBuyVirtual", JsonParserDyn.parseJsonByNodeName(result, "isVirtual"));
					// 从拼团进入时参加该团
					intent.putExtra("isGroupBuy", getIntent().getStringExtra("isGroupBuy"));
					intent.putExtra("managerOrderId", getIntent().getStringExtra("managerOrderId"));
					startActivity(intent);
				}
			});
			((ViewGroup) findViewById(R.id.buy_plain_topmenu).getParent()).addView(buyButton, 1);
		}
	}
}
