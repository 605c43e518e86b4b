package com.mideno.appbasicframework.beans;

/**
 * The home menu answer: result code ("1" on success) and the button list.
 */
public class SetAppButton {

	private String resultCode;
	private ButtonListResponseObject responseObject;

	public String getResultCode() {
		return resultCode;
	}

	public ButtonListResponseObject getResponseObject() {
		return responseObject;
	}

}
