/*
 * Full-screen player screen. It holds a player view with three overlays: the replay list, the
 * control bar and the settings menu. It also has a pause icon, a buffering progress bar and a view
 * for a typed channel number. Keys and touches go to whichever overlay is visible, and otherwise
 * open an overlay, resume playback or build up a channel number. Listener classes call back into
 * its package-private fields. Delayed work, such as the exit dialog, the buffering spinner, the
 * channel-number timeout and downloads, goes through PlayHuiboHandler message codes sent with
 * sendDelayedMessage.
 */
package com.veldatia.huikan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.veldatia.huikan.net.Animations;
import com.veldatia.huikan.net.ToastUtil;
import com.veldatia.huikan.view.PlayHuiboControlView;
import com.veldatia.huikan.view.PlayHuiboListView;
import com.veldatia.huikan.view.PlayHuiboSettingView;
import com.veldatia.huikan.view.VeldaTiaPlayer;

public class PlayHuiboActivity extends Activity {

    Context context = this;
    Handler handler;
    SharedPreferences preferences;
    PlayHuiboListView huiboListView;
    PlayHuiboControlView controlView;
    PlayHuiboSettingView settingView;
    private TextView numberView;
    private ProgressBar progressBar;
    private RelativeLayout playerContainer;
    VeldaTiaPlayer player;
    ImageView pauseIcon;
    /**
     * Set true in onResume, false in onPause and onStop.
     */
    boolean isActive = false;
    int stalledSeconds = 0;
    /**
     * Position used by handler message 5, which then resets it to 0.
     */
    int seekPosition = 0;
    int stallCount = 0;
    /**
     * Last URL given to the player by the list listener; message 5 replays it.
     */
    String playUrl = "";
    /**
     * Registered by handler message 4 just before a download thread is started.
     */
    BroadcastReceiver downloadReceiver =
            new DownloadCompleteReceiver(this);

    /**
     * Each digit is appended, and the pending message 8 is replaced by one due 2 seconds later.
     * The number therefore plays 2 seconds after the last digit. Example: pressing 1 then 2 within
     * 2 seconds plays channel 12.
     */
    private void onDigitPressed(int number) {
        numberView.setText(numberView.getText().toString() + number);
        numberView.setVisibility(View.VISIBLE);
        handler.removeMessages(8);
        sendDelayedMessage(8, 0, 2000);
    }

    /**
     * The view is cleared before parsing, so the next digit starts a new number. An empty number,
     * or one beyond int range, throws NumberFormatException, which is printed and ignored.
     */
    final void playTypedChannel() {
        String number = numberView.getText().toString();
        numberView.setText("");
        numberView.setVisibility(View.INVISIBLE);
        try {
            huiboListView.playChannelNumber(Integer.parseInt(number));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_playhuibo);
        preferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Views and their listeners come first. The handler is created only after them, so any
        // sendDelayedMessage before that point is dropped. startupSequence runs last because it
        // needs both.
        initViews();
        initHandler();
        startupSequence();
    }

    private void initViews() {
        initPlayerView();
        initHuiboList();
        initControlView();
        initSettingView();
        initProgressBar();
        initNumberView();
        initPauseIcon();
    }

    /**
     * A silent update check, then loading of the replay list.
     */
    private void startupSequence() {
    	checkUpdate(false);
    	huiboListView.startLoading();
    }

    /**
     * With hasUI true (from the settings menu) a toast is shown and a forced check runs. With
     * false (at startup) a background check runs. In both cases the check may use any network and
     * no popup is shown automatically; the listeners set here handle the result.
     */
    void checkUpdate(boolean hasUI) {
    	if(hasUI) {
    		ToastUtil.showToast(context, "正在后台检测更新");
    	}
    	UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this, hasUI));
		UmengUpdateAgent.setDownloadListener(new DownloadToastListener(this));
		if(hasUI) {
			UmengUpdateAgent.forceUpdate(context);
		}
		else {
			UmengUpdateAgent.update(context);
		}
    }
    
    /**
     * Reports installed unless the package manager throws NameNotFoundException for the name.
     */
    boolean isPackageInstalled(String pack) {
        PackageManager pm = context.getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo(pack, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    
    private void initHandler() {
        handler = new PlayHuiboHandler(this);
    }

    private void initPlayerView() {
        playerContainer = (RelativeLayout) findViewById(R.id.a_playhuibo_player);
        // The player is built in code before being added, so the player field exists before any
        // listener can use it.
        createPlayer();
        playerContainer.addView(player);
    }
    
    private void createPlayer() {
        player = new VeldaTiaPlayer(context, null);
        player.setMpListener(new PlayerEventListener(this));
    }
    
    private void initNumberView() {
        numberView = (TextView)findViewById(R.id.a_playhuibo_num);
    }
    
    private void initPauseIcon() {
    	pauseIcon = (ImageView)findViewById(R.id.a_playhuibo_pause);
    	// Starts hidden. Back, center and enter treat a visible icon as paused playback.
    	pauseIcon.setVisibility(View.INVISIBLE);
    }
        
    private void initProgressBar() {
    	progressBar = (ProgressBar)findViewById(R.id.a_playhuibo_progress);
    }
    
    /**
     * Acts only when the bar is INVISIBLE, so a bar set to GONE stays hidden. Calling it twice has
     * no extra effect.
     */
    final void showProgress() {
    	if(progressBar != null) {
    		if(progressBar.getVisibility() == View.INVISIBLE) {
    			progressBar.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
     * Acts only when the bar is VISIBLE; a missing bar is ignored.
     */
    final void hideProgress() {
    	if(progressBar != null) {
    		if(progressBar.getVisibility() == View.VISIBLE) {
    			progressBar.setVisibility(View.INVISIBLE);
    		}
    	}
    }

    private void initHuiboList() {
        huiboListView = (PlayHuiboListView) findViewById(R.id.a_playhuibo_huibo_list);
        huiboListView.setOnMyKeyListener(new ChannelListListener(this));
        // Starts hidden; the left, right, center and enter keys or a tap near the top open it.
        huiboListView.setVisibility(View.INVISIBLE);
    }

    private void initControlView() {
        controlView = (PlayHuiboControlView) findViewById(R.id.a_playhuibo_control);
        controlView.setFunctionListener(new ControlViewListener(this));
        controlView.setClickListener(new PlayControlButtonListener(this));
    }
    
    private void showControlView() {
        controlView.setVisibility(View.VISIBLE);
    }

    private void initSettingView() {
        settingView = (PlayHuiboSettingView) findViewById(R.id.a_playhuibo_setting);
        settingView.setFunctionListener(new SettingViewListener(this));
        settingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Keys go first to the visible overlay, checked in order: list, then control bar, then
     * settings. Keys an overlay does not consume fall into the switch, and any that are not
     * handled there go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the list is shown it consumes every key except back.
        if(huiboListView != null && huiboListView.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) { //列表在显示时
            huiboListView.onKeyDown(keyCode, event);
            return true;
        }
        else if(controlView != null && controlView.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) { //控制条在显示时
        	// The control bar consumes only keys its own onKeyDown accepts; the rest fall through
        	// to the switch.
        	if(controlView.onKeyDown(keyCode, event)) {
        		return true;
        	}
        }
        else if(settingView != null && settingView.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) { //菜单在显示时
        	settingView.onKeyDown(keyCode, event);
        	return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(huiboListView != null && huiboListView.getVisibility() == View.INVISIBLE) { //只有在回看列表不显示的时候，才显示回看列表
                	huiboListView.setVisibility(View.VISIBLE);
                	huiboListView.sendInitMessage();
                	return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(huiboListView != null && huiboListView.getVisibility() == View.INVISIBLE) { //只有在回看列表不显示的时候，才显示回看列表
                	huiboListView.setVisibility(View.VISIBLE);
                	huiboListView.sendInitMessage();
                	return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(controlView != null && controlView.getVisibility() == View.INVISIBLE) { //只有在控制条不显示的时候，才显示控制条
                    showControlView();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if(controlView != null && controlView.getVisibility() == View.INVISIBLE) { //只有在控制条不显示的时候，才显示控制条
                    showControlView();
                }
                break;
            // Order of actions: resume paused playback, else show the control bar, else open the
            // list. The resume branch does not return true, so the key also goes to the base
            // class.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            	if(pauseIcon.getVisibility() == View.VISIBLE) { //回到播放
            		player.resume();
            		pauseIcon.setVisibility(View.INVISIBLE);
                }
            	else if(controlView != null && controlView.getVisibility() == View.INVISIBLE) { //只有在控制条不显示的时候，才显示控制条
            		showControlView();
            		return true;
            	}
            	else if(huiboListView != null && huiboListView.getVisibility() == View.INVISIBLE) { //只有在回看列表不显示的时候，才显示回看列表
                	huiboListView.setVisibility(View.VISIBLE);
                	huiboListView.sendInitMessage();
                	return true;
                }
                break;
            // Back closes one layer at a time, in this order: pause, list, control bar, settings,
            // progress bar. Only when nothing is open is message 0 sent for the exit-or-pause
            // dialog. It always returns true, so back never closes the screen directly.
            case KeyEvent.KEYCODE_BACK:
            	if(pauseIcon.getVisibility() == View.VISIBLE) { //回到播放
            		player.resume();
            		pauseIcon.setVisibility(View.INVISIBLE);
                }
            	else if(huiboListView != null && huiboListView.getVisibility() == View.VISIBLE) { //隐藏回看列表
            		huiboListView.setVisibility(View.INVISIBLE);
            		huiboListView.setAnimation(Animations.createSlideAnimation());
            		return true;
                }
            	else if(controlView != null && controlView.getVisibility() == View.VISIBLE) { //隐藏控制条
                	controlView.setVisibility(View.INVISIBLE);
                	return true;
                }
            	else if(settingView != null && settingView.getVisibility() == View.VISIBLE) { //隐藏功能菜单
                	settingView.setVisibility(View.INVISIBLE);
                	return true;
                }
            	else if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            		progressBar.setVisibility(View.INVISIBLE);
            		return true;
            	}
            	else { //询问退出还是暂停
					sendDelayedMessage(0, 0, 0);
            	}
            	return true;
            // Digit keys are consumed by onDigitPressed and then also passed to the base class.
            case KeyEvent.KEYCODE_0:
                onDigitPressed(0);
                break;
            case KeyEvent.KEYCODE_1:
                onDigitPressed(1);
                break;
            case KeyEvent.KEYCODE_2:
                onDigitPressed(2);
                break;
            case KeyEvent.KEYCODE_3:
                onDigitPressed(3);
                break;
            case KeyEvent.KEYCODE_4:
                onDigitPressed(4);
                break;
            case KeyEvent.KEYCODE_5:
                onDigitPressed(5);
                break;
            case KeyEvent.KEYCODE_6:
                onDigitPressed(6);
                break;
            case KeyEvent.KEYCODE_7:
                onDigitPressed(7);
                break;
            case KeyEvent.KEYCODE_8:
                onDigitPressed(8);
                break;
            case KeyEvent.KEYCODE_9:
                onDigitPressed(9);
                break;
            // Menu toggles the settings menu. When opening it, the list and control bar are hidden
            // first and then refreshSettings is called. It always returns true.
            case KeyEvent.KEYCODE_MENU:
            	if(settingView != null) {
            		if(settingView.getVisibility() == View.VISIBLE) { //功能菜单已显示时，隐藏功能菜单
                    	settingView.setVisibility(View.INVISIBLE);
                    	return true;
                    }
                	else {
                		if(huiboListView.getVisibility() == View.VISIBLE) { //隐藏回看列表
                    		huiboListView.setVisibility(View.INVISIBLE);
                    		huiboListView.setAnimation(Animations.createSlideAnimation());
                    	}
                		if(controlView.getVisibility() == View.VISIBLE) { //隐藏控制条
                        	controlView.setVisibility(View.INVISIBLE);
                        }
                		settingView.refreshSettings();
                	}
            	}
            	return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // A new monitor thread is started on every resume, after isActive is set.
        new PlaybackMonitorThread(this).start();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onStop() {
        // Cleared before the player is released.
        isActive = false;
        if (player != null) {
            player.release();
        }
        super.onStop();
    }
    
    /**
     * Same scheme as in MainActivity. Messages are dropped while the handler is null, and a delay
     * of 0 posts at once.
     */
    final void sendDelayedMessage(int messageCode, int arg1, int delayMilliSecond) {
    	if(handler != null) {
    		Message msg = new Message();
    		msg.what = messageCode;
    		msg.arg1 = arg1;
    		if(0 == delayMilliSecond) {
    			handler.sendMessage(msg);
    		}
    		else {
    			handler.sendMessageDelayed(msg, delayMilliSecond);
    		}
    	}
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		if(controlView != null && controlView.getVisibility() == View.INVISIBLE) { //只有在控制条不显示的时候，才显示控制条
                showControlView();
                return true;
            }
            else if(huiboListView != null && huiboListView.getVisibility() == View.INVISIBLE) { //只有在回看列表不显示的时候，才显示回看列表
            	if(event.getY() < getResources().getDimension(R.dimen.p_playinfo_magin_top)) {
	            	huiboListView.setVisibility(View.VISIBLE);
	            	huiboListView.sendInitMessage();
	            	return true;
            	}
            }
    	}
		return super.onTouchEvent(event);
	}
}
