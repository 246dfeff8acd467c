package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu's location client (not served as a jar). Once started it reports, on the main
 * thread, the city given by the system property "location.city" to each registered listener.
 */
public class h_2 {

	private final java.util.List<d_2> listeners = new java.util.ArrayList<d_2>();
	private boolean started;

	public h_2(Context context) {
	}

	/** Sets the options. */
	public void a(k option) {
	}

	/** Registers a listener. */
	public void b(d_2 listener) {
		listeners.add(listener);
	}

	/** Whether the client is started. */
	public boolean b() {
		return started;
	}

	/** Starts the client; the fix follows on the main thread. */
	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = new BDLocation(System.getProperty("location.city"));
				for (d_2 listener : new java.util.ArrayList<d_2>(listeners)) {
					listener.a(location);
				}
			}
		});
	}

	/** Stops the client. */
	public void d() {
		started = false;
	}
}
