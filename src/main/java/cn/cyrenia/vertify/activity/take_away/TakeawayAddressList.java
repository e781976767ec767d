/*
 * Lists the member's saved delivery addresses for one shop, lets the user add or edit an address,
 * and returns a chosen address to the caller. The address list and the delivery fee are fetched
 * asynchronously through WebServicePool. Replies arrive in AddressListHandler, keyed by request
 * code 1 (list) or 3 (fee). showAddressList places in-range addresses ahead of out-of-range ones
 * and records how many are in range, which later decides whether a tapped row can be used.
 * Choosing a usable address asks for its fee and finishes with result 2, either directly or after
 * the user confirms that the fee changed.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.NewAddMyAddress;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayAddressListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖收货地址列表页面
 */
public class TakeawayAddressList extends AppBaseAct implements View.OnClickListener {

	/**
	 * Service method that returns the address list; the name does not match its use.
	 */
	public static final String INVOICELIST = "getTakeawayAddressList";
	public static final String GETCOST = "getDeliveryFeeByAddress";
	private AddressListHandler handler;
	private Button backButton;
	private TextView addButton;
	private PullDownListView listView;
	private TakeawayAddressListAdapter addressAdapter;
	private LinearLayout emptyLayout;
	private LoadDataProgress loadProgress;
	private ArrayList<MyAddressListInfroVo> addressList = new ArrayList<MyAddressListInfroVo>();
	/**
	 * Rebuilt from addressList on each showAddressList call, as is outOfRangeList.
	 */
	private ArrayList<MyAddressListInfroVo> inRangeList = new ArrayList<MyAddressListInfroVo>();
	private ArrayList<MyAddressListInfroVo> outOfRangeList = new ArrayList<MyAddressListInfroVo>();
	/**
	 * The list held by the adapter: the in-range entries first, then the out-of-range ones, so
	 * index < inRangeCount means usable.
	 */
	private ArrayList<MyAddressListInfroVo> displayList = new ArrayList<MyAddressListInfroVo>();
	private int inRangeCount = 0;
	private MyAddressListInfroVo selectedAddress;
	/**
	 * Defaults to 0 and keeps its previous value when a fee reply carries no deliveryFee node.
	 */
	private float deliveryFee;
	/**
	 * The fee the caller currently charges, parsed as a number both for the comparison and for the
	 * dialog title, so it must be numeric text.
	 */
	private String deliveryPrice;
	private String shopId;
	private String deliveryFeeText;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_address_list_layout);
		handler = new AddressListHandler();
		initView();
		shopId = getIntent().getStringExtra("shopId");
		deliveryPrice = getIntent().getStringExtra("deliveryPrice");
		// shopId is read before the first request because the request body includes it.
		requestAddressList(1);
		loadProgress.show(R.string.loaddata, true,true, "255");
	}

	private void initView() {
		backButton= (Button)findViewById(R.id.takeaway_address_btn_back);
		addButton= (TextView)findViewById(R.id.takeaway_address_tv_add);
		listView= (PullDownListView)findViewById(R.id.takeaway_address_listview);
		emptyLayout = (LinearLayout)findViewById(R.id.takeaway_address_ll_empty);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		loadDialog = createLoadingDialog(R.string.loaddata);
		
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		//深色
		setTopMenuViewColor();
	}

	/**
	 * 设置深浅色topmenuview
	 */
	public void setTopMenuViewColor(){
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeaway_address_btn_back:
			finish();
			break;
		case R.id.takeaway_address_tv_add:
			Intent intent = new Intent(TakeawayAddressList.this,NewAddMyAddress.class);
			intent.putExtra("isTakeaway", "0");
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	/**
	 * 从新加载收货地址列表（在添加完毕后）
	 */
	private void reloadAddresses(){
		loadProgress.show(R.string.loaddata, true, true, "255");
		requestAddressList(1);
	}

	/**
	 * 加载收货地址列表
	 */
	private void requestAddressList(int requestCode){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		// Location is sent as "longitude,latitude" from the application-wide position.
		map.put("location", HQCHApplication.currentLng +"," + HQCHApplication.currentLat);
		map.put("shopId", shopId);
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.service.example" ,
				YYGYContants.TAKE_AWAY, INVOICELIST);
		pool.doRequest(pool);
	}

	/**
	 * 加载客户填写的地址需要收取的费用
	 */
	private void requestDeliveryFee(int requestCode,String location){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("location", location);
		map.put("shopId", shopId);
		WebServicePool pool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.service.example" ,
				YYGYContants.TAKE_AWAY, GETCOST);
		pool.doRequest(pool);
	}
	
	private void showAddressList(ArrayList<MyAddressListInfroVo> list){
		outOfRangeList.clear();
		inRangeList.clear();
		displayList.clear();
		// Any isOutRange value other than "1", including "0", counts as in range.
		for(MyAddressListInfroVo o : list){
			if(o.getIsOutRange().equals("1")){//范围外
				outOfRangeList.add(o);
			}
			else{
				inRangeList.add(o);
			}
		}
		
		displayList.addAll(inRangeList);
		displayList.addAll(outOfRangeList);
		inRangeCount = inRangeList.size();
		if(addressAdapter == null){
			addressAdapter = new TakeawayAddressListAdapter(this, displayList, inRangeCount);
			listView.setAdapter(addressAdapter);
		}else{
			// The adapter keeps the rebuilt displayList, so its contents and inRangeCount always
			// match what the click listener reads.
			addressAdapter.Updata(displayList, inRangeCount);
		}
		
		// The edit listener and the item listener are set again on every reload, replacing the
		// previous ones.
		addressAdapter.setTakeawayAddressOperationClick(new TakeawayAddressListAdapter.onTakeAwayAddressOperationClick() {
			@Override
			public void onEditClick(int position) {//点击了编辑
				Intent intent = new Intent(TakeawayAddressList.this, NewAddMyAddress.class);
				intent.putExtra("isTakeaway", "0");
				intent.putExtra("addressVo", displayList.get(position));
				startActivityForResult(intent, 1);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// List positions are offset by one from displayList indexes. With two in-range
				// addresses and one out of range, position 3 gives index 2, which is not below 2,
				// so the out-of-range dialog is shown.
				int index = position - 1;
				if(index < inRangeCount){//可操作
					loadDialog.show();
					requestDeliveryFee(3, displayList.get(index).getLocation());
					// The handler runs on the main thread, so this assignment finishes before the
					// fee reply can be handled.
					selectedAddress = displayList.get(index);
				}
				else{
					showOutOfRangeDialog();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择地址返回
		if (requestCode == 1) {
			reloadAddresses();
		} 
	}

	/**
	 * 显示地址变更时，点餐费用发生变更
	 */
	private void showPriceChangeDialog(){
		DialogWithNewSysColor dialog = new DialogWithNewSysColor.Builder(mContext,2)
		.setMessage("变更配送地址后，配送费将发生变化。确定使用该地址下单吗？")
		.setTitle("配送费将由¥"+new BigDecimal(Double.valueOf(deliveryPrice)).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+"变为¥"+new BigDecimal(Double.valueOf(deliveryFeeText)).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue())
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra("addressVo", selectedAddress);
				// Result code 2 returns the chosen address, the same as the no-change path in the
				// handler.
				TakeawayAddressList.this.setResult(2, intent);
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.setMessageColor(getResources().getColor(R.color.gray666));
		dialog.setMessageSize(14);
		dialog.show();
	}
	
	private void showOutOfRangeDialog(){
		DialogWithNewSysColor dialog = new DialogWithNewSysColor.Builder(mContext,1)
		.setMessage("配送范围发生变化，无法使用该地址进行配送。")
		.setTitle("超出配送范围")
		.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			// Both buttons of this notice only close it; the user stays on the list.
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
		dialog.setMessageColor(getResources().getColor(R.color.gray666));
		dialog.setMessageSize(14);
		dialog.show();
	}
	
	private void updateEmptyState()
	{
		if (addressList.size() == 0)
		{
			HQCHApplication.instance.initToast("暂无收货地址", 0);
			emptyLayout.setVisibility(View.VISIBLE);
		}

		// Passes the count carried by the first address, along with the list size, to the list
		// footer.
		if (addressList != null && addressList.size() > 0)
		{
			listView.onFootNodata(addressList.get(0).getCount(),
					addressList.size());
			emptyLayout.setVisibility(View.GONE);
		}else
		{
			listView.onFootNodata(0,
					0);
		}
	}
	
	class AddressListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			switch (msg.what) {
			
			case 1:
				listView.onFootRefreshComplete();
				// The error page with retry appears only before the first successful load; once an
				// adapter exists, later replies go through the parse path.
				if (addressAdapter == null &&( WebServiceRequest.WEB_ERROR.equals(result) || WebServiceRequest.NO_DATA.equals(result))) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {//子页面错误，重新加载
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							requestAddressList(1);
						}
					});
				} else {
			    	loadProgress.hidden();
			    Type type = new TypeToken<ArrayList<MyAddressListInfroVo>>() {}.getType();
				addressList = (ArrayList<MyAddressListInfroVo>) JsonParserDyn.parseItem2Vo(result, type, "addressList");
				// A missing list is replaced by an empty one so that updateEmptyState shows the
				// empty view instead of failing.
				if(addressList == null)
					addressList = new ArrayList<MyAddressListInfroVo>();
				showAddressList(addressList);
				updateEmptyState();
				}
				break;	
			case 3:
				loadDialog.dismiss();
				// The node is parsed again for each use: once as a float for the comparison and
				// once as the text for the dialog.
				if(StringUtil.isNotNull(JsonParserBuy.parseNodeResult(result, "deliveryFee"))){//有配送费
					deliveryFee = Float.parseFloat(JsonParserBuy.parseNodeResult(result, "deliveryFee"));
					deliveryFeeText = JsonParserBuy.parseNodeResult(result, "deliveryFee");
				}
				
				if(YYGYContants.checkResult(result)){
					// Compares floats for exact equality. A price of "5" and a fee of "5.0" match
					// and return at once, while 5.5 against 5 opens the confirmation dialog.
					if(deliveryFee==Float.valueOf(deliveryPrice)){//配送费没变，无提示
						
						Intent intent = new Intent();
						intent.putExtra("addressVo", selectedAddress);
						TakeawayAddressList.this.setResult(2, intent);
						finish();
					}
					else{//提示配送费变更
						showPriceChangeDialog();
					}
					
				}
				else{//如果超出范围
					// A failed fee lookup is treated as the address now being outside the delivery
					// range.
					showOutOfRangeDialog();
				}
				break;
			}
		}
	}

}
