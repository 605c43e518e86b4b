package com.mideno.appbasicframework.beans;

/**
 * One added resource address from the version check, stored in the table VersionAddList.
 */
public class VersionAddList {

	private int id;
	private String pathurl;

	public String getPathurl() {
		return pathurl;
	}

}
