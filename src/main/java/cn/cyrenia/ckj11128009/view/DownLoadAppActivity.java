/*
 * Shows a loading screen that prepares an app or template before opening Main. onCreate builds the
 * views and asks for storage permission, and onRequestPermissionsResult resumes the flow once it
 * is granted. initDownload sets the global client flags and sends one request, either an app
 * update check or a template file list. The reply comes back to myHandler on the UI thread. A
 * worker thread then fetches each listed file into the resource dir and reports progress through
 * the same handler. Only when every file is done does the screen save the update time, start Main
 * and finish.
 */
package cn.cyrenia.ckj11128009.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.ClientBaseVo;
import cn.cyrenia.mcd.vo.model.AppDownLoadListResult;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.vo.model.PageDownLoadListResult;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadAppActivity extends BaseActivity
{

	/**
	 * Codes for msg.what in myHandler. Codes 2 and 3 are given to the request pools so each reply
	 * can be routed, and the download thread sends codes 1 and 4.
	 */
	public static final int ACTION_DOWN_LOAD_END = 1; //已经下载完成初始化资源
	public static final int ACTION_CHECK_APP_UPDATE = 2; //检测应用更新通知
	public static final int ACTION_CHECK_TEMPLATE_UPDATE = 3; //检测模板更新通知
	public static final int ACTION_DOWNLOADING = 4;
	
	private RemoteImageView headImage;
	private RemoteImageView headImage2;//应用头像
	private View appIconGroup;
	private TextView titleText,progressText;
	private ProgressBar progressBar,updateProgressBar;
	/**
	 * The activity is built on the main thread, so this handler runs messages there, whether they
	 * come from the request pools or from the download thread.
	 */
	public MyHandler myHandler = new MyHandler();
	/**
	 * Set in onDestroy and read by the download thread, which then stops looping and sends no more
	 * UI messages.
	 */
	private boolean isDestroyed = false;
	/**
	 * Only the app update check sets this, so in the template flow ACTION_DOWN_LOAD_END skips
	 * saving the update time.
	 */
	private AppDownLoadListResult downLoadResult;
	/**
	 * Only created in the application flow, which is also the only flow where downLoadResult can
	 * be non-null.
	 */
	private AppsHistoryManager historyManager;
	
	
	/**
	 * Chosen in initDownload, and later decides which extras startMainActivity puts on the intent
	 * for Main.
	 */
	private int startType;
	private String startPageId;
	private String clientFlagModule;
	/**
	 * Set only for non-VIP theme apps. When it is non-empty, the global client flag switches to it
	 * after the update check.
	 */
	private String themeAppId;//主题下应用id
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewdownload);

		// Must run before initDownload, which writes to these views.
		initViews();
		
		//开启内存卡读写权限
		if(!PublicUtil.hasPermission(this, PublicUtil.readPermission)){//判断是否有内存卡读写权限
			// This only starts the request; initDownload runs later from
			// onRequestPermissionsResult if the user grants it.
			PublicUtil.verifyStoragePermissions(this);
		}else{
			initDownload();
		}
		
	}

	private void initViews()
	{
		headImage = (RemoteImageView) findViewById(R.id.viewdownload_img_head);
		appIconGroup = findViewById(R.id.appIconViewGroup);
		headImage2 = (RemoteImageView) findViewById(R.id.viewdownload_img_head2);
		titleText = (TextView) findViewById(R.id.viewdownload_tv_title);
		progressText = (TextView) findViewById(R.id.viewdownload_tv_progress);
		progressBar = (ProgressBar) findViewById(R.id.viewdownload_progressBar1);
		progressBar.setMax(100);
		updateProgressBar = (ProgressBar) findViewById(R.id.viewdownload_progressBar2);
		
	}
	
	private void initDownload(){		
		Intent intent = getIntent();
		// If "type" is missing, the screen runs as a template preview. Any value matching neither
		// case starts nothing.
		startType = intent.getIntExtra("type", ViewConstant.STARTUP_TEMPLETE);
		
		switch (startType)
		{
			case ViewConstant.STARTUP_APPLICATION:
				//我的应用
				AppListResult.AppVo app = (AppListResult.AppVo) intent.getSerializableExtra("app");

				//启动前更新当前的clientflag
				HQCHApplication.mHelper.updateCurrentFlag(app.getId());
				//修改当前HQCHApplication中的clientflag信息，方便后续直接引用
				HQCHApplication.CLIENT_FLAG = app.getId();
				// Global flags are set before the request so that later code treats this app as
				// the current client.
				HQCHApplication.mDirGenerator.setmClientFlag(app.getId());
				//判断是否为主题号码
				if("1".equals(app.getIsTheme()) && FunctionPublic.str2int(app.getIsVip()) < 1)//主题应用且非VIP
				{
					themeAppId = app.getThemeAppId();
				}
				clientFlagModule = app.getId();
				HQCHApplication.CLIENT_FLAG_MOUDLE = clientFlagModule;
				headImage.setVisibility(View.GONE);
				appIconGroup.setVisibility(View.VISIBLE);
				titleText.setText(app.getName());
				headImage2.setImageUrl(app.getIconUrl());
				ClientBaseVo baseVo = new ClientBaseVo();
				baseVo.setId(app.getId());
				baseVo.setName(app.getName());
				baseVo.setIcon(app.getIconUrl());
				// Needed later, in ACTION_DOWN_LOAD_END, to store the new update time for this
				// module.
				historyManager = new AppsHistoryManager(this);
				
				// The reply's url list decides the next step: if it is empty, Main opens at once;
				// otherwise those files are downloaded.
				checkAppUpdate(app.getId(),app.getClientUpdateTime());
				
				 
				break;
			case ViewConstant.STARTUP_TEMPLETE:
				//模板预览启动
				String urlStr = intent.getStringExtra("urlStr");
				//启动前更新当前的clientflag
				HQCHApplication.mHelper.updateCurrentFlag("1");
				//修改当前HQCHApplication中的clientflag信息，方便后续直接引用
				HQCHApplication.CLIENT_FLAG = "1";
				HQCHApplication.CLIENT_FLAG_MOUDLE = "1";
				baseVo = new ClientBaseVo();
				baseVo.setId("1");
				clientFlagModule = "1";
				HQCHApplication.mDirGenerator.setmClientFlag("1");
				appIconGroup.setVisibility(View.GONE);
				headImage.setVisibility(View.VISIBLE);
				// The template flow has no update-time check; its reply gives a start page id and
				// a file list.
				requestTemplateDownload(urlStr);
				break;
		
		}
	}
	
	public class MyHandler extends Handler
	{

		protected MyHandler()
		{

		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// The request pools put the reply under "soresult"; the string "-1" is treated as a
			// failed request.
			String jsonResultStr = data.getString("soresult");
			switch (msg.what)
			{
				case ACTION_DOWN_LOAD_END:
				{
					//成功后更新缓存的更新时间
					if(downLoadResult != null && downLoadResult.getUrl().size() > 0){
						historyManager.updateClientUpdateTime(HQCHApplication.CLIENT_FLAG_MOUDLE, downLoadResult.getUpdateTime());
					}
					PublicUtil.makeEventToast(getApplicationContext(), R.string.file_update_success);
					startMainActivity();
					break;
				}
				case ACTION_CHECK_APP_UPDATE:
				{
					// Theme apps switch CLIENT_FLAG to the theme app id and keep the module id
					// separately.
					if(StringUtil.isNotNull(themeAppId)){//主题应用应该用这层appId来记录，模块moudleId没记录
						HQCHApplication.CLIENT_FLAG = themeAppId;
						HQCHApplication.CLIENT_FLAG_MOUDLE = clientFlagModule;
					}
					
					if("-1".equals(jsonResultStr)){
						progressText.setText("更新检测失败...请重试");
						updateProgressBar.setVisibility(View.GONE);
					}else{
						downLoadResult = (AppDownLoadListResult) JSONUtil.parserJson(jsonResultStr, AppDownLoadListResult.class);
						if(downLoadResult.getUrl().isEmpty())
						{
							//已经是最新版本不再初始化资源
							progressText.setText(R.string.last_version);
							startMainActivity();
							
						}else{
							progressText.setText(getString(R.string.file_updating));
							downloadFiles(downLoadResult.getUrl());
						}
						// The HD flag from this reply is stored globally for later screens.
						HQCHApplication.isHD = downLoadResult.getIsHD();
					}
					break;
				}

				case ACTION_CHECK_TEMPLATE_UPDATE:
				{
					if("-1".equals(jsonResultStr)){
						progressText.setText(R.string.update_failed);
						updateProgressBar.setVisibility(View.GONE);
					}else{
						PageDownLoadListResult requestResult = (PageDownLoadListResult) JSONUtil.parserJson(jsonResultStr, PageDownLoadListResult.class);
						if(requestResult!=null)
						{
							// Kept so startMainActivity can pass it to Main as "startPageId".
							startPageId = requestResult.getId();
							downloadFiles(requestResult.getFiles());
						}else{
							// If parsing returns null, the raw reply is shown as a toast and the
							// screen closes.
							Toast.makeText(DownLoadAppActivity.this, jsonResultStr, Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					
					break;
				}
				case ACTION_DOWNLOADING:{
					// Integer division: arg1 is the zero-based index of the file just handled, so
					// with 8 files and arg1 = 3 the bar shows 300/8 = 37.
					int progress = Math.round(msg.arg1 * 100 / msg.arg2);
					progressBar.setProgress(progress);
					progressText.setText("应用加载中,请稍候..."+msg.arg1+"/"+msg.arg2);
				}

				default:
				break;
			}
		}
	}

	/**
	 * Finishing here means Back from Main does not return to this loading screen.
	 */
	private void startMainActivity(){
		Intent intent = new Intent(this, Main.class);
		switch (startType)
		{
			case ViewConstant.STARTUP_APPLICATION:
				//我的应用
				intent.putExtra("startType", startType);
				if(StringUtil.isNotNull(themeAppId)){//MOUDLEID中是默认模块  clientFlag为appId
					intent.putExtra("moudleId", themeAppId);
					intent.putExtra("appId", clientFlagModule);
				}
				// In a theme app, CLIENT_FLAG may now hold themeAppId, so the helper and the dir
				// generator follow it too.
				HQCHApplication.mHelper.updateCurrentFlag(HQCHApplication.CLIENT_FLAG);
				HQCHApplication.mDirGenerator.setmClientFlag(HQCHApplication.CLIENT_FLAG);
				
				break;
			case ViewConstant.STARTUP_TEMPLETE:
				//模板预览启动
				intent.putExtra("startType", startType);
				intent.putExtra("startPageId", startPageId);
				intent.putExtra("appId", clientFlagModule);
				
				break;
		
		}
		startActivity(intent);		
		finish();
	}
	
	//检测软件更新
	private void checkAppUpdate(String appId,String clientUpdateTime){
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("updateTime", clientUpdateTime);
		params.put("is375", "1");
		// Independent builds post to IP_CMS; other builds post to the update host's software.ws
		// path.
		WebServicePool webServicePool = new WebServicePool(ACTION_CHECK_APP_UPDATE, myHandler, "json",PublicUtil.map2Json(params), "http://ws.cms.example", HQCHApplication.isIndependent? HQCHApplication.IP_CMS:(HQCHApplication.IP_CYRENIA_UPDATE+"/v2.0/software.ws"),"app");
		webServicePool.doRequest(webServicePool);
	}
	
	//检测模板更新
	private void requestTemplateDownload(String urlStr){
		HttpPostRequestPool getter = new HttpPostRequestPool(ACTION_CHECK_TEMPLATE_UPDATE, urlStr, myHandler,null);
		getter.doRequest(getter);
	}
	
	@SuppressLint("NewApi")
	private void downloadFiles(final List<String> urls){
	
		// A null list counts as nothing to fetch and ends the download at once.
		if(urls!=null){
			new Thread(new Runnable()
			{
				// Kept as a field of the runnable so that, after the loop, it shows how far the
				// download got.
				int index = 0;
				@TargetApi(17)
				@Override
				public void run()
				{
					while(index < urls.size() && !isDestroyed){//没到最后
						try
						{
							// Without a resource dir the file is skipped, but progress is still
							// reported.
							if(HQCHApplication.getInstance().getResourceDir()!= null){
								SDFileUtils.downloadToSd(urls.get(index), HQCHApplication.getInstance().getResourceDir());
							}
							if(!isDestroyed){
								Message msg = myHandler.obtainMessage();//通知ui线程发送进度更新
								msg.what = ACTION_DOWNLOADING;
								msg.arg1 = index;
								msg.arg2 = urls.size();
								myHandler.sendMessage(msg);
							}
						}
						catch (FileNotFoundException e)
						{
							// A missing file counts as handled, and the loop moves on to the next
							// one.
							e.printStackTrace();//服务器上没有此文件：跳过(同FileDownLoader)
						}
						catch (IOException e)
						{
							e.printStackTrace();
							// Leaving the loop here keeps index below urls.size(), which the check
							// after the loop treats as failure.
							break;
						}
						index++;
					}
					if(isDestroyed){//界面已关闭
						return;
					}
					// UI changes are posted to the handler because this code runs on the worker
					// thread.
					if(index < urls.size()){//未全部下载完成：提示失败，不保存更新时间、不启动应用
						myHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								progressText.setText(R.string.file_update_failed);
								updateProgressBar.setVisibility(View.GONE);
							}
						});
						return;
					}
					
					// Reached only when every url was handled, so ACTION_DOWN_LOAD_END can save
					// the update time and open Main.
					Message msg = myHandler.obtainMessage();//通知ui线程下载完成
					msg.what = ACTION_DOWN_LOAD_END;
					msg.arg1 = 1;
					myHandler.sendMessage(msg);
				
				}
			}).start();
		}else{
			Message msg = myHandler.obtainMessage();//通知ui线程下载完成
			msg.what = ACTION_DOWN_LOAD_END;
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
		}	
	}
	
	@Override
	protected void onDestroy()
	{
		// Set before super so the worker thread stops at its next check.
		isDestroyed = true;
		super.onDestroy();
	}
	
	
	//****************************************权限******************************************************
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked; if it is denied, the screen closes without
		// downloading.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			initDownload();
		}
		else
		{
			finish();
		}
	}
	
}
