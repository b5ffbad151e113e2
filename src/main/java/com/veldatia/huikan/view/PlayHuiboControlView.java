/*
 * Shows the replay playback bar inflated from a layout: channel name and number, current and next
 * programme, a progress bar and a duration label. Callers push progress through setProgress and
 * programme text through setPlayInfo. Progress is kept in fields, and the widgets are refreshed
 * through a handler message. The first D-pad left or right enters a seek mode, where the bar's
 * secondary progress acts as a cursor; centre or enter turns the cursor into a time passed to the
 * seek listener. Each show starts an auto-hide thread, and every key press updates lastActionTime.
 */
package com.veldatia.huikan.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;
import com.veldatia.huikan.model.ChannelItem;
import com.veldatia.huikan.model.ProgramGroup;

/**
 * 回播控制视图类
 */
public class PlayHuiboControlView extends LinearLayout {
	private Context context;								// 环境上下文对象

	/**
	 * Whole percent of current over total, recomputed only when the total is nonzero.
	 */
	int progressPercent = 0;								// 播放进度百分比
	long lastActionTime = 0;								// 最后按键时间
	/**
	 * While true, left and right move the secondary-progress cursor instead of entering seek mode.
	 */
	boolean seeking = false;								// 跳转定位
	boolean visible = true;									// 是否可见
	Handler handler = new ControlMessageHandler(this);		// 处理消息对象
	ProgressBar playStateBar;								// 进度条对象
	SeekListener functionListener;							// 定位功能接口对象
	PlayControlListener clickListener;						// 播放接口对象
	double currentTime;										// 当前时长
	double totalTime;										// 总时长
	
	private TextView nameView, playNowView, playNextView,	// 频道名称，现在播放，下面播放，
														okView, menuView;			// 确定，菜单
	TextView durationView;									// 时长
	private TextView numView;								// 频道号
	
	/**
	 * 加载视频控制的布局
	 * 
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public PlayHuiboControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 加载布局文件
		View rootView = LayoutInflater.from(context).inflate(R.layout.p_huiboinfo, this, true);
		// 视频名称
		nameView = (TextView)rootView.findViewById(R.id.p_huiboinfo_name);
		nameView.setTextSize(AppConfig.textSizeLargeSuper);
		// 视频编号
		numView = (TextView)rootView.findViewById(R.id.p_huiboinfo_num);
		numView.setTextSize(AppConfig.textSizeLargeSuper2);
		// 播放现在
		playNowView = (TextView)rootView.findViewById(R.id.p_huiboinfo_playnow);
		playNowView.setTextSize(AppConfig.textSizeMiddle);
		// 下一个播放
		playNextView = (TextView)rootView.findViewById(R.id.p_huiboinfo_playnext);
		playNextView.setTextSize(AppConfig.textSizeMiddle);
		
		// 确定按键
		okView = (TextView)rootView.findViewById(R.id.p_huiboinfo_ok_tv);
		okView.setTextSize(AppConfig.textSizeSmall);
		// 菜单按键
		menuView = (TextView)rootView.findViewById(R.id.p_huiboinfo_menu_tv);
		menuView.setTextSize(AppConfig.textSizeSmall);
		
		// 设置确定按钮的点击事件
		okView.setOnClickListener(new PlayButtonClickListener(this));
		// 设置菜单按钮的点击事件
		menuView.setOnClickListener(new PauseButtonClickListener(this));
		// 进度条
		playStateBar = (ProgressBar)rootView.findViewById(R.id.p_huiboinfo_playstate);
		playStateBar.setOnTouchListener(new SeekBarTouchListener(this));
		
		// 总时长
		durationView = (TextView)rootView.findViewById(R.id.p_huiboinfo_duration);
		durationView.setTextSize(AppConfig.textSizeSmall);
	}
	
	public PlayHuiboControlView(Context context) {
		this(context, null);
	}
	
	/**
	 * 更新界面的播放进度
	 */
	public void setProgress(double current, double dur) {
		currentTime = current;
		totalTime = dur;
		if (dur != 0) {
			// The result is truncated to an int: 30 of 120 gives 25, and 119 of 120 gives 99. A
			// zero total leaves the previous percent in place.
			progressPercent = (int)(current * 100 / dur);
		}
		// 刷新进度
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 设置回播信息
	 */
	public void setPlayInfo(ChannelItem item, String nowPlay, String nextPlay, ProgramGroup programGroup) {
		// Any exception, such as a null item, is printed, and labels after the failing call keep
		// their old text.
		try {
			nameView.setText(item.getName());
			numView.setText(String.valueOf(item.getNumber()));
			playNowView.setText("正在播放：" + nowPlay);
			playNextView.setText("即将播放：" + nextPlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is set before the seeking check, so keys that return false still count as activity.
        lastActionTime = System.currentTimeMillis();
    	if (seeking) {
    		// 定位中：左右调整位置，确定后跳转
    		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
    			// Secondary progress is the seek cursor, and each press moves it by 2 progress
    			// units.
    			playStateBar.setSecondaryProgress(playStateBar.getSecondaryProgress() - 2);
    		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
    			playStateBar.setSecondaryProgress(playStateBar.getSecondaryProgress() + 2);
    		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
    			// The cursor is read as a percent of the total: a total of 3600 with the cursor at
    			// 40 gives 1440.
    			double seekTime = totalTime * playStateBar.getSecondaryProgress() / 100;
    			if (functionListener != null) {
    				functionListener.onSeek(seekTime);
    			}
    			seeking = false;
    			// Seek mode ends and the cursor clears even when no seek listener is set.
    			playStateBar.setSecondaryProgress(0);
    		} else {
    			return false;
    		}
    		return true;
    	} else {
    		// 进入定位
    		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
    			seeking = true;
    			// Entering seek mode only places the cursor at the current progress; the first
    			// press does not move it.
    			playStateBar.setSecondaryProgress(playStateBar.getProgress());
    		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
    			seeking = true;
    			playStateBar.setSecondaryProgress(playStateBar.getProgress());
    		} else {
    			return false;
    		}
    		return true;
    	}
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	// Any visibility change abandons an unfinished seek without calling the listener.
    	seeking = false;
    	if (visibility == View.VISIBLE) {
    		visible = true;
    		lastActionTime = System.currentTimeMillis();
    		// A new auto-hide thread starts on every show, right after lastActionTime is reset.
    		new ControlAutoHideThread(this).start();
    	} else {
    		visible = false;
    		// Clearing the cursor on hide means the next show starts without a leftover seek
    		// position.
    		playStateBar.setSecondaryProgress(0);
    	}
    	super.onVisibilityChanged(changedView, visibility);
    }
    
	/**
	 * 设置点击接口
	 * 
	 * @param playListener PlayControlListener
	 */
	public void setClickListener(PlayControlListener playListener) {
		this.clickListener = playListener;
	}
	
	/**
	 * 设置定位功能接口
	 * 
	 * @param seekListener SeekListener
	 */
	public void setFunctionListener(SeekListener seekListener) {
		this.functionListener = seekListener;
	}
}
