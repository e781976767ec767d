/*
 * Shows one expandable group of order categories for the app id passed in the intent, fetched from
 * the orderGroupList web service. onCreate sets up the title bar and list, shows the loading
 * widget and sends the request. MyHandler receives the reply and either offers a retry or passes
 * the JSON to showGroups. showGroups builds the single group and its adapter, and tapping a child
 * opens ViewOrderList with that child's id as groupid.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.ckj11128009.view.adapter.ViewOrderGroupListAdapter;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.model.OrderGroupChildVo;
import cn.cyrenia.mcd.vo.model.OrderGroupListAllVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单信息分类列表
 * 
 */
public class ViewOrderGropList extends BaseActivity implements
		View.OnClickListener {

	private ExpandableListView listView;
	private ViewOrderGroupListAdapter adapter;
	private String appId;
	/**
	 * Parsed category rows of the last reply; the child click listener reads it by index, so it
	 * must stay in step with the adapter's only group.
	 */
	ArrayList<OrderGroupChildVo> children;
	private ArrayList<OrderGroupListAllVo> groups;
	public MyHandler myHandler = new MyHandler();
	private String title;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewordergrouplist);
			
		// Both extras are read before initTitleBar, which puts title into the header, and before
		// requestGroups, which sends appId; a missing extra leaves the field null.
		title = getIntent().getStringExtra("title");
		appId = getIntent().getStringExtra("appid");
		initTitleBar();
		// 获得控件
		initListView();

		
		// 显示读取数据
		load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		load.show(R.string.loaddata, true, true, "255");
		
		requestGroups(1);
	}

	/**
	 * 初始化title按钮栏资源
	 */
	private void initTitleBar() {
		Button btn = (Button) findViewById(R.id.btn_left);
		btn.setOnClickListener(this);
		Button btnMore = (Button) findViewById(R.id.btn_right);
		btnMore.setVisibility(View.GONE);
		ButtonColorFilter.setButtonFocusChanged(btn);
		
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(title);
	}

	private void initListView() {
		listView = (ExpandableListView) findViewById(R.id.viewordergrouplist_elv);
		listView.setDividerHeight(0);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				Intent intent  = new Intent(context,ViewOrderList.class);
				// Only childPosition is used because showGroups always builds exactly one group,
				// so child n of that group is children[n].
				intent.putExtra("groupid", children.get(childPosition).getId());
				startActivity(intent);
				return false;
			}
		});
	}

	/**
	 * 获得订单分组
	 */
	private void requestGroups(int requestType) {
		Map<String,Object> map = new HashMap<String, Object>();
		// The request body is a JSON object holding only appId, built from this map by map2Json.
		map.put("appId", appId);

		WebServicePool wsp = new WebServicePool(requestType, myHandler, "json",
				PublicUtil.map2Json(map), "http://ws.orders.example",
				YYGYContants.UPDATA_BUSINESS, "orderGroupList");

		wsp.doRequest(wsp);

	}

	/**
	 * 把获取的订单分组装入列表中
	 * 
	 * @param result
	 */
	private void showGroups(String result) {
		
		// The TypeToken keeps the generic element type, so the parser is asked for a list of
		// OrderGroupChildVo.
		Type type = new TypeToken<ArrayList<OrderGroupChildVo>>(){}.getType();
		
		children = (ArrayList<OrderGroupChildVo>) JsonParserDyn.parseJson2List(result, type);
	
		groups = new ArrayList<OrderGroupListAllVo>();
		
		OrderGroupListAllVo groupVo = new OrderGroupListAllVo();
		
		groupVo.setGroupId("1");
		groupVo.setGroupName("订单管理");
		
		// When the reply does not parse to a list, the group is still added, just without a child
		// list.
		if(children != null){
			groupVo.setChildList(children);
		}
		
		
		groups.add(groupVo);
		adapter = new ViewOrderGroupListAdapter(context, groups);		
		listView.setAdapter(adapter);
		
		// Expands every group position the list reports, so the categories show without a tap.
		int groupCount = listView.getCount();
		for (int i=0; i<groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	// 重写点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回event
		case R.id.btn_left:
			finish();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 接收到数据后，对数据进行处理的handler
	 */
	public class MyHandler extends Handler {

		protected MyHandler() {
		}

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			// Only what == 1 is handled, the type requestGroups is always called with here; any
			// other value is ignored.
			switch (msg.what) {
			case 1:
				
				// "-1" in soresult marks a failed call: the widget shows the load-failure message,
				// and its reload callback shows the loading state again and repeats the same
				// request.
				if ("-1".equals(result)) {
					load.showError(R.string.loadfail, true, false, "255");
					load.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							load.show(R.string.loaddata, true, true, "255");
							requestGroups(1);
						}
					});
				} else {
					load.hidden();
					showGroups(result);
				}

				break;
			}
			
		}

	}
	

}
