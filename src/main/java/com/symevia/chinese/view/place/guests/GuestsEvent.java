/*
 * Payload posted on EventBus when the guest picker is confirmed. It holds the adult count and the
 * same ChildBeen object the fragment was editing, including its ages string.
 */
package com.symevia.chinese.view.place.guests;

import java.io.Serializable;

public class GuestsEvent implements Serializable{

	private int mAdultNumber;
	private ChildBeen mChildObj;

	public int getmAdultNumber() {
		return mAdultNumber;
	}

	public void setmAdultNumber(int mAdultNumber) {
		this.mAdultNumber = mAdultNumber;
	}

	public ChildBeen getmChildObj() {
		return mChildObj;
	}

	public void setmChildObj(ChildBeen mChildObj) {
		this.mChildObj = mChildObj;
	}

}
