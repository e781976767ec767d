/*
 * Shows the member's invoice headers by their lookUp titles, loaded from the take-away service's
 * getInvoiceList method. Picking a row sets result code 1 with that invoice's id, type, title and
 * tax number, then closes the screen. The no-invoice option returns code 1 with invoiceId "*".
 * Adding an invoice opens TakeawayAddBill for a result, and a returned code 1 reloads the list.
 * invoiceList is replaced on each successful reply and is what row clicks index into.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖发票抬头（提交订单进入，参数 invoiceId）：列出会员的发票，选中时返回 invoiceId、invoiceType、lookUp、taxNumber；
 * 不开发票时返回 invoiceId "*"；可新增发票
 */
public class TakeAwayBillList extends AppBaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INVOICELIST = "getInvoiceList";
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private ListView listView;
	/**
	 * Kept in the same order as the adapter's names, so a list position maps straight to one
	 * invoice map.
	 */
	private ArrayList<HashMap<String, String>> invoiceList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_bill_list_layout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_plain_topmenubg);
		backButton = (Button) findViewById(R.id.takeaway_plain_btn_back);
		((TextView) findViewById(R.id.takeaway_plain_tv_title)).setText("发票抬头");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		findViewById(R.id.takeaway_bill_list_tv_none).setOnClickListener(this);
		findViewById(R.id.takeaway_bill_list_tv_add).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.takeaway_bill_list_listview);
		listView.setOnItemClickListener(this);
		setTopMenuViewColor();
		requestInvoiceList();
	}

	/**
	 * 加载会员的发票
	 */
	private void requestInvoiceList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		WebServicePool pool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
			@Override
			public void onResponse(String result) {
				ArrayList<HashMap<String, String>> list = JsonParserDyn.parseItem2Vo(result,
						new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType(), "invoiceList");
				// A null parse result, such as a reply without an invoiceList node, becomes an
				// empty list, so the loop and later clicks see zero rows instead of null.
				invoiceList = list == null ? new ArrayList<HashMap<String, String>>() : list;
				ArrayList<String> names = new ArrayList<String>();
				for (HashMap<String, String> invoice : invoiceList) {
					// Only lookUp is shown; the other fields stay in invoiceList for onItemClick
					// to return.
					names.add(invoice.get("lookUp"));
				}
				listView.setAdapter(new ArrayAdapter<String>(TakeAwayBillList.this, android.R.layout.simple_list_item_1, names));
			}
		}, new NetWorkRequest.OnErrorListener() {
			@Override
			public void onErrorResponse(String error) {
			}
		}, "json", map2Json(map), "http://ws.service.example", YYGYContants.TAKE_AWAY, INVOICELIST);
		pool.doRequest(pool);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes invoiceList directly because this plain ListView has no header rows.
		HashMap<String, String> invoice = invoiceList.get(position);
		setResult(1, new Intent().putExtra("invoiceId", invoice.get("invoiceId")).putExtra("invoiceType", invoice.get("invoiceType"))
				.putExtra("lookUp", invoice.get("lookUp")).putExtra("taxNumber", invoice.get("taxNumber")));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {// 新增发票后重新加载
			requestInvoiceList();
		}
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeaway_plain_btn_back:
			finish();
			break;
		case R.id.takeaway_bill_list_tv_none:// 不开发票
			// Result code 1 serves both a chosen invoice and the "*" marker, so the caller has to
			// read invoiceId to tell them apart.
			setResult(1, new Intent().putExtra("invoiceId", "*"));
			finish();
			break;
		case R.id.takeaway_bill_list_tv_add:// 新增发票
			// Request code 1; onActivityResult reloads on result code 1 without looking at the
			// request code.
			startActivityForResult(new Intent(this, TakeawayAddBill.class).putExtra("isEdit", "0"), 1);
			break;
		}
	}
}
