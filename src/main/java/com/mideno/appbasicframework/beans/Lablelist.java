package com.mideno.appbasicframework.beans;

/**
 * One label image of the home page: its id, name and image path.
 */
public class Lablelist {

	private String id;
	private String labelname;
	private String imgurl;

	public String getId() {
		return id;
	}

	public String getLabelname() {
		return labelname;
	}

	public String getImgurl() {
		return imgurl;
	}

}
