package com.mideno.appbasicframework.beans;

import java.util.List;

/**
 * The filter data: the brands and the types, each item with a code, an id and a name.
 */
public class Onebean {

	private List<BrandListBean> brandList;
	private List<TypeListBean> typeList;

	public List<BrandListBean> getBrandList() {
		return brandList;
	}

	public List<TypeListBean> getTypeList() {
		return typeList;
	}

	public static class BrandListBean {

		private String brandCode;
		private String id;
		private String brandName;

		public String getBrandCode() {
			return brandCode;
		}

		public String getId() {
			return id;
		}

		public String getBrandName() {
			return brandName;
		}

	}

	// A type has the same fields as a brand.
	public static class TypeListBean extends BrandListBean {
	}
}
