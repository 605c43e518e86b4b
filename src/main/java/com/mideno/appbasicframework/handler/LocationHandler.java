/*
 * Callback interface that takes one android Message through onReceiveLocation.
 */
package com.mideno.appbasicframework.handler;

import android.os.Message;

public interface LocationHandler {

	void onReceiveLocation(Message msg);
}
