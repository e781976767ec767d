package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyMyCenter extends BuyBaseAct implements View.OnClickListener{

	private RelativeLayout topMenuLayout;
	
	private LinearLayout myOrderLayout;
	private LinearLayout myCollectionLayout;
	private LinearLayout historyLayout;
	private LinearLayout addressLayout;
	private LinearLayout buyCarLayout;
	private LinearLayout replyProductLayout;
	
	private TextView commentCountView;
	
	private Button backButton;
	private CountHandler countHandler;
	
	private final String actionName = "detail";
	private final int countMessageWhat = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_personbuy);
		initViews();
		loadDialog = createLoadingDialog(R.string.loaddata);
		countHandler = new CountHandler();
		setTopMenuViewColor();
	}
	
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		//设置返回按钮背景
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	private void initViews() {
		topMenuLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		String title = getIntent().getStringExtra(DynPersonCenter5006.PARAM_TITLE);
		TextView titleTxt = (TextView) findViewById(R.id.buy_personbuy_tv_title);
		if(StringUtil.isNotNull(title)){
			titleTxt.setText(title);
		}
		commentCountView = (TextView) findViewById(R.id.buy_personbuy_tv_commentcount);
		
		myOrderLayout = (LinearLayout) findViewById(R.id.buy_personbuy_ll_myorder);
		myCollectionLayout = (LinearLayout) findViewById(R.id.buy_personbuy_ll_mycollection);
		historyLayout = (LinearLayout) findViewById(R.id.buy_personbuy_ll_history);
		addressLayout = (LinearLayout) findViewById(R.id.buy_personbuy_ll_address);
		buyCarLayout = (LinearLayout) findViewById(R.id.buy_personbuy_ll_buycar);
		replyProductLayout = (LinearLayout) findViewById(R.id.buy_personbuy_ll_replayproduct);
		backButton = (Button) findViewById(R.id.buy_personbuy_btn_back);
		
		myOrderLayout.setOnClickListener(this);
		myCollectionLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		buyCarLayout.setOnClickListener(this);
		replyProductLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(backButton);
	}
	
	@Override
	protected void onResume() {
		requestCommentCount(countMessageWhat);
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		// everything except the back button requires a logged-in user
		if(v.getId()!=R.id.buy_personbuy_btn_back&&this.getInfo().getUserId()==null){
			startActivity(new Intent(this,YYGYContants.getLoginClass()));
		}else{
			switch (v.getId()) {
			case R.id.buy_personbuy_btn_back:
				this.finish();
				break;
			case R.id.buy_personbuy_ll_address:
				startActivity(new Intent(this,BuyAddressList.class));
				break;
			case R.id.buy_personbuy_ll_buycar:
				 startActivity(new Intent(this,BuyBuyCar.class));
				break;
			case R.id.buy_personbuy_ll_history:
				startActivity(new Intent(this,BuyViewHistory.class));
				break;
			case R.id.buy_personbuy_ll_mycollection:
				startActivity(new Intent(this,BuyProductCollection.class));
				break;
			case R.id.buy_personbuy_ll_myorder:
				startActivity(new Intent(this,BuyMyOrderList.class));
				break;
			case R.id.buy_personbuy_ll_replayproduct:
				startActivity(new Intent(this,BuyProCommentList.class));
				break;
			default:
				break;
			}
		}
	}
	
	
	@SuppressLint("HandlerLeak") 
	class CountHandler extends Handler {
		private CountHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String jsonString = b.getString("soresult");
			if(msg.what == countMessageWhat ){
				try {
					JSONObject reJsonObject = new JSONObject(jsonString);
					String resultCount = reJsonObject.getString("notCommentCount");
					if (resultCount != null) {
						if(StringUtil.isNotZero(resultCount) ){
							commentCountView.setVisibility(View.VISIBLE);
							commentCountView.setText(resultCount);
						}
						else{
							commentCountView.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void requestCommentCount(int what){
		
		Map<String,Object> paramsMap= new HashMap<String,Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("id", getInfo().getUserId());
		
		WebServicePool wbPool = new WebServicePool(what, countHandler, "json",
				map2Json(paramsMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_MEMBER, actionName);
		wbPool.doRequest(wbPool);
	}

}
