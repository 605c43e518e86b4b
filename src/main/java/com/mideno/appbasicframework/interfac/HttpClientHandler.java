/*
 * Callback that hands over the result of an HTTP request as a string.
 */
package com.mideno.appbasicframework.interfac;

/**
 * 
 * @description: TODO(请求接口HTTP拿到结果回调)
 */
public interface HttpClientHandler {
	void onResponse(String json);
}
