// Stand-in for the Baidu location SDK's LocationClient: there is no location service here, so each start()
// answers its listeners (on the main thread) with an empty BDLocation, i.e. "no result".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
					listener.onReceiveLocation(new BDLocation());
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
