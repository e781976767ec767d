/*
 * Shows a group-buying product section inside a self-defined page item. On construction it
 * inflates its layout, applies the item's background, picks either a horizontal scroll strip or a
 * banner by layout type, and sends the product request. The reply reaches ResultHandler, which
 * checks it, parses it into showData and calls renderData to fill the chosen view. A failed reply
 * reveals a refresh button that repeats the request. Product clicks index into the shared products
 * list to open a detail screen, while the "more" entries open the full group-buy list for the same
 * resourceId.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.buy.GroupBuyProductVo;
import cn.cyrenia.mcd.vo.buy.GroupBuyShowDataVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.widget.MZBannerView;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;
import cn.cyrenia.vertify.activity.ISelfView;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 展现拼团类
 *
 */
public class GroupBuyShowView extends LinearLayout implements ISelfView{
	private Context context;
    /**
     * Shared by renderData, the scroll item listeners and BannerViewHolder; it is cleared and
     * refilled on each successful render, so click indices resolve against the latest data.
     */
    private ArrayList<GroupBuyProductVo> products = new ArrayList<GroupBuyProductVo>();    
    /**
     * Created in init before the first request; as a no-argument Handler it binds to the Looper of
     * the thread running init, so results are handled on that thread.
     */
    private ResultHandler handler;
    private View rootView;
    private LinearLayout dynRoot;//动态根结点
    private SelfDefineItemVo itemVo;
    
    private String resourceId;
    private GroupBuyShowDataVo showData;
    private LinearLayout moreLayout;//更多
    private LinearLayout refreshLayout;//刷新
    private LinearLayout noDataLayout;//如果拼团为空的提醒
    private ImageView bgImage;//背景
    private TextView titleView;//拼团名显示
    private MZBannerView bannerView;
    private HorizontalScrollView scrollView;
    private View bannerItemView;
    /**
     * Used both as the request code passed to WebServicePool and as the case label in
     * ResultHandler, so it must stay a compile-time constant for the switch to compile.
     */
    private final int requestType = 1;//请求服务
    private final String serviceName = "groupBuyingHomeProduct";
    /**
     * "1" selects the scroll strip; any other value, null included, selects the banner.
     */
    private String layoutType;
    
    /**
     * itemVo must be non-null because it is read immediately; init runs here, so the request is
     * sent as soon as the view is built.
     */
    public GroupBuyShowView(Context context,SelfDefineItemVo itemVo) {
		super(context);
		this.context = context;
		this.itemVo = itemVo;
		this.resourceId = itemVo.getResourceId();
		this.layoutType = itemVo.getGroupBuyLayout();//获取布局类型
		init();
	}

	@Override
	public void init() {
		handler = new ResultHandler();
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated without a parent, so the layout params given to addView below decide the size.
    	rootView = mInflater.inflate(R.layout.groupbuy_view_layout, null);
    	this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    
    	//动态部分
    	dynRoot = (LinearLayout)rootView.findViewById(R.id.groupbuy_ll_dynroot);
    	moreLayout = (LinearLayout)rootView.findViewById(R.id.groupbuy_ll_more);
    	titleView = (TextView)rootView.findViewById(R.id.groupbuy_tv_title);
    	bannerView = (MZBannerView)rootView.findViewById(R.id.groupbuy_banner);
    	scrollView = (HorizontalScrollView)rootView.findViewById(R.id.groupbuy_horizentalscrollview);
    	refreshLayout = (LinearLayout)rootView.findViewById(R.id.groupbuy_ll_refresh);
    	noDataLayout = (LinearLayout)rootView.findViewById(R.id.groupbuy_ll_nodata);//接到为空的提醒
    	bgImage = (ImageView)rootView.findViewById(R.id.groupbuy_iv_bg);
    	
		//添加背景
		if("2".equals(itemVo.getStyle_bgType())){
			FunctionPublic.setBackground(itemVo.getStyle_bgPic(), bgImage);
		}else{
			bgImage.setBackgroundColor(FunctionPublic.convertColor(itemVo.getStyle_bgColor()));
		}
    	
    	if("1".equals(layoutType)){//滚动
    		scrollView.setVisibility(View.VISIBLE);
    		bannerView.setVisibility(View.GONE);
    	}else{//固定
    		scrollView.setVisibility(View.GONE);
    		bannerView.setVisibility(View.VISIBLE);
    	}
    	
    	// The reply arrives later through handler, so until then only the static layout is shown.
    	requestProducts(requestType);
    	
    	moreLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GroupBuyBase.class);
				intent.putExtra("resourceId", resourceId);
				context.startActivity(intent);
			}
		});
    	
    	refreshLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				requestProducts(requestType);
				// The button hides itself at once; ResultHandler shows it again if the new reply
				// fails its check.
				refreshLayout.setVisibility(View.GONE);
			}
		});
	}
	
	private void requestProducts(int requestType){
		Map<String,Object> paramsMap = new HashMap<String, Object>();
    	paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
    	paramsMap.put("resourceId", resourceId);
    	
    	// The body is the JSON form of appId and resourceId; ResultHandler expects the reply under
    	// msg.what equal to requestType, with the text in the "soresult" bundle entry.
    	WebServicePool pool = new WebServicePool(requestType, handler, "json", PublicUtil.map2Json(paramsMap), "http://ws.apphost.example", YYGYContants.GROUP_BUYING, serviceName);
    	pool.doRequest(pool);
	}
	
	/**
	 * Resets the refresh and no-data hints first, then fills the scroll strip or the banner from
	 * showData; nothing is drawn when showData is null.
	 */
	private void renderData(){
		refreshLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (showData != null) {
			products.clear();
			// getProductList must return a non-null list, since it is added and sized directly.
			products.addAll(showData.getProductList());//全部数据
			//无数据的反应
	        if(showData.getProductList().size() == 0){
	        	noDataLayout.setVisibility(View.VISIBLE);
	        	moreLayout.setVisibility(View.GONE);
	        	titleView.setVisibility(View.GONE);
	        }else{
	        	noDataLayout.setVisibility(View.GONE);
	        	moreLayout.setVisibility(View.VISIBLE);
	        	titleView.setVisibility(View.VISIBLE);
	        }
	        
	        //拼团名显示
	        titleView.setText(showData.getName());
	        
	        
	        if("1".equals(layoutType)){//滚动视图
	        	int displayCount = 0;//显示的个数
	    		// At most six items are shown in the strip: nine products give six items, four
	    		// products give four.
	    		if (products.size() > 6) {
	    			displayCount = 6;
	    		} else {
	    			displayCount = products.size();
	    		}
	    		
	    		for(int i=0;i<displayCount;i++){
        			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	    	View itemView = mInflater.inflate(R.layout.groupbuy_view_item, null);
        	    	TextView nameView = (TextView)itemView.findViewById(R.id.groupbuy_view_item_tv_title);
        	    	ImageView logoView = (ImageView)itemView.findViewById(R.id.groupbuy_view_item_iv);
        	    	TextView priceView = (TextView)itemView.findViewById(R.id.groupbuy_view_item_tv_price);
        	    	TextView soldCountVie = (TextView)itemView.findViewById(R.id.groupbuy_view_item_tv_soldcount);
        	    	FunctionPublic.setImageUrl(context, logoView, products.get(i).getMainImg(), false, 0);//商品缩略图
        	    	
        	    	nameView.setText(products.get(i).getProductName());//商品名
        	    	    	    	
        	    	priceView.setText(YYGYContants.moneyFlag + products.get(i).getResultMinPrice());//价格
        	    	soldCountVie.setText("已拼" + products.get(i).getGroupCount() + "件");//拼团数量
        	    	
        	    	// Counts of 10,000 or more are shown in units of ten thousand with one
        	    	// decimal: "12345" gives 1.2345, formatted as "1.2", so the text reads
        	    	// "已拼1.2万件".
        	    	if(FunctionPublic.str2int(products.get(i).getGroupCount()) >= 10000){//如果拼团个数大于1w 则显示为x.x W
        	    		DecimalFormat df =new DecimalFormat("0.0");
        	    		String count = df.format(FunctionPublic.str2int(products.get(i).getGroupCount()) / 10000.0);
        	    		soldCountVie.setText("已拼" + count + "万件");
        	    	}
        	    	
        	    	// Only the last shown item gets 20dp of horizontal padding; with displayCount
        	    	// 4 that is i == 3.
        	    	if(i == displayCount -1){
        	    		itemView.setPadding(PublicUtil.dip2px(20), 0, PublicUtil.dip2px(20), 0);
        	    	}
        	    	
        	    	dynRoot.addView(itemView);
        	    	
        	    	//给每个图片添加跳转
        	    	itemView.setTag(i);
        	    	// The tag holds the loop index, read back in onClick, so each item opens the
        	    	// product at its own position.
        	    	itemView.setOnClickListener(new OnClickListener() {
        				
        				@Override
        				public void onClick(View v) {
        					Intent intent = new Intent(context, BuyProductDetail.class);
        					int index = (int) v.getTag();
        					intent.putExtra("id",products.get(index).getGroupProductId());
        	    			context.startActivity(intent);
        				}
        			});
        	    }
	    		
	    		//加载更多
		    	if((FunctionPublic.str2int(showData.getProductCount()) > 6  &&  products.size() !=0 ) || (FunctionPublic.str2int(showData.getProductCount()) > products.size()  &&  products.size() !=0 )){
		    		// The "more" tile is added only when products were received and the server's
		    		// productCount is above six or above the number received: productCount "20"
		    		// with six products shows it, "5" with five products does not.
		    		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	    View moreItemView = mInflater.inflate(R.layout.groupbuy_view_more_item, null);
	        	    FrameLayout fl = (FrameLayout)moreItemView.findViewById(R.id.groupbuy_view_moreitem_fl);
	        	    fl.setOnClickListener(new OnClickListener() {
					
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, GroupBuyBase.class);
			    			intent.putExtra("resourceId", resourceId);
			    			context.startActivity(intent);
						}
					});
	        	    dynRoot.addView(moreItemView);
		    	}
	        	    
	        }else{//banner视图
        	 	// The banner gets the same products list, and setPages creates one
        	 	// BannerViewHolder per page through the creator below.
        	 	bannerView.setIndicatorVisible(true);//设置指示器的可见性
        	 	bannerView.setIndicatorRes(R.drawable.icon_banner_line_unselect, R.drawable.icon_banner_line);
        	 	bannerView.setPages(products, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
	        }
	        
	        // Auto-play starts only when there is more than one product, and it is reached for
	        // both layout types; the 3000ms page delay is set after start.
	        if(products.size() > 1){
	        	bannerView.start();
	        }
	        bannerView.setDelayedTime(3000);
		}
	}
	    
	/**
	 * createView inflates one banner page and caches its child views in the holder's fields;
	 * onBind then fills those views for one position. It also writes the outer bannerItemView
	 * field.
	 */
	public class BannerViewHolder implements MZViewHolder<GroupBuyProductVo> {

        private ImageView bannerImage;
        private RelativeLayout rootLayout;
        private TextView nameView;
        private TextView soldCountView;
        private TextView stockView;
        private TextView priceView;
        private TextView priceSymbolView;
        private TextView buyView;
        
        @Override
        public View createView(Context context) {
            // 返回页面布局
        	bannerItemView = LayoutInflater.from(context).inflate(R.layout.groupbuy_banner_item, null);
            bannerImage = (ImageView) bannerItemView.findViewById(R.id.groupbuy_banner_iv);
            rootLayout = (RelativeLayout)bannerItemView.findViewById(R.id.groupbuy_banner_rel_root);
            nameView = (TextView)bannerItemView.findViewById(R.id.groupbuy_banner_tv_name);
            soldCountView = (TextView)bannerItemView.findViewById(R.id.groupbuy_banner_tv_soldcount);
            stockView = (TextView)bannerItemView.findViewById(R.id.groupbuy_banner_tv_stock);
            priceView = (TextView)bannerItemView.findViewById(R.id.groupbuy_banner_tv_price);
            priceSymbolView = (TextView)bannerItemView.findViewById(R.id.groupbuy_banner_tv_pricesymbol);
            buyView = (TextView)bannerItemView.findViewById(R.id.groupbuy_banner_tv_buy);
            
            // The currency symbol does not vary by product, so it is set once at creation rather
            // than in onBind.
            priceSymbolView.setText(YYGYContants.moneyFlag);
            
            return bannerItemView;
        }

        @Override
        public void onBind(final Context context, final int position, GroupBuyProductVo data) {
            // 数据绑定
        	FunctionPublic.setImageUrl(context, bannerImage, data.getMainImg(), false, 0);//商品缩略图
        	nameView.setText(data.getProductName());//商品名
        	soldCountView.setText("已拼" + data.getGroupCount() + "件");//拼团数量
        	
        	
        	// Same ten-thousand threshold and one-decimal format as the scroll strip items.
        	if(FunctionPublic.str2int(data.getGroupCount()) >= 10000){//如果拼团个数大于1w 则显示为x.x W
	    		DecimalFormat df =new DecimalFormat("0.0");
	    		String count = df.format(FunctionPublic.str2int(data.getGroupCount()) / 10000.0);
	    		soldCountView.setText("已拼" + count + "万件");
	    	}
        	
        	stockView.setText("剩余库存：" + data.getStock());//可购数量
        	// Unlike the scroll item, the price here has no currency prefix, because
        	// priceSymbolView already shows it.
        	priceView.setText(data.getResultMinPrice());//价格
        	
        	//图片点击跳转
        	bannerImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BuyProductDetail.class);
					// The product id is looked up in products by position rather than taken from
					// data, so it reflects the list's current entry at that index.
					intent.putExtra("id",products.get(position).getGroupProductId());
	    			context.startActivity(intent);
				}
			});
        	//立刻抢购按钮跳转
        	buyView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BuyProductDetail.class);
					intent.putExtra("id",products.get(position).getGroupProductId());
	    			context.startActivity(intent);
				}
			});
        }
    }
	/**
	 * Always returns false; the lifecycle hooks below have empty bodies.
	 */
	@Override
	public boolean isOnMethod()
	{
		return false;
	}
	@Override
	public void onResume()
	{
		
	}
	
	@Override
	public void onPause()
	{
	
	}
	@Override
	public void onDestroy() {
		
	
	}
	 
	/**
	 * Reacts only to messages whose what equals requestType; any other code is ignored.
	 */
	class ResultHandler extends Handler{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = null;
	            switch (msg.what) {
	            case requestType:
	            	bundle = msg.getData();
	                String result = bundle.getString("soresult");
	                // On a failed check the refresh button appears and the previous showData and
	                // views are left as they were.
	                if(!YYGYContants.checkResult(result)){
	                	refreshLayout.setVisibility(View.VISIBLE);
	                	return;	              	                	
	                }                

	                // The parsed value replaces showData before rendering; renderData draws
	                // nothing if parsing yields null.
	                showData = (GroupBuyShowDataVo) JsonParserUtil.parseJson2Vo(result, GroupBuyShowDataVo.class);
                	renderData();
	                break;
	            }
			}
	    }

}
