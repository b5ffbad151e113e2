package com.umeng.update;

/**
 * Stand-in for the update service's download callback (see UmengUpdateAgent); OnDownloadEnd gets
 * 1 when the file was saved, 0 when the download failed.
 */
public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
