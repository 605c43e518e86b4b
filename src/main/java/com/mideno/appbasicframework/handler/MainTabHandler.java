/*
 * Callback interface with two int setters, setTab and setType.
 */
package com.mideno.appbasicframework.handler;

public interface MainTabHandler {
	
	void setTab(int tab);
	
	void setType(int type);
}
