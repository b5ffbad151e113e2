package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent, which can't be had here: it records no statistics
 * and sends nothing; it only lets the activities' onResume/onPause calls run.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
