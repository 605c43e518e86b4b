/*
 * Carries two separate lists of the same element type, Classinfoarr. Nothing links them or keeps
 * them consistent.
 */
package com.mideno.appbasicframework.beans;

import java.util.List;

public class ClassInfoArrResponse {
	
	private List<Classinfoarr> classInfoArr;
	/**
	 * This list is filled only through its own setter and is independent of classInfoArr.
	 */
	private List<Classinfoarr> rq_classInfoArr;
	
	public List<Classinfoarr> getClassInfoArr() {
		return classInfoArr;
	}

	public void setClassInfoArr(List<Classinfoarr> classInfoArr) {
		this.classInfoArr = classInfoArr;
	}

	public List<Classinfoarr> getRq_classInfoArr() {
		return rq_classInfoArr;
	}

	public void setRq_classInfoArr(List<Classinfoarr> rq_classInfoArr) {
		this.rq_classInfoArr = rq_classInfoArr;
	}
}
