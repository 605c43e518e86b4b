/*
 * Groups a list of Carousellist entries and a list of Lablelist entries with a success value. The
 * two lists are set independently, and either may be null.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class CarouselResponse {

	private List<Carousellist> carouselList;
	private List<Lablelist> lableList;
	/**
	 * success is text, not a boolean, so callers compare its string value.
	 */
	private String success;

	public List<Carousellist> getCarouselList() {
		return carouselList;
	}

	public void setCarouselList(List<Carousellist> carouselList) {
		this.carouselList = carouselList;
	}

	public List<Lablelist> getLableList() {
		return lableList;
	}

	public void setLableList(List<Lablelist> lableList) {
		this.lableList = lableList;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
