/*
 * Shows the signed-in member's saved news items as a paged list loaded from a web service, and
 * lets the member open or delete each one. Every request goes through WebServicePool with a
 * request code: 1 appends the next page, 2 reloads from the first page, and 3 deletes an item.
 * BuyCollectionMsgHandler switches on the same codes when results arrive. The handler, the list
 * listeners and del() share page, msgList, deletePosition and canDelete, so the code that starts a
 * request and the handler case that receives it must keep those fields consistent.
 */
package cn.cyrenia.vertify.activity.buy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCollectionMsgAdapter;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏信息列表页
 */
public class BuyCollectionMsgList extends BuyBaseAct implements View.OnClickListener{
	
	public static final String METHOD = "newsFavorites";
	public static final String METHOD_DEL = "deleteNewsFavorites";
	
	private Context context = this;
    private PullDownListView listView;
    private BuyCollectionMsgHandler handler;
    private BuyCollectionMsgAdapter adapter;
    
    /**
     * Number of the next page to request. It starts at 1 and goes up only after a page that holds
     * items, so a footer load asks again for the same page if the last one came back empty.
     */
    private int page = 1;
    private ArrayList<DynMsgListReturnVo> parsedList;
    /**
     * The same instance is given to the adapter, so it is changed in place (addAll, clear, remove)
     * and the adapter is then notified; assigning a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<DynMsgListReturnVo> msgList = new ArrayList<DynMsgListReturnVo>();
    
    //加载数据过程
  	private LoadDataProgress loadProgress;
  	
  	//头部
    private Button backButton;
    
    //顶部菜单
 	private RelativeLayout topMenuLayout;
 	
  	//无数据时的布局
  	private LinearLayout emptyLayout;
  	
  	//等待框
  	private Dialog loadingDialog;
  	
  	/**
  	 * Stops a second delete from starting while one is still pending; handler case 3 sets it back
  	 * to true.
  	 */
  	private boolean canDelete = true;
  	/**item 操作**/
  	private int deletePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.buy_collectionmsg);
	    
	    loadingDialog = createLoadingDialog(R.string.loaddata);
	    
	    loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
	    handler = new BuyCollectionMsgHandler();
	    
	    initViews();
	    // The first load uses code 1, so page 1 is appended to the empty list and the handler
	    // creates the adapter.
	    loadPage(page, 1);
	    
	    setTopMenuViewColor();
	    
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);

		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
	}  
	
	private void initViews(){
		
		topMenuLayout = (RelativeLayout)findViewById(R.id.buy_rel_topmenubg);
	    FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
	    
	    //暂无收藏
	    emptyLayout = (LinearLayout)findViewById(R.id.buy_ll_null);
	    // Hidden until a load or a delete leaves msgList empty.
	    emptyLayout.setVisibility(View.GONE);
	    
	    backButton = (Button) findViewById(R.id.buy_collectionmsg_btn_back);
	    ButtonColorFilter.setButtonFocusChanged(backButton);
	    backButton.setOnClickListener(this);
	    
		listView = (PullDownListView) findViewById(R.id.buy_collectionmsg_listview);
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				refresh();
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			public void onFootRefresh() {
				// page already points past the last non-empty page, so passing it fetches the next
				// one.
				loadPage(page, 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				Intent intent = new Intent(HQCHApplication.mainActivity, DynMsgDetail.class);
				intent.putExtra("type", 2);
				final Bundle bundle = new Bundle();
				// position is offset by one, so list row 1 maps to msgList index 0.
				DynMsgListReturnVo tmpVo = msgList.get(position-1);
				String favoriteId = tmpVo.getId();
				// The item's id is swapped for its news id so the detail screen gets the news id.
				// The favorite id is put back afterwards because del() sends msgList's id to the
				// delete call.
				tmpVo.setId(tmpVo.getNewsId());
				bundle.putSerializable("vo", tmpVo);
				
				intent.putExtra("bund", bundle);
				HQCHApplication.mainActivity.startActivity(intent);
				tmpVo.setId(favoriteId);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
				// Uses the same offset by one as the click handler; the handler's case 3 removes
				// the item at this index.
				deletePosition = position - 1;
                new DialogTwoBtn.Builder(context).setTitle(R.string.alertTitle).setMessage("确定删除？").setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						del();
					}
				}).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {

					}
				}).create().show();
	            // Returning true consumes the long press, so the item click does not also open the
	            // detail screen.
	            return true;
            }

		});
	
	}


	private void refresh(){
		// Going back to page 1 with code 2 makes the handler clear the list before adding the
		// reloaded page.
		page = 1;
		loadPage(page, 2);
	}
	
	//删除
	public void del(){
		if(canDelete){
			loadingDialog.show();
			canDelete = false;
			// Sends the favorite id of the chosen row; the dialog stays up until case 3 dismisses
			// it.
			requestDelete(msgList.get(deletePosition).getId(),3);
		}
	}
	
	private void loadPage(int pageIndex,int requestCode){
		Map<String, Object> map = new HashMap<String, Object>();
				
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", this.getInfo().getUserId());
		map.put("currPage", pageIndex);
		// Fixed page size of 20 items per request.
		map.put("pageSize", 20);
		
		// The request code passed here is the value the handler's switch selects on.
		WebServicePool wsPool = new WebServicePool(requestCode, handler,
				"json", map2Json(map),
				"http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER,
				METHOD);
		wsPool.doRequest(wsPool);
	}
	
	private void requestDelete(String id,int requestCode){
		Map<String, Object> map = new HashMap<String, Object>();
				
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", this.getInfo().getUserId());
		map.put("id", id);
		
		WebServicePool wsPool = new WebServicePool(requestCode, handler,
				"json", map2Json(map),
				"http://ws.shop.example", YYGYContants.BUY_SUBURL_MEMBER,
				METHOD_DEL);
		wsPool.doRequest(wsPool);
	}
	
	private void refreshFooter(){
		// Shows a toast and the empty layout whenever a load leaves no items.
		if(msgList.size() == 0){
			HQCHApplication.instance.initToast("暂无收藏", 0);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}

		if (msgList != null && msgList.size() > 0) {
			// Passes the count field of the first item together with the number of items loaded so
			// far.
			listView.onFootNodata(msgList.get(0).getCount(), msgList.size());
		} else {
			listView.onFootNodata(0, 0);
		}
	}
	
	class BuyCollectionMsgHandler extends Handler {

		private BuyCollectionMsgHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The raw response text, or one of WebServiceRequest's NO_DATA or WEB_ERROR markers.
			String resultStr = msg.getData().getString("soresult");
			switch (msg.what) {
				case 1:
					BuyCollectionMsgList.this.listView.onFootRefreshComplete();
				
					// The error screen with its retry action appears only when nothing has loaded
					// yet (adapter is null). Later failures go on to the parse path, where an
					// empty parse adds nothing.
					if(adapter == null && (WebServiceRequest.NO_DATA.equals(resultStr) || WebServiceRequest.WEB_ERROR.equals(resultStr))){
						loadProgress.showError(R.string.loadfail,true,false,"255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							
							public void reloadData() {
								loadProgress.show(R.string.loaddata,true,true,"255");
								// Retry loads page 1 with code 1, the same as the first load.
								loadPage(1,1);
							}
						});
					}else{
						loadProgress.hidden();
						
						Type type = new TypeToken<ArrayList<DynMsgListReturnVo>>() { }.getType();
						parsedList = (ArrayList<DynMsgListReturnVo>) JsonParserDyn.parseJson2List(resultStr, type);
						
						if(parsedList != null && parsedList.size() > 0){
							if (msgList == null) {
								msgList = new ArrayList<DynMsgListReturnVo>();
							}
							msgList.addAll(parsedList);
							// Only a non-empty page moves the page counter forward.
							page++;
						}
						
						if(adapter == null){
							adapter = new BuyCollectionMsgAdapter(context, msgList);
							BuyCollectionMsgList.this.listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						
						refreshFooter();
					}
					break;
				case 2:
					BuyCollectionMsgList.this.listView.onHeadRefreshComplete();
					
					// A failed refresh leaves the current list, and page as set by refresh(),
					// unchanged.
					if (!WebServiceRequest.NO_DATA.equals(resultStr)&&!WebServiceRequest.WEB_ERROR.equals(resultStr)) {
						Type type = new TypeToken<ArrayList<DynMsgListReturnVo>>() { }.getType();
						parsedList = (ArrayList<DynMsgListReturnVo>) JsonParserDyn.parseJson2List(resultStr, type);
						
						msgList.clear();
						if(parsedList != null && parsedList.size() > 0){
							// page was reset to 1 by refresh(), so after a non-empty reload it
							// becomes 2.
							page ++;
							msgList.addAll(parsedList);
						}
						
						if(adapter == null){
							adapter = new BuyCollectionMsgAdapter(context, msgList);
							BuyCollectionMsgList.this.listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						
						refreshFooter();
					}
					break;
				case 3://删除操作
				{
					// The guard is reset and the dialog dismissed before parsing, so a failed or
					// unreadable response still allows a new delete.
					canDelete = true;
					loadingDialog.dismiss();
					try {
						JSONObject json = new JSONObject(resultStr);
						// The delete counts as successful only when retFlag is the string "1".
						if("1".equals(json.getString("retFlag"))){
							initToast("删除成功",1);
							// The item is removed locally with no reload, and page is not
							// adjusted.
							msgList.remove(deletePosition);
							adapter.notifyDataSetChanged();
						}else{
							initToast("删除失败,请重试",1);
						}
					} catch (JSONException e) {
						initToast("删除失败,请重试",1);
						e.printStackTrace();
					}
					
					// Sets the empty layout's visibility to match the remaining items, without the
					// toast that refreshFooter shows.
					if(msgList.size() == 0){
						emptyLayout.setVisibility(View.VISIBLE);
					}else{
						emptyLayout.setVisibility(View.GONE);
					}
				}
					break;
			}
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.buy_collectionmsg_btn_back:
				this.finish();
				break;
		}
	}

}
