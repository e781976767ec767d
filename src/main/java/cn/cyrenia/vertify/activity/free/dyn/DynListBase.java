/*
 * Base for list-style dynamic components: a vertical LinearLayout whose only child is a
 * non-scrolling list. initData and onRefresh call the subclass's request with type 2 or 3, and the
 * subclass sends the reply to the shared handler. The handler runs parse. On a non-null list it
 * copies the list into items and shows it through the adapter that createAdapter builds on the
 * first success. Each outcome goes to the load-end listener with msg.what, and a failure leaves
 * the items already shown untouched.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.widget.ListViewNoScroll;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 列表类动态组件的公共部分：一个不滚动的列表(第一个子View)，首次加载/刷新请求第一页，
 * 结果解析后填入列表并向页面报告加载结束
 *
 * @param <T> 列表项
 */
public abstract class DynListBase<T> extends LinearLayout implements ISelfViewDyn {

	protected ListViewNoScroll listView;
	/**
	 * Handed by reference to the adapters that subclasses create, so it is cleared and refilled in
	 * place rather than reassigned.
	 */
	protected ArrayList<T> items = new ArrayList<T>();
	private BaseAdapter adapter;
	private ILoadDataEndListener loadendListener;
	/** 请求结果的接收者，msg.what 为加载类型 */
	protected Handler handler = new ResultHandler();

	protected DynListBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		listView = new ListViewNoScroll(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 请求数据（第一页），结果交给 handler
	 *
	 * @param type 2 首次加载，3 刷新
	 */
	protected abstract void request(int type);

	/** 解析请求结果，null 表示加载失败 */
	protected abstract ArrayList<T> parse(String result);

	/** 首次拿到数据时创建列表的适配器（显示 items） */
	protected abstract BaseAdapter createAdapter();

	/** 以 WebService 请求列表 */
	protected void requestList(int type, Map<String, Object> paramMap, String namespace, String url, String method) {
		// The parameter map is serialised to JSON and sent with the load type and the shared
		// handler, so the reply arrives in ResultHandler.
		WebServicePool pool = new WebServicePool(type, handler, "json", PublicUtil.map2Json(paramMap), namespace, url, method);
		pool.doRequest(pool);
	}

	/** WebService 的列表结果：无数据或出错为 null，否则按 listType 解析（解析不出为空列表） */
	protected ArrayList<T> parseList(String result, Type listType) {
		// Either marker string means failure, so this returns null and the handler calls
		// onLoadFail. A reply the parser cannot turn into a list becomes an empty list instead,
		// which counts as success and clears the shown items.
		if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
			return null;
		}
		ArrayList<T> list = JsonParserDyn.parseJson2List(result, listType);
		return list != null ? list : new ArrayList<T>();
	}

	/**
	 * Created in the field initializer, so it uses the Looper of the thread that constructs the
	 * view.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<T> list = parse(msg.getData().getString("soresult"));
			if (list == null) {
				if (loadendListener != null) {
					loadendListener.onLoadFail(msg.what);
				}
				return;
			}
			items.clear();
			items.addAll(list);
			// The first successful load builds and attaches the adapter over items; later loads,
			// such as a refresh, only notify it.
			if (adapter == null) {
				adapter = createAdapter();
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (loadendListener != null) {
				loadendListener.onLoadSuccess(msg.what);
			}
		}
	}

	@Override
	public void initData() {
		// 2 marks the first load and onRefresh sends 3; the value comes back to the listener as
		// msg.what.
		request(2);
	}

	@Override
	public void onRefresh() {
		request(3);
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener) {
		this.loadendListener = loadEndListener;
	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean isOnMethod() {
		return false;
	}

	@Override
	public void init() {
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
}
