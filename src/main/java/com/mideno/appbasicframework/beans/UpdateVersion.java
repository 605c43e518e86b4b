package com.mideno.appbasicframework.beans;

/**
 * The app's version data: lowest usable version, newest version, download address and
 * forceUpdate ("1" forces the update).
 */
public class UpdateVersion {

	private String minVersion;
	private String maxversion;
	private String donwloadUrl;
	private String forceUpdate;

	public String getMinVersion() {
		return minVersion;
	}

	public String getMaxversion() {
		return maxversion;
	}

	public String getDonwloadUrl() {
		return donwloadUrl;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

}
