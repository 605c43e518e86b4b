/*
 * Pairs a result string with a LoginResultObject.
 */
package com.mideno.appbasicframework.beans;

public class LoginResult {

	private String result;
	private LoginResultObject logininfo;

	@Override
	public String toString() {
		// The logininfo part is printed through LoginResultObject's own toString.
		return "LoginResult [result=" + result + ", logininfo=" + logininfo
				+ "]";
	}

	/**
	 * These accessors are named for requestObject but read and write the logininfo field.
	 */
	public LoginResultObject getRequestObject() {
		return logininfo;
	}

	public void setRequestObject(LoginResultObject requestObject) {
		this.logininfo = requestObject;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
