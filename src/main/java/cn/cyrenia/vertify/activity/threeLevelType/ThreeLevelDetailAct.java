/*
 * Shows the detail screen for one third-level category. Category ids, title and page id come from
 * the launching Intent, and the screen builds a colored top bar. It embeds a
 * ThreeLevelDetailWidget and a floating cart widget in one root frame. The search button looks for
 * a per-page function JSON file in the app's resource directory: if the file is found it opens the
 * advanced search screen, otherwise it shows a toast. The cart widget is handed to the detail
 * widget before its data request starts, so add-to-cart clicks from the loaded fragment can reach
 * it.
 */
package cn.cyrenia.vertify.activity.threeLevelType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.DynLevelVo;
import cn.cyrenia.mcd.widget.ProductShopCarWidget;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.free.dyn.DynAdvanceSearch3012Act;

import java.io.File;

/**
 * 三级分类详情
 */
public class ThreeLevelDetailAct extends AppBaseAct{
    
	/**
	 * Frame that holds both the detail widget and the cart widget drawn over it.
	 */
	private FrameLayout detailRoot;
	
	private RelativeLayout topMenuRoot;
	private TextView titleView;
	private Button backButton;
	private Button searchButton;
	
	/**
	 * These four values come from Intent extras and are null when an extra is missing.
	 */
	private String categoryName;
	private String secondCategoryId;	
	private String thirdCategoryId;	
	private String pageId;
	public ProductShopCarWidget shopCarWidget;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_type_three_detail_act);
		// Extras are read before initViews because initViews uses the title and both ids.
		secondCategoryId = getIntent().getStringExtra("secondCategoryId");
		thirdCategoryId = getIntent().getStringExtra("thirdCategoryId");
		categoryName = getIntent().getStringExtra("name");
		pageId = getIntent().getStringExtra("nPageId");
		
		initViews();
		// Runs after initViews because it styles views that initViews looks up.
		setTopMenuViewColor();
	}
	

	/**
	 * 设置顶部样式
	 */
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuRoot);
		FunctionPublic.setTextColorFromRootView(topMenuRoot);
		FunctionPublic.setButtonBg(this, backButton, R.drawable.t_back_new,R.drawable.black_back);
		FunctionPublic.setButtonBg(this, searchButton, R.drawable.icon_search_white,R.drawable.black_search);
	}


	private void initViews(){
		detailRoot = (FrameLayout)findViewById(R.id.level_type_three_detail_act_root);
		
		topMenuRoot = (RelativeLayout)findViewById(R.id.topmenu_rel_root);
		titleView = (TextView)findViewById(R.id.topmenu_tv_title);
		backButton = (Button)findViewById(R.id.topmenu_btn_back);
		searchButton = (Button)findViewById(R.id.topmenu_btn_search);
		
		titleView.setText(categoryName);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ThreeLevelDetailAct.this.finish();
			}
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 支持页面功能自定义，系统默认无页面，点击提示:"请开启搜索功能"
				String jsonResult = null;
				String functionJsonStr = null;
				// Without a page id no file is read, so jsonResult stays null and the toast branch
				// runs.
				if(StringUtil.isNotNull(pageId)){
					// For example, page id "12" gives "fun_12.json" under the resource directory.
					functionJsonStr =  "fun_"+pageId+".json";
					jsonResult = SDFileUtils.readFileSD(HQCHApplication.instance.getResourceDir() + File.separator + functionJsonStr);
				}

				if (StringUtil.isNotNull(jsonResult)) {
					// 跳转
					Intent intent = new Intent(mContext, DynAdvanceSearch3012Act.class);
					intent.putExtra("json", jsonResult);
					intent.putExtra("functionJson", functionJsonStr);
					startActivity(intent);

				} else {
					HQCHApplication.instance.initToast("请开启搜索功能", 0);
				}
			}
		});
		
		DynLevelVo levelVo = new DynLevelVo();
		levelVo.setSecondLabelSourceId(secondCategoryId);
		levelVo.setThirdLabelSourceId(thirdCategoryId);
		ThreeLevelDetailWidget vo = new ThreeLevelDetailWidget(this,this,null,levelVo, null);
		detailRoot.addView(vo);
		// Order matters: the cart is created, then given to the widget, and only then does
		// initData start the request that later adds the fragment.
		addShopCar();
		vo.setShopCarWidget(shopCarWidget);
		vo.initData();
		
	}
	
	public void addShopCar() {
		// The null check makes repeated calls create and add only one cart widget.
		if (shopCarWidget == null) {
			shopCarWidget = new ProductShopCarWidget(this,false,"1");
			shopCarWidget.bringToFront();
			// It is added after the detail widget, so the FrameLayout draws it on top.
			detailRoot.addView(shopCarWidget, shopCarWidget.getShopCarLayoutParam());
		}
	}

}
