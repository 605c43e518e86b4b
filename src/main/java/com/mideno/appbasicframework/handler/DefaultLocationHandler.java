/*
 * LocationHandler that does nothing with each Message it receives.
 */
package com.mideno.appbasicframework.handler;

import android.os.Message;

public class DefaultLocationHandler implements LocationHandler {

	@Override
	public void onReceiveLocation(Message msg) {
		
	}

}
