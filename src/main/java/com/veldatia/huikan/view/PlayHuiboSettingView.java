/*
 * Shows a settings panel as two lists. The key list is fixed and filled from a string array. The
 * value list is focusable, and its rows are SelectionCursor entries. initSettingItems builds the
 * rows in the order source, volume, update, about, contact. refreshSettings writes the current
 * music volume into row 1, rebuilds the adapter and shows the panel with focus on the value list.
 * Keys other than back are routed to the value list, whose click and key listeners are built with
 * this view. setVolume clamps a level, applies it and toasts the result.
 */
package com.veldatia.huikan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;
import com.veldatia.huikan.SettingValueAdapter;
import com.veldatia.huikan.SettingsAdapter;
import com.veldatia.huikan.model.SelectionCursor;
import com.veldatia.huikan.net.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回播设置视图类
 */
public class PlayHuiboSettingView extends LinearLayout {
	private SharedPreferences preferences;					// 偏好设置
	private TextView  titleView; 							// 标题消息文本视图
	private ListView keyListView; 							// 键列表
	ListView valueListView; 								// 值列表
	private SettingsAdapter keyAdapter; 					// 设置适配器
	SettingValueAdapter valueAdapter; 						// 设置值适配器
	private String[] settingNames; 								// 设置文字数组
	/**
	 * Index 1 must stay the volume row, because refreshSettings writes the volume there.
	 */
	List<SelectionCursor> settingItems; 										// 设置值列表
	private Context context; 
	private AudioManager audioManager;						// 音频
	SettingCallback functionListener; 						// 接口对象
	
	public PlayHuiboSettingView(Context context) {
		super(context);
	}
	
	/**
	 * 播放回播的设置
	 * 
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public PlayHuiboSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		preferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
		
		// 加载布局文件
		View rootView = LayoutInflater.from(context).inflate(R.layout.p_playsetting, this, true);
		// 消息文本视图
		titleView = (TextView)rootView.findViewById(R.id.p_playsetting_title);
		titleView.setTextSize(AppConfig.textSizeLargeSuper);
		// 键列表 
		keyListView = (ListView)rootView.findViewById(R.id.p_playsetting_key);
		// 键值列表
		valueListView = (ListView)rootView.findViewById(R.id.p_playsetting_value);

		// 设置文字数组
		settingNames = context.getResources().getStringArray(R.array.play_huibo_set);
		// 实例化设置适配器对象
		keyAdapter = new SettingsAdapter(context, settingNames);
		// 设置设置适配器对象
		keyListView.setAdapter(keyAdapter);
		// 设置焦点
		keyListView.setFocusable(false);
		
		// 实例化
		initSettingItems();
		// 实例化设置值适配器对象
		valueAdapter = new SettingValueAdapter(context, settingItems);
		// 设置值适配器对象
		valueListView.setAdapter(valueAdapter);
		// 设置焦点
		valueListView.setFocusable(true);
		// 请求设置焦点
		valueListView.requestFocus();
		// 设置属性响应的变化所需的焦点背景
		valueListView.setSelector(R.drawable.itemselect);
		// 设置ListView组件的内容视图被点击时发生的事件的侦听器
		valueListView.setOnItemClickListener(new SettingClickListener(this));
		// 监听ListView的按键事件
		valueListView.setOnKeyListener(new SettingKeyListener(this, context));
	}
	
	/**
	 * Returns the current volume of the music stream.
	 */
	private int getVolume() {
		// The AudioManager is fetched lazily and shared with setVolume. Whichever method runs
		// first also unmutes the music stream, and this happens only once.
		if (audioManager == null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	final void setVolume(int i) {
		if (audioManager == null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		// The level is clamped to 0..max. With a max of 15, a request of 20 becomes 15 and -1
		// becomes 0.
		if (i > audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
			i = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		} else if (i < 0) {
			i = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_ALLOW_RINGER_MODES);
		// The volume is read back after setting, so the toast shows the level the system actually
		// applied.
		i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A level of zero shows a mute toast; any other level shows the number.
		if (i == 0) {
			ToastUtil.showToast(context, "静音");
		} else {
			ToastUtil.showToast(context, "音量：" + i);
		}
	}
	
	/**
	 * 刷新设置
	 */
	public void refreshSettings() {
		// The volume row's cursor index is set to the raw system volume level, so the displayed
		// entry follows the current volume.
		settingItems.get(1).setIndex(getVolume());
		// 实例化设置值适配器对象
		valueAdapter = new SettingValueAdapter(context, settingItems);
		// 设置值适配器对象
		valueListView.setAdapter(valueAdapter);
		// 设置可见
		setVisibility(View.VISIBLE);
		// 设置焦点
		valueListView.setFocusable(true);
		// 请求设置焦点
		valueListView.requestFocus();
		// 获取焦点
		valueListView.requestFocusFromTouch();
	}
	
	/**
	 * 初始化设置值列表
	 */
	public void initSettingItems() {
		// Rows are added in a fixed order, each taking its entries from its own string array.
		settingItems = new ArrayList();
		SelectionCursor si = new SelectionCursor();
		si.setEntries(context.getResources().getStringArray(R.array.play_huibo_set_value_source));
		settingItems.add(si);
		
		si = new SelectionCursor();
		si.setEntries(context.getResources().getStringArray(R.array.play_huibo_set_value_volume));
		settingItems.add(si);
		
		si = new SelectionCursor();
		si.setEntries(context.getResources().getStringArray(R.array.play_huibo_set_value_soft_update));
		settingItems.add(si);
		
		si = new SelectionCursor();
		si.setEntries(context.getResources().getStringArray(R.array.play_huibo_set_value_soft_about));
		settingItems.add(si);
		
		si = new SelectionCursor();
		si.setEntries(context.getResources().getStringArray(R.array.play_huibo_set_value_soft_contact));
		settingItems.add(si);
	}
	
	/**
	 * 按下按键事件
	 * 
	 * @param keyCode int
	 * @param event KeyEvent
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key except back is forwarded to the value list and reported as handled, whatever
		// the list returns. Back goes to the superclass.
		boolean handled = false;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			handled = true;
			valueListView.onKeyDown(keyCode, event);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	public void setFunctionListener(SettingCallback functionListener) {
		this.functionListener = functionListener;
	}
}
