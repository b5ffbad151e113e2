/*
 * Splash screen. It converts dimension resources into text sizes in AppConfig, then starts a
 * worker thread that checks the network and refreshes the channel list. The thread reports back to
 * MainHandler with message codes: 0 for an empty list, 1 for no network, 2 to continue, 3 to show
 * progress. Code 2 opens PlayHuiboActivity and finishes this screen. The screen size is saved on
 * every resume.
 */
package com.veldatia.huikan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.veldatia.huikan.net.EpgUpdater;
import com.veldatia.huikan.net.FileUtil;
import com.veldatia.huikan.net.HttpHelper;

public class MainActivity extends Activity {

	Context context = this;
	private TextView disclaimerView;
	@SuppressWarnings("unused")
	private ImageView iconView;
	ProgressBar progressBar;
	private Handler handler = new MainHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        iconView = (ImageView)findViewById(R.id.main_icon);
        disclaimerView = (TextView)findViewById(R.id.main_disclaimer);
        progressBar = (ProgressBar)findViewById(R.id.main_progress);
        getWindow().setBackgroundDrawableResource(R.drawable.veldatia_bg);
        // The sizes are given to setTextSize, which takes scaled points, so the pixel dimensions
        // are turned back into them.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // For example, a 24 px dimension at scaledDensity 1.5 becomes 16.
        AppConfig.textSizeSuperSmall = context.getResources().getDimension(R.dimen.text_small_super) / scaledDensity;
        AppConfig.textSizeSmall = context.getResources().getDimension(R.dimen.text_small) / scaledDensity;
        AppConfig.textSizeMiddle = context.getResources().getDimension(R.dimen.text_middle) / scaledDensity;
        AppConfig.textSizeLarge = context.getResources().getDimension(R.dimen.text_large) / scaledDensity;
		AppConfig.textSizeLargeSuper = context.getResources().getDimension(R.dimen.text_large_super) / scaledDensity;
		AppConfig.textSizeLargeSuper2 = context.getResources().getDimension(R.dimen.text_large_super2) / scaledDensity;
        disclaimerView.setTextSize(AppConfig.textSizeSmall);
    	FileUtil.ensureIconDir();
        // Loading does network work, so it runs off the UI thread and reports results only through
        // handler messages.
        MainLoadThread loadMainDataThread = new MainLoadThread(this);
        loadMainDataThread.start();
    }
	
	/**
	 * Runs on the loader thread; all UI effects happen later on the handler's thread.
	 */
	public void loadMainData() {
		// Start time, used to keep the splash visible for at least 3 seconds.
		long tik = System.currentTimeMillis();
		if (!HttpHelper.isNetworkAvailable(context)) {
			sendStateMessage(1, 0, 0);
			return;
		}
		sendStateMessage(3, 0, 0);
		EpgUpdater.updateEpgList(context);
		// Example: an update taking 1200 ms gives a 1800 ms delay before message 2. One taking
		// 3500 ms continues at once.
		int duration = (int)(System.currentTimeMillis() - tik);
		// The network can be up and the list still be empty; that case gets the retry dialog, not
		// the network dialog.
		if (AppConfig.channelList == null || AppConfig.channelList.size() == 0) {
			sendStateMessage(0, 0, 0);
		}
		else if (duration > 3000) {
			sendStateMessage(2, 0, 0);
		}
		else {
			// keep the splash screen for at least 3 seconds
			sendStateMessage(2, 0, 3000 - duration);
		}
	}
	
	/**
	 * Does nothing while handler is null; a delay of 0 posts the message at once. The handler is
	 * created with the activity, so messages run on the UI thread.
	 */
	private void sendStateMessage(int msgCode, int arg1, int delay) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgCode;
			msg.arg1 = arg1;
			if (0 == delay) {
				handler.sendMessage(msg);
			}
			else {
				handler.sendMessageDelayed(msg, delay);
			}
		}
	}
	
	/**
	 * finish removes the splash from the back stack, so leaving the player does not return here.
	 * If starting fails, the error is printed and the splash stays.
	 */
	final void startPlayHuiboActivity() {
		try {
			Intent intent = new Intent();
			intent.setClass(context, PlayHuiboActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
			finish();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pixel size of the default display.
	 */
	private void saveScreenSize() {
		AppConfig.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        AppConfig.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so AppConfig follows the current display.
		saveScreenSize();
		MobclickAgent.onResume(context);
	}
}
