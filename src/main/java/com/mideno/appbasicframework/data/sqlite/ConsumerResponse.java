package com.mideno.appbasicframework.data.sqlite;

import java.util.List;

/**
 * The customer list answer: result code ("1" on success) and the customers.
 */
public class ConsumerResponse {

	private String resultCode;
	private List<Consumer> responseObject;

	public String getResultCode() {
		return resultCode;
	}

	public List<Consumer> getResponseObject() {
		return responseObject;
	}

}
