/*
 * Pairs a list of ButtonListData with a string success flag. The setter keeps the caller's list
 * reference, so later changes to that list show through the getter.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class ButtonListResponseObject {
	private List<ButtonListData> buttonList;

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

	private String isSuccess;

}
