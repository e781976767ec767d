/*
 * Shows the signed-in member's purchased paid resources as a paged pull-down list, fetched from a
 * web service 20 items at a time. loadData sends the member id and currPage through WebServicePool
 * along with BuyHandler, which either shows a retryable error or parses the reply into the item
 * list and the PayReadBuyVo summary, then calls showData and updateFooter. currPage and itemList
 * are shared by the refresh listeners, the handler and showData, and buyVo must be parsed before
 * showData reads it. Tapping a row opens a video, text or sort detail screen chosen by the item's
 * type codes.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.free.PayReadBuyVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.adapter.DynPayReadBuylistAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已购资源
 */
public class DynPaySourcePurchased extends AppBaseAct implements View.OnClickListener{
	/**
	 * Remote method name passed to WebServicePool with every request.
	 */
	private final String methodName="getBuySourceList";
	private PullDownListView listView;
	private Button backButton;
	private DynPayReadBuylistAdapter adapter;
	private LoadDataProgress progress;
	private LinearLayout buyAllLayout;

	private final int firstPage = 1;// 首页
	/**
	 * Next page to request: reset to 1 on pull-down refresh, and advanced by showData only after a
	 * non-empty page arrives.
	 */
	private int currPage = 1;// 当前页
	private RelativeLayout topMenuBg;
	private BuyHandler handler;
	
	/**
	 * Backing list shared with the adapter, so it is cleared and appended in place rather than
	 * replaced.
	 */
	private ArrayList<SortListItemVo> itemList = new ArrayList<SortListItemVo>();

	private PayReadBuyVo buyVo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dyn_paysource_purchased);
		
		// initViews must run first, because it creates the handler that loadData hands to the
		// request pool.
		initViews();
		
		loadData(1);
	}

	private void initViews() {
		buyAllLayout = (LinearLayout) findViewById(R.id.dyn_paysource_buyall);
		listView = (PullDownListView) findViewById(R.id.pay_source_purchased);
		topMenuBg = (RelativeLayout) findViewById(R.id.dyn_pay_purchase_topmenubg);
		backButton = (Button) findViewById(R.id.dyn_pay_purchase_btn_back);
		handler = new BuyHandler();
		progress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		
		backButton.setOnClickListener(this);

		
		
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Restarting at page 1 makes showData clear the old rows before adding the new
				// ones.
				currPage = 1;
				loadData(1);
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				// currPage already points one past the last non-empty page, so the footer refresh
				// asks for the next page.
				loadData(1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent toIntent;
				// Positions are offset by one from itemList, so position 1 reads index 0. payType
				// 1 routes on sourceType (1 video, 2 text), and payType 2 opens the sort detail
				// with its title; any other code opens nothing.
				if("1".equals(itemList.get(position-1).getPayType())){
					if("1".equals(itemList.get(position-1).getSourceType())){
						toIntent = new Intent(DynPaySourcePurchased.this, DynPaySourceVideoDetail.class);
						toIntent.putExtra("payReadContentId", itemList.get(position-1).getReadId());
						startActivity(toIntent);
					}else if("2".equals(itemList.get(position-1).getSourceType())){
						toIntent = new Intent(DynPaySourcePurchased.this, DynPaySourceTxtDetail.class);
						toIntent.putExtra("sourceId", itemList.get(position-1).getReadId());
						startActivity(toIntent);
					}
				}else if("2".equals(itemList.get(position-1).getPayType())){
					toIntent = new Intent(DynPaySourcePurchased.this, DynPaySourceSortDetail.class);
					toIntent.putExtra("sortId", itemList.get(position-1).getReadId());
					toIntent.putExtra("title", itemList.get(position-1).getName());
					startActivity(toIntent);
				}
				
			}
		});

		setTopMenuViewColor();
	}
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,R.drawable.black_back);
	}
	
	
	
	/**
	 * The request type is passed to WebServicePool with the handler, and BuyHandler acts only on
	 * message code 1.
	 */
	private void loadData(int requestType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId()); //请求的会员id
		map.put("pageSize", 20);
		map.put("currPage", currPage);
		
		WebServicePool pool = new WebServicePool(requestType, handler, "json",
				map2Json(map), "http://ws.service.example",
				YYGYContants.PAY_READ_BASE, methodName);
		pool.doRequest(pool);
	}
	private void showData(ArrayList<SortListItemVo> list) {
		
		// When isBuyAll is "1", the list is hidden and buyAllLayout is shown instead, though the
		// rows below are still loaded.
		if("1".equals(buyVo.getIsBuyAll())){
			listView.setVisibility(View.GONE);
			buyAllLayout.setVisibility(View.VISIBLE);
		}
			
		if(currPage == 1)//如果是第一页则清空listView的数据
			itemList.clear();
		
		// A null or empty page leaves currPage unchanged, so a later footer refresh asks for the
		// same page again.
		if(list != null && list.size() > 0){
			itemList.addAll(list);
			currPage++;
		}
		
		// The adapter is built once over itemList, so later pages only need a change notification.
		if(adapter == null){
			adapter = new DynPayReadBuylistAdapter(this, itemList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	private void updateFooter(){
		if(itemList.size() == 0)
			HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);

		
		// Gives the footer the server's total count and the loaded count, for example 45 and 40
		// after two pages; with no rows, both are 0.
		if(itemList != null && itemList.size() > 0)
			listView.onFootNodata(FunctionPublic.str2int(buyVo.getItemListCount()),itemList.size());
		else
			listView.onFootNodata(0,0);
	}

	class BuyHandler extends Handler {

		private BuyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The reply text arrives in the message bundle under the key soresult.
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case 1:
				listView.onFootRefreshComplete();
				listView.onHeadRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)) {// 請求結果為無語WEB返回錯誤
					
					// On failure the shown rows stay, and the retry reloads currPage as it stands.
					progress.showError(R.string.loadfail, true, false, "255");
					progress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							progress.show(R.string.loaddata, true, true, "255");
							loadData(1);
						}
					});
				} else {
					progress.hidden();
					Type type;
					
					type = new TypeToken<ArrayList<SortListItemVo>>() {
					}.getType();
					ArrayList<SortListItemVo> list = JsonParserDyn.parseItem2Vo(result, type, "itemList");
					// buyVo must be assigned before showData and updateFooter, because both read
					// it.
					buyVo = (PayReadBuyVo) JsonParserUtil.parseJson2Vo(result, PayReadBuyVo.class);
					showData(list);
					updateFooter();
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the screen.
		case R.id.dyn_pay_purchase_btn_back:
			finish();
			break;
	}
	}

	
	
}
