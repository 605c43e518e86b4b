/*
 * Callback interface that takes one string result through geocodRresult.
 */
package com.mideno.appbasicframework.handler;

public interface GeocodeHandler {

	void geocodRresult(String json);

}
