/*
 * Shows the profile of a member who published info items (name, signature, round head image) and a
 * paged list of everything that member released. onCreate reads the member id from the intent,
 * builds the views and requests page one straight away. Each reply arrives on ResponseHandler,
 * which reads the total count, parses the member record, passes its item list to fillData and then
 * updates the list footer. Reaching the foot of the list requests currentPage again, and fillData
 * advances it only when a page returned items. On failure the loading widget shows an error whose
 * reload callback repeats the same request.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseMemberVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoNineAdapter;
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
 * Description:　　信息的发布者信息(商户，发布者)，可以查看他发布的全部信息
 */
public class InfoReleaseMemberDetail extends AppBaseAct implements View.OnClickListener{
	/**
	 * Read from the "infoReleaseMemberId" intent extra in onCreate and sent unchanged with every
	 * page request.
	 */
	private String releaseMemberId;//发布者id
	
	private ImageView backButton,moreButton;
	private PullDownListView listView;
	private RelativeLayout rootLayout;
	
	private RemoteImageView headImage;
	private TextView nameText,signText;
	
	/**
	 * Replaced on each successful response; fillData and updateFooter both read it, so they only
	 * run after a response has been parsed into it.
	 */
	private InfoReleaseMemberVo memberVo;
	/**
	 * Created in the constructor and handed to the adapter, so it is cleared and appended in place
	 * rather than reassigned, keeping the adapter bound to the same list.
	 */
	private ArrayList<InfoListBaseVo> infoList;
	private InfoNineAdapter adapter;
	
	private  final String serviceMethod = "memberReleaseInfoList";//webservice接口名称
	
	private ResponseHandler responseHandler;

	private LoadDataProgress loadProgress;
	
	/**
	 * Serves both as the request type given to WebServicePool and as the msg.what value the
	 * handler accepts; replies with any other what are ignored.
	 */
	private final int defaultType = 1;
	/**
	 * Sent as currPage and advanced only after a non-empty page: after two full pages of 20 it is
	 * 3, so the next foot refresh asks for page 3.
	 */
	private int currentPage = 1;//当前页

	/**
	 * Raw "count" string from the latest reply; if parsing it fails, the previous value is kept.
	 */
	private String totalCount;//总列表条数
	public InfoReleaseMemberDetail() {
		infoList = new ArrayList<InfoListBaseVo>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		releaseMemberId = getIntent().getStringExtra("infoReleaseMemberId");

		setContentView(R.layout.info_member_detail);
		// initViews must run before setTopMenuViewColor because it assigns rootLayout, backButton
		// and moreButton, which that method styles.
		initViews();
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(rootLayout);
		FunctionPublic.setImageBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
		FunctionPublic.setImageBg(mContext, moreButton, R.drawable.icon_more_white, R.drawable.black_more);
	}

	private void initViews() {
		headImage = (RemoteImageView) findViewById(R.id.info_member_detail_head);
		nameText = (TextView) findViewById(R.id.info_member_detail_name);
		signText= (TextView) findViewById(R.id.info_member_detail_sign);
		backButton = (ImageView) findViewById(R.id.info_member_btn_back);
		moreButton= (ImageView) findViewById(R.id.info_member_btn_more);
		listView = (PullDownListView) findViewById(R.id.info_member_detail_listview);
		rootLayout = (RelativeLayout) findViewById(R.id.info_member_rel_root);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, rootLayout);
		backButton.setOnClickListener(this);
		
		// The handler must exist before loadData, since WebServicePool is given it to deliver the
		// reply.
		responseHandler = new ResponseHandler();

		loadData(defaultType);

		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {

			@Override
			public void onFootRefresh() {
				loadData(defaultType);
			}
		});
	}

	/**
	 * The type argument comes back as msg.what; the page size is fixed at 20 and the page number
	 * comes from currentPage.
	 */
	private void loadData(int type) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("infoReleaseMemberId", releaseMemberId);
		paramMap.put("currPage", currentPage);
		paramMap.put("pageSize", 20);
		WebServicePool wsp = new WebServicePool(type, responseHandler, "json",
				map2Json(paramMap), "http://ws.service.example",
				YYGYContants.INFO_RELEASE_BASE, serviceMethod);
		wsp.doRequest(wsp);
	}
	
	/**
	 * Passes the total count and the size of the page just received, not the accumulated list, so
	 * the list can decide whether more remain: count "45" with a page of 20 gives onFootNodata(45,
	 * 20); an empty page gives (0, 0) after the toast.
	 */
	private void updateFooter(){
		if(memberVo.getInfoReleaseItem() == null || memberVo.getInfoReleaseItem().size()==0){
			HQCHApplication.instance.initToast("暂无内容", 0);
		}
		if (memberVo.getInfoReleaseItem() != null && memberVo.getInfoReleaseItem().size() > 0) {
			listView.onFootNodata(FunctionPublic.str2int(totalCount),memberVo.getInfoReleaseItem().size());
		} else {
			listView.onFootNodata(0,0);
		}
	}
	
	/**
	 * Refreshes the header from memberVo on every page and, when memberVo is null, changes nothing
	 * at all; the signature text is left untouched when the sign is empty.
	 */
	private void fillData(ArrayList<InfoListBaseVo> list){
		if(memberVo!=null){
			nameText.setText(""+memberVo.getMemberName());
			if (StringUtil.isNotNull(memberVo.getMemberSign())) {
				signText.setText(""+memberVo.getMemberSign());
			}
			headImage.setImageUrlRound(memberVo.getMemberHeadUrl(),100);
			
			// A first-page load replaces earlier items instead of appending to them.
			if (currentPage == 1) {
				infoList.clear();
			}
			if(list != null && list.size() > 0){
				infoList.addAll(list);
				currentPage++;//取服务端list时自动添加
			}
			// The adapter is built and bound on the first fill; later fills only notify it, since
			// it shares infoList.
			if (adapter == null) {
				adapter = new InfoNineAdapter(InfoReleaseMemberDetail.this, infoList);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.info_member_btn_back){
			finish();
		}
		
	}

	/**
	 * Created in initViews during onCreate, so it handles replies on the UI thread and can touch
	 * views directly.
	 */
	class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");

			// 列表刷新/加载更多
			if (msg.what == defaultType) {
				// Stops the footer spinner for success and failure alike.
				listView.onFootRefreshComplete();
				// A reply counts as success only if it is neither NO_DATA nor WEB_ERROR and
				// YYGYContants.checkResult accepts it.
				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
					loadProgress.hidden();
					try {
						JSONObject json = new JSONObject(result);
						// A missing or bad "count" is only logged, leaving totalCount as it was.
						totalCount = json.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Type type = new TypeToken<ArrayList<InfoListBaseVo>>() {
					}.getType();
					JsonParserDyn.parseItem2Vo(result, type,
							"sortListItem");
					// The whole reply is parsed into the member record, and its getInfoReleaseItem
					// list is what gets displayed.
					memberVo = (InfoReleaseMemberVo) JsonParserUtil.parseJson2Vo(result, InfoReleaseMemberVo.class);
                    fillData(memberVo.getInfoReleaseItem());
					updateFooter();
				} else {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					// The reload callback shows the loading state and requests the same
					// currentPage again.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadData(defaultType);
						}
					});
				}
			} 
		}
	}

}
