package com.mideno.appbasicframework.beans;

/**
 * One carousel entry. Type "3" is the side image, not a slide; a skipPath of "0" opens nothing.
 */
public class Carousellist {

	private String title;
	private String imgPath;
	private String skipPath;
	private String type;
	private String channelType;

	public String getTitle() {
		return title;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getSkipPath() {
		return skipPath;
	}

	public String getType() {
		return type;
	}

	public String getChannelType() {
		return channelType;
	}

}
