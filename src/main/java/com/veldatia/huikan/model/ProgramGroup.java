package com.veldatia.huikan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL has no setter, so it is always null here.
 */
public class ProgramGroup {

	private String url;
	private double duration;
	private List items;
	
	public String getUrl() {
		return url;
	}
	public void setDuration(double duration) {
		this.duration = duration;
	}
	
	/**
	 * The list is created on the first add, so getItems returns null until then.
	 */
	public void addItem(ScoreItem item)
	{
		if(items == null)
		{
			items = new ArrayList();
		}
		
		items.add(item);
	}
	public double getDuration() {
		return duration;
	}
	public List getItems() {
		return items;
	}
	
	
}
