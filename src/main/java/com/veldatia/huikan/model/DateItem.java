/*
 * Holds one date entry. DateAdapter shows its title and its weekday line.
 */
package com.veldatia.huikan.model;

public class DateItem {

	private String weekday;
	private String title;
	private String url;
	private String monthDay;

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMonthDay() {
		return monthDay;
	}

	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}
	
	
}
