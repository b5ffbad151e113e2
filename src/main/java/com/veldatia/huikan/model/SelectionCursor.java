/*
 * Keeps an index into a string array and clamps it to the range 0 to length−1. setEntries must run
 * before setIndex or the move methods, since they all read entries.length.
 */
package com.veldatia.huikan.model;

public class SelectionCursor {

	private int index;
	
	private String[] entries;
	private boolean started = false;
	
	public int getIndex() {
		return index;
	}
	public void setEntries(String[] entries) {
		this.entries = entries;
	}
	
	/**
	 * With 5 entries, 7 becomes 4 and −2 becomes 0. With an empty array, 0 becomes −1.
	 */
	public void setIndex(int pIndex) {
		if(pIndex < 0)
		{
			index = 0;
		}
		else if(pIndex >= entries.length)
		{
			index = entries.length - 1;
		}
		else
		{
			index = pIndex;
		}
	}
	public String[] getEntries() {
		return entries;
	}
	
	/**
	 * At index 0 the decrement gives −1, which is reset to 0, and the method returns false.
	 */
	public boolean moveToPrevious()
	{
		boolean result = false;
		
		index--;
		
		if(index < 0)
		{
			index = 0;
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * With 5 entries at index 4, the increment gives 5, which is clamped back to 4, and the method
	 * returns false.
	 */
	public boolean moveToNext()
	{
		boolean result = false;
		
		index++;
		
		if(index >= entries.length)
		{
			index = entries.length - 1;
		}
		else
		{
			result = true;
		}
		
		return result;
	}
}
