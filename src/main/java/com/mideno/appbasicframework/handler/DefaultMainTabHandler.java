/*
 * MainTabHandler whose setTab and setType calls both do nothing.
 */
package com.mideno.appbasicframework.handler;

public class DefaultMainTabHandler implements MainTabHandler {

	@Override
	public void setTab(int tab) {
		
	}

	@Override
	public void setType(int type) {
		
	}

}
