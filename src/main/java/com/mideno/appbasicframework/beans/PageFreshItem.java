package com.mideno.appbasicframework.beans;

/**
 * A page to refresh: the activity count at which it is shown again, and its url.
 */
public class PageFreshItem {

	private int count;
	private String url;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
