/*
 * Holds a list of brands, each with an id, name, code and logo as strings. Nothing here sets these
 * fields, so a list that is never filled reads as null.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

/**
 * The brand list answer.
 */
public class BrandListResponse {

	private List<BrandListData> brandList;

	public List<BrandListData> getBrandList() {
		return brandList;
	}

	public static class BrandListData {

		private String id;
		private String brandName;
		private String brandCode;
		private String brandLogo;

		public String getId() {
			return id;
		}

		public String getBrandName() {
			return brandName;
		}

		public String getBrandCode() {
			return brandCode;
		}

		public String getBrandLogo() {
			return brandLogo;
		}

	}

}
