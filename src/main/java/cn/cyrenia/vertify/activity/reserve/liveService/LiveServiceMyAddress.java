/*
 * Lists the member's saved service addresses and lets the user pick, edit, delete or add one.
 * initViews creates AddressHandler before the first list request. List and delete requests both go
 * through WebServicePool and return on that handler, told apart by loadRequestCode and
 * deleteRequestCode. A successful delete, a pull-to-refresh, an error retry, or any return from
 * the add/edit screen reloads the list. Tapping a row returns that address to the caller with
 * result code 4 and closes the screen.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.MyAddressAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 我的地址
 */
public class LiveServiceMyAddress extends AppBaseAct implements
		View.OnClickListener {

	private Button backButton;
	private Button addButton;
	private RelativeLayout topMenu;
	private final int loadRequestCode = 1;
	private final String listApi = "getMyServiceAddressList";
	private PullDownListView addressListView;
	private LoadDataProgress loadProgress;
	private TextView manageText;
	private AddressHandler resultHandler;
	private MyAddressAdapter adapter;
	/**
	 * Backs the adapter. showAddresses refills this same instance, so the row click and adapter
	 * callbacks always index the latest data.
	 */
	private ArrayList<MyAddressListInfroVo> addresses = new ArrayList<MyAddressListInfroVo>();
	/**
	 * Toggled by the manage text and copied onto every address's edit flag.
	 */
	private boolean editMode = false;
	private final int deleteRequestCode = 2;
	private final String deleteApi = "deleteServiceAddress";
	/**
	 * Shown while a delete is in flight and hidden when the delete reply arrives.
	 */
	protected Dialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_myaddress);
		HQCHApplication.addActivity(this);
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.liveservice_address_list_btn_back);
		manageText = (TextView) findViewById(R.id.liveservice_address_list_tv_manager);
		addressListView = (PullDownListView) findViewById(R.id.liveservice_myaddress_listview);
		loadProgress = (LoadDataProgress) findViewById(R.id.liveservice_myaddress_loaddata);
		addButton = (Button) findViewById(R.id.liveservice_myaddress_addlocation);
		topMenu = (RelativeLayout) findViewById(R.id.liveservice_address_list_rel_topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,addButton);
		// Created before requestAddressList below, because every pool built in this screen
		// delivers its reply to this handler.
		resultHandler = new AddressHandler();
		initList();
		// Created before any delete callback can try to show it.
		loadDialog = createLoadingDialog(R.string.loaddata);

		requestAddressList(loadRequestCode);
		
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		manageText.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void initList() {
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position - 1 offset treats list position 1 as addresses[0], which assumes
				// one row sits ahead of the data.
				intent.putExtra("baiduAddress",
						addresses.get(position - 1).getAddressName());
				intent.putExtra("contactPerson",
						addresses.get(position - 1).getContactPerson());
				intent.putExtra("contactPhone",
						addresses.get(position - 1).getContactPhone());
				intent.putExtra("location", addresses.get(position - 1)
						.getLocation());
				// Returns result code 4 with extras baiduAddress, contactPerson, contactPhone and
				// location.
				setResult(4, intent);
				finish();
			}
		});

		addressListView.setonRefreshListener(new PullDownListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh reissues the same list request; its reply ends the refresh
				// indicators in the handler.
				requestAddressList(loadRequestCode);
			}
		}, true);
		addressListView.onFootNodata(0, 0);
	}

	// 请求接口
	private void requestAddressList(int requestCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		WebServicePool webServicePool = new WebServicePool(requestCode,
				resultHandler, "json", this.map2Json(map),
				"http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE, listApi);
		webServicePool.doRequest(webServicePool);
	}

	// 请求接口
	private void deleteAddress(int requestCode, String addressId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("addressId", addressId);
		WebServicePool webServicePool = new WebServicePool(requestCode,
				resultHandler, "json", this.map2Json(map),
				"http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE, deleteApi);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * Copies the parsed list into the field list, then builds a new adapter and listener on every
	 * load. The parameter shadows the field, so this. selects the field.
	 */
	private void showAddresses(ArrayList<MyAddressListInfroVo> addresses) {
		this.addresses.clear();
		this.addresses.addAll(addresses);
		adapter = new MyAddressAdapter(LiveServiceMyAddress.this, this.addresses,
				this.addresses.size());
		addressListView.setAdapter(adapter);
		adapter.setListener(new MyAddressAdapter.LiveServiceAddressListener() {

			@Override
			public void setLiveServiceEditClick(int position) {
				Intent intent = new Intent(LiveServiceMyAddress.this,
						NewAddMyAddress.class);
				// The value object is cast to Serializable to pass it as an extra; the edit screen
				// uses request code 6, the same code as the add screen.
				intent.putExtra("addressVo", (Serializable) LiveServiceMyAddress.this.addresses.get(position));
				startActivityForResult(intent, 6);
			}

			@Override
			public void setLiveServiceDelClick(int position) {
				// The dialog is shown before the request is sent and is hidden when the delete
				// reply reaches the handler.
				loadDialog.show();
				deleteAddress(deleteRequestCode,
						LiveServiceMyAddress.this.addresses.get(position).getAddressId());
			}
		});
	}

	class AddressHandler extends Handler {

		private AddressHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case loadRequestCode:
				// Both the head and the foot refresh indicators are ended whatever the outcome, so
				// a failed load does not leave a spinner running.
				addressListView.onHeadRefreshComplete();
				addressListView.onFootRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress()
					{
						@Override
						public void reloadData()
						{
							loadProgress.show(R.string.loaddata, true, true,"255");
							requestAddressList(loadRequestCode);
						}
					});

				} else {
					loadProgress.hidden();
					ArrayList<MyAddressListInfroVo> myaddressList = JsonParserDyn
							.parseItem2Vo(result,
									new TypeToken<ArrayList<MyAddressListInfroVo>>() {
									}.getType(), "addressList");
					showAddresses(myaddressList);
				}
				break;
			// checkResult gets the failure text ("删除失败", delete failed) and the success text
			// ("删除成功", delete succeeded); the list is reloaded only when it returns true.
			case deleteRequestCode:
				loadDialog.hide();
				if(checkResult(result,"删除失败","删除成功")){
					requestAddressList(loadRequestCode);	
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request code or result code is, so even a cancelled add or edit
		// refreshes the list.
		requestAddressList(loadRequestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveservice_address_list_btn_back:
			finish();
			break;
		case R.id.liveservice_address_list_tv_manager:
			// 首先判断是不是编辑模式
			if (editMode) {
				editMode = false;
				for (int i = 0; i < addresses.size(); i++) {
					addresses.get(i).setEdit(false);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				editMode = true;
				for (int i = 0; i < addresses.size(); i++) {
					addresses.get(i).setEdit(true);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.liveservice_myaddress_addlocation:// 添加收货地点
			Intent intent = new Intent(LiveServiceMyAddress.this,
					NewAddMyAddress.class);
			// Request code 6 is shared with the edit flow; onActivityResult does not tell them
			// apart.
			startActivityForResult(intent, 6);
			break;
		default:
			break;
		}
	}

}
