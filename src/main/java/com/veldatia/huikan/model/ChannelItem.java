/*
 * Holds one channel's fields. ChannelAdapter shows the number and name and uses the number to
 * decide which row is highlighted.
 */
package com.veldatia.huikan.model;

public class ChannelItem {

	/**
	 * Two items with the same number both count as selected in ChannelAdapter.
	 */
	private int number;
	private String name;
	private String key;
	private int backlist;
	private int id;
	
	
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setBacklist(int backlist) {
		this.backlist = backlist;
	}
	public int getBacklist() {
		return backlist;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

}
