/*
 * Shows a paged message list from a web service as a two-column staggered grid inside an outer
 * scroll container. The constructor applies style settings from the list config and installs a
 * footer listener that loads the next page. initData, onRefresh and the blacklist activity result
 * start requests. The handler treats message what 2 as a reload reply that replaces the data and 4
 * as a load-more reply that appends it. currentPage advances only on successful replies, and
 * success or failure is reported to an optional listener.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.mcd.widget.water.StaggeredGridView;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.adapter.DynMsgWaterNewAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynMsgWater5012New extends StaggeredGridView implements ISelfViewDyn{

	private Context context;
	/**
	 * Shared with the adapter, which is built on this same list, so later clear/addAll calls plus
	 * notifyDataSetChanged update the grid in place.
	 */
	private ArrayList<DynMsgListReturnVo> dataList = new ArrayList<DynMsgListReturnVo>(); //数据源
    private ArrayList<DynMsgListReturnVo> parsedList; //当前解析出数据
    
    private int currentPage = 1;
    /**
     * Converted to pixels for padding and margins, but used unconverted in calculateItemWidth.
     */
    private int itemSpacing=10;        //间隔像素(dp) ，用于设置一个column外部左右边距

    private MsgHandler handler; //主线程handler
    private ILoadDataEndListener loadEndListener; //加载数据监听器
  
    DynMsgWaterNewAdapter adapter;
	private DynMsgListVo msgListVo; 
    /**
     * Set after a load-more request is issued and cleared when its reply arrives, so repeated
     * footer triggers send only one request at a time.
     */
    private boolean loadingMore=false; //标识当前是否在获取更多，防止连续获取更多
    private int itemWidth; //item宽度  

    public DynMsgWater5012New(Context context, FreePageVo vo,DynMsgListVo msgListVo,
                       ElasticScrollView parent) {
        super(context, null);
        this.msgListVo = msgListVo;
        this.context = context;
        setFadingEdgeLength(0);
        //动态设置StaggeredGridView详细参数，参考StaggeredGridView属性,item宽度需要左右margin
        int itemMarginValue =PublicUtil.dip2px(itemSpacing);
        setPadding(itemMarginValue, 0, itemMarginValue, 0);
        setItemMargin(itemMarginValue);       
        
        //设置外部滚动容器
        this.setParentScroll(parent);
        // Only the exact string "0" disables scrolling; any other value, including null, leaves
        // the default.
        if("0".equals(msgListVo.getStyle_enableScroll())){//不可滚动
        	this.setScroll(false);
        }
        handler = new MsgHandler();

        //设置背景
        FunctionPublic.setBackground(this, msgListVo.getStyle_bgType(), msgListVo.getStyle_bgPic(), msgListVo.getStyle_bgColor());
        if(this.getBackground() != null && !"0".equals(msgListVo.getStyle_bgType())){ //设置透明度
        	// Alpha is a 0–100 percentage scaled to 0–255 in integer math, e.g. "60" gives
        	// 60*255/100 = 153.
        	this.getBackground().setAlpha(FunctionPublic.str2int(msgListVo.getStyle_bgAlpha())*255/100);
        }
        
        calculateItemWidth();
        //添加滑动监听事件，获取更多
        this.setOnStaggeredGridViewFootRef(new OnStaggeredGridViewFootRef() {
			
			@Override
			public void onFootRefresh() {
                if(!loadingMore){
                	// Uses code 4, so the reply is handled as a load-more that appends.
                	requestPage(currentPage,4);
                	loadingMore = true;
                }				
			}
		});
        
        //添加footview
        View moreView = LayoutInflater.from(context).inflate(R.layout.pulldownlistview_foot, null); //初始化加载更多view
        addView(moreView);
    }
    
    /**
     * 计算每列列宽
     */
    private void calculateItemWidth(){//itemspacing 0,10,10,10,0
    	// Subtracts three gaps (left, middle, right) and halves the rest for two columns, e.g.
    	// sys_w 330 and scaleUnite 1.0 give (330-30)/2 = 150.
    	this.itemWidth = (int) ((msgListVo.getSys_w() - itemSpacing*3) * YYGYContants.scaleUnite/2.0F);
    }

    /**
     * 重新reload
     */
    private void reload() {
    	currentPage = 1;
		// Code 2 marks the reply as a reload, so it replaces the current data instead of
		// appending.
		requestPage(currentPage,2);
	}
    
    /**
     * 请求列表数据
     */
    private void requestPage(int page, int flag){
		ClientPersionInfo info = new ClientPersionInfo(HQCHApplication.getInstance());
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("interfaces", msgListVo.getInterfaces());
		paramMap.put("currPage", page);
		// The page size is fixed at 10 items, and currPage is the 1-based page number.
		paramMap.put("pageSize", 10);
		// memberId comes from the current user's info, built fresh on each request.
		paramMap.put("memberId", info.getUserId());
		WebServicePool pool = new WebServicePool(flag, handler, "json", PublicUtil.map2Json(paramMap), 
				"http://ws.service.example", YYGYContants.DYN_SUBURL, "list");
		pool.doRequest(pool);
	}
    
    @Override
	public void onRefresh() {
		reload();
	}
    
    public void loadSuccess(int item){
    	if(loadEndListener != null){
    		loadEndListener.onLoadSuccess(item);
    	}
    }
    
    public void loadFail(int item){
    	if(loadEndListener != null){
    		loadEndListener.onLoadFail(item);
    	}
    }

	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener) {
		this.loadEndListener = loadEndListener;      
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the detail screen, started with this request code, triggers a
		// reload.
		if(requestCode == YYGYContants.REQUEST_CODE_MSG_BLACKLIST){//拉黑用户
			if(resultCode == 1){
				reload();
			}
		}
	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public void init() {
	}

	@Override
	public void initData() {
		currentPage=1;
		// Uses code 4 rather than 2 because the first reply in case 4 is what creates and attaches
		// the adapter.
		requestPage(currentPage,4);
	}

	@Override
	public boolean isOnMethod() {
		return true;
	}

	/**
     * 主线程Handler
     * <p/>
     * 网络通信线程发送消息后，主线程处理逻辑
     */
    @SuppressLint("HandlerLeak") class MsgHandler extends Handler {
        private MsgHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply body is read under the key "soresult" and checked against the NO_DATA and
            // WEB_ERROR strings before it is parsed.
            String result = msg.getData().getString("soresult");//获取从网络返回的数据

            switch (msg.what) {
                case 2://下拉刷新
                    // 正文数据处理
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                    	// Reload replies report code 3 to the listener; load-more replies report
                    	// code 2.
                    	loadFail(3);
                    } else {
                    	loadSuccess(3);
                    	Type type = new TypeToken<ArrayList<DynMsgListReturnVo>>() {}.getType();//利用gson解析json，需要此处转一下
					    // A null parse result is replaced with an empty list, so the data is
					    // cleared without throwing.
					    parsedList = (ArrayList<DynMsgListReturnVo>) JsonParserDyn.parseJson2List(result, type); //解析数据
					    
					    if (parsedList == null) {
			                parsedList = new ArrayList<DynMsgListReturnVo>();
					    }
					    // Recomputed here, but the adapter keeps the width it was created with.
					    calculateItemWidth();
					    
	                    dataList.clear();
	                    dataList.addAll(parsedList);
	                    // After a reload of page 1, the next footer load asks for page 2.
	                    currentPage++;
	            
	                    // The adapter is created only in case 4, so a reload before any load-more
	                    // fills dataList without showing it.
	                    if (adapter != null) {
	                        // 通知adapter数据更新
	                        adapter.notifyDataSetChanged();
	                    }
                    }
                	break;     
                case 4://获取更多
                	// The footer is reset and the guard cleared before the result is checked, so a
                	// failed load can be retried by the next footer trigger.
                	onFootRefreshComplete();
                	loadingMore=false;
                    // 正文数据处理
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
                    	
						loadFail(2);
                    } else { 	
                    	loadSuccess(2);
                    	Type type = new TypeToken<ArrayList<DynMsgListReturnVo>>() {}.getType();//利用gson解析json，需要此处转一下
					    parsedList = (ArrayList<DynMsgListReturnVo>) JsonParserDyn.parseJson2List(result, type); //解析数据
					    
					    if (parsedList == null) {
			                parsedList = new ArrayList<DynMsgListReturnVo>();
					    }
					    // Holds after initData or before any successful page, so the first page
					    // replaces whatever was there.
					    if (currentPage == 1) {//如果第一页，那么清空原有列表，主要针对要翻页
		                    dataList.clear();
		                    loadSuccess(2);
					    }
					    // The adapter and click listener are created once; later pages only append
					    // and notify.
					    if(adapter == null){//第一次不用考虑翻页问题,直接使用parsedList
					    	dataList.addAll(parsedList); 
					    	adapter = new DynMsgWaterNewAdapter(context,msgListVo,dataList,itemWidth);
						    setAdapter(adapter);
						    
						    adapter.setmOonclickItem(new DynMsgWaterNewAdapter.OonclickItem() {//添加item点击触发器
								@Override
								public void clickEvent(int position) {
									Intent intent = new Intent(context, DynMsgDetail.class);
									intent.putExtra("type", 2);
	                				Bundle bundle = new Bundle();
	                				// position indexes the shared dataList, so it matches the item
	                				// the adapter shows after appends.
	                				bundle.putSerializable("vo", (Serializable) dataList.get(position));
	                				intent.putExtra("bund", bundle);
	                				HQCHApplication.mainActivity.startActivityForResult(intent,YYGYContants.REQUEST_CODE_MSG_BLACKLIST);
								}
							});
					    }else{
					    	
		                    dataList.addAll(parsedList);
		                    // 通知adapter数据更新
		                    adapter.notifyDataSetChanged();
					    }
					    
	                    // On failure currentPage does not advance, so the same page is requested
	                    // again.
	                    currentPage++;
	                    if (dataList != null && dataList.size() > 0) {
	                    	// Passes the count reported by the first item and the number already
	                    	// loaded, e.g. 25 and 20 after two pages.
	                    	onFootNodata(dataList.get(0).getCount(),dataList.size());
	                    } else {
	                    	onFootNodata(0,0);
	                    }
                    }
                    break;
            }
        }
    }
}
