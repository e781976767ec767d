/*
 * Shows the signed-in member's own published info items as a paged pull-down list and lets them
 * edit, view, delete, mark complete, refresh or complain about each one. Every server call goes
 * through WebServicePool with a request code and resultHandler, and ResultHandler uses msg.what to
 * tell which call finished. The field currPage is shared state: loads read it, bindList advances
 * it after a non-empty page, and list reloads reset it to 1. Delete, mark and refresh calls show
 * loadingDialog first, and on success they reload from page 1 so the list matches the server.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoMyReleaseVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoReleaseListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布(默认在加载我发布的所有类型信息)
 */
public class InfoMyReleaseInfoList extends AppBaseAct implements View.OnClickListener{
	private RelativeLayout topMenuLayout;
	private Button closeButton;

	private PullDownListView listView;
	
	
	/**
	 * Server method names passed as the last WebServicePool argument; all four calls use the same
	 * namespace and YYGYContants.INFO_RELEASE_BASE.
	 */
	private final String listMethodName = "myInfoReleaseList";//方法名
	private final String deleteMethodName = "deleteMyReleaseInfo";
	private final String remarkMethodName = "remarkInfoComplete";
	private final String refreshMethodName = "infoReleaseRefresh";
	
	/**
	 * Each request sends one of these codes and it comes back as msg.what, so they must stay
	 * distinct; being final int constants lets them serve as switch case labels.
	 */
	private final int loadRequestCode = 1;
	/**
	 * Matched in onActivityResult; every startActivityForResult in this class passes the literal
	 * 2, so returning from the edit, detail or pay screen reloads the list.
	 */
	private final int editRequestCode = 2;
	private final int deleteRequestCode = 3;
	private final int remarkRequestCode = 4;//标记完成
	private final int refreshRequestCode = 5;

	/**
	 * Stored as the string from the response's "count" field and turned into a number only in
	 * updateFootState; if that field is absent, the JSONException is caught and the previous value
	 * stays.
	 */
	private String count; //当前总信息数量
	
	/**
	 * Taken from the intent extra; when StringUtil.isNotNull rejects it, loadList sends no
	 * auditStatus filter.
	 */
	private String auditStatus;//审核状态
	
	private LoadDataProgress loadProgress;
	
	/**
	 * Used only around the delete, mark and refresh calls; list loads rely on the pull-down
	 * indicators and loadProgress instead.
	 */
	private Dialog loadingDialog;
	private ResultHandler resultHandler;
	
	private InfoReleaseListAdapter adapter;
	/**
	 * The adapter gets this same list instance, and every click callback indexes into it by row
	 * position, so it must only be replaced by clearing and adding, never by reassigning.
	 */
	private ArrayList<InfoMyReleaseVo> infoList = new ArrayList<InfoMyReleaseVo>();

	/**
	 * The 1-based page number that the next loadList call will request.
	 */
	private int currPage = 1;

	
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case loadRequestCode:
				// Both the head and the foot indicators are ended, whichever gesture started the
				// load, so neither one keeps spinning.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// Success means the result is neither the NO_DATA nor the WEB_ERROR marker and it
				// passes YYGYContants.checkResult; anything else shows the retryable error view.
				if(!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)){
					loadProgress.hidden();					
					ArrayList<InfoMyReleaseVo> listTmp = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<InfoMyReleaseVo>>(){}.getType(), "infoReleaseList");
					try {
						JSONObject ob = new JSONObject(result);
						count = ob.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// bindList has to run first, because updateFootState reads infoList's size
					// after the new page has been merged in.
					bindList(listTmp);
					updateFootState();
				}else{
					loadProgress.showError(R.string.loadfail,true,false,"255");
					// The retry resets to page 1, so a failed next-page load is retried as a full
					// reload.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata,true,true,"255");
							currPage = 1;
							loadList(loadRequestCode);
						}
					});
				}
				break;
			case deleteRequestCode:
				loadingDialog.dismiss();
				// checkResult takes the failure and success messages; only on success is the list
				// reloaded from page 1, because the item was removed or changed on the server.
				if(checkResult(result,"删除失败","删除成功")){
					currPage = 1;
					loadList(loadRequestCode);
				}
				break;
			case remarkRequestCode:
				loadingDialog.dismiss();
				if(checkResult(result,"标记失败","标记成功")){
					currPage = 1;
					loadList(loadRequestCode);
				}
				break;
			case refreshRequestCode:
				loadingDialog.dismiss();
				if(checkResult(result,"刷新失败","刷新成功")){
					currPage = 1;
					loadList(loadRequestCode);
				}
				break;
			default:			
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_myreleaseinfo_layout);

		// Read before initViews, because initViews starts the first load and that load reads
		// auditStatus.
		auditStatus = getIntent().getStringExtra("auditStatus");
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		
		FunctionPublic.setButtonBg(mContext, closeButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	private void initViews(){
		// With no user id the login screen is started, but initialisation below still runs.
		if(getInfo().getUserId() == null){//未登录则跳转到登录界面
			Intent intent = new Intent(InfoMyReleaseInfoList.this,YYGYContants.getLoginClass());
			startActivity(intent);
		}
		
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_myrelease_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		closeButton = (Button) findViewById(R.id.info_myrelease_btn_close);
		listView = (PullDownListView) findViewById(R.id.info_myrelease_list_listview);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);		
		
		closeButton.setOnClickListener(this);		
		
		// Both the dialog and the handler must exist before the first loadList; the handler is
		// created here on the main thread, so handleMessage updates views on that thread.
		loadingDialog = createLoadingDialog(R.string.loaddata);
		resultHandler = new ResultHandler();
		
		loadList(loadRequestCode);
		
		// A pull-down resets to page 1, while the foot refresh keeps currPage, which bindList has
		// already moved on to the next page.
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				currPage = 1;
				loadList(loadRequestCode);
			}
		}, true);
		
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				loadList(loadRequestCode);
			}
		});
	}
	
	/**
	 * 加载信息列表
	 */
	private void loadList(int requestCodeTmp){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", getInfo().getUserId());
        paramMap.put("currPage", currPage);
        // Fixed page size; currPage selects which block of 20 to fetch.
        paramMap.put("pageSize", 20);//一页20条
		if(StringUtil.isNotNull(auditStatus)){
            paramMap.put("auditStatus", auditStatus);
		}
        // The request code and resultHandler are how the response gets back to
        // ResultHandler.handleMessage.
        WebServicePool webServicePool = new WebServicePool(requestCodeTmp, resultHandler,
				"json", map2Json(paramMap),
				"http://ws.infoservice.example", YYGYContants.INFO_RELEASE_BASE,
				listMethodName);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 删除信息
	 */
	private void deleteInfo(int requestCode,String releaseId){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", getInfo().getUserId());
        paramMap.put("infoReleaseId", releaseId);
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
				"json", map2Json(paramMap),
				"http://ws.infoservice.example", YYGYContants.INFO_RELEASE_BASE,
				deleteMethodName);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 标记信息完成
	 */
	private void remarkInfo(int requestCode,String releaseId){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", getInfo().getUserId());
        paramMap.put("infoReleaseId", releaseId);
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
				"json", map2Json(paramMap),
				"http://ws.infoservice.example", YYGYContants.INFO_RELEASE_BASE,
				remarkMethodName);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 刷新信息
	 */
	private void refreshInfo(int requestCode,String releaseId){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramMap.put("memberId", getInfo().getUserId());
        paramMap.put("infoReleaseId", releaseId);
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
				"json", map2Json(paramMap),
				"http://ws.infoservice.example", YYGYContants.INFO_RELEASE_BASE,
				refreshMethodName);
		webServicePool.doRequest(webServicePool);
	}

	/**
	 * 绑定列表
	 * 
	 */
	private void bindList(ArrayList<InfoMyReleaseVo> listTmp) {
		// For example, a pull-down sets currPage to 1 and 20 items come back: the list is cleared,
		// 20 are added and currPage becomes 2. A foot refresh then asks for page 2. If page 2 is
		// empty, nothing is added and currPage stays 2, so the next foot refresh asks for page 2
		// again.
		if(currPage == 1){
			infoList.clear();
		}
		if(listTmp != null && listTmp.size()>0){
			infoList.addAll(listTmp);
			currPage ++;
		}
		// The adapter is built once around infoList; later binds only notify it, because it
		// already holds the same list object.
		if(adapter == null){
			adapter = new InfoReleaseListAdapter(this, infoList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// The listener is set again on each bind; its callbacks read infoList at click time, so
		// positions refer to the current contents.
		adapter.setReleaseInterface(new InfoReleaseListAdapter.MyReleaseInterface() {			
		  //编辑
		  @Override
		  public void onFixClickListener(int postion) {
		   Intent editIntent = new Intent(InfoMyReleaseInfoList.this,InfoReleaseEditDynamic.class);
		   editIntent.putExtra("releaseId", infoList.get(postion).getInfoReleaseId());
		   editIntent.putExtra("title", infoList.get(postion).getTitle());
		   // Request code 2 equals editRequestCode, so the list reloads when this screen returns.
		   startActivityForResult(editIntent,2);
		  }				  	
		  //完成				  
		  @Override
		  public void onFinishClickListener(final int postion) {
		   new DialogTwoBtn.Builder(InfoMyReleaseInfoList.this)
		      .setTitle(R.string.alertTitle).setMessage("状态更改后将无法改变，您确定要改变该信息状态吗？")
		      .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
		   
		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		        loadingDialog.show();
		        remarkInfo(remarkRequestCode,infoList.get(postion).getInfoReleaseId());
		       }
		      }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
		   
		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		
		       }
		      }).create().show();
		  }				  
		  //删除				  
		  @Override
		  public void onDelClickListener(final int postion) {
		   new DialogTwoBtn.Builder(InfoMyReleaseInfoList.this)
		      .setTitle(R.string.alertTitle).setMessage("删除后将无法恢复该信息，您确定要删除该信息吗？")
		      .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
		   
		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		        loadingDialog.show();
		        deleteInfo(deleteRequestCode,infoList.get(postion).getInfoReleaseId());
		       }
		      }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
		   
		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		
		       }
		      }).create().show();
		  }				  
		  //查看				  
		  @Override
		  public void onCheckClickListener(int postion) {
		   Intent intent = new Intent(InfoMyReleaseInfoList.this,InfoReleaseDetail.class);
		   intent.putExtra("infoReleaseId", infoList.get(postion).getInfoReleaseId());
		   intent.putExtra("isDelete", infoList.get(postion).getIsDelete());
		   startActivityForResult(intent,2);
		  }
		  @Override
		  public void onRefreshListener(final int pos) {
			  // A releaseLimitCount of "0" or "1" sends the refresh request directly; any other
			  // value, null included, goes to the pay screen.
			  if("0".equals(infoList.get(pos).getReleaseLimitCount())||"1".equals(infoList.get(pos).getReleaseLimitCount())){//免费刷新
				  
				  new DialogTwoBtn.Builder(InfoMyReleaseInfoList.this).setTitle(R.string.alertTitle).setMessage("您确定要刷新该信息吗？")
			       .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
			    
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
						loadingDialog.show();
						refreshInfo(refreshRequestCode,infoList.get(pos).getInfoReleaseId());
			        }
			       }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
			    
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				   
				        }
				       }).create().show();
			  }else{
			   //付费刷新
			   new DialogTwoBtn.Builder(InfoMyReleaseInfoList.this).setTitle(R.string.alertTitle).setMessage("您确定要刷新该信息吗？")
			       .setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
			    
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			         Intent editIntent = new Intent(InfoMyReleaseInfoList.this,InfoOrderPay.class);
			         editIntent.putExtra("infoReleaseId", infoList.get(pos).getInfoReleaseId());
			         // The type value is passed to InfoOrderPay as it stands.
			         editIntent.putExtra("type", "2");
			         startActivityForResult(editIntent,2);
			        }
			       }).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
			    
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			   
			        }
			       }).create().show();
			  }
			 }
			 
			 @Override
			 public void onComplainListener(int position) {
			  Intent intent = new Intent(InfoMyReleaseInfoList.this,InfoReleaseComplain.class);
			  intent.putExtra("title", infoList.get(position).getTitle());
			  intent.putExtra("infoReleaseId", infoList.get(position).getInfoReleaseId());
			  startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so the reload happens even if the user backed out without
		// changing anything.
		if(requestCode == editRequestCode){
			currPage = 1;
			loadList(loadRequestCode);
		}
	}
	/**
	 * 更新底部状态
	 * 
	 */
	private void updateFootState() {
		// Shown after any successful load that leaves the list empty, including a reload after the
		// last item was deleted.
		if(infoList.size() == 0){
			HQCHApplication.instance.initToast("暂无内容", 0);
		}
		if(infoList != null && infoList.size() >0){
			// Passes the server total and the loaded count; for example, a count of "45" with 40
			// items loaded.
			listView.onFootNodata(FunctionPublic.str2int(count), infoList.size());
		}else{
			listView.onFootNodata(0, 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener.
		if(v.getId() == R.id.info_myrelease_btn_close){
			finish();
		}
	}
}
