/*
 * Holds one customer record field by field and has no logic. cusCode, customerName, the identity,
 * contact and address fields can only be read. agentCode can only be written. latitude, longitude
 * and sortLetters can be both read and written.
 */
package com.mideno.appbasicframework.data.sqlite;

/**
 * A customer as the backend sends it, stored in the table Consumer. agentCode is the agent the
 * customer belongs to; sortLetters is the index letter of the name; birthday is yyyyMMdd.
 */
public class Consumer {

	/**
	 * No getter or setter uses id.
	 */
	private int id;
	private String cusCode;
	private String agentCode;
	private String entryagent;
	private String customerName;
	private String sex;
	private String birthday;
	private String iDType;
	/**
	 * Read through getiDNo, which keeps the field's lower-case first letter, as getiDType does for
	 * iDType.
	 */
	private String iDNo;
	private String phone;
	private String address;
	private String addressprovince;
	private String addresscity;
	private String addresscountry;
	/**
	 * Coordinates are kept as text, not numbers.
	 */
	private String latitude;
	private String longitude;
	private String sortLetters;

	public String getCusCode() {
		return cusCode;
	}

	/**
	 * agentCode is the only field here that has a setter and no getter.
	 */
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getiDType() {
		return iDType;
	}

	public String getiDNo() {
		return iDNo;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressprovince() {
		return addressprovince;
	}

	public String getAddresscity() {
		return addresscity;
	}

	public String getAddresscountry() {
		return addresscountry;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * The caller supplies the index letter; nothing here derives it from the name.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
