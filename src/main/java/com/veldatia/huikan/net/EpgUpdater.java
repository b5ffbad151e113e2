/*
 * Keeps the shared channel list in AppConfig current. It posts the client version, the last update
 * time and the stored md5 to the update URL. It then takes the list from the server reply, from
 * the encrypted local copy or from a default download. The SharedPreferences file "sp" holds the
 * update time and md5, which must stay in step with the encrypted file written through FileUtil.
 */
package com.veldatia.huikan.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.huikan.AppConfig;
import com.veldatia.huikan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EpgUpdater {
	private static final String EPGLISTPATH = "/playback/getepglist.action?";

	public static String getServerHost() {
		return AppConfig.epgServerHost;
	}

	/**
	 * 向服务器请求回播节目列表：成功时解析并加密缓存到本地；
	 * 服务器返回"1"或请求失败时读取本地缓存，缓存为空则从默认数据地址加载。
	 */
	public static void updateEpgList(final Context context) {
		SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
		sp.getInt("getSuccessDate", 0);
		List<BasicNameValuePair> params= new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("clientName",context.getString(R.string.u_cli)));
		params.add(new BasicNameValuePair("method",context.getString(R.string.u_m)));
		params.add(new BasicNameValuePair("version",AppVersion.getVersionCode(context, "com.veldatia.huikan")+""));
		// When nothing has been cached yet, -1 and an empty md5 are sent.
		params.add(new BasicNameValuePair("updateTime",sp.getLong("updateTime-"+"huibo_epg.txt", -1)+""));
		params.add(new BasicNameValuePair("md5",sp.getString("md5-"+"huibo_epg.txt", "")+""));

		String result = HttpHelper.postForm(context, AppConfig.epgUpdateUrl, params);
		

		// A null or empty reply, or a reply under 20 characters that trims to "1", falls back to
		// the cached file instead of being parsed as a list.
		if(result == null  || "".equals(result) || ( result.length() < 20 && "1".equals(result.trim()))){
			boolean isVersionTheSame = (result != null && result.length() < 20 && "1".equals(result.trim()));
			
			AppConfig.channelList = ProgramParser.parseBacklistJson(FileUtil.readEncryptedFile(context, "huibo_epg.txt"));
			if(AppConfig.channelList == null || AppConfig.channelList.size() == 0){
				// With no usable cache, the stored update time, the md5 and the value under the
				// dataUrl key are reset before the default data is fetched. The next update
				// request therefore reports no cached copy.
				sp.edit().putLong("updateTime-"+"huibo_epg.txt",-1).commit();
				sp.edit().putString("md5-"+"huibo_epg.txt","").commit();
				sp.edit().putLong(AppConfig.dataUrl,-1).commit();
				AppConfig.channelList = ProgramParser.parseBacklistJson(HttpHelper.loadIfModified(context, AppConfig.dataUrl));
			}else if(isVersionTheSame){
				// The day of the month is recorded only when the server answered "1" and the cache
				// parsed to a non-empty list.
				sp.edit().putInt("getSuccessDate", DateUtil.getDayOfMonth()).commit();
			}
		}else{
			AppConfig.channelList = ProgramParser.parseBacklistJson(result);
			// A reply that parses to nothing is not cached. The encrypted local copy is used
			// instead, and the stored time and md5 are left as they were.
			if(AppConfig.channelList == null || AppConfig.channelList.size() == 0){
				AppConfig.channelList = ProgramParser.parseBacklistJson(FileUtil.readEncryptedFile(context, "huibo_epg.txt"));
			}else{
				
				// The raw reply text is cached encrypted. The time and md5 saved with it are read
				// from AppConfig.lastUpdateTime and AppConfig.md5.
				FileUtil.writeEncryptedFile(context, "huibo_epg.txt", result);
				sp.edit().putLong("updateTime-"+"huibo_epg.txt",AppConfig.lastUpdateTime).commit();
				sp.edit().putString("md5-"+"huibo_epg.txt",AppConfig.md5).commit();
			}
		}
	}

	public static String getEpgListPath() {
		return EPGLISTPATH;
	}

	public static String getEpgSrcPath() {
		return "/playback/getsrc.action?epgid=";
	}
	
}
