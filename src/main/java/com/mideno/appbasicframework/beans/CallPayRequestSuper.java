/*
 * Wraps a single CallPayRequest under the name orderStr; the field holds an object, not a string.
 */
package com.mideno.appbasicframework.beans;

public class CallPayRequestSuper {
	
	private CallPayRequest orderStr;

	public CallPayRequest getOrderStr() {
		return orderStr;
	}

	public void setOrderStr(CallPayRequest orderStr) {
		this.orderStr = orderStr;
	}

}
