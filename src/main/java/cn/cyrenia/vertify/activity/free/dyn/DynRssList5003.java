/*
 * RSS list component. request fetches the configured address with an HTTP GET, and parse walks the
 * XML with a pull parser into entries holding title, link and date. The inherited handler then
 * shows them through RssAdapter. An error marker or a parse exception becomes null, which the base
 * reports as a failed load.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.dyn.DynRssItem5003Vo;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.network.request.HttpGetRequestPool;
import cn.cyrenia.vertify.network.request.NetWorkRequest;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 动态组件之RSS列表（5003）：读取组件配置的RSS地址(data_url)，显示其中的文章，点击打开RSS文章详情
 */
public class DynRssList5003 extends DynListBase<DynRssItem5003Vo> {

	private FreeAct activity;
	/** RSS 地址 */
	private String url;

	public DynRssList5003(FreeAct activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
	}

	/**
	 * 请求RSS
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	@Override
	protected void request(int type) {
		// The load type and the shared handler go to the pool, so the base's ResultHandler
		// receives the reply.
		HttpGetRequestPool pool = new HttpGetRequestPool(type, url, handler, null);
		pool.doRequest(pool);
	}

	/**
	 * 解析RSS的文章(item)：标题、链接、发布时间
	 */
	private static ArrayList<DynRssItem5003Vo> parseRss(String xml) throws Exception {
		ArrayList<DynRssItem5003Vo> list = new ArrayList<DynRssItem5003Vo>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Non-null only between an item's start and end tags. Title, link and pubDate elements
		// outside an item, such as the channel's own title, are therefore skipped.
		DynRssItem5003Vo item = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("item".equals(name)) {
					// Example: an item holding title A and link L yields one entry with those
					// values and a null pubDate. An item start inside an open item replaces the
					// open one.
					item = new DynRssItem5003Vo();
				} else if (item != null && "title".equals(name)) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the loop's next call carries on after it.
					item.setTitle(parser.nextText());
				} else if (item != null && "link".equals(name)) {
					item.setLink(parser.nextText());
				} else if (item != null && "pubDate".equals(name)) {
					item.setPubDate(parser.nextText());
				}
			} else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
				list.add(item);
				item = null;
			}
		}
		return list;
	}

	@Override
	protected ArrayList<DynRssItem5003Vo> parse(String result) {
		// A well-formed feed with no items gives an empty list, which counts as success and clears
		// the list.
		if (!NetWorkRequest.ERROR.equals(result)) {
			try {
				return parseRss(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new RssAdapter();
	}

	class RssAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Views are reused. Text and the click listener are set again on every call, so a
				// recycled row shows and opens its current item.
				convertView = View.inflate(activity, R.layout.dyn_rssitem5003, null);
			}
			final DynRssItem5003Vo item = items.get(position);
			((TextView) convertView.findViewById(R.id.dyn_rssitem5003_tv_title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.dyn_rssitem5003_tv_time)).setText(item.getPubDate());
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, DynRssDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vo", item);
					intent.putExtra("bund", bundle);
					activity.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
