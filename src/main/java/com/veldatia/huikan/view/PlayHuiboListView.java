package com.veldatia.huikan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.ChannelAdapter;
import com.veldatia.huikan.DateAdapter;
import com.veldatia.huikan.ProgramAdapter;
import com.veldatia.huikan.R;
import com.veldatia.huikan.model.ChannelItem;
import com.veldatia.huikan.model.DateItem;
import com.veldatia.huikan.model.ProgramGroup;
import com.veldatia.huikan.model.ProgramItem;
import com.veldatia.huikan.model.ScoreItem;
import com.veldatia.huikan.net.ToastUtil;

import java.util.List;

/**
 * 回播的广播单个视图
 */
public class PlayHuiboListView extends RelativeLayout {
	/**
	 * checkSourceError compares source URLs against these entries.
	 */
	private static String[] fallbackUrls = {
		"http://v.cctv.cn.cloudcdn.net/flash/live_back/dianpian.mp4",
		"http://v.cctv.ccgslb.net/flash/live_back/dianpian.mp4",
		""
	};
	Handler handler = new PlayHuiboListHandler(this);		// 发送命令
	int channelIndex = 0;								// 直播点击列表引索
	int epgChannelIndex = 0;							// 节目单栏目引索
	int programIndex = 0;								// 下一个播放节目
	int lastIndex = 0;
	int sourceIndex = 0;								// 播放源
	int dayIndex = 0;									// 当前时间播放节目单的日期
	int epgDayIndex = 0;								// 节目单的日期
	String toastMessage = "";							// 提示当前播放状态
	boolean isSingleSource = true;						// 是否单源
	List<DateItem> dateItems; List<ProgramItem> programList;	// 节目名称列表  播放列表
	DateAdapter dateAdapter;								// 节目单适配器
	ProgramAdapter programAdapter;						// 节目单播放适配器
	ChannelAdapter channelAdapter;						// 栏目适配器
	Context context;
	PlayHuiboCallback keyListener;						// 接口对象
	ListView epgListView, dateListView, channelListView;// 节目列表视图, 切换日期视图, 频道列表视图
	TextView epgMsgView;								// 节目单消息视图
	ProgressBar epgLoadingBar;							// 节目单载入进度条视图
	private PlayListRefreshThread loadThread;			// 列表刷新线程
	ProgramGroup playInfo;								// 播放信息
	
	public PlayHuiboListView(Context context) {
		super(context);
	}
	
	/**
	 * 初始化播放直播视图类 
	 * 
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public PlayHuiboListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// 加载播放直播视图控制视图
		View rootView = LayoutInflater.from(context).inflate(R.layout.p_huibolist, this, true);
		// 频道列表
		channelListView = (ListView)rootView.findViewById(R.id.p_huibolist_channel);
		// 节目单列表
		epgListView = (ListView)rootView.findViewById(R.id.p_huibolist_epg);
		// 日期列表
		dateListView = (ListView)rootView.findViewById(R.id.p_huibolist_date);
		// 初始化频道列表
		initChannelList();
		// 初始化节目单列表
		initEpgList();
		// 初始化日期列表
		initDateList();
	}
	
	/**
	 * 发送消息
	 * 
	 * @param msgType int
	 * @param arg int
	 * @param delay int
	 */
	final void postMessage(int msgType, int arg, int delay) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgType;
			msg.arg1 = arg;
			// A delay of 0 sends the message immediately instead of scheduling it.
			if (delay == 0) {
				handler.sendMessage(msg);
			} else {
				handler.sendMessageDelayed(msg, delay);
			}
		}
	}

	/**
	 * 尝试下一个源
	 * 
	 * @param channel int 频道索引
	 * @param itemIndex int 播放源索引
	 */
	final void tryNextSource(int channel, int itemIndex) {
		// Any failure here is swallowed, including an out-of-range index or a null playInfo.
		try {
			if (keyListener != null) {
				// 剧集
				if (playInfo.getUrl() == null || "".equals(playInfo.getUrl())) {
					// 源
					if (playInfo.getItems() != null) {
						// 判断索引是否小于当前节目源数量
						if (itemIndex < playInfo.getItems().size()) {
							// 检测当前源是错误源
							checkSourceError(channel, itemIndex);
						} else {
							// 当前节目索引递增
							programIndex++;
							// 判断当前索引是否超出节目列表
							if (programIndex >= programList.size()) {
								// 程序索引为0
								programIndex = 0;
							}
							// 开启线程启动加载策略
							startSourceLoad(channel, programIndex);
						}
					}
				} else {
					// 检测当前源是否错误
					checkSourceError(channel, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * onPlay is always called first. A toast (9) and a source switch (11) follow only if the
	 * source URL matches a fallback entry and the channel's backlist and id are both positive.
	 */
	private void checkSourceError(int channel, int itemIndex) {
		try {
			keyListener.onPlay(playInfo, itemIndex);
			// 检测源地址
			String url = ((ScoreItem)playInfo.getItems().get(itemIndex)).getUrl();
			// 是否错误
			boolean tryNext = false;
			// 遍历异常集合
			for (int k = 0; k < fallbackUrls.length; k++) {
				// 判断当前频道是否有源
				if (fallbackUrls[k].equals(url) && AppConfig.channelList.get(channel).getBacklist() > 0) {
					// 回看标志与频道id
					if (AppConfig.channelList.get(channel).getId() > 0) {
						tryNext = true;
						break;
					}
				}
			}
			// 判断是否有错误
			if (tryNext) {
				// 切换源提示
				toastMessage = context.getString(R.string.toast_source_error);
				// 显示提示
				postMessage(9, 0, 0);
				// 切换播放源
				postMessage(11, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化左侧频道列表
	 */
	private void initChannelList() {
		// 设置列表的焦点背景色
		channelListView.setSelector(R.drawable.itemselect);
		// 添加点击事件接口
		channelListView.setOnItemClickListener(new ChannelClickListener(this));
		// 监听焦点
		channelListView.setOnFocusChangeListener(new ChannelFocusListener(this));
		// 监听选择事件
		channelListView.setOnItemSelectedListener(new ChannelSelectListener(this));
		// 监听按键事件
		channelListView.setOnKeyListener(new RightKeyListener(this));
	}
	
	/**
	 * 初始化节目单列表
	 */
	private void initEpgList() {
		// 设置焦点背景色的一个资源
		epgListView.setSelector(R.drawable.itemselect);
		// 设置条目点击事件
		epgListView.setOnItemClickListener(new EpisodeClickListener(this));
		// 节目单消息
		epgMsgView = (TextView)findViewById(R.id.p_huibolist_epg_msg);
		epgMsgView.setTextSize(AppConfig.textSizeLargeSuper);
		epgMsgView.setVisibility(View.INVISIBLE);
		// 节目单进度
		epgLoadingBar = (ProgressBar)findViewById(R.id.p_huibolist_epg_loading);
	}
	
	/**
	 * 初始化日期列表
	 */
	private void initDateList() {
		// 设置列表的焦点背景色
		dateListView.setSelector(R.drawable.itemselect);
		// 添加点击事件接口
		dateListView.setOnItemClickListener(new SeasonClickListener(this));
		// 监听选择事件
		dateListView.setOnItemSelectedListener(new SeasonSelectListener(this));
		// 监听按键事件
		dateListView.setOnKeyListener(new LeftKeyListener(this));
	}
	
	/**
	 * 设置动画
	 * 
	 * @return LayoutAnimationController
	 */
	final LayoutAnimationController getListAnim() {
		// 设置动画
		AnimationSet myAnimationSet = new AnimationSet(true);
		// Each child fades in and slides down from one own-height above over 200 ms. Children
		// start in order, each delayed by half the animation duration.
		AlphaAnimation myAlphaAnimation = new AlphaAnimation(0, 1);	
		myAlphaAnimation.setDuration(200);
		myAnimationSet.addAnimation(myAlphaAnimation);
		TranslateAnimation translate = new TranslateAnimation(
	    		Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
	    		Animation.RELATIVE_TO_SELF,-1f, Animation.RELATIVE_TO_SELF, 0f);
	    translate.setDuration(200);
	    myAnimationSet.addAnimation(translate);
	    LayoutAnimationController controller = new LayoutAnimationController(myAnimationSet, 0.5f);
	    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
	    return controller;
	}
	
	/**
	 * 开启线程，加载列表
	 */
	public void startLoading() {
		// 显示加载中
		postMessage(6, 0, 0);
		
		// This loads the channel and day currently playing. getEpgList passes false instead and
		// loads the browsed indexes.
		loadThread = new PlayListRefreshThread(this, channelIndex, dayIndex, true);
		loadThread.start();
	}
	
	/**
	 * 切换到指定频道号的频道，在同一天从第一个节目开始播放
	 * 
	 * @param number int 频道号
	 */
	public void playChannelNumber(int number) {
		for (int i = 0; i < AppConfig.channelList.size(); i++) {
			if (AppConfig.channelList.get(i).getNumber() == number) {
				channelIndex = i;
				epgChannelIndex = i;
				epgDayIndex = dayIndex;
				programIndex = 0;
				lastIndex = 0;
				startLoading();
				return;
			}
		}
	}
	
	/**
	 * 开启定位
	 * 
	 * @param seconds double
	 */
	public void seekToTime(double seconds) {
		// 检测播放信息
		if (playInfo != null) {
			// 播放列表
			List playItems = playInfo.getItems();
			if (playItems != null) {
				// 加载中
				postMessage(6, 0, 0);
				// 单个播放源
				if (playInfo.getUrl() != null && !"".equals(playInfo.getUrl())) {
					// 设置当前播放源
					sourceIndex = 0;
					// 定位播放源与播放位置
					keyListener.onPlayAt(playInfo, sourceIndex, (int)(seconds * 1000));
				} else {
					// 播放列表
					if (playInfo.getItems() != null) {
						if (playInfo.getItems().size() == 1 && keyListener != null) {
							keyListener.onSelect((int)(seconds * 1000));
							return;
						}
						// Item durations are summed to find the first item whose end is at or past
						// the target. The offset inside that item is the target minus the item's start.
						// For example, with items of 600 and 900 and a target of 1000, item 1 is
						// chosen with offset 400, passed as 400000.
						double itemEnd = 0.0;
						for (int i = 0; i < playInfo.getItems().size(); i++) {
							itemEnd += ((ScoreItem)playInfo.getItems().get(i)).getDuration();
							if (itemEnd >= seconds) {
								// A target inside the current item only seeks within that item.
								if (sourceIndex == i) {
									if (keyListener != null) {
										keyListener.onSelect((int)((seconds - itemEnd + ((ScoreItem)playInfo.getItems().get(i)).getDuration()) * 1000));
									}
									return;
								}
								// For the first item, the offset equals the target itself.
								if (i == 0) {
									sourceIndex = i;
									// 从第一个开始播放
									keyListener.onPlayAt(playInfo, sourceIndex, (int)(seconds * 1000));
									return;
								}
								sourceIndex = i;
								double itemStart = itemEnd - ((ScoreItem)playInfo.getItems().get(i)).getDuration();
								// 播放定位
								keyListener.onPlayAt(playInfo, sourceIndex, (int)((seconds - itemStart) * 1000));
								return;
							}
						}
					}
					// 未找到定位位置
					postMessage(7, 0, 0);
				}
			}
		}
	}
	
	/**
	 * 获得下一个播放节目信息
	 * 
	 * @return String
	 */
	public String getNextPlayTitle() {
		// The last program has no next title, so an empty string is returned.
		if (programIndex < programList.size() - 1) {
			return programList.get(programIndex + 1).getTitle();
		} else {
			return "";
		}
	}
	
	/**
	 * 获得当前播放节目信息
	 * 
	 * @return String
	 */
	public String getNowPlayTitle() {
		if (programIndex < programList.size()) {
			return programList.get(programIndex).getTitle();
		} else {
			return "";
		}
	}
	
	/**
	 * 获得播放位置的标识
	 * 
	 * @return ChannelItem
	 */
	public ChannelItem getPlayChannelBean() {
		return AppConfig.channelList.get(channelIndex);
	}
	
	/**
	 * 开启加载源线程
	 * 
	 * @param channelIndex int
	 * @param programIndex int
	 */
	public void startSourceLoad(int channelIndex, int programIndex) {
		new PlaySourceLoadThread(this, programIndex, channelIndex).start();
	}
	
	/**
	 * 发送初始化消息
	 */
	public void sendInitMessage() {
		postMessage(0, 0, 0);
	}
	
	/**
	 * 源切换
	 */
	public void onSourceChanged() {
		// 切换播放源
		sourceIndex ++;
		if (playInfo == null || playInfo.getItems() == null || playInfo.getItems().size() == 0) {
			// 播放源为空
			toastMessage = context.getString(R.string.toast_get_playsource_empty);
			sourceIndex = 0;
			// 显示提示
			postMessage(9, 0, 0);
			return;
		}
		// 开始播放
		postMessage(3, 0, 0);
	}
	
	/**
	 * 检测源是否能正常播放
	 */
	public void checkSourcePlayable() {
		// A single-source channel can switch only when it has a non-empty key. Otherwise,
		// switching needs a nonzero backlist and id and a dayIndex below 6.
		if (isSingleSource) {
			if (AppConfig.channelList.get(channelIndex).getKey() == null
					|| "".equals(AppConfig.channelList.get(channelIndex).getKey())) {
				ToastUtil.showToast(context, "该节目只有一个源");
			} else {
				// 切换播放源
				postMessage(11, 0, 0);
			}
		} else {

			if (AppConfig.channelList.get(channelIndex).getBacklist() == 0
					|| AppConfig.channelList.get(channelIndex).getId() == 0 || dayIndex >= 6) {
				ToastUtil.showToast(context, "该节目只有一个源");
			} else {
				// 切换播放源
				postMessage(11, 0, 0);
			}
		}
	}
	
	/**
	 * 获得节目单
	 */
	public void getEpgList() {
		// Both branches end up selecting epgDayIndex, since the first branch runs only when the
		// two indexes are equal.
		if (epgDayIndex == dayIndex) {
			dateAdapter.setSelectedIndex(dayIndex);
			dateAdapter.notifyDataSetChanged();
		} else {
			dateAdapter.setSelectedIndex(epgDayIndex);
			dateAdapter.notifyDataSetChanged();
		}
		// 显示加载进度
		epgLoadingBar.setVisibility(View.VISIBLE);
		// 设置文本视图
		epgMsgView.setVisibility(View.INVISIBLE);
		
		// The previous thread is only dereferenced, not stopped, so it may still be running when
		// the new one starts.
		if (loadThread != null) {
			loadThread = null;
		}
		loadThread = new PlayListRefreshThread(this, epgChannelIndex, epgDayIndex, false);
		loadThread.start();
	}
	
	/**
	 * LEFT and RIGHT move focus along channel, epg and date. requestFocusFromTouch also shows the
	 * selection in touch mode. Both keys are consumed even when focus does not move.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// 焦点左移
			if (dateListView.isFocused()) {
				epgListView.requestFocus();
				epgListView.requestFocusFromTouch();
			} else if (epgListView.isFocused()) {
				channelListView.requestFocus();
				channelListView.requestFocusFromTouch();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// 焦点右移
			if (channelListView.isFocused()) {
				epgListView.requestFocus();
				epgListView.requestFocusFromTouch();
			} else if (epgListView.isFocused()) {
				dateListView.requestFocus();
				dateListView.requestFocusFromTouch();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * 设置接口从按键到命令的转换
	 * 
	 * @param keyListener PlayHuiboCallback
	 */
	public void setOnMyKeyListener(PlayHuiboCallback keyListener) {
		this.keyListener = keyListener;
	}

	/**
	 * 获得当前视频播放时长
	 * 
	 * @return double
	 */
	public double getPlayedDuration() {
		try {
			if (playInfo != null) {
				double played = 0.0;
				// This sums the durations of the sources before sourceIndex. Progress within the
				// current source is not included. Any error gives 0.
				for (int i = 0; i < sourceIndex; i++) {
					played += ((ScoreItem)playInfo.getItems().get(i)).getDuration();
				}
				return played;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 获得视频总时长
	 * 
	 * @return double
	 */
	public double getTotalDuration() {
		if (playInfo != null) {
			return playInfo.getDuration();
		}
		return 0;
	}
}
