/*
 * Process-wide settings and state kept in static fields that any class reads and writes. The
 * fields hold base paths and suffixes for building requests, the channel list checked after the
 * EPG update, text and screen sizes that MainActivity computes, and the state of the one
 * background APK download. Values that MainActivity computes stay zero until it has run.
 */
package com.veldatia.huikan;

import com.veldatia.huikan.model.ChannelItem;

import java.util.List;

public class AppConfig {
	public static String dataBaseUrl = "http://ipad.cntv.cn/nettv/2011jiemudan/xmldata/"; //节目单根路径
	public static String liveBackUrl = "http://vdn.apps.cntv.cn/api/liveback.do?"; //回看接口路径
	public static String epgUpdateUrl = "http://update.example/epg.php"; //频道列表更新地址
	public static String epgServerHost = "203.0.113.10:8080"; //节目单服务器地址
	public static String md5 = null;
	/**
	 * A null or empty list after loading makes MainActivity show the retry dialog instead of
	 * opening the player.
	 */
	public static List<ChannelItem> channelList; //频道列表
	public static String xmlSuffix = ".xml"; //xml文件扩展名
	public static String fromSuffix = "&from=web"; //url后缀
	public static String charset = "UTF-8"; //默认编码
    public static String localXmlPath = "/mytvdate/yunhuikan.xml"; //本地xml文件路径
    public static String dataUrl = "";
    /**
     * When null or empty, handler message 4 only shows a coming-soon toast. When a download
     * finishes, its file name plus ".apk" is saved in the preferences.
     */
    public static String downloadUrl = ""; //云直播apk下载路径
    public static long lastUpdateTime = 0;
    /**
     * These sizes are in scaled points, set in MainActivity.onCreate.
     */
    public static float textSizeSuperSmall = 0; //super小字号
    public static float textSizeSmall = 0; //小字号
    public static float textSizeMiddle = 0; //中字号
    public static float textSizeLarge = 0; //大字号
    public static float textSizeLargeSuper = 0; //super大字号
    public static float textSizeLargeSuper2 = 0; //super2大字号
    public static int screenWidth = 0; //屏幕宽度
    public static int screenHeight = 0; //屏幕高度
    public static boolean isDownloading = false; //是否正在下载
    /**
     * Compared with the id in the download-complete broadcast, so other downloads are ignored.
     */
    public static long downloadId = 0; //下载任务id
}
