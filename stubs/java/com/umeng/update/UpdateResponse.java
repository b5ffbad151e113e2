package com.umeng.update;

/**
 * Stand-in for the update service's answer (see UmengUpdateAgent): the newer version the server
 * offers and where its file is.
 */
public class UpdateResponse {
	public int versionCode;
	public String versionName;
	public String updateLog;
	public String path;
}
