package com.mideno.appbasicframework.beans;

/**
 * The picture sent back to the page: a file name and the picture as a Base64 string.
 */
public class CameraResponse {

	private String fileName;
	private String fileString;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileString(String fileString) {
		this.fileString = fileString;
	}

}
