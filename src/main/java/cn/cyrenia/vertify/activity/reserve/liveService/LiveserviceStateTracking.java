/*
 * Shows the tracking state of one service order. onCreate reads orderId from the intent, and
 * initViews binds the views and sends one traceOrderState web service request. The reply comes
 * back to StateTrackingHandler on the main thread. On a usable result the handler parses the JSON
 * into trackingInfo and statusList, fills the header through updateView and sets the list footer
 * through updateFooter. On failure it shows an error whose reload callback repeats the same
 * request, and the detail button opens the shop page only after trackingInfo has loaded.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveserviceStateTrackingInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.StatusListVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveserviceStateTrackAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务状态跟踪
 */
public class LiveserviceStateTracking extends AppBaseAct implements View.OnClickListener
{
	/**
	 * The handler replaces this field with the parsed list, and the adapter is built from whatever
	 * list it holds at the first updateView call.
	 */
	ArrayList<StatusListVo> statusList = new ArrayList<StatusListVo>() ;
	private int pageIndex = 1 ;
	/**
	 * Raw "count" string from the response, turned into an int in updateFooter for the footer
	 * total.
	 */
	private String count ;
	private RemoteImageView logoImage ;
	private TextView shopNameText ,statusText ,serviceNameText ,appointmentText ,timeText ,priceText ,phoneText ,locationText ,showText ,freePriceText ;
	private Button detailButton,backButton ;
	private PullDownListView listView ;
	private LoadDataProgress loadProgress ;
	private Handler resultHandler ;
	private LinearLayout locationLayout ;
	private Dialog loadingDialog ;
	private LiveserviceStateTrackingInfoVo trackingInfo ;
	private LiveserviceStateTrackAdapter adapter ;
	private String orderId ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_state_tracking);
		// getStringExtra returns null when the extra is absent, and that null is then sent as the
		// orderId parameter.
		orderId = getIntent().getStringExtra("orderId") ;
		// initViews must run first, because it assigns topMenuLayout and backButton, which
		// setTopMenuViewColor reads.
		initViews() ;
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor()
	{
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		//返回按钮
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * Assigned in initViews and read by setTopMenuViewColor, so it is only usable after initViews
	 * has run.
	 */
	private  RelativeLayout topMenuLayout ;
	private void initViews()
	{
		logoImage = (RemoteImageView)findViewById(R.id.state_tracking_logo) ;
		detailButton = (Button)findViewById(R.id.state_tracking_deatil) ;
		backButton = (Button)findViewById(R.id.state_tracking_back) ;
		loadProgress = (LoadDataProgress)findViewById(R.id.state_tracking_loaddata) ;
		listView = (PullDownListView)findViewById(R.id.state_tracking_listview) ;
		loadingDialog = createLoadingDialog(R.string.loaddata) ;
		
		shopNameText = (TextView)findViewById(R.id.state_tracking_shopname) ;
		statusText = (TextView)findViewById(R.id.state_tracking_state) ;
		serviceNameText = (TextView)findViewById(R.id.state_tracking_servicename) ;
		appointmentText = (TextView)findViewById(R.id.state_tracking_appointment) ;
		timeText = (TextView)findViewById(R.id.state_tracking_time) ;
		priceText = (TextView)findViewById(R.id.state_tracking_price) ;
		phoneText = (TextView)findViewById(R.id.state_tracking_phone) ;
		locationText = (TextView)findViewById(R.id.state_tracking_location) ;
		showText = (TextView)findViewById(R.id.state_tracking_show) ;
		topMenuLayout =  (RelativeLayout)findViewById(R.id.state_tracking_topmenu);
		freePriceText = (TextView)findViewById(R.id.state_tracking_price_tv_free);
		locationLayout = (LinearLayout)findViewById(R.id.state_tracking_ll_location);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		FunctionPublic.setTextColor(statusText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		
		// The handler must exist before requestData, because WebServicePool is given resultHandler
		// to post the reply to. Passing 1 matches requestTypeFirst, which is the only message type
		// the handler acts on.
		resultHandler = new StateTrackingHandler() ;
		
		requestData(1) ;
		
		detailButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Request tag that comes back as msg.what; replies carrying any other value are ignored by the
	 * handler.
	 */
	private final int requestTypeFirst = 1; //第一次请求
	private final String traceOrderStateMethod = "traceOrderState";
	private void requestData(int what)
	{
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());
		paramMap.put("orderId", orderId);
		
		// The parameter map is sent as JSON, and the what argument tags the reply so the handler
		// can tell which request it answers.
		WebServicePool webservicePool = new WebServicePool(what, resultHandler, "json", map2Json(paramMap), "http://ws.appservice.example", YYGYContants.LIVESERVICE_BASE, traceOrderStateMethod);
		webservicePool.doRequest(webservicePool);
	}
	
	private void updateView()
	{
		shopNameText.setText(trackingInfo.getShopName());
    	logoImage.setImageUrl(trackingInfo.getServicePicUrl());
    	// Maps the status codes -1 to 4 to labels; any other value leaves statusText showing
    	// whatever it had before.
    	if("-1".equals(trackingInfo.getStatus().toString())){
    		statusText.setText("提交(未付款)");
    	}else if("0".equals(trackingInfo.getStatus().toString())){
    		statusText.setText("已支付待确认");
    	}else if("1".equals(trackingInfo.getStatus().toString())){
    		statusText.setText("待服务");
    	}else if("2".equals(trackingInfo.getStatus().toString())){
    		statusText.setText("服务中");
    	}else if("3".equals(trackingInfo.getStatus().toString())){
    		statusText.setText("已完成");
    	}else if("4".equals(trackingInfo.getStatus().toString())){
    		statusText.setText("已取消");
    	}
    	serviceNameText.setText(trackingInfo.getServiceName());
    	appointmentText.setText("规格详情："+trackingInfo.getRegular());
    	// The first ten characters of serviceTime are parsed as the date to get the weekday. The
    	// rest of the string is shown after the weekday in parentheses. If parsing fails, date
    	// stays null and is still passed to getWeekOfDate.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	Date date = null;
  		try
        {
  			date = dateFormat.parse(trackingInfo.getServiceTime().substring(0, 10));
        }
        catch (ParseException e)
        {
	        e.printStackTrace();
        }
    	timeText.setText("预约时间："+trackingInfo.getServiceTime().substring(0, 10)+"("+DateUtil.getWeekOfDate(date)+")  "+trackingInfo.getServiceTime().substring(10, trackingInfo.getServiceTime().length()));
    	priceText.setText(YYGYContants.moneyFlag+trackingInfo.getTotalPrice());
    	phoneText.setText(trackingInfo.getContactPerson()+trackingInfo.getContactPhone());
    	locationText.setText(trackingInfo.getAddress());
    	showText.setText(trackingInfo.getServiceTime());
    	
    	// A serviceManner of "1" shows the address row; any other value hides it.
    	if("1".equals(trackingInfo.getServiceManner().toString())){
    		locationLayout.setVisibility(View.VISIBLE);
    	}else{
    		locationLayout.setVisibility(View.GONE);
    	}
    	//是否免费
    	if("1".equals(trackingInfo.getIsFree())){
    		freePriceText.setVisibility(View.VISIBLE);
    		GradientDrawable gradientDrawable= (GradientDrawable) freePriceText.getBackground();
    		gradientDrawable.setStroke(1, FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
    		FunctionPublic.setTextColor(freePriceText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
    	}else {
    		freePriceText.setVisibility(View.GONE);
		}
    	// The adapter is created once; later calls only ask it to redraw.
    	if(adapter == null){
    		adapter = new LiveserviceStateTrackAdapter(this, statusList) ;
			listView.setAdapter(adapter);
    	}else{
    		adapter.notifyDataSetChanged();
    	}
    	
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.state_tracking_back:
			finish() ;
			break ;
		case R.id.state_tracking_deatil:
			// Taps are ignored until the first successful reply has set trackingInfo.
			if(trackingInfo == null) break ;
			Intent shopIntent = new Intent(this, LiveServiceDetailHome.class) ;
			shopIntent.putExtra("shopId", trackingInfo.getShopId()) ;
			startActivity(shopIntent);
			break;
		}
	}
	
	class StateTrackingHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
	        super.handleMessage(msg);
	        Bundle bundle = msg.getData();
	        // The reply text is read from the "soresult" key and checked against the NO_DATA and
	        // WEB_ERROR markers before being parsed.
	        String result = bundle.getString("soresult");
	        if (msg.what == requestTypeFirst)
	        {//第一次请求
	        	// Both pull indicators are closed on every first-request reply, whether it
	        	// succeeded or not.
	        	listView.onHeadRefreshComplete();
	        	listView.onFootRefreshComplete();
	        	if(!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)&& YYGYContants.checkResult(result))
	        	{
	    			loadProgress.hidden() ;
					try
					{
						JSONObject o = new JSONObject(result);
						// count is read separately from the VO parse; a JSON error is only
						// printed, and count keeps its earlier value.
						count = o.getString("count");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					trackingInfo = (LiveserviceStateTrackingInfoVo) JsonParserUtil.parseJson2Vo(result, LiveserviceStateTrackingInfoVo.class) ;
					// The list comes from the parsed VO, so updateView and updateFooter below see
					// the new data.
					statusList = trackingInfo.getStatusList() ;
					updateView() ;
					updateFooter() ;
				}else
				{//接口返回错误，网络错误
					loadProgress.showError(R.string.loadfail, true, false, "255");
					// The reload callback shows the progress again and sends the same first
					// request, so a retry goes through this handler again.
					loadProgress.setInterfaceRef(new IReloadDataProgress()
					{
						
						@Override
						public void reloadData()
						{
							loadProgress.show(R.string.loaddata, true, true, "255");
							requestData(requestTypeFirst) ;
						}
					});
				}
	        }
		}
		
		private void updateFooter(){
			
			// An empty or missing list only triggers a toast; the footer below still needs its own
			// branch.
			if(statusList == null || statusList.size() == 0){
				HQCHApplication.instance.initToast("暂无内容", 0);
			}
			
			if(statusList != null && statusList.size() > 0){
				// The footer gets the total from count and the number of rows loaded; for example
				// count "5" with five rows passes (5, 5). With no rows it gets (0, 0).
				listView.onFootNodata(FunctionPublic.str2int(count),statusList.size()) ;
			}else{
				listView.onFootNodata(0,0) ;
			}
		
		}
		
	}
}
