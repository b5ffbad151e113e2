/*
 * Starts the loadingAnimation of its LoadingView each time it runs.
 */
package com.veldatia.huikan.view;

class LoadingStartRunnable implements Runnable {
	final LoadingView view;

	LoadingStartRunnable(LoadingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.loadingAnimation.start();
	}
}
