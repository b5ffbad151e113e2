package com.veldatia.huikan.model;

/**
 * A programme entry; times are kept as strings and shown without parsing.
 */
public class ProgramItem {

	private String startTime;
	private String endTime;
	private String title;
	private String date;
	private String description;
	private String url;
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String pStartTime) {
		this.startTime = pStartTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String pTitle) {
		this.title = pTitle;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDescription() {
		return description;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getUrl() {
		return url;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
