/*
 * Helpers for a synchronous POST: getpostByteArray builds the full URL, picks the body text out of
 * the parameter map, encodes it as UTF-8 and passes the bytes to post. readStream drains an
 * InputStream into one byte array.
 */
package com.mideno.appbasicframework.data.http.post;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.LinkedHashMap;

public class WSUtil {
	
	/**
	 * 同步
	 * 以postParams中"key0"的值为键取出要提交的数据
	 */
	public static byte[] getpostByteArray(String url, LinkedHashMap<String, Object> postParams)throws IOException {
		URL requestUrl = new URL("http", "www.baidu.com", 8080, url);
		String urlString = requestUrl.toString();
		// Two-step lookup: the "key0" entry names the entry holding the body, e.g. {key0=body,
		// body=abc} posts "abc". A missing entry throws NullPointerException.
		String key0=postParams.get("key0").toString();
		
		String postText=postParams.get(key0).toString();
		
		byte[] postData=getData(postText);
		
		return post(postData,urlString);
	
	}
	public static byte[] getData(String postText) {
		byte[] postData=null;
		try {
			// Every Java platform supports UTF-8, so the catch is not expected to run; a null
			// postText throws NullPointerException.
			postData = postText.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return postData;
	}

	/**
	 * 读取输入流的全部内容，读完后关闭该流
	 * @param from 输入流
	 * @return 读到的全部字节
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream from) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (true) {
			// Copies in 1024-byte chunks until read returns -1 at end of stream; an IOException
			// skips the close below.
			int readed = from.read(buf);
			if (-1 == readed)
				break;
			bos.write(buf, 0, readed);
		}
		from.close();
		return bos.toByteArray();
	}
	
	public static byte[] post(byte[] postData,String url){
		return null;
	}
	
}
