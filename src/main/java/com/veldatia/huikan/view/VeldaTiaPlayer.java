/*
 * SurfaceView that plays a url with MediaPlayer and restarts playback when it stalls. Setup and
 * playback requests wait on each other by reposting handler messages every 100 ms: initPlayer
 * waits for surfaceCreated, and play waits for initPlayer to mark the player ready. Once the
 * surface exists, PlaybackMonitorThread watches the preparing and buffering flags that play and
 * the MediaPlayer listeners update, and posts replay messages back through the same handler.
 * Events reach the PlayerCallback set with setMpListener.
 */
package com.veldatia.huikan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class VeldaTiaPlayer extends MSurfaceView implements SurfaceHolder.Callback,PlaybackSurface{


	//如果SurfaceView创建并显示
	boolean surfaceReady = false;
	/**播放地址*/
	String url="";
	
	/**开始位置*/
	int startPosition = 0;
	
	/**播放器是否已经创建好*/
	private boolean playerReady=false;
	/**播放状态监测*/
	boolean preparing=false;
	/**
	 * preparingTicks and bufferingTicks count consecutive monitor polls spent in each state; the
	 * monitor thread resets them.
	 */
	int preparingTicks=0;
	boolean buffering=false;
	int bufferingTicks=0;
	
	/**播放重启次数*/
	int retryCount=0;
	
	private SharedPreferences preferences;
	
	/**
	 * Receives playback events; every use checks it for null, so it may be left unset.
	 */
	PlayerCallback mpListener;
	
	
	private MediaPlayer mediaPlayer;
	private Context context;
	/**
	 * Created in the constructor with no looper argument, so its messages run on the thread that
	 * created the view.
	 */
	private Handler handler;
	private SurfaceHolder surfaceHolder;
	
	public VeldaTiaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		preferences=context.getSharedPreferences("sp", Context.MODE_PRIVATE);
		initSurface();
		initHandler();
	}
	
	/**
	 * Keeps at most one pending message per what: earlier unsent messages with the same what are
	 * removed first, so repeated retries collapse into one.
	 */
	final void sendDelayedMessage(int what,int arg1,int delayMillis){
		if(handler!=null){
			Message msg=new Message();
			msg.what=what;
			msg.arg1=arg1;
			handler.removeMessages(what);
			handler.sendMessageDelayed(msg, delayMillis);
		}	
	}
	
	private void initSurface() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void setScreenMode(int screenMode) {
	}
	
	private void initHandler(){
		handler=new PlayerMessageHandler(this);
	}
	
	
	final void initPlayer(){
		try {
			if(mediaPlayer==null){
				mediaPlayer=new MediaPlayer();
			}
			if(!surfaceReady){
				// The surface is not yet created, so this retries in 100 ms through message 0,
				// which calls back here.
				sendDelayedMessage(0,0,100);
			}else{
			    try {   
			    	// Reuses an existing player; if reset throws, the player is released and
			    	// replaced.
			    	mediaPlayer.reset();
			    } catch(Exception e){
			    	e.printStackTrace();
					try {
						if(mediaPlayer!=null){
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer=null;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					mediaPlayer=new MediaPlayer();
			    }
			    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			    mediaPlayer.setDisplay(surfaceHolder);
			    mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
				// Lets play proceed instead of reposting message 1.
				playerReady=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void pause(){
		if(mediaPlayer.getDuration()>2){
			mediaPlayer.pause();
		}
	}
	
	public void seekTo(int p){
		mediaPlayer.seekTo(p);
	}
	
	/**开始播放
	 * @param url
	 */
	public void play(String url){
		// The url is stored first because the retry path, message 1, replays player.url.
		try {
			this.url=url;
			if(!playerReady){
				sendDelayedMessage(1,0,100);
			}else{
				try {   
					if(mediaPlayer==null){
						mediaPlayer=new MediaPlayer();
					}
				    mediaPlayer.reset();
				} catch(Exception e) {
					try {   
						if(mediaPlayer!=null){
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer=null;
						}
					} catch(Exception e2) {
						e2.printStackTrace();
					}
				    mediaPlayer = new MediaPlayer();
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepareAsync();
				// Starts the watchdog's preparing count, which PlayerPreparedListener clears.
				preparing=true;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * PlayerPreparedListener uses this position on the next prepare and then clears it.
	 */
	public void playAt(String url,int startPosition){
		this.startPosition=startPosition;
		play(url);
	}
	
	/**
	 * These listener instances are created once and attached to every MediaPlayer that initPlayer
	 * or play sets up.
	 */
	MediaPlayer.OnPreparedListener preparedListener=new PlayerPreparedListener(this);
	MediaPlayer.OnInfoListener infoListener=new PlayerInfoListener(this);
	MediaPlayer.OnErrorListener errorListener=new PlayerErrorListener(this);
	MediaPlayer.OnCompletionListener completionListener=new PlayerCompletionListener(this);
	MediaPlayer.OnSeekCompleteListener seekCompleteListener=new PlayerSeekCompleteListener(this);
	
	public void resume() {
		if(mediaPlayer.getDuration()>2){
			mediaPlayer.start();
		}
	}
	public void release(){
		try{
			if(mediaPlayer!=null){
				mediaPlayer.release();
				mediaPlayer=null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {}
	
	/**
	 * Returns the current position in seconds. It is 0 while not playing, for example 12500 ms
	 * gives 12.5.
	 */
	public double getCurrentTime(){
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
			try {
				return mediaPlayer.getCurrentPosition()/1000d;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0d;
	}
	/**
	 * Total duration in seconds, or 0 unless playing; for example, 5400000 ms gives 5400.0.
	 */
	public double getTotalDuration(){
		try {
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				try {
					return mediaPlayer.getDuration()/1000d;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0d;
	}
	/**
	 * Marks the surface ready, sets up the player and starts a new monitor thread, which runs
	 * until surfaceDestroyed clears the flag.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady=true;
		initPlayer();
		new PlaybackMonitorThread(this).start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady=false;
		try {
			// The player is stopped and released only when it is playing; otherwise it is kept.
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setMpListener(PlayerCallback l) {
		this.mpListener=l;
	}
}
