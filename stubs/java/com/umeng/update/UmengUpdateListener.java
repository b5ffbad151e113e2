package com.umeng.update;

/**
 * Stand-in for the update service's check callback (see UmengUpdateAgent): status 0 a newer
 * version, 1 none, 3 the server could not be reached in time.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
