/*
 * Wraps a result code and error message around an IndexProListResponseObject. That object holds a
 * list of IndexProListData product records and a success string. Both nested types are non-static
 * inner classes of SetIndexPro. Their instances therefore need an enclosing SetIndexPro, created
 * as outer.new IndexProListData(), and they differ from any top-level classes with the same names.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class SetIndexPro {

	private String errorMessage;
	private IndexProListResponseObject responseObject;
	private String resultCode;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public IndexProListResponseObject getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(IndexProListResponseObject responseObject) {
		this.responseObject = responseObject;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

/**
 * Although written without indentation, this class sits inside SetIndexPro; the final closing
 * brace of the file ends the outer class.
 */
public class IndexProListResponseObject{
	
	/**
	 * The setter keeps the caller's list reference; the list is null until set.
	 */
	private List<IndexProListData> proList;
	private String isSuccess;
	public List<IndexProListData> getProList() {
		return proList;
	}
	public void setProList(List<IndexProListData> proList) {
		this.proList = proList;
	}
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
}

/**
 * A single product record. Every field is a String except salesVolume, so numeric fields need
 * parsing before any arithmetic.
 */
public class IndexProListData{
	private String guaranteePeriod;
	/**
	 * Fields with underscores keep that spelling in their accessors, such as getIcon_Url and
	 * getInsurance_state.
	 */
	private String icon_Url;
	private String insuranceCoverage;
	private String productCharacteristic;
	private String productId;
	private String productName;
	private String productPicUrl;
	private String productPremiumrate;
	/**
	 * Price and premium rate are text. A value such as "12.50" must be parsed first, and comparing
	 * them as strings is lexical, which puts "100" before "20".
	 */
	private String productPrice;
	private String insurance_state;
	/**
	 * As an int, salesVolume defaults to 0, so a record whose volume was never set reads the same
	 * as one with zero sales.
	 */
	private int salesVolume;
	public String getGuaranteePeriod() {
		return guaranteePeriod;
	}
	public void setGuaranteePeriod(String guaranteePeriod) {
		this.guaranteePeriod = guaranteePeriod;
	}
	public String getIcon_Url() {
		return icon_Url;
	}
	public void setIcon_Url(String icon_Url) {
		this.icon_Url = icon_Url;
	}
	public String getInsuranceCoverage() {
		return insuranceCoverage;
	}
	public void setInsuranceCoverage(String insuranceCoverage) {
		this.insuranceCoverage = insuranceCoverage;
	}
	public String getProductCharacteristic() {
		return productCharacteristic;
	}
	public void setProductCharacteristic(String productCharacteristic) {
		this.productCharacteristic = productCharacteristic;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPicUrl() {
		return productPicUrl;
	}
	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}
	public String getProductPremiumrate() {
		return productPremiumrate;
	}
	public void setProductPremiumrate(String productPremiumrate) {
		this.productPremiumrate = productPremiumrate;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public String getInsurance_state() {
		return insurance_state;
	}
	public void setInsurance_state(String insurance_state) {
		this.insurance_state = insurance_state;
	}
	public int getSalesVolume() {
		return salesVolume;
	}
	public void setSalesVolume(int salesVolume) {
		this.salesVolume = salesVolume;
	}
}
}
