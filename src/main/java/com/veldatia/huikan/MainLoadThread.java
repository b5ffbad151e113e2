/*
 * Runs MainActivity.loadMainData off the UI thread; each load attempt creates its own instance.
 */
package com.veldatia.huikan;

class MainLoadThread extends Thread {
	final MainActivity activity;
	
	MainLoadThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadMainData();
	}
}
