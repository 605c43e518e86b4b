package com.mideno.appbasicframework.beans;

/**
 * A page's newMessage call: the number of unread messages.
 */
public class MessageRequest {

	private String number;

	public String getNumber() {
		return number;
	}

}
