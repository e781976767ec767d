/*
 * Gets one Baidu location fix each time the service is started, then stops itself. The
 * LocationClient is built on the first start and reused on later starts. Its listener stops the
 * client and saves any fix that has a city, both in YYGYContants.LOCATION_DETAIL and in the shared
 * location info. It then calls stopSelf. onDestroy also stops the client, which covers a service
 * destroyed before a fix arrives.
 */
package cn.cyrenia.vertify.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * LBS服务：由AlarmBroadCast定时启动，用百度定位取一次当前位置，更新本地位置信息后停止
 */
public class LBSService extends Service {

	private LocationClient locationClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setIsNeedAddress(true);
			option.setCoorType("bd09ll");
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// The client is stopped before the fix is checked, so a null fix or one
					// without a city still ends the request and the service.
					locationClient.stop();
					if (location != null && StringUtil.isNotNull(location.getCity())) {
						YYGYContants.LOCATION_DETAIL = location;
						FunctionPublic.updateAllLocationInfo(location.getAddrStr(), location.getCity(),
								"" + location.getLatitude(), "" + location.getLongitude(), location.getAdCode(),
								location.getCityCode());
					}
					stopSelf();
				}
			});
		}
		locationClient.start();
		// START_NOT_STICKY means a killed process does not bring this service back until the next
		// explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
