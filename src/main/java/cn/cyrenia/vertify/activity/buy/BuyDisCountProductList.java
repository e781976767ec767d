/*
 * Shows the products of one shop activity whose id, type, platform flag and start and end times
 * arrive as Intent extras. onCreate reads those extras, then initViews sets the title and a
 * countdown and starts the first page request. loadProducts posts the request with resultHandler
 * as its callback, and ProductListHandler parses each reply into the shared products list behind
 * the adapter. currentPage is shared by the request, retry and reply paths, and it advances after
 * each successful reply.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.ActivityInfoVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListViewAutoLoad;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.buy.adapter.BuyDiscountProductAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BuyDisCountProductList extends AppBaseAct implements View.OnClickListener {
	
	private TextView titleText,ruleText,timeText;
	private Button backButton;
	private LinearLayout timeLayout;
	private RelativeLayout topMenu;
	private View emptyView;
	private PullDownListViewAutoLoad productListView;
	private BuyDiscountProductAdapter productAdapter;
	/**
	 * Backing list for productAdapter, which is created with this same list, so it is changed in
	 * place and never replaced.
	 */
	private ArrayList<DynProductReturnVo> products;
	private ProductListHandler resultHandler;
	/**
	 * Page to request next; it starts at 1 and goes up after each successful reply.
	 */
	private int currentPage = 1;
	private LoadDataProgress loadProgress;
	private ActivityInfoVo activityInfo;//活动详情
	
	private String activeId;//活动id
	private String activeType;//活动type
	private String isPlantActive;//是否是平台活动，1是
	private String startTime;
	private String endTime;
	/**
	 * Countdown string built in initViews; the span offsets below rely on its day, hour and minute
	 * unit characters being present.
	 */
	private String countdownText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_timelimit_discount);
		products = new ArrayList<DynProductReturnVo>();
		// Any of these extras may be null; only activeType is turned into a number, and only
		// endTime is parsed for the countdown.
		activeId = this.getIntent().getStringExtra("activeId");
		activeType = this.getIntent().getStringExtra("activeType");
		isPlantActive = this.getIntent().getStringExtra("isPlantActive");
		startTime = this.getIntent().getStringExtra("startTime");
		endTime = this.getIntent().getStringExtra("endTime");

		this.initViews();
		
		this.setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenu);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	// 初始化视图
	private void initViews() {
		timeText = (TextView) findViewById(R.id.buy_timelimit_time);
		productListView = (PullDownListViewAutoLoad)findViewById(R.id.buy_discount_product_lv);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		titleText = (TextView) findViewById(R.id.buy_timelimit_tv_title);
		emptyView = findViewById(R.id.buy_timelimit_empty);
		timeLayout = (LinearLayout) findViewById(R.id.buy_discount_product_time);
		topMenu = (RelativeLayout)findViewById(R.id.buy_discount_rl_topmenu);
		ruleText = (TextView) findViewById(R.id.buy_discount_list_tv);
		topMenu.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		backButton  = (Button) findViewById(R.id.buy_discount_back);
		backButton.setOnClickListener(this);
		// activeType 1, 2 and 3 each set their own title; any other value, or a missing one, keeps
		// the layout's default title.
		if(FunctionPublic.str2int(activeType) == 2){
			titleText.setText("满减");
		}else if(FunctionPublic.str2int(activeType) == 1){
			titleText.setText("限时折扣");
		}else if(FunctionPublic.str2int(activeType) == 3){
			titleText.setText("优惠券");
		}
		//只有满减和限时折扣拥有倒计时，其他的不显示
		if(FunctionPublic.str2int(activeType)==2||FunctionPublic.str2int(activeType)==1){
			timeLayout.setVisibility(View.VISIBLE);
		}else {
			timeLayout.setVisibility(View.GONE);
		}
		// The countdown row is hidden only when both times are missing; if only endTime is
		// missing, parsing it throws and the catch hides the row.
		if(startTime == null &&endTime == null ){
			timeLayout.setVisibility(View.GONE);
		}else {
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
			//获取当前系统时间
			String currentDate = sdf.format(System.currentTimeMillis());
			Date now = null;
			try {
				//获取当前时间的date格式
				now = sdf.parse(currentDate);
				Date end = sdf.parse(endTime);

				long endunix = end.getTime();
				long nowunix = now.getTime();
				//倒数剩余的毫秒数
				long diff =   endunix - nowunix;
				// Worked example: a diff of 90,061,000 ms gives days 1, then 3,661,000 ms left
				// gives hours 1, then 61,000 ms gives minutes 1, so the text shows 1 day 1 hour 1
				// minute.
				long days = diff / (1000 * 60 * 60 * 24);
				long diffHour = diff-(days * 1000 * 60 * 60 * 24);
				long hours = diffHour / (1000 * 60 * 60);
				long diffMinute = diffHour-(hours * 1000 * 60 * 60);
				long minutes = diffMinute / (1000 * 60);
				countdownText = days + "天" + hours + "小时" + minutes+ "分";
				// Division truncates toward zero, so an end time 30 minutes in the past gives days
				// 0, hours 0, minutes -30; any negative part turns the text into all zeros.
				if (days<0||hours<0||minutes<0){
					countdownText = "0天0小时0分";
				}
			} catch (Exception e) {
				e.printStackTrace();
				countdownText = "0天0小时0分";
				timeLayout.setVisibility(View.GONE);
			}
			SpannableStringBuilder bilder = new SpannableStringBuilder(countdownText);//构建字符对象
			// Each span colours only the digits of one unit: from the start up to the day unit,
			// then from after it up to the hour unit, then from two characters past the hour
			// unit's first character, skipping its two-character unit, up to the minute unit.
			bilder.setSpan(new ForegroundColorSpan(Color.RED), 0, countdownText.indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// setSpan(span对象，start（开始位置），end（结束位置），flags（行为样式）);
			bilder.setSpan(new ForegroundColorSpan(Color.RED), countdownText.indexOf("天")+1, countdownText.indexOf("小"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// setSpan(span对象，start（开始位置），end（结束位置），flags（行为样式）);
			bilder.setSpan(new ForegroundColorSpan(Color.RED), countdownText.indexOf("小")+2, countdownText.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// setSpan(span对象，start（开始位置），end（结束位置），flags（行为样式）);
			timeText.setText(bilder);
		}
		// The handler must exist before the first request, because the request is built with a
		// reference to it.
		resultHandler = new ProductListHandler();
		loadProducts(1, currentPage);
		
		
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent =new Intent(BuyDisCountProductList.this, BuyProductDetail.class);
				// Subtracts one from the clicked position to index products, treating position 0
				// as a row that is not a product.
				intent.putExtra("id", products.get(position-1).getId());
				startActivity(intent);
			}
		});
		
	}
	
	
	/**
	 * what becomes the message code the handler switches on; only 1 is handled, so any other value
	 * would be ignored. Pages hold 20 items.
	 */
	private void loadProducts(int what, int page) {

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("memberId", this.getInfo().getUserId());
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("activeId", activeId);
		paramsMap.put("activeType", activeType);
		paramsMap.put("isPlatForm", isPlantActive);
		paramsMap.put("currPage", page);
		paramsMap.put("pageSize", 20);

		WebServicePool pool = new WebServicePool(what, resultHandler, "json",
				map2Json(paramsMap), "http://ws.shop.example", YYGYContants.BUY_SUBURL_PRODUCT, "getShopActiveProductList");
		pool.doRequest(pool);
	}
	
	class ProductListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			ArrayList<DynProductReturnVo> temp;
			// A reply whose code is not 1 falls through with no change to the view.
			switch (msg.what) {
			case 1:
				// A no-data marker, a network error marker or a result that fails checkResult all
				// show the error state, whose reload button asks again for currentPage.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)
						|| !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							loadProducts(1, currentPage);
						}
					});
				} else {
					loadProgress.hidden();
					temp = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<DynProductReturnVo>>() {
					}.getType(), "shopProducts");
					
					//获取活动详情
					activityInfo = (ActivityInfoVo) JsonParserDyn.parseJson2Vo(result, ActivityInfoVo.class, "activeInfo");
					// A reply without a product list counts as empty: an empty list is used, the
					// empty view is shown and the countdown row is hidden.
					if (temp == null) {
						temp = new ArrayList<DynProductReturnVo>();
						emptyView.setVisibility(View.VISIBLE);
						timeLayout.setVisibility(View.GONE);
					}
					// Page 1 replaces earlier items; later pages are appended.
					if (currentPage == 1) {
						products.clear();
					}
					// The adapter is created on the first successful reply and only notified after
					// that, since it already holds the same list.
					if(productAdapter==null){
						products.addAll(temp);
						productAdapter = new BuyDiscountProductAdapter(products, BuyDisCountProductList.this);
						productListView.setAdapter(productAdapter);
					}else {
						products.addAll(temp);
						productAdapter.notifyDataSetChanged();
					}
					currentPage++;

					if(products!=null&&products.size()>0){
						// Passes the count from the first product along with the number loaded so
						// far, and 0 and 0 when nothing is loaded.
						productListView.onFootNodata(products.get(0).getCount(), products.size());
					}else{
						productListView.onFootNodata(0, 0);
					}
					
					
					// The rule text is replaced only when the reply carries a non-empty rule, so
					// the layout's default text stays otherwise.
					if(StringUtil.isNotNull(activityInfo.getActiveRule())){
						ruleText.setText(activityInfo.getActiveRule());
					}
					
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; it closes the screen.
		if(v.getId()==R.id.buy_discount_back){
			finish();
		}
	}
}
