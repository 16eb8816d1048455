/*
 * Holds app update details: download URL, description, update level, version code and version
 * name. The class only reads these fields and never assigns them.
 */
package com.draletro.bean;

public class DataVersion {
	private String apk_url;
	private String description;
	private int update_level;
	private int version_code;
	private String version_name;
	public int getUpdate_level() {
		return update_level;
	}
	public String getVersion_name() {
		return version_name;
	}
	public int getVersion_code() {
		return version_code;
	}
	public String getApk_url() {
		return apk_url;
	}
	public String getDescription() {
		return description;
	}

}
