/*
 * Polls once a second while the control view is visible; once lastActionTime is more than 10000 ms
 * old, it posts message 1 to hide the controls and clears visible, which ends the loop.
 */
package com.veldatia.huikan.view;

class ControlAutoHideThread extends Thread {
	final PlayHuiboControlView view;

	ControlAutoHideThread(PlayHuiboControlView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			while (view.visible) {
				if (view.lastActionTime < System.currentTimeMillis() - 10000L) {
					view.handler.sendEmptyMessage(1);
					view.visible = false;
				}
				sleep(1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
