/*
 * Holds a title and two further settings, hiddenBack and shareBut, all as strings. Each is
 * initialised at declaration, so the getters return non-null until a setter passes null.
 */
package com.mideno.appbasicframework.beans;

public class NavigationInfo {

	/**
	 * Package-private, so code in the same package can change these fields without the setters.
	 */
	String title = "";
	String hiddenBack = "";
	String shareBut = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHiddenBack() {
		return hiddenBack;
	}

	public void setHiddenBack(String hiddenBack) {
		this.hiddenBack = hiddenBack;
	}

	public String getShareBut() {
		return shareBut;
	}

	public void setShareBut(String shareBut) {
		this.shareBut = shareBut;

	}

}
