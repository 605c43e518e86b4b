/*
 * Describes one category by title, code and image URL, plus a nested list of Subclass entries.
 * Together with ClassInfoArrResponse it forms a two-level tree of categories and subcategories.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class Classinfoarr {
	private String headTitle;
	private String headCode;
	private String imageUrl;
	
	public String getHeadTitle() {
		return headTitle;
	}
	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
	public String getHeadCode() {
		return headCode;
	}
	public void setHeadCode(String headCode) {
		this.headCode = headCode;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public List<Subclass> getSubClass() {
		return subClass;
	}
	public void setSubClass(List<Subclass> subClass) {
		this.subClass = subClass;
	}
	/**
	 * subClass is null until set, so callers walking the tree must check it before iterating.
	 */
	private List<Subclass> subClass;

}
