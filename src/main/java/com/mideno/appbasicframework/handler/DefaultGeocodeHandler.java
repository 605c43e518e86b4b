/*
 * Empty GeocodeHandler whose geocodRresult ignores every string passed in.
 */
package com.mideno.appbasicframework.handler;

public class DefaultGeocodeHandler implements GeocodeHandler {

	@Override
	public void geocodRresult(String result) {
	}

}
