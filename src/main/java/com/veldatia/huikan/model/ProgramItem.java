/*
 * Holds one programme entry as plain strings. The times are kept as text and never parsed here.
 * ProgramAdapter shows showTime and title.
 */
package com.veldatia.huikan.model;

public class ProgramItem {

	/**
	 * Shown as it is; a null value is displayed as "null" by ProgramAdapter.
	 */
	private String showTime;
	private String startTime;
	private String title;
	private String url;
	private String endTime;
	private String epgId;
	
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String pShowTime) {
		this.showTime = pShowTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String pTitle) {
		this.title = pTitle;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEpgId() {
		return epgId;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setEpgId(String epgId) {
		this.epgId = epgId;
	}
}
