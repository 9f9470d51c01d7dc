package com.tortetec.nvtkit;

import android.os.Handler;

import java.net.DatagramSocket;

public final class GpsClient {
	
	static String TAG = "GpsSocket";

	static Handler handler;
	static DatagramSocket socket = null;
	static volatile boolean running = false;
	protected static void start(Handler handler) {
		GpsClient.handler = handler;
		// The running flag makes repeated start calls start at most one receive thread. The
		// handler is still replaced, and the running thread picks up the new one because it reads
		// the static field.
		if(!running) {
			running = true;
			new Thread(new GpsReceiveTask()).start();
		}
	}
	protected static void stop() {
		running = false;
	}
	
}
