package com.mideno.appbasicframework.beans;

/**
 * A page's navigationInfo call: result code, error message and the title bar settings.
 */
public class NavigationInfoRequest {

	private String resultCode;
	private String errorMessage;
	private NavigationInfo requestObject;

}
