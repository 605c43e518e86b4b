/*
 * Wraps a result code and error message around a nested MyListResponseObject. That object holds a
 * list of button entries and a success string. Both nested types are declared as non-static inner
 * classes, so each instance is tied to an enclosing MyListResponse and must be created as
 * outer.new MyListResponseObject().
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class MyListResponse {

	private String errorMessage;
	private String resultCode;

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

	public MyListResponseObject getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(MyListResponseObject responseObject) {
		this.responseObject = responseObject;
	}

	/**
	 * Null until setResponseObject runs; callers must check it before reading the button list.
	 */
	private MyListResponseObject responseObject;

	/**
	 * Inside MyListResponse, this inner class shadows the top-level beans.ButtonListData. It has
	 * the same fields but is a distinct type, so a list of one cannot be assigned to a list of the
	 * other.
	 */
	public class ButtonListData {

		private String buttondesc;
		private String buttontitle;
		private String classification;
		private String effecttime;
		private String id;
		private String imgurl;
		private String inpage;
		private String invalidtime;
		private String isshow;
		private String orderno;
		private String tourl;
		private String type;

		public String getIsCertification() {
			return isCertification;
		}

		public void setIsCertification(String isCertification) {
			this.isCertification = isCertification;
		}

		/**
		 * Declared after its accessors, like the other fields here; position has no effect on use.
		 */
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

	/**
	 * Its buttonList uses the inner ButtonListData, not the top-level class of the same name.
	 */
	public class MyListResponseObject {

		public List<ButtonListData> getButtonList() {
			return buttonList;
		}

		public void setButtonList(List<ButtonListData> buttonList) {
			this.buttonList = buttonList;
		}

		public String getIsSuccess() {
			return isSuccess;
		}

		public void setIsSuccess(String isSuccess) {
			this.isSuccess = isSuccess;
		}

		/**
		 * The setter stores the caller's list reference without copying it.
		 */
		private List<ButtonListData> buttonList;
		/**
		 * isSuccess is text; callers compare its value as a string.
		 */
		private String isSuccess;

	}

}
