package com.mideno.appbasicframework.beans;

/**
 * One cached resource url, stored in the table UpdateCacheUrl.
 */
public class UpdateCacheUrl {

	private int id;
	private String url;

	public String getUrl() {
		return url;
	}

}
