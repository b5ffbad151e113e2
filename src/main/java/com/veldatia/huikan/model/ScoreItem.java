package com.veldatia.huikan.model;

/**
 * One playable source of a programme: its URL and its length in seconds, the item type of
 * ProgramGroup.
 */
public class ScoreItem {

	private String url;
	private double duration;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setDuration(double duration) {
		this.duration = duration;
	}
	public double getDuration() {
		return duration;
	}
}
