/*
 * Shows a list of images full screen in a swipeable pager. onCreate flattens the PARAM_PICURLS
 * extra into picUrls and clamps the start page. PhotoAdapter creates one RemoteImageView per page
 * from those URLs. The index label follows page selection, and both the back button and a tap on
 * any image finish the activity.
 */
package cn.cyrenia.mcd.widget.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * 左右滑动查看大图。
 * PARAM_PICURLS：图片地址列表(ArrayList<String>，聊天记录传ArrayList<XChartMsgVo>，取消息内容为地址)；
 * PARAM_INITPOSITION：初始显示第几张
 */
public class PhotoViewPagerActivity extends Activity {

	public static final String PARAM_PICURLS = "picUrls";
	public static final String PARAM_INITPOSITION = "initPosition";

	private ViewPager viewPager;
	private TextView indexText;
	private final ArrayList<String> picUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_photo_viewpager);

		// Only a List or a String[] is read. Any other extra leaves picUrls empty, so the pager
		// has no pages and the index is blank.
		Serializable extra = getIntent().getSerializableExtra(PARAM_PICURLS);
		if (extra instanceof List) {
			for (Object item : (List<?>) extra) {
				if (item instanceof XChartMsgVo) {
					picUrls.add(((XChartMsgVo) item).getMsgContent());
				} else if (item != null) {
					picUrls.add(item.toString());
				}
			}
		} else if (extra instanceof String[]) {
			for (String url : (String[]) extra) {
				picUrls.add(url);
			}
		}
		int initPosition = getIntent().getIntExtra(PARAM_INITPOSITION, 0);
		// An out-of-range start resets to the first page. Example: 5 with 3 pictures gives 0.
		if (initPosition < 0 || initPosition >= picUrls.size()) {
			initPosition = 0;
		}

		findViewById(R.id.widget_photo_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		indexText = (TextView) findViewById(R.id.widget_photo_tv_index);
		viewPager = (ViewPager) findViewById(R.id.widget_photo_viewpager);
		viewPager.setAdapter(new PhotoAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndex(position);
			}
		});
		viewPager.setCurrentItem(initPosition, false);
		// Set directly rather than waiting on the page listener for the first page.
		updateIndex(initPosition);
	}

	private void updateIndex(int position) {
		// Shown 1-based. Example: position 0 of 3 pictures reads "1/3".
		indexText.setText(picUrls.isEmpty() ? "" : (position + 1) + "/" + picUrls.size());
	}

	class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RemoteImageView imageView = new RemoteImageView(PhotoViewPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setDefaultImage(R.drawable.widget_photo_default);
			// Each page loads its URL when it is created, showing the default image until then.
			imageView.setImageUrl(picUrls.get(position));
			// 点击图片关闭
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Added at full size so FIT_CENTER scales the image to the page.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned.
			container.removeView((View) object);
		}
	}
}
