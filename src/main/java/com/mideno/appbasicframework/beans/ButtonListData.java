/*
 * Holds one button entry as plain string fields with get/set pairs and no logic. Every value is a
 * String, including the ones named like times, flags and ordering, so any parsing or comparison is
 * left to callers. Each getter returns null until its setter has run.
 */
package com.mideno.appbasicframework.beans;

public class ButtonListData {

	private String buttondesc;
	private String buttontitle;
	private String classification;
	/**
	 * Both time fields are kept as raw text; nothing here checks their format or that one comes
	 * before the other.
	 */
	private String effecttime;
	private String id;
	private String imgurl;
	private String inpage;
	private String invalidtime;
	/**
	 * isshow stays a String, so a caller must compare its text rather than test a boolean.
	 */
	private String isshow;
	/**
	 * orderno is text, so sorting on it is lexical: "10" sorts before "9" unless the caller parses
	 * it to a number.
	 */
	private String orderno;
	private String tourl;
	private String type;

	/**
	 * The isCertification accessors come before their field at the end of the list, which Java
	 * allows.
	 */
	public String getIsCertification() {
		return isCertification;
	}

	public void setIsCertification(String isCertification) {
		this.isCertification = isCertification;
	}

	private String isCertification;

	public String getButtondesc() {
		return buttondesc;
	}

	public void setButtondesc(String buttondesc) {
		this.buttondesc = buttondesc;
	}

	public String getButtontitle() {
		return buttontitle;
	}

	public void setButtontitle(String buttontitle) {
		this.buttontitle = buttontitle;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(String effecttime) {
		this.effecttime = effecttime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getInpage() {
		return inpage;
	}

	public void setInpage(String inpage) {
		this.inpage = inpage;
	}

	public String getInvalidtime() {
		return invalidtime;
	}

	public void setInvalidtime(String invalidtime) {
		this.invalidtime = invalidtime;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getTourl() {
		return tourl;
	}

	public void setTourl(String tourl) {
		this.tourl = tourl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
