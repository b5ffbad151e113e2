package com.veldatia.huikan.model;

/**
 * A plain name and rating pair, used as the item type of ProgramGroup.
 */
public class ScoreItem {

	private String name;
	private double rating;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public double getRating() {
		return rating;
	}
}
