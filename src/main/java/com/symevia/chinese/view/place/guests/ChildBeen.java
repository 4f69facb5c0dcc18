/*
 * Holds a child count and the children's ages as one comma-separated string such as "3,5,1". It is
 * Serializable so it can travel in Intent extras and Bundles.
 */
package com.symevia.chinese.view.place.guests;

import java.io.Serializable;

public class ChildBeen implements Serializable{

	private int childNumber;
	private String childContent;

	public int getChildNumber() {
		return childNumber;
	}

	public void setChildNumber(int childNumber) {
		this.childNumber = childNumber;
	}

	public String getChildContent() {
		return childContent;
	}

	public void setChildContent(String childContent) {
		this.childContent = childContent;
	}
}
