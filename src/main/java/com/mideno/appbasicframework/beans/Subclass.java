package com.mideno.appbasicframework.beans;

/**
 * One subcategory: its name, the code of its head category and its own code.
 */
public class Subclass {

	private String categoryName;
	private String categoryParent;
	private String classificationCode;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryParent() {
		return categoryParent;
	}

	public String getClassificationCode() {
		return classificationCode;
	}

}
