/*
 * A plain holder for the logged-in user's nine string fields, each readable and each writable
 * through a setter except userProfile. Nothing here checks or converts values, and a field that is
 * never set reads as null.
 */
package com.mideno.appbasicframework.beans;

/**
 * The logged-in user, as the login page and the version check send it.
 */
public class LoginResultObject {

	/**
	 * Even id and userType are kept as strings, so comparisons have to use string values.
	 */
	private String id;
	private String loginName;
	private String userName;
	private String userType;
	private String jobNumber;
	private String phone;
	private String businesslocation;
	private String certification;
	private String userProfile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBusinesslocation() {
		return businesslocation;
	}

	public void setBusinesslocation(String businesslocation) {
		this.businesslocation = businesslocation;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getUserProfile() {
		return userProfile;
	}

}
