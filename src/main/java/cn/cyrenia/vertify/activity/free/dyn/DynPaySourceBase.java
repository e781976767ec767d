/*
 * Shows a paged list of pay-to-read items for one source, with an optional banner header built
 * from gallery items. The source id comes from the launching intent; loadData sends the page
 * request through WebServicePool, and PayReadHandler takes the reply, parses the item list, the
 * gallery list and the base info out of the same result, then calls showData and updateFooter.
 * currPage, itemList, galleryList and baseVo are shared by the request, the handler and the banner
 * click listener. Pull-down refresh restarts at page one, while the footer pull asks for the next
 * page.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn3016Vo;
import cn.cyrenia.mcd.vo.free.PayReadBaseVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.MZBannerView;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.adapter.DynPaySourceCardAdapter;
import cn.cyrenia.vertify.adapter.DynPaySourceNineAdapter;
import cn.cyrenia.vertify.adapter.DynPaySourceSlideAdapter;
import cn.cyrenia.vertify.adapter.TempBaseAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 付费阅读资源列表页
 */
public class DynPaySourceBase extends AppBaseAct implements View.OnClickListener{
	/**
	 * Web service method name sent with every page request.
	 */
	private final String methodName="getPayReadSource";
	private PullDownListView listView;
	private Button backButton;
	private TempBaseAdapter adapter;
	private LoadDataProgress progress;

	private final int firstPage = 1;// 首页
	/**
	 * Page number sent in the next request; it moves up by one only after a non-empty page has
	 * been appended.
	 */
	private int currPage = 1;// 当前页
	private RelativeLayout topMenuBg;
	
	/**
	 * Rows bound to the adapter; they build up across pages and are cleared when page one is
	 * shown.
	 */
	private ArrayList<SortListItemVo> itemList = new ArrayList<SortListItemVo>();
	/**
	 * Replaced as a whole on every successful reply, and the banner click listener reads from it
	 * by page position.
	 */
	private ArrayList<SortListItemVo> galleryList = new ArrayList<SortListItemVo>();
	private MZBannerView banner;
	private TextView sortNameView,titleView;
	/**
	 * Set from each successful reply; it supplies the layout type, source name, source type and
	 * total item count.
	 */
	private PayReadBaseVo baseVo;
	
	private String sourceId;
	private String showName;
	
	private Dyn3016Vo dynVo;
	
	private View headView;
	private PayReadHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dyn_pay_source_base);
		
		initViews();
		
		loadData(1);
	}

	private void initViews() {
		listView = (PullDownListView) findViewById(R.id.pay_listview);
		topMenuBg = (RelativeLayout) findViewById(R.id.dyn_pay_topmenubg);
		backButton = (Button) findViewById(R.id.dyn_pay_btn_back);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		progress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated once here and added to the list; showData removes it when a reply
		// has no gallery items.
		headView = inflater.inflate(R.layout.dyn_paysource_base_head, null);
		banner=(MZBannerView) headView.findViewById(R.id.dyn_paysource_base_banner);
		// The handler must exist before onCreate calls loadData, because the request delivers its
		// reply to it.
		handler = new PayReadHandler();
		sortNameView = (TextView) headView.findViewById(R.id.dyn_payread_sort_name);
		titleView = (TextView) findViewById(R.id.dyn_pay_menu_title);
		
		
		backButton.setOnClickListener(this);
		
		
		
		listView.addHeaderView(headView);
		
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Resetting to page one makes showData clear itemList instead of appending to it.
				currPage = 1;
				loadData(1);
			}
		}, true);
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				// currPage is not reset here, so this fetches the page after the last non-empty
				// one: after two loaded pages, currPage is 3.
				loadData(1);
			}
		});
		
		// A json extra supplies both the id and the display name; a bare sourceId extra supplies
		// only the id, so the title falls back to the default text.
		String json = getIntent().getStringExtra("json");
		String sourceIdFromIntent=getIntent().getStringExtra("sourceId");
		if (json != null) {
			dynVo = (Dyn3016Vo) JsonParserUtil.parseJson2Vo(json, Dyn3016Vo.class);
			sourceId = dynVo.getReadSourceId();
			showName = dynVo.getShowName();
		}else if(sourceIdFromIntent!=null){
			this.sourceId=sourceIdFromIntent;
		}else{
			this.initToast(R.string.client_init_error, Toast.LENGTH_SHORT);
			finish();
		}
		if(StringUtil.isNotNull(showName)){
			titleView.setText(showName+"");
		}else{
			titleView.setText("付费阅览");
		}


		setTopMenuViewColor();
	}
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuBg);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new,R.drawable.black_back);
	}
	
	
	
	/**
	 * The handler acts only on message what 1, and every caller passes 1 here; the page size is
	 * fixed at 20 and the page comes from currPage.
	 */
	private void loadData(int requestType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId()); //请求的会员id
		map.put("sourceId", sourceId);
		map.put("pageSize", 20);
		map.put("currPage", currPage);
		
		WebServicePool pool = new WebServicePool(requestType, handler, "json",
				map2Json(map), "http://ws.service.example",
				YYGYContants.PAY_READ_BASE, methodName);
		pool.doRequest(pool);
	}
	/**
	 * With currPage at 1 and a reply of 20 items, the list is cleared, the 20 items are added and
	 * currPage becomes 2; an empty or null page adds nothing and leaves currPage unchanged.
	 */
	private void showData(ArrayList<SortListItemVo> list) {
		if(currPage == 1)//如果是第一页则清空listView的数据
			itemList.clear();
		// The banner is rebuilt from the newest gallery list on every reply, including appended
		// pages, and the header is dropped when that list is empty.
		if(galleryList.size()!=0){
			this.initBanner();
			banner.setPages(galleryList, new MZHolderCreator() {

				@Override
				public MZViewHolder createViewHolder() {
					return new BannerHolder();
				}
			});
			sortNameView.setText(baseVo.getSourceName()+"");
		
			banner.start();
		}else{
			listView.removeHeaderView(headView);
		}
		
		if(list != null && list.size() > 0){
			itemList.addAll(list);
			currPage++;
		}
		
		// The adapter type is chosen only once, on the first reply: layout 1 uses the slide
		// adapter, 2 the nine-grid adapter and 3 the card adapter. Later pages only notify the
		// existing adapter.
		if(adapter == null){
			switch (FunctionPublic.str2int(baseVo.getLayoutType())) {
			case 1:
				adapter = new DynPaySourceSlideAdapter(this, itemList, "1");
				break;
			case 2:
				adapter = new DynPaySourceNineAdapter(this, itemList, "1","1");
				break;
			case 3:
				adapter = new DynPaySourceCardAdapter(this, itemList, "1");
				break;
			}
				
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	class PayReadHandler extends Handler {

		private PayReadHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			// Both refresh indicators are closed before the result is checked, so they stop on
			// success and on failure alike.
			switch (msg.what) {
			case 1:
				listView.onFootRefreshComplete();
				listView.onHeadRefreshComplete();
				if (WebServiceRequest.NO_DATA.equals(result)
						|| WebServiceRequest.WEB_ERROR.equals(result)) {// 請求結果為無語WEB返回錯誤
					
					progress.showError(R.string.loadfail, true, false, "255");
					// Retry keeps the current currPage, so it asks for the same page that failed.
					progress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							progress.show(R.string.loaddata, true, true, "255");
							loadData(1);
						}
					});
				} else if (!YYGYContants.checkResult(result)) {
					initToast(R.string.client_init_error,Toast.LENGTH_SHORT);
					finish();
					return;
				} else {
					progress.hidden();
					
					Type type;
					
					// The anonymous TypeToken captures the generic list type that is needed to
					// parse the JSON arrays.
					type = new TypeToken<ArrayList<SortListItemVo>>() {
					}.getType();
					// The item list, the gallery list and the base info are all read from the same
					// result string; baseVo and galleryList must be assigned before showData,
					// which reads both.
					ArrayList<SortListItemVo> list = JsonParserDyn.parseItem2Vo(result, type, "sortListItem");
					//广告栏
					galleryList = JsonParserDyn.parseItem2Vo(result, type, "galleryItem");
					baseVo = (PayReadBaseVo) JsonParserUtil.parseJson2Vo(result, PayReadBaseVo.class);
					showData(list);
					updateFooter();
				}
			}
		}
	}
	
	
	
	/**
	 * createView keeps references to the inflated child views so that bind can fill them for each
	 * page without looking them up again.
	 */
	static class BannerHolder implements MZViewHolder<SortListItemVo> {
        private TextView titleText,contentText;
        private ImageView tagImage1,tagImage2;
        private RemoteImageView bannerImage;
        
        private BannerHolder() {
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            bannerImage = (RemoteImageView) view.findViewById(R.id.banner_image);
            tagImage1 = (ImageView) view.findViewById(R.id.dyn_pay_banner_tag1);
            tagImage2 = (ImageView) view.findViewById(R.id.dyn_pay_banner_tag2);
            titleText = (TextView) view.findViewById(R.id.dyn_pay_banner_title);
            contentText = (TextView) view.findViewById(R.id.dyn_pay_banner_content);
            return view;
        }

        @Override
        public void onBind(Context context, int position, SortListItemVo data) {
            // 数据绑定
        	bind(context, position, data);
        }
        public void bind(Context context, int position, SortListItemVo vo) {
			Picasso.with(context).load(vo.getPicUrl()).into(bannerImage);
			titleText.setText(vo.getName());
			contentText.setText(vo.getGalleryText());
			// Label 0 hides the first tag, and 1, 2 and 3 show the new, hot and recommended
			// images.
			switch (FunctionPublic.str2int(vo.getLabel())) {
			case 0:
				tagImage1.setVisibility(View.GONE);
				break;
			case 1:
				tagImage1.setImageResource(R.drawable.label_new);
				break;
			case 2:
				tagImage1.setImageResource(R.drawable.label_hot);
				break;
			case 3:
				tagImage1.setImageResource(R.drawable.label_rec);
				break;
			}
		}
    }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dyn_pay_btn_back:
			finish();
			break;
	}
	}
	
	private void initBanner() {
		// 设置点击监听事件
		banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

			@Override
			public void onPageClick(View view, int position) {
				Intent toDetail;
				// Source type "1" opens the video detail with the item id as payReadContentId;
				// type "2" opens the text detail with it as sourceId.
				if("1".equals(baseVo.getSourceType())){
					toDetail = new Intent(DynPaySourceBase.this, DynPaySourceVideoDetail.class);
					toDetail.putExtra("payReadContentId", galleryList.get(position).getId());
					startActivity(toDetail);
				}else if("2".equals(baseVo.getSourceType())){
					toDetail = new Intent(DynPaySourceBase.this, DynPaySourceTxtDetail.class);
					toDetail.putExtra("sourceId", galleryList.get(position).getId());
					startActivity(toDetail);
				}
				
			}
		});
		// 监听viewpager滚动
		banner.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 设置指示器可见
		banner.setIndicatorVisible(true);
	}
	
	/**
	 * The total count from baseVo is passed along with the number of loaded rows: a count of "45"
	 * with 40 rows gives onFootNodata(45, 40), and an empty list gives (0, 0).
	 */
	private void updateFooter(){
		if(itemList.size() == 0)
			HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);

		
		if(itemList != null && itemList.size() > 0)
			listView.onFootNodata(FunctionPublic.str2int(baseVo.getPayReadSortCount()),itemList.size());
		else
			listView.onFootNodata(0,0);
	}
	@Override
	public void onPause() {
		// 暂停轮播
		super.onPause();
		// The banner pauses while the screen is hidden and restarts in onResume.
		banner.pause();
	}

	@Override
	public void onResume() {
		// 开始轮播
		super.onResume();
		banner.start();
	}
}
