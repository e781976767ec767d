/*
 * A LinearLayout page that first asks a web service for a commission-system configuration and only
 * then sets up and loads a WebView. The WebView loads the URL passed in or, when that is empty,
 * the URL from the configuration. Link clicks inside the page are intercepted: Taobao and
 * Pinduoduo prefixes open the installed app or a web fallback. For URLs matching the configured
 * Taobao, Pinduoduo or JD path rules, a product id is extracted and sent to a second service call.
 * The shared ResultHandler receives both replies by message code: an active product opens
 * CommissionSystemH5Act, otherwise the stored URL is loaded. The back key and top-left button step
 * back through WebView history first.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewTopMenuBack;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 链接红包
 */
public class DynConnectHbView extends LinearLayout implements View.OnClickListener, ISelfViewTopMenuBack
{

	private LayoutInflater inflater;
	private Context context;
	private FreeAct activity;
	/**
	 * Receives the replies of both service requests, told apart by msg.what.
	 */
	private ResultHandler resultHandler;
	private LoadDataProgress loadProgress;
	private ClientPersionInfo clientInfo;
	private WebView webView;
	private boolean initialized = true;

	private ILoadDataEndListener loadEndListener; // 用于通知框架数据加载完毕


	/**
	 * commissionType and productActivityType double as the msg.what codes ResultHandler switches
	 * on, so they must stay distinct.
	 */
	private static final String commissionMethod = "getCommissionSystemH5"; // 获取佣金系统配置
	private static final int commissionType = 1;
	private static final String productActivityMethod = "getIsProductActivityByProductId"; // 根据商品id获取商品是否在活动中
	private static final int productActivityType = 2;
	/**
	 * Starts as the constructor argument, is replaced by the configured URL when empty, and is
	 * overwritten with each matched product link so the non-activity branch of ResultHandler can
	 * load it.
	 */
	private String url;

	/**
	 * Null until the commission reply is parsed; setupWebView runs only after that, so
	 * shouldOverrideUrlLoading can read its URL rule lists without a null check.
	 */
	private InfoReleaseDetailVo releaseDetail;//服务端返回的配置

	public DynConnectHbView(Context context, FreeAct activity, String url)
	{
		super(context);
		this.context = context;
		this.activity = activity;
		this.setFocusable(false);
		// Lets this view take focus, the path key events such as back follow to reach
		// dispatchKeyEvent.
		this.setFocusableInTouchMode(true);
		this.requestFocus();

		clientInfo = new ClientPersionInfo(context);
		resultHandler = new ResultHandler();
		this.url = url;
		//加载初始化数据
		initialized = true;
		initView();

	}


	// --初始化界面
	private void initView()
	{
		// 得到界面build的对象
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dyn_connect_hb_viewlayout, null);
		loadProgress = (LoadDataProgress) view.findViewById(R.id.dyn_5057_loaddata);
		webView = (WebView) view.findViewById(R.id.dyn_5057_webview);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The page is not loaded here; loading waits for this asynchronous reply, handled under
		// commissionType in ResultHandler.
		requestCommissionSystem(commissionType);
	}


	// 获取佣金系统配置（页面地址与链接匹配规则）
	private void requestCommissionSystem(int what)
	{
		Map<String, Object> parmasMap = new HashMap<String, Object>();

		parmasMap.put("appId", HQCHApplication.CLIENT_FLAG);

		WebServicePool pool = new WebServicePool(what, resultHandler, "json", PublicUtil.map2Json(parmasMap),
				"http://ws.service.example", YYGYContants.BUY_SUBURL_PRODUCT, commissionMethod);
		pool.doRequest(pool);
	}

	private void requestProductActivity(int what, String type, String productId)
	{
		Map<String, Object> parmasMap = new HashMap<String, Object>();

		parmasMap.put("appId", HQCHApplication.CLIENT_FLAG);
		// type is "1", "2" or "3" for a Taobao, Pinduoduo or JD rule match respectively.
		parmasMap.put("type", type);
		parmasMap.put("productId", productId);
		WebServicePool pool = new WebServicePool(what, resultHandler, "json", PublicUtil.map2Json(parmasMap),
				"http://ws.service.example", YYGYContants.BUY_SUBURL_PRODUCT, productActivityMethod);
		pool.doRequest(pool);
	}
	private void setupWebView()
	{
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setSavePassword(false);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true); // 支持js
		webView.clearCache(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);

		// Images stay blocked until onPageFinished lifts the block.
		webView.getSettings().setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 5.0及以上可以调用http/https混合模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				/*跳转到淘宝或拼多多对应的页面*/

				if (url.startsWith(YYGYContants.URL_TAOBAO))
				{//判断能否跳转到淘宝客户端
					if (FunctionPublic.checkPackage("com.taobao.taobao", context))
					{
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse("taobao://" + url.substring(YYGYContants.URL_TAOBAO.length(), url.length()));
						intent.setData(uri);
						context.startActivity(intent);
						return true;
					}
					else
					{
						// 未安装淘宝时在网页中打开
						view.loadUrl("http://" + url.substring(YYGYContants.URL_TAOBAO.length(), url.length()));
						return true;
					}
				}
				else if (url.startsWith(YYGYContants.URL_PDD))
				{
					if (FunctionPublic.checkPackage("com.xunmeng.pinduoduo", context))
					{//判断能否跳转到拼多多客户端
						Uri uri = Uri.parse("pinduoduo://" + url.substring(YYGYContants.URL_PDD.length(), url.length()));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
						return true;
					}
					else
					{
						// 未安装拼多多时修改url为m版在网页中打开
						view.loadUrl(url.replace("com.xunmeng.pinduoduo", "mobile.yangkeduo.com").replace(YYGYContants.URL_PDD, "https://"));
						return true;
					}
				}
				{//不是淘宝、拼多多时，在url中匹配是否有由服务端返回的配置算法

					for (int i = 0; i < releaseDetail.getTaobaoUrlList().size(); i++)
					{
						Log.e("lck", "shouldOverrideUrlLoading: i--------->"+i );
						if (url.contains(releaseDetail.getTaobaoUrlList().get(i).getPath()))
						{
							DynConnectHbView.this.url = url;

							//拆分参数
							String[] keyValues = url.replaceAll(releaseDetail.getTaobaoUrlList().get(i).getPath(), "").split("&");
							for (int j = 0; j < keyValues.length; j++)
							{
								if (keyValues[j].startsWith(releaseDetail.getTaobaoUrlList().get(i).getIdType())||keyValues[j].startsWith("?"+releaseDetail.getTaobaoUrlList().get(i).getIdType()))
								{
									String substring = "";
									try
									{
										int indexOf = keyValues[j].indexOf("" + releaseDetail.getTaobaoUrlList().get(i).getIdType());
										// The +1 skips the "=": in "?id=42" indexOf is 1, so the
										// value starts at 1+2+1=4, giving "42". A bare "id" with
										// no value throws, and the link is swallowed without
										// loading.
										substring = keyValues[j].substring(indexOf + releaseDetail.getTaobaoUrlList().get(i).getIdType().length() + 1, keyValues[j].length());
									}
									catch (Exception e)
									{
										return true;
									}
									// Every matching parameter sends its own request, unlike the
									// Pinduoduo loop, which stops at the first.
									requestProductActivity(productActivityType, "1", substring);
								}
							}
							// A path match consumes the link even when no parameter matched; any
							// page load then depends on the service reply.
							return true;
						}
					}

					for (int i = 0; i < releaseDetail.getPddUrlList().size(); i++){
						if (url.contains(releaseDetail.getPddUrlList().get(i).getPath())){
							DynConnectHbView.this.url = url;

							// Drops as many leading characters as the path has, so the rest is the
							// query only when the URL begins with the path.
							url = url.substring(releaseDetail.getPddUrlList().get(i).getPath().length(), url.length());
							String[] split = url.split("&");
							for (int j = 0; j < split.length; j++)
							{
								// Unlike the Taobao rule, a leading "?" is not accepted here; with
								// no matching parameter the search goes on to the JD rules and
								// then the direct load.
								if (split[j].startsWith(releaseDetail.getPddUrlList().get(i).getIdType()))
								{
									String substring ="";
									try
									{
										int indexOf = split[j].indexOf("" + releaseDetail.getPddUrlList().get(i).getIdType());
										substring = split[j].substring(indexOf + releaseDetail.getPddUrlList().get(i).getIdType().length() + 1, split[j].length());
									}
									catch (Exception e)
									{
										return true;
									}
									requestProductActivity(productActivityType, "2", substring);
									return true;
								}
							}
						}
					}

					for (int i = 0; i < releaseDetail.getJdUrlList().size(); i++)
					{
						if (url.contains(releaseDetail.getJdUrlList().get(i).getPath()))
						{
							DynConnectHbView.this.url = url;

							String substring = null;
							try
							{
								if (StringUtil.isNull(releaseDetail.getJdUrlList().get(i).getIdType()))
								{
									int indexOf = url.indexOf(releaseDetail.getJdUrlList().get(i).getPath());
									substring = url.substring(indexOf + releaseDetail.getJdUrlList().get(i).getPath().length(), url.indexOf(".html"));
								}
								else
								{
									url = url.substring(releaseDetail.getJdUrlList().get(i).getPath().length(), url.length());
									String[] split = url.split("&");

										// 取最后一个匹配的参数
										for (int j = 0; j < split.length; j++)
										{
											if (split[j].startsWith(releaseDetail.getJdUrlList().get(i).getIdType()))
											{
												int indexOf = split[j].indexOf("" + releaseDetail.getJdUrlList().get(i).getIdType());
												substring = split[j].substring(indexOf + releaseDetail.getJdUrlList().get(i).getIdType().length() + 1, split[j].length());
											}
										}

								}
							}
							catch (Exception e)
							{
								return true;
							}
							// substring stays null when no parameter matched, and the request is
							// still sent.
							requestProductActivity(productActivityType, "3", substring);
							return true;
						}
					}

					// Non-http schemes that matched nothing are consumed and not loaded.
					if (!url.startsWith("http"))
					{
						return true;
					}

					loadPage(url);
					return true;

				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			;

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				webView.getSettings().setBlockNetworkImage(false);
			}


		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				return super.onJsAlert(view, url, message, result);
			}
			// 加载完成时隐藏进度
			@Override
			public void onProgressChanged(WebView view, int progress)
			{

				// The progress indicator is hidden once the page reports full progress.
				if (progress == 100)
				{
					loadProgress.hidden();
				}
			}
		});
		// First page load, with the settings and clients above already in place.
		webView.loadUrl(url);
	}

	@Override
	public void initData()
	{
		if (loadEndListener != null)
		{
			// initData reports code 2 to the listener, onRefresh reports code 3.
			loadEndListener.onLoadSuccess(2);
		}
	}

	@Override
	public void init()
	{

	}


	@Override
	public void onPause()
	{

	}

	@Override
	public void onRefresh()
	{
		if (loadEndListener != null)
		{
			loadEndListener.onLoadSuccess(3);
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	class ResultHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Both service replies arrive as a string under the "soresult" key.
			String result = msg.getData().getString("soresult");

			switch (msg.what)
			{
				case commissionType:// 获取佣金系统配置
					// The reply must be neither of the two sentinel strings and must pass
					// checkResult; otherwise the error view with retry is shown.
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result))
					{

						releaseDetail = (InfoReleaseDetailVo) JsonParserUtil.parseJson2Vo(result, InfoReleaseDetailVo.class);

						// Both branches run setupWebView; the only difference is whether url is
						// first taken from the configuration.
						if (StringUtil.isNull(url))
						{//没有传入地址时使用服务端返回的地址
							url = releaseDetail.getUrl();
							setupWebView();
						}
						else
						{
							setupWebView();
						}
					}
					else
					{
						loadProgress.showError(R.string.loadfail, true, false, "255");
						//设置错误提示后要重新加载数据
						loadProgress.setInterfaceRef(new IReloadDataProgress()
						{
							@Override
							public void reloadData()
							{
								loadProgress.show(R.string.loaddata, true, true, "255");
								requestCommissionSystem(commissionType);
							}
						});
					}
					break;
				case productActivityType:
					// When the check fails nothing happens, so the tapped link is neither opened
					// nor loaded.
					if (PublicUtil.checkResult(result, "请求失败"))
					{
						String isProductActivity = JsonParserBuy.parseNodeResult(result, "isProductActivity");
						// This local url shadows the field, hence the explicit
						// DynConnectHbView.this.url when falling back to the tapped link.
						String url = JsonParserBuy.parseNodeResult(result, "url");
						if ("1".equals(isProductActivity))
						{
							Intent intent = new Intent(context, CommissionSystemH5Act.class);
							intent.putExtra("url", url);
							context.startActivity(intent);
						}
						else
						{
							loadPage(DynConnectHbView.this.url);
						}
					}
					break;
					
				default:
					break;
			}
		}
	}

	private void loadPage(String url){
		Log.e("lck", "loadUrl: 加载了网页--------->"+url );
        webView.loadUrl(url);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}


	@Override
	public void onDestroy()
	{

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Other keys pass through; the back key is always consumed, on both press and release, and
		// acts only on press.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
		{
			return super.dispatchKeyEvent(event);
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{

			if (webView.canGoBack())
			{
				webView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
			else
			{
				// At the start of WebView history, back goes to the main activity's page group, or
				// finishes that activity when it has none.
				if (HQCHApplication.mainActivity.pageGroup == null)
				{
					HQCHApplication.mainActivity.finish();
				}
				else
				{
					HQCHApplication.mainActivity.pageGroup.onKeyDown(KeyEvent.KEYCODE_BACK, event);
				}
			}
		}
		return true;
	}

	@Override
	public void onResume()
	{

	}

	@Override
	public boolean isOnMethod()
	{
		return false;
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener)
	{
		this.loadEndListener = loadEndListener;

	}

	@Override
	public boolean topMenuLeftBtnOnClick4View()
	{
		// Returns false at the start of history so the caller handles the button itself.
		if (webView.canGoBack())
		{
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}

		return false;
	}

	@Override
	public boolean topMenuRightBtnOnClick4View()
	{
		return false;
	}

	@Override
	public boolean isCache()
	{
		return false;
	}
	
}
