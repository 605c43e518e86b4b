/*
 * Wraps a result code and error message around a VersionResponseData. That holds an app creation
 * time, a success string, a LoginResultObject user, a single UpdateVersion and a list of
 * VersionAddList entries. VersionResponseData is a non-static inner class, so it needs an
 * enclosing UpdateVersionResponse.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class UpdateVersionResponse {
	
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public VersionResponseData getResponseObject() {
		return responseObject;
	}
	public void setResponseObject(VersionResponseData responseObject) {
		this.responseObject = responseObject;
	}
	/**
	 * Declared after their accessors; each is null until its setter runs.
	 */
	private String errorMessage;
	private String resultCode;
	private VersionResponseData responseObject;
	
	/**
	 * Groups version details with the user object, so a single response can deliver both.
	 */
	public class VersionResponseData{
		/**
		 * The creation time is kept as unparsed text.
		 */
		private String appCreatetime;
		
		public String getAppCreatetime() {
			return appCreatetime;
		}
		public void setAppCreatetime(String appCreatetime) {
			this.appCreatetime = appCreatetime;
		}
		public String getIsSuccess() {
			return isSuccess;
		}
		public void setIsSuccess(String isSuccess) {
			this.isSuccess = isSuccess;
		}
		public LoginResultObject getUserInfo() {
			return userInfo;
		}
		public void setUserInfo(LoginResultObject userInfo) {
			this.userInfo = userInfo;
		}
		public UpdateVersion getVersionList() {
			return versionList;
		}
		public void setVersionList(UpdateVersion versionList) {
			this.versionList = versionList;
		}
		public List<VersionAddList> getVersionAddList() {
			return versionAddList;
		}
		public void setVersionAddList(List<VersionAddList> versionAddList) {
			this.versionAddList = versionAddList;
		}
		private String isSuccess;
		private LoginResultObject userInfo;
		/**
		 * Despite its name, versionList holds one UpdateVersion object, not a collection; only
		 * versionAddList is a List.
		 */
		private UpdateVersion versionList;
		private List<VersionAddList> versionAddList;
		
	}

}
