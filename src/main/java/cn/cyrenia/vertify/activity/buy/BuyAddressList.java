/*
 * Lists the member's shipping addresses in a plain ListView, loading them once from the member web
 * service when the page is created. The reply handler rebuilds two parallel lists, the address
 * objects and their display strings, kept index for index so a tapped row maps back to its
 * BuyAddressVo. When addressType is 1, a tap returns that address as the result and closes the
 * page; otherwise taps do nothing.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyAddressVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址列表；extra addressType 为 1 时为确认订单选择地址：点击地址以 resultCode 1 返回 address(BuyAddressVo)
 */
public class BuyAddressList extends BuyBaseAct {

	/**
	 * Read from the intent with a default of 0 when absent; only the value 1 enables picking.
	 */
	private int addressType;
	private ArrayList<BuyAddressVo> addresses = new ArrayList<BuyAddressVo>();
	/**
	 * The ArrayAdapter's backing list; entry i must describe addresses.get(i) so the click handler
	 * returns the right object.
	 */
	private ArrayList<String> addressTexts = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain_page);
		initTitleBar("收货地址");
		addressType = getIntent().getIntExtra("addressType", 0);

		ListView listView = (ListView) findViewById(R.id.buy_plain_listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, addressTexts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (addressType == 1) {
					Intent data = new Intent();
					data.putExtra("address", addresses.get(position));
					// The result code is 1 rather than RESULT_OK (-1), so the calling screen must
					// check for 1.
					setResult(1, data);
					finish();
				}
			}
		});
		loadAddresses();
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}

	private void loadAddresses() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		WebServicePool pool = new WebServicePool(1, new AddressHandler(), "json", map2Json(map),
				"http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER, "addressList");
		pool.doRequest(pool);
	}

	/**
	 * Created inside loadAddresses on the UI thread, so handleMessage changes the lists and the
	 * adapter on that thread.
	 */
	class AddressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("soresult");
			// On a network error or no data, the earlier list is left unchanged and only a
			// load-failure toast is shown.
			if (WebServiceRequest.WEB_ERROR.equals(result) || WebServiceRequest.NO_DATA.equals(result)) {
				initToast(getString(R.string.loadfail));
				return;
			}
			// Parses the array found under the item node of the reply.
			ArrayList<BuyAddressVo> list = JsonParserBuy.parseToListByNode(result,
					new TypeToken<ArrayList<BuyAddressVo>>() {
					}.getType(), "item");
			// Both lists are cleared together, and a null parse result leaves the list empty
			// rather than showing old rows.
			addresses.clear();
			addressTexts.clear();
			if (list != null) {
				for (BuyAddressVo vo : list) {
					addresses.add(vo);
					// Example: name A, phone 123 and address parts X and Y render as two lines, A
					// 123 and then XY.
					addressTexts.add(vo.getName() + "  " + vo.getPhone() + "\n" + vo.getAddress1() + vo.getAddress2());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
