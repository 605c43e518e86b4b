/*
 * Wraps a result code and error message around a ViewRequest. The ViewRequest carries an int pop
 * level, a URL and a needRefresh string. ViewRequest is a non-static inner class, so each instance
 * needs an enclosing PopToPreViewRequest.
 */
package com.mideno.appbasicframework.beans;

public class PopToPreViewRequest {
	
	private String resultCode;
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public ViewRequest getRequestObject() {
		return requestObject;
	}
	public void setRequestObject(ViewRequest requestObject) {
		this.requestObject = requestObject;
	}
	private String errorMessage;
	private ViewRequest requestObject;
	
	public class ViewRequest{
		/**
		 * popLevel is an int that defaults to 0 when never set, so an unset value cannot be told
		 * apart from an explicit zero.
		 */
		private int popLevel;
		private String url;
		public int getPopLevel() {
			return popLevel;
		}
		public void setPopLevel(int popLevel) {
			this.popLevel = popLevel;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getNeedRefresh() {
			return needRefresh;
		}
		public void setNeedRefresh(String needRefresh) {
			this.needRefresh = needRefresh;
		}
		/**
		 * needRefresh is a string, not a boolean; callers compare its text.
		 */
		private String needRefresh;
	}
}
