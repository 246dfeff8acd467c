package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu's location client (not served as a jar). Once started it reports, on the main
 * thread, the city given by the system property "location.city" to each registered listener.
 */
public class LocationClient {

	private final java.util.List<BDLocationListener> listeners = new java.util.ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Sets the options. */
	public void setLocOption(LocationClientOption option) {
	}

	/** Registers a listener. */
	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Whether the client is started. */
	public boolean isStarted() {
		return started;
	}

	/** Starts the client; the fix follows on the main thread. */
	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = new BDLocation(System.getProperty("location.city"));
				for (BDLocationListener listener : new java.util.ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** Stops the client. */
	public void stop() {
		started = false;
	}
}
