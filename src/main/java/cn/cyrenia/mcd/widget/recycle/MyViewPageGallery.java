/*
 * A carousel frame that shows one remote image per gallery item in a ViewPager, with a row of dots
 * marking the current page. initData stores the items, builds the dots and pages, and may create a
 * background thread that advances the page every interval milliseconds through the host activity's
 * UI thread. The stopped and started flags are shared by that thread, the window attach and detach
 * callbacks and startAutoPlay, so playback pauses on detach and resumes on reattach. Tapping an
 * image opens a screen chosen by the item's numeric type.
 */
package cn.cyrenia.mcd.widget.recycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.threeLevelType.SecondCategoryGalleryVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceShopBase;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeawayCategoryBase;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.adapter.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpage+点 轮播控件
 */
public class MyViewPageGallery extends FrameLayout{
	
	private Context context;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private LinearLayout pointLayout;
	/**
	 * Refilled on every data load; the same list instance is handed to the adapter when it is
	 * first created.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private PagerAdapter adapter;
	private ImageView[] pointViews;
	/**
	 * Number of pages; the auto-play loop wraps to page 0 when the next index would equal it.
	 */
	private int pageCount;
	private ArrayList<SecondCategoryGalleryVo> galleryItems;
	private Thread autoPlayThread;
	private Runnable autoPlayTask;
	/**
	 * Read by the background loop and written on the UI thread; setting it true ends the loop
	 * after its current sleep.
	 */
	private boolean stopped = false;
	/**
	 * Milliseconds between page advances, used by SystemClock.sleep; initData overwrites this
	 * default.
	 */
	private int interval = 5000;
	/**
	 * Set once the first thread is started, because a Thread object cannot be started twice.
	 */
	private boolean started = false;
	
	public MyViewPageGallery(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public MyViewPageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	private void init(Context context)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaches the inflated layout directly under this frame, so the two lookups below search
		// that layout.
		inflater.inflate(R.layout.viewpage_gallery_layout, this, true);
		viewPager = (ViewPager) this.findViewById(R.id.gallery_viewPager);
		pointLayout = (LinearLayout) this.findViewById(R.id.gallery_point);
	}
	
	/***
	 * 初始化数据
	 * @param items 轮播数据
	 * @param autoPlayInterval 自动播放间隔，传0不自动播放
	 */
	public void initData(final Activity activity, ArrayList<SecondCategoryGalleryVo> items, int autoPlayInterval) {
		// A running loop reads this field at each sleep, so a later call with a new interval
		// changes its pace.
		this.interval = autoPlayInterval;
		
		//自动播放启动线程
		if(autoPlayThread == null && this.interval > 0)
		{
			autoPlayTask = new Runnable() {
				@Override
				public void run() {
					while(!stopped ) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// If the parent is a MyGalleryRecycleView reporting stop, the loop
								// ends, but this one page advance still happens.
								if ( getParent() instanceof MyGalleryRecycleView &&
										 ((MyGalleryRecycleView) getParent()).isStop()) {
									stopped = true;
								}
								// Example: with 3 pages and page 2 current, 2 + 1 equals 3, so the
								// pager wraps to page 0.
								if(viewPager.getCurrentItem() + 1 == pageCount)
								{
									viewPager.setCurrentItem(0);
								}else{
									viewPager.setCurrentItem((viewPager.getCurrentItem() + 1));
								}
							}
						});
						SystemClock.sleep(interval);
					}
				}
			};
			autoPlayThread = new Thread(autoPlayTask);
		}
		
		// Null or empty items leave the current pages and dots unchanged.
		if(items != null && items.size() > 0)
		{
			this.galleryItems = items;
			pageCount = this.galleryItems.size();
			createPoints(galleryItems.size());
			loadPages();
		}
		
	}
	
	/**
	 * 加载页面
	 */
	private void loadPages()
	{
		//如果是再次更新数据，先清空
		if(pageViews != null)
		{
			pageViews.clear();
		}
		//载图片
		for (int i = 0; i < galleryItems.size(); i++) {
			RemoteImageView image = new RemoteImageView(context);
			image.setImageUrl(galleryItems.get(i).getPicUrl());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The view id doubles as the item index that the click listener uses to look up the
			// clicked item.
			image.setId(i);
			image.setOnClickListener(new GalleryItemClickListener());
			pageViews.add(image);
		}
		
		// The first load creates the adapter and page listener; later loads refresh the existing
		// adapter instead of adding another listener.
		if(adapter == null)
		{
			adapter = new ViewPagerFragmentAdapter(pageViews);
			viewPager.setAdapter(adapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					selectPoint(position);
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
		// Every load also resets the pager to the first page.
		startAutoPlay();
	}
	
	/**
	 * 加载点
	 */
	private void createPoints(int ptCount)
	{
		pointLayout.removeAllViews();
		pointViews = new ImageView[ptCount];
		for (int i = 0; i < ptCount; i++) {
			ImageView image = new ImageView(context);
			// Each dot is 5 dp square; the margins below are raw pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PublicUtil.dip2px(5), PublicUtil.dip2px(5));
			params.setMargins(10, 0, 10, 0);
			image.setLayoutParams(params);
			pointViews[i] = image;
			// The first dot starts highlighted to match page 0.
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_red);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_gray);
			}
			pointLayout.addView(pointViews[i], params);
		}
	}
	
	/**
	 * 选中节点
	 * 
	 * @param position
	 */
	private void selectPoint(int position) {
		// Relies on one dot per page, so the page position is also the dot index.
		for (int i = 0; i < pointViews.length; i++) {
			if (i == position) {
				pointViews[i].setBackgroundResource(R.drawable.point_red);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_gray);
			}
		}
	}
	
	/**
	 * 启动自动播放
	 * 
	 */
	private void startAutoPlay() {
		// With zero or one item there is nothing to rotate, so the thread is neither started nor
		// unpaused.
		if (galleryItems == null || galleryItems.size() <= 1) {
			return;
		}
		stopped = false;
		viewPager.setCurrentItem(0);
		// Only the first successful call starts the thread; later calls just clear stopped.
		if (!started && autoPlayThread != null) {
			started = true;
			autoPlayThread.start();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only after a first start: a thread that has exited is replaced by a new Thread running
		// the same task, since a finished thread cannot be restarted.
		if (started && autoPlayTask != null) {
			stopped = false;
			if (autoPlayThread == null || !autoPlayThread.isAlive()) {
				autoPlayThread = new Thread(autoPlayTask);
				autoPlayThread.start();
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Lets the background loop exit after its current sleep instead of paging a detached view.
		stopped = true;
		super.onDetachedFromWindow();
	}
	
	class GalleryItemClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The id was set to the item's index in loadPages, so this maps a tap to its item.
			openItemDetail(galleryItems.get(v.getId()));
		}
	}
	
	/**
	 * 打开详情界面
	 */
	private void openItemDetail(SecondCategoryGalleryVo vo)
	{
		// The type string must be numeric; Integer.parseInt throws NumberFormatException
		// otherwise. Types without a case are ignored.
		int type = Integer.parseInt(vo.getDynamicType());
		String dynamincId = vo.getDynamincId();
		String shopId = vo.getShopId();

		switch (type) {
			case 2:
				// This screen receives the id wrapped in a DynMsgListReturnVo, placed in a Bundle
				// under "vo" and then in the intent under "bund".
				Intent i = new Intent(context, DynMsgDetail.class);
				DynMsgListReturnVo returnVo = new DynMsgListReturnVo();
				returnVo.setId(dynamincId);
				i.putExtra("type", 2);
				Bundle bundle=new Bundle();
				bundle.putSerializable("vo", returnVo);
				i.putExtra("bund", bundle);
				context.startActivity(i);
				break;

			case 5:
				Intent iBuyProductDetail = new Intent(context,BuyProductDetail.class);
				iBuyProductDetail.putExtra("id",dynamincId);
				context.startActivity(iBuyProductDetail);
				break;
			case 8:
				Intent iNewShop = new Intent(context,NewShopAct.class);
				iNewShop.putExtra("groupId",dynamincId);
				context.startActivity(iNewShop);
				break;
			case 10:
				Intent intent = new Intent(context, DynMsgSubmit3011Act.class);
				intent.putExtra("jumpType", 1);
				intent.putExtra("formId", dynamincId);
				context.startActivity(intent);
				break;
			case 12:
				// Reuses the intent variable declared in case 10, which is legal because all cases
				// share one switch block, and it is assigned fresh here.
				intent = new Intent(context, DynPaySourceBase.class); // 支付模块
				intent.putExtra("sourceId", dynamincId);
				context.startActivity(intent);
				break;
			case 14:
				Intent iHotel = new Intent(context,HotelDetail.class);
				iHotel.putExtra("hotelId",dynamincId);
				context.startActivity(iHotel);
				break;
			case 16:
				Intent iLiveServiceShop = new Intent(context, LiveServiceDetailHome.class);
				iLiveServiceShop.putExtra("shopId", dynamincId);
				context.startActivity(iLiveServiceShop);
				break;
			case 17:
				Intent iFreeShopDetail = new Intent(context, FreeShopDetail.class);
				iFreeShopDetail.putExtra("serviceId", dynamincId);
				context.startActivity(iFreeShopDetail);
				break;
			case 18:
				Intent iLiveService = new Intent(context, LiveServiceBase.class);
				iLiveService.putExtra("liveServiceSortSourceId", dynamincId);
				context.startActivity(iLiveService);
				break;
			case 19:
				Intent iLiveServiceShopBase = new Intent(context, LiveServiceShopBase.class);
				iLiveServiceShopBase.putExtra("liveServiceSortSourceId", dynamincId);
				context.startActivity(iLiveServiceShopBase);
				break;
			case 20:
				Intent intent20 = new Intent(context, InfoReleaseDetail.class);
				intent20.putExtra("infoReleaseId", dynamincId);
				context.startActivity(intent20);
				break;
			case 21:
				Intent intent21 = new Intent(context, TakeawayShopDetail.class);
				intent21.putExtra("shopId", dynamincId);
				context.startActivity(intent21);
				break;
			case 22:
				// This screen is opened with no extras.
				Intent intent22 = new Intent(context, TakeawayCategoryBase.class);
				context.startActivity(intent22);
				break;
			case 23:
				Intent intent23 = new Intent(context, TakeAwayProductDetail.class);
				intent23.putExtra("productId", dynamincId);
				// The only case that also passes the item's shopId.
				intent23.putExtra("shopId", shopId);
				context.startActivity(intent23);
				break;
			default:
				break;
		}
	}
}
