/*
 * Shows a paged list of reviews for one shop, filtered by a category tab. onCreate reads the
 * serviceId extra, and initViews requests page 1 with filter "0". loadData sends the serviceId,
 * filter type and page to the getServiceShopCommList web method, and the reply comes back to
 * ResponseHandler as message code 1. The handler parses the reply and passes its review list to
 * bindData, which relabels the tabs with counts, replaces or appends rows and advances currPage;
 * updateFooter then sets the list footer from the total count. Each tab click sets type and resets
 * currPage to 1 before reloading, so the reply for a new filter replaces the old rows.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.GetServiceShopCommList;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.CommListDetailAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺点评详情
 */
public class CommListDetail extends AppBaseAct implements View.OnClickListener{
	private RelativeLayout topMenu;
	private Button backButton;
	/**
	 * The tab views; bindData rewrites their labels with per-category counts taken from each
	 * parsed reply.
	 */
	private TextView allButton,recommendButton,commonlyButton,mapButton,dissatisfiedButton;
	private Dialog loadingDialog;
	//数据
	private GetServiceShopCommList commList;
	/**
	 * The adapter holds this same list instance, so rows are changed in place and shown with
	 * notifyDataSetChanged rather than by building a new adapter.
	 */
	private ArrayList<CommListInfoVo> dataList = new ArrayList<CommListInfoVo>();	
	
	private String serviceId;
	/**
	 * The next page to request. bindData advances it only when a reply carries rows, so after a
	 * first page of rows it is 2.
	 */
	private int currPage = 1;	//页码
	private final int firstPage = 1;
	private ResponseHandler handler;
	private final String methodName = "getServiceShopCommList";
	
	private LoadDataProgress loadProgress;
	private PullDownListView listView;
	private CommListDetailAdapter adapter;
	/**
	 * type is sent as the "type" request field and selects the filter. count holds the reply's
	 * "count" field as text and is converted to int in updateFooter.
	 */
	private String type = "0" ,count ; 	//0全部、1 推荐、2一般、3不满意、4 有图点评' ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_comm);
		
		HQCHApplication.addActivity(this);
		
		// Without this extra, serviceId stays null and is sent as-is in every request.
		serviceId = this.getIntent().getStringExtra("serviceId");
		
		initViews();
		
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,R.drawable.black_back);
	}
	private void initViews(){
		topMenu = (RelativeLayout)findViewById(R.id.liveservice_commlist_rel_topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
		loadProgress  = (LoadDataProgress)findViewById(R.id.liveservice_comment_view_listview_loaddata);
		listView = (PullDownListView)findViewById(R.id.liveservice_comment_view_listview);
		
		backButton = (Button)this.findViewById(R.id.comm_back);
		allButton = (TextView)this.findViewById(R.id.liveservice_comment_but_all);
		recommendButton = (TextView)this.findViewById(R.id.liveservice_comment_but_recommend);
		commonlyButton = (TextView)this.findViewById(R.id.liveservice_comment_but_commonly);
		mapButton = (TextView)this.findViewById(R.id.liveservice_comment_but_map);
		dissatisfiedButton = (TextView)this.findViewById(R.id.liveservice_detail_but_dissatisfied);		
		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		
		FunctionPublic.setTextColor(allButton, "ffffff");
		
		backButton.setOnClickListener(this);
		commonlyButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		dissatisfiedButton.setOnClickListener(this);
		handler = new ResponseHandler();
		// The handler must already exist here, because WebServicePool delivers the reply to it.
		loadData(1);
		
	}
	/**
	 * 加载数据
	 */
	private void loadData(int loadType){
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put("appId", HQCHApplication.CLIENT_FLAG);
		keys.put("type", type);
		keys.put("serviceId", serviceId);
		keys.put("currPage", currPage);
		keys.put("pageSize", 20);

		// loadType goes to WebServicePool. ResponseHandler acts only on message code 1, and every
		// caller here passes 1.
		WebServicePool weatherPool = new WebServicePool(loadType, handler,
				"json", this.map2Json(keys),
				"http://ws.service.example", YYGYContants.LIVESERVICE_BASE,
				methodName);
		weatherPool.doRequest(weatherPool);

	}
	/**
	 * 绑定数据
	 */
	private void bindData(ArrayList<CommListInfoVo> dataArray){
		// commList is assigned in the handler just before this call, so the counts come from the
		// reply being bound. The "all" tab gets no count.
		if(commList != null){
			allButton.setText("全部");
			recommendButton.setText("推荐("+commList.getRecommendedCount()+")");
			commonlyButton.setText("一般("+commList.getNormalCount()+")");
			mapButton.setText("有图("+commList.getPicCount()+")");
			dissatisfiedButton.setText("不满意("+commList.getUnsatisfyCount()+")");
		}
		// Page 1 means a fresh load (first open or a tab switch), so the previous rows are
		// dropped. Later pages are appended.
		if(currPage == 1){
			dataList.clear();
		}
		// An empty reply leaves currPage unchanged, so the next request asks for the same page
		// again.
		if(dataArray != null && dataArray.size() > 0){
			dataList.addAll(dataArray);
			currPage++;
		}
		if(adapter == null){
			adapter = new CommListDetailAdapter(this,dataList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		// Each tab sets its type code (all 0, recommend 1, commonly 2, dissatisfied 3, mapButton
		// 4), resets to page 1 and requests. It then greys every tab with resetTabColors and
		// highlights itself. The restyle happens as soon as the request is queued, not when the
		// reply arrives.
		switch (v.getId()) {
		case R.id.liveservice_comment_but_all:		//全部
			type ="0";
			currPage = 1;
			loadData(1);
			this.resetTabColors();
			allButton.setBackgroundResource(R.drawable.shape_liveservice_comm_no);
			FunctionPublic.setTextColor(allButton, "ffffff");
			break;
		case R.id.liveservice_comment_but_recommend:
			type ="1";
			currPage = 1;
			loadData(1);
			this.resetTabColors();
			recommendButton.setBackgroundResource(R.drawable.shape_liveservice_comm_no);
			FunctionPublic.setTextColor(recommendButton, "ffffff");
			break;
		case R.id.liveservice_comment_but_commonly:
			type ="2";
			currPage = 1;
			loadData(1);
			this.resetTabColors();
			commonlyButton.setBackgroundResource(R.drawable.shape_liveservice_comm_no);
			FunctionPublic.setTextColor(commonlyButton, "ffffff");
			break;
		case R.id.liveservice_detail_but_dissatisfied:
			type ="3";
			currPage = 1;
			loadData(1);
			this.resetTabColors();
			dissatisfiedButton.setBackgroundResource(R.drawable.shape_liveservice_comm_no);
			FunctionPublic.setTextColor(dissatisfiedButton, "ffffff");
			break;
		case R.id.liveservice_comment_but_map:
			type ="4";
			currPage = 1;
			loadData(1);
			this.resetTabColors();
			mapButton.setBackgroundResource(R.drawable.shape_liveservice_comm_no);
			FunctionPublic.setTextColor(mapButton, "ffffff");
			break;
		case R.id.comm_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts all five tabs back into the unselected shape with grey text. Callers then highlight the
	 * one chosen tab.
	 */
	private void resetTabColors(){
		FunctionPublic.setTextColor(allButton, "666666");
		FunctionPublic.setTextColor(dissatisfiedButton, "666666");
		FunctionPublic.setTextColor(commonlyButton, "666666");
		FunctionPublic.setTextColor(mapButton, "666666");
		FunctionPublic.setTextColor(recommendButton, "666666");
		
		allButton.setBackgroundResource(R.drawable.shape_liveservice_comm);
		dissatisfiedButton.setBackgroundResource(R.drawable.shape_liveservice_comm);
		commonlyButton.setBackgroundResource(R.drawable.shape_liveservice_comm);
		mapButton.setBackgroundResource(R.drawable.shape_liveservice_comm);
		recommendButton.setBackgroundResource(R.drawable.shape_liveservice_comm);

	}
	/**
	 * Created in initViews on the thread running onCreate, so handleMessage runs on that thread
	 * and may update views directly.
	 */
	class ResponseHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The raw reply text travels in the message bundle under the "soresult" key.
			String jsonString = msg.getData().getString("soresult");
			
			switch (msg.what) {
			case 1://同步
				// Both refresh indicators are stopped first, whatever the outcome.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// For either failure marker, the error view is shown with a retry action. The
				// retry repeats the request with the current type and currPage.
				if(WebServiceRequest.NO_DATA.equals(jsonString)||WebServiceRequest.WEB_ERROR.equals(jsonString)){
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress(){

						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");

						    loadData(1);
						}
					});
					return;
				}

				if(YYGYContants.checkResult(jsonString)){
					loadProgress.hidden();
					try {
						JSONObject object = new JSONObject(jsonString);
						// If "count" is missing, the JSONException is only printed, and count
						// keeps its previous value (null before the first success).
						count = object.getString("count");
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					commList = (GetServiceShopCommList)JsonParserUtil.parseJson2Vo(jsonString, GetServiceShopCommList.class);
					ArrayList<CommListInfoVo> dataArray = commList.getServiceShopList();
					bindData(dataArray);
					// Runs after bindData so that dataList already holds the new rows. For
					// example, count "45" with 20 rows loaded gives onFootNodata(45, 20).
					this.updateFooter();
				}else{
					loadProgress.showError(R.string.loadfail, true, false,"255");
					loadProgress.setInterfaceRef(new IReloadDataProgress(){

						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true,"255");

						    loadData(1);
						}
					});
				}
				break;
			}
		}
		/**
		 * An empty list raises a "no content" toast and sets the footer to (0, 0).
		 */
		private void updateFooter(){
			if(dataList.size() == 0){
				HQCHApplication.instance.initToast("暂无内容",0);
			}
			if(dataList != null && dataList.size() >0){
				listView.onFootNodata(FunctionPublic.str2int(count),dataList.size());
			}else{
				listView.onFootNodata(0,0);
			}
		}
	}
}
