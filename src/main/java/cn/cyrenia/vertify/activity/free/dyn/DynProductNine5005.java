/*
 * Product component with three layouts chosen by type: a two-column grid for 5005 and two list
 * styles otherwise. The inherited load path requests the first 20 products of the configured
 * source, fills items and builds the matching adapter once. Add-to-cart taps are forwarded to the
 * page's cart widget, and list rows open the product detail screen.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.vertify.activity.AddCarListener;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.adapter.DynGatherProduct5054Adapter;
import cn.cyrenia.vertify.adapter.DynMsg5011Adapter;
import cn.cyrenia.vertify.adapter.DynProduct5004Adapter;
import cn.cyrenia.vertify.adapter.DynProduct5005Adapter;
import cn.cyrenia.vertify.adapter.TempBaseAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态组件之商品：5005 九宫格（两列），5004 左图右文列表，5054 大图列表；点击打开商品详情，可加入悬浮购物车
 */
public class DynProductNine5005 extends DynListBase<DynProductReturnVo> {

	private FreeAct activity;
	private FreePageVo pageVo;
	private DynProductVo product;
	/**
	 * Compared as a string. Only "5005" picks the grid and only "5054" picks the large-image list;
	 * any other value gets the 5004 list.
	 */
	private String type;// 组件类型 5005 / 5004 / 5054

	public DynProductNine5005(FreeAct activity, FreePageVo pageVo, DynProductVo item, String type) {
		super(activity);
		this.activity = activity;
		this.pageVo = pageVo;
		this.type = type;
		this.product = item;
		FunctionPublic.setBackground(this, item.getStyle_bgType(), item.getStyle_bgPic(), item.getStyle_bgColor());
		listView.setDividerHeight(0);
		activity.addShopCar(true);
	}

	/**
	 * 请求数据源的商品（第一页）
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	@Override
	protected void request(int type) {
		// Always the first page: currPage 1, pageSize 20, orderBy 0 and an empty keyword. location
		// is sent as "lng,lat" from the application's current coordinates.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("appId", HQCHApplication.CLIENT_FLAG);
		dataMap.put("sourceId", product.getInterfaces());
		dataMap.put("orderBy", 0);
		dataMap.put("keyword", "");
		dataMap.put("currPage", 1);
		dataMap.put("pageSize", 20);
		dataMap.put("areaCode", HQCHApplication.adCode);
		dataMap.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
		requestList(type, dataMap, "http://ws.service.example", YYGYContants.DYN_SUBURL_PRODUCT, "productsTogether_sdHisNav");
	}

	@Override
	protected ArrayList<DynProductReturnVo> parse(String result) {
		// The anonymous TypeToken subclass captures the generic list type, so the JSON is parsed
		// into DynProductReturnVo items.
		return parseList(result, new TypeToken<ArrayList<DynProductReturnVo>>() {
		}.getType());
	}

	@Override
	protected TempBaseAdapter createAdapter() {
		// Example: type "5054" fails the grid check and goes to listAdapter, which returns the
		// large-image adapter.
		return "5005".equals(type) ? nineAdapter() : listAdapter();
	}

	/** 5005 九宫格 */
	private TempBaseAdapter nineAdapter() {
		DynProduct5005Adapter nine = new DynProduct5005Adapter(this, activity, pageVo, product, items);
		nine.setAddCarListener(new AddCarListener() {
			@Override
			public void onAddCarBtnClick(int productId) {
				// Here the listener's argument is converted to a string and passed straight to the
				// cart widget.
				activity.shopCarWidget.addCar(String.valueOf(productId));
			}
		});
		return nine;
	}

	/** 5004 左图右文 / 5054 大图 */
	private TempBaseAdapter listAdapter() {
		DynMsg5011Adapter.MsgItemClickListener clickListener = new DynMsg5011Adapter.MsgItemClickListener() {
			@Override
			public void onMsgItemClickListener(int position) {
				Intent intent = new Intent(activity, BuyProductDetail.class);
				// Both list listeners receive a row position and look the product up in items, so
				// positions must match the current contents of items.
				intent.putExtra("id", items.get(position).getId());
				activity.startActivity(intent);
			}
		};
		AddCarListener addCarListener = new AddCarListener() {
			@Override
			public void onAddCarBtnClick(int position) {
				activity.shopCarWidget.addCar(items.get(position).getId());
			}
		};
		if ("5054".equals(type)) {
			DynGatherProduct5054Adapter gatherAdapter = new DynGatherProduct5054Adapter(activity, product, items);
			gatherAdapter.setClickListener(clickListener);
			gatherAdapter.setAddCarListener(addCarListener);
			return gatherAdapter;
		}
		DynProduct5004Adapter list = new DynProduct5004Adapter(activity, product, items);
		list.setClickListener(clickListener);
		list.setAddCarListener(addCarListener);
		return list;
	}
}
