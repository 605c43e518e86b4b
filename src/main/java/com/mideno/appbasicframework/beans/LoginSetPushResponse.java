/*
 * Holds four strings for a device: its id, appkey, appserte and system type, with plain accessors.
 */
package com.mideno.appbasicframework.beans;

public class LoginSetPushResponse {
	
	private String deviceid;
	private String appkey;
	private String appserte;
	private String systemtype;
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	/**
	 * getAppid returns the appkey field, which is written through setAppkey; there is no
	 * getAppkey.
	 */
	public String getAppid() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getAppserte() {
		return appserte;
	}
	public void setAppserte(String appserte) {
		this.appserte = appserte;
	}
	public String getSystemtype() {
		return systemtype;
	}
	public void setSystemtype(String systemtype) {
		this.systemtype = systemtype;
	}

}
