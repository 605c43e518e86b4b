package com.mideno.appbasicframework.beans;

/**
 * The carousel answer: result code ("1" on success) and the carousel data.
 */
public class RequestData {

	private String resultCode;
	private CarouselResponse responseObject;

	public String getResultCode() {
		return resultCode;
	}

	public CarouselResponse getResponseObject() {
		return responseObject;
	}

}
