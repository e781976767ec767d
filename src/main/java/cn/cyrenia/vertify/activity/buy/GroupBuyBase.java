/*
 * Lists group-buy products fetched from the web service, using the app id and the "resourceId"
 * extra as parameters. The adapter is built over the products field and keeps that same list.
 * ProductHandler therefore refreshes the screen by clearing and refilling the list in place and
 * then notifying the adapter. Tapping a row opens BuyProductDetail for that product's group
 * product id.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.buy.GroupBuyProductVo;
import cn.cyrenia.mcd.vo.buy.GroupBuyShowDataVo;
import cn.cyrenia.vertify.activity.buy.adapter.GroupBuyBaseAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼团商品列表(一行两个)：extra resourceId 为拼团组件的资源id
 */
public class GroupBuyBase extends BuyBaseAct {

	/**
	 * Shared by reference with the adapter and the click listener, so change it in place and never
	 * reassign it.
	 */
	private ArrayList<GroupBuyProductVo> products = new ArrayList<GroupBuyProductVo>();
	private GroupBuyBaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("拼团");

		ListView listView = (ListView) findViewById(R.id.buy_plain_listview);
		listView.setDividerHeight(0);
		adapter = new GroupBuyBaseAdapter(this, products, "2");
		adapter.setItemClickListener(new GroupBuyBaseAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(GroupBuyBase.this, BuyProductDetail.class);
				// The position indexes the same list the adapter shows, so it matches the tapped
				// row only while products is changed in place.
				intent.putExtra("id", products.get(position).getGroupProductId());
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// If the extra is absent, null is sent as resourceId.
		map.put("resourceId", getIntent().getStringExtra("resourceId"));
		WebServicePool pool = new WebServicePool(1, new ProductHandler(), "json", map2Json(map), "http://ws.apphost.example",
				YYGYContants.GROUP_BUYING, "groupBuyingHomeProduct");
		// The request finishes later through ProductHandler, so onCreate returns with an empty
		// list on screen.
		pool.doRequest(pool);
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}

	/**
	 * Receives the service reply as the "soresult" string in the message bundle. A failed check
	 * shows the load-failure toast and leaves the current list and title untouched.
	 */
	class ProductHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("soresult");
			if (!YYGYContants.checkResult(result)) {
				initToast(getString(R.string.loadfail));
				return;
			}
			GroupBuyShowDataVo data = JsonParserUtil.parseJson2Vo(result, GroupBuyShowDataVo.class);
			// Replaces the title set in onCreate with the name from the reply.
			initTitleBar(data.getName());
			products.clear();
			products.addAll(data.getProductList());
			adapter.notifyDataSetChanged();
		}
	}
}
