/*
 * Shows one shop's reviews as a paged list under a header of scores and five filter tabs. A load
 * starts when the fragment becomes visible after its view exists, when a tab is tapped, when the
 * footer is pulled, or from the error view's reload. Each of these calls loadPage, which posts a
 * JSON request whose reply reaches CommHandler. The handler either shows an error with a reload
 * callback or parses the reply into commVo and passes its list to showComments. All these paths
 * share the currPage, commType, commList and commVo fields, which showComments updates for the
 * next load.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopCommVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollAbleFragment;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableHelper;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.adapter.ShopCommListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论Fragment
 */

public class TakeawayCommFragment extends ScrollAbleFragment implements
		View.OnClickListener, ScrollableHelper.ScrollableContainer {

	private View rootView;
	private CommHandler handler;
	/**
	 * Given to each request and checked in CommHandler, so only replies tagged with this value
	 * update the list.
	 */
	private final int msgWhat = 1;
	
	private final String apiMethod = "takeawayCommList";//获取评论列表
	
	private PullDownListView listView;
	
	private TextView noMoreView;// 无更多时显示

	private LoadDataProgress loadProgress;

	/** 获取的评论数据 **/
	private TakeawayShopCommVo commVo;

	/**
	 * This holds the next page to fetch, not the last one shown, because showComments increments
	 * it after each non-empty page.
	 */
	private int currPage = 1;// 当前评论页码，默认为1

	/**
	 * The adapter keeps this same list instance, so the list is cleared and appended in place
	 * rather than replaced.
	 */
	private ArrayList<CommListInfoVo> commList = new ArrayList<CommListInfoVo>();// 获取的评论列表

	private ShopCommListAdapter adapter;
	
	private TextView goodTv,allTv,picTv,badTv,normalTv;
	
	private TextView totalScoreTv,qualityScoreTv,costScoreTv,satisfyTv;
	
	private LinearLayout headLayout,noDataLayout;
	
	private RatingBar qualityBar,costBar;
	/**
	 * Sent as the request's "type"; showComments also checks for "1" to decide whether to show the
	 * no-data layout.
	 */
	private String commType = "1";//1全部，2好评，3中评，4差评、5有图
	
	private Dialog loadingDialog;

    /**
     * Total review count kept as a string; it is converted with str2int when compared with the
     * loaded size.
     */
    private String commCount;//评论总数

	private String shopId;

	public TakeawayCommFragment() {
	}

	/**
	 * Only shopId is stored in the arguments; onCreateView reads it back under the same key.
	 */
	public static TakeawayCommFragment newInstance(TakeawayShopDetail shopDetail,String shopId) {
		TakeawayCommFragment fragment = new TakeawayCommFragment();
		Bundle args = new Bundle();
		args.putString("shopId", shopId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.takeaway_shop_commfragment_layout, null);
		shopId = getArguments().getString("shopId");
		loadingDialog = PublicUtil.createLoadingDialog("数据加载", getActivity());
		initViews();
		// Set only after initViews has created the handler and views, so an earlier
		// setUserVisibleHint call does not trigger a load.
		viewCreated = true;
		return rootView;
	}
	
	private boolean viewCreated;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, the current filter reloads from page 1.
		if (isVisibleToUser && viewCreated) {
			currPage = 1;
			loadPage(currPage);
		}
	}


	private void initViews() {
		listView = (PullDownListView) rootView.findViewById(R.id.shop_comm_fragment_listview);
		loadProgress = (LoadDataProgress) rootView.findViewById(R.id.wid_loaddata);
		goodTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_good);
		allTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_all);
		badTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_bad);
		normalTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_normal);
		picTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_pic);
		
		totalScoreTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_totalscore);
		qualityScoreTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_qualityscore);
		costScoreTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_costscore);
		
		costBar = (RatingBar)rootView.findViewById(R.id.takeaway_comm_head_rb_cost);
		qualityBar = (RatingBar)rootView.findViewById(R.id.takeaway_comm_head_rb_quality);
		
		satisfyTv = (TextView)rootView.findViewById(R.id.takeaway_comm_head_tv_satisfy);
		
		headLayout = (LinearLayout)rootView.findViewById(R.id.takeaway_comm_head_ll_head);
		noDataLayout = (LinearLayout)rootView.findViewById(R.id.takeaway_comm_head_ll_nodata);
		
		// Must exist before any loadPage call, because every request carries this handler.
		handler = new CommHandler();

		// listview footview
		noMoreView = new TextView(getContext());
		noMoreView.setText("没有更多评价啦～");
		FunctionPublic.setTextColor(noMoreView, "999999");
		noMoreView.setTextSize(12);
		noMoreView.setGravity(Gravity.CENTER);
		noMoreView.setPadding(0, PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10));
		// The footer starts hidden; showComments makes it visible once every review is loaded or
		// the list is empty.
		listView.addFooterView(noMoreView);
		noMoreView.setVisibility(View.GONE);
		
		goodTv.setOnClickListener(this);
		allTv.setOnClickListener(this);
		badTv.setOnClickListener(this);
		normalTv.setOnClickListener(this);
		picTv.setOnClickListener(this);
		
		// 上拉回调
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				// The field currPage already points past the last successful page, so a footer
				// pull fetches the next one.
				loadPage(currPage);
			}
		});

	}

	/**
	 * The page number comes from the currPage field, so callers set that field before calling.
	 */
	private void loadPage(int pager) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("shopId", shopId); //商户id
		paramMap.put("type",commType); //1全部评论 2好评 3中评 4差评 5有图
		paramMap.put("currPage", currPage);
		// With 20 per page, a total of 45 is reached after pages 1, 2 and 3, which hold 20, 20 and
		// 5 items.
		paramMap.put("pageSize", 20);

		// Tagged with msgWhat and given the handler so the reply is handled by CommHandler.
		WebServicePool requestPool = new WebServicePool(msgWhat, handler, "json", PublicUtil.map2Json(paramMap), "http://ws.example", YYGYContants.TAKEAWAY_BASE, apiMethod);
		requestPool.doRequest(requestPool);
	}

	@Override
	public void onClick(View v) {
		// Every tab follows the same steps: set the filter code, show the loading dialog, restyle
		// the tabs, highlight the chosen one, then reload from page 1. CommHandler dismisses the
		// dialog.
		switch (v.getId()) {
		case R.id.takeaway_comm_head_tv_all:
			commType = "1";
			loadingDialog.show();
			resetTabStyles();
			allTv.setBackgroundResource(R.drawable.shape_orange_12cornor);
			FunctionPublic.setTextColor(allTv, "ffffff");
			currPage = 1;
			loadPage(currPage);
			break;
		case R.id.takeaway_comm_head_tv_bad:
			commType = "4";
			loadingDialog.show();
			resetTabStyles();
			badTv.setBackgroundResource(R.drawable.shape_orange_12cornor);
			FunctionPublic.setTextColor(badTv, "ffffff");
			currPage = 1;
			loadPage(currPage);
			break;
		case R.id.takeaway_comm_head_tv_good:
			commType = "2";
			loadingDialog.show();
			resetTabStyles();
			goodTv.setBackgroundResource(R.drawable.shape_orange_12cornor);
			FunctionPublic.setTextColor(goodTv, "ffffff");
			currPage = 1;
			loadPage(currPage);
			break;
		case R.id.takeaway_comm_head_tv_normal:
			commType = "3";
			loadingDialog.show();
			resetTabStyles();
			normalTv.setBackgroundResource(R.drawable.shape_orange_12cornor);
			FunctionPublic.setTextColor(normalTv, "ffffff");
			currPage = 1;
			loadPage(currPage);
			break;
		case R.id.takeaway_comm_head_tv_pic:
			commType = "5";
			loadingDialog.show();
			resetTabStyles();
			picTv.setBackgroundResource(R.drawable.shape_orange_12cornor);
			FunctionPublic.setTextColor(picTv, "ffffff");
			currPage = 1;
			loadPage(currPage);
			break;
		default:
			break;
		}
	}

	// 显示评论
	private void showComments(ArrayList<CommListInfoVo> commList) {
		//评分方面
		if (commVo != null){
			// The header is read from the commVo field, which CommHandler assigns before calling
			// this method.
			totalScoreTv.setText(commVo.getCommScore());
			qualityScoreTv.setText(commVo.getQualityScore());
			costScoreTv.setText(commVo.getPerformanceScore());
			satisfyTv.setText(commVo.getSatisfyRage());
			// Float.parseFloat throws on null or non-numeric text, so these scores must be numeric
			// strings.
			qualityBar.setRating(Float.parseFloat(commVo.getQualityScore()));
			costBar.setRating(Float.parseFloat(commVo.getPerformanceScore()));

			commCount = commVo.getCount();

			// 赋值个数
			if (StringUtil.isNotNull(commVo.getAllCount())){
				allTv.setText("全部（"+commVo.getAllCount()+")");
			}

			if (StringUtil.isNotNull(commVo.getGoodCount())){
				goodTv.setText("好评（"+commVo.getGoodCount()+")");
			}

			if (StringUtil.isNotNull(commVo.getCommonlyCount())){
				normalTv.setText("一般（"+commVo.getCommonlyCount()+")");
			}

			if (StringUtil.isNotNull(commVo.getPicCount())){
				picTv.setText("有图（"+commVo.getPicCount()+")");
			}

			if (StringUtil.isNotNull(commVo.getBadCount())){
				badTv.setText("差评（"+commVo.getBadCount()+")");
			}
		}
		
		// Page 1 means a new filter or a reload, so old rows are dropped before the new ones are
		// appended.
		if (currPage == 1) {
			this.commList.clear();
		}
		
		// An empty page leaves currPage unchanged, so the next footer pull asks for the same page
		// again.
		if (commList != null && commList.size() > 0) {
			this.commList.addAll(commList);
			currPage = currPage + 1;
		}
		// The adapter is built once over this.commList; later loads change that list and only
		// notify the adapter.
		if (adapter == null) {
			adapter = new ShopCommListAdapter(getContext(),this.commList,"0");
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		//没有内容的时候，隐藏头部
		if (this.commList.size() == 0 && "1".equals(commType)){
			HQCHApplication.instance.initToast("暂无内容", 0);
			headLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			noDataLayout.setVisibility(View.GONE);
			headLayout.setVisibility(View.VISIBLE);
		}
		
		if (this.commList != null && this.commList.size() > 0) {
			// Passes the total and the loaded size so the list can tell whether more pages remain,
			// for example 40 of 45.
			listView.onFootNodata(FunctionPublic.str2int(commCount),this.commList.size());
		} else {
			listView.onFootNodata(0, 0);
		}

		// With a total of 45, the footer shows at 45 loaded but not at 40. An empty list also
		// shows it.
		if ((this.commList.size() == FunctionPublic.str2int(commCount) && this.commList.size() != 0) || this.commList.size() == 0) {
			noMoreView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public View getScrollableView() {
		return listView;
	}


	/**
	 * Created on the thread that runs initViews and reads the fragment's fields directly when a
	 * reply arrives.
	 */
	class CommHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply text is stored in the message bundle under "soresult".
			String result = msg.getData().getString("soresult");
			if (msg.what == msgWhat) {
				// Ends the footer's loading state whether the request succeeded or failed.
				listView.onFootRefreshComplete();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// A no-data marker, a web error, or a reply that fails checkResult all lead to the
				// error view.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					// The reload callback starts again at page 1 with the current filter.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							currPage = 1;
							loadPage(currPage);
						}
					});
				}else{
					loadProgress.hidden();
					TakeawayShopCommVo vo = (TakeawayShopCommVo)JsonParserUtil.parseJson2Vo(result, TakeawayShopCommVo.class);
					// Saved before showComments because that method fills the header from this
					// field.
					commVo = vo;
					showComments(vo.getCommList());
				}
			}

		}
	}

	/**
	 * 设置颜色
	 */
	private void resetTabStyles() {
		// All, good and picture tabs reset to an orange outline, while normal and bad reset to
		// gray. The caller then restyles the selected tab.
		allTv.setBackgroundResource(R.drawable.shape_orange_tran_12cornor);
		FunctionPublic.setTextColor(allTv, "FD8F33");
		
		goodTv.setBackgroundResource(R.drawable.shape_orange_tran_12cornor);
		FunctionPublic.setTextColor(goodTv, "FD8F33");
		
		normalTv.setBackgroundResource(R.drawable.shape_grayf5_12cornor);
		FunctionPublic.setTextColor(normalTv, "999999");
		
		picTv.setBackgroundResource(R.drawable.shape_orange_tran_12cornor);
		FunctionPublic.setTextColor(picTv, "FD8F33");
		
		badTv.setBackgroundResource(R.drawable.shape_grayf5_12cornor);
		FunctionPublic.setTextColor(badTv, "999999");
	}

}
