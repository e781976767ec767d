/*
 * Shows a single service comment for the order id passed in the launching intent. onCreate binds
 * the views, and initViews creates the handler and sends a comment-list request for that order.
 * The WebServicePool delivers the reply to CommHandler, which either shows a retryable error on
 * the progress widget or parses the list and hands it to showComm. showComm renders only the first
 * comment: avatar, name, time, score, text, merchant reply, and up to nine photos in rows of
 * three, where each photo opens a pager over all of that comment's photo URLs.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 查看评论详情
 */
public class LiveServiceCheckSingleComm extends AppBaseAct implements View.OnClickListener {

	private RelativeLayout topMenu;
	private Button backButton;
	private RemoteImageView headImage;
	private TextView timeText;
	private TextView nameText;
	private TextView scoreText;
	private TextView contentText;
	private TextView replyText;
	private LinearLayout picContainer;
	private LoadDataProgress loadProgress;
	private CommHandler resultHandler;
	private String orderId;
	/**
	 * Serves both as the request code given to the pool and as the msg.what value that CommHandler
	 * switches on, so the two must stay equal.
	 */
	private final int loadRequestCode = 1;
	/**
	 * Filled from the reply's serviceShopList array; only element 0 is ever displayed.
	 */
	private ArrayList<CommListInfoVo> commList;
	private final String commListApi = "getServiceShopCommList";
	private CommListInfoVo currentComm;
	private int photoPosition;
	/**
	 * Shared by every photo click listener; each click clears it, refills it from the current
	 * comment, and passes the whole list to the pager.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_check_singlecomm);
		// If the extra is absent this is null, and null is what goes into the request map.
		orderId = this.getIntent().getStringExtra("orderId");
		initViews();
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setButtonBg(mContext,backButton,R.drawable.t_back_new,R.drawable.black_back);
	}

	private void initViews() {
		topMenu = (RelativeLayout) findViewById(R.id.liveservice_comm_single_topmenu);
		backButton = (Button) findViewById(R.id.liveservice_comm_single_btn_back);
		headImage = (RemoteImageView) findViewById(R.id.liveservice_comm_single_head);
		nameText = (TextView) findViewById(R.id.liveservice_comm_single_tv_name);
		timeText = (TextView) findViewById(R.id.liveservice_comm_single_tv_time);
		scoreText = (TextView) findViewById(R.id.liveservice_comm_single_tv_score);
		contentText = (TextView) findViewById(R.id.liveservice_comm_single_tv_content);
		picContainer = (LinearLayout) findViewById(R.id.liveservice_comm_single_dyn_add_root);
		replyText = (TextView) findViewById(R.id.liveservice_comm_single_tv_reply);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		// Must exist before requestCommList below, because the pool is built with this handler as
		// its reply target.
		resultHandler = new CommHandler();
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenu);
		
		backButton.setOnClickListener(this);
		// The request is sent from inside initViews, so setTopMenuViewColor in onCreate runs after
		// it has already gone out.
		requestCommList(loadRequestCode);
	}

	/**
	 * Builds the query map and passes it to a WebServicePool; the reply arrives later on
	 * resultHandler with msg.what equal to requestCode. Only page 1 with 20 items is asked for,
	 * which is enough because only the first item is shown.
	 */
	private void requestCommList(int requestCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("orderId", orderId);
		map.put("currPage", 1);
		map.put("pageSize", 20);
		WebServicePool webServicePool = new WebServicePool(requestCode,
				resultHandler, "json", this.map2Json(map),
				"http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE, commListApi);
		webServicePool.doRequest(webServicePool);
	}

	private void showComm() {
		// When the list is null, empty, or starts with a null item, nothing on screen is changed
		// and the views keep their layout defaults.
		if (commList != null && !commList.isEmpty() && commList.get(0) != null) {
			currentComm = commList.get(0);
			// getPicList() is used without a null check, so the value object is expected to always
			// supply a list.
			if (currentComm.getPicList().size() > 0) {
				LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Removes the rows from an earlier load so a reload does not stack duplicate
				// photos; this clearing only happens when the comment has at least one photo.
				picContainer.removeAllViews();// 先删除所有的view
				// Each row loop walks the whole photo list but takes only its own slice. With 7
				// photos, row one gets indexes 0 to 2, row two gets 3 to 5, and row three gets 6;
				// indexes from 9 upward are never shown.
				for (int i = 0; i < currentComm.getPicList().size(); i++) {
					if (i < 3) {
						RemoteImageView niv = new RemoteImageView(this);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								PublicUtil.dip2px(80), PublicUtil.dip2px(80));
						niv.setImageUrl(currentComm.getPicList().get(i)
								.getPicUrl());
						niv.setScaleType(ImageView.ScaleType.FIT_XY);
						row.addView(niv, params);
						// After addView, a LinearLayout parent holds LinearLayout.LayoutParams, so
						// this cast works; the 4dp margins are then set on those params directly.
						LinearLayout.LayoutParams nilp = (LinearLayout.LayoutParams) niv.getLayoutParams();
						nilp.setMargins(PublicUtil.dip2px(4),
								PublicUtil.dip2px(4), PublicUtil.dip2px(4),
								PublicUtil.dip2px(4));
						// Captures the global photo index for the listener, so the pager opens on
						// the tapped photo. For example, the second photo of row two passes 4,
						// which matches its slot in the full picUrls list.
						final int ii = i;
						niv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Rebuilt from currentComm on every tap; inside this branch both
								// inner checks are always true, so every photo URL gets added.
								picUrls.clear();
								for (int j = 0; j < currentComm.getPicList()
										.size(); j++) {
									if (commList != null) {
										if (currentComm.getPicList().size() > 0) {
											picUrls.add(currentComm.getPicList()
													.get(j).getPicUrl());
										}
									}
								}
								Intent intent = new Intent(
										LiveServiceCheckSingleComm.this,
										PhotoViewPagerActivity.class);
								// 传递参数
								intent.putExtra(
										PhotoViewPagerActivity.PARAM_PICURLS,
										picUrls);
								intent.putExtra(
										PhotoViewPagerActivity.PARAM_INITPOSITION,
										ii);
								startActivity(intent);
							}
						});
					}
				}
				picContainer.addView(row, lp);
			}
			// The second row is built only for 4 or more photos and is appended below row one; the
			// container is not cleared again here.
			if (currentComm.getPicList().size() > 3) {
				LinearLayout row2 = new LinearLayout(this);
				row2.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < currentComm.getPicList().size(); i++) {
					if (i >= 3 && i < 6) {
						RemoteImageView niv = new RemoteImageView(this);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								PublicUtil.dip2px(80), PublicUtil.dip2px(80));
						niv.setImageUrl(currentComm.getPicList().get(i)
								.getPicUrl());
						niv.setScaleType(ImageView.ScaleType.FIT_XY);
						row2.addView(niv, params);
						LinearLayout.LayoutParams nilp = (LinearLayout.LayoutParams) niv.getLayoutParams();
						nilp.setMargins(PublicUtil.dip2px(4),
								PublicUtil.dip2px(4), PublicUtil.dip2px(4),
								PublicUtil.dip2px(4));
						final int ii = i;
						niv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								picUrls.clear();
								for (int j = 0; j < currentComm.getPicList()
										.size(); j++) {
									if (commList != null) {
										if (currentComm.getPicList().size() > 0) {
											picUrls.add(currentComm.getPicList()
													.get(j).getPicUrl());
										}
									}
								}
								Intent intent = new Intent(
										LiveServiceCheckSingleComm.this,
										PhotoViewPagerActivity.class);
								// 传递参数
								intent.putExtra(
										PhotoViewPagerActivity.PARAM_PICURLS,
										picUrls);
								intent.putExtra(
										PhotoViewPagerActivity.PARAM_INITPOSITION,
										ii);
								startActivity(intent);
							}
						});
					}
				}
				picContainer.addView(row2, lp);
			}
			// The third row is built only for 7 or more photos and holds at most indexes 6 to 8.
			if (currentComm.getPicList().size() > 6) {
				LinearLayout row3 = new LinearLayout(this);
				row3.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				for (int i = 0; i < currentComm.getPicList().size(); i++) {
					if (i >= 6 && i < 9) {
						// Ends holding the highest third-row index built, for example 8 when there
						// are ten photos.
						photoPosition = i;
						RemoteImageView niv = new RemoteImageView(this);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								PublicUtil.dip2px(80), PublicUtil.dip2px(80));
						niv.setImageUrl(currentComm.getPicList().get(i)
								.getPicUrl());
						niv.setScaleType(ImageView.ScaleType.FIT_XY);
						row3.addView(niv, params);
						LinearLayout.LayoutParams nilp = (LinearLayout.LayoutParams) niv.getLayoutParams();
						nilp.setMargins(PublicUtil.dip2px(4),
								PublicUtil.dip2px(4), PublicUtil.dip2px(4),
								PublicUtil.dip2px(4));
						final int ii = i;
						niv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								picUrls.clear();
								for (int j = 0; j < currentComm.getPicList()
										.size(); j++) {
									if (commList != null) {
										if (currentComm.getPicList().size() > 0) {
											picUrls.add(currentComm.getPicList()
													.get(j).getPicUrl());
										}
									}
								}
								Intent intent = new Intent(
										LiveServiceCheckSingleComm.this,
										PhotoViewPagerActivity.class);
								// 传递参数
								intent.putExtra(
										PhotoViewPagerActivity.PARAM_PICURLS,
										picUrls);
								intent.putExtra(
										PhotoViewPagerActivity.PARAM_INITPOSITION,
										ii);
								startActivity(intent);
							}
						});
					}
				}
				picContainer.addView(row3, lp);
			}
			// Loads the avatar with 12dp rounded corners.
			headImage.setImageUrlRound(currentComm.getMemberHeadUrl(),
					PublicUtil.dip2px(12));
			nameText.setText(currentComm.getMemberName());
			// Shows the comment time and the regular value on one line, separated by a tab.
			timeText.setText(currentComm.getCommTime() + "\t"
					+ currentComm.getRegular());
			scoreText.setText(currentComm.getTotalScore());
			contentText.setText(currentComm.getCommContent());
			// A non-empty reply is shown with the prefix "商家回复：" ("merchant reply:"); otherwise
			// the reply view is collapsed with GONE.
			if (StringUtil.isNotNull(currentComm.getReplyContent())) {
				replyText.setText("商家回复：" + currentComm.getReplyContent());
			}else{
				replyText.setVisibility(View.GONE);
			}

		}
	}

	// 接收返回数据handler
	class CommHandler extends Handler {

		private CommHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case loadRequestCode:
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					// The retry callback shows the loading state again and repeats the same
					// request, whose reply comes back through this same handler.
					loadProgress.setInterfaceRef(new IReloadDataProgress()
					{
						@Override
						public void reloadData()
						{
							loadProgress.show(R.string.loaddata, true, true,"255");
							requestCommList(loadRequestCode);
						}
					});

				} else {
					loadProgress.hidden();
						// Parses the serviceShopList array of the reply into comment value
						// objects.
						commList = JsonParserDyn.parseItem2Vo(result,
								new TypeToken<ArrayList<CommListInfoVo>>() {
								}.getType(), "serviceShopList");
						showComm();
				}
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.liveservice_comm_single_btn_back:// 返回按钮
			finish();
			break;

		default:
			break;
		}
	}
}
