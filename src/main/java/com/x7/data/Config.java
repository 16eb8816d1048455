/*
 * Holds the last chosen service ID, which LocalConfig persists.
 */
package com.x7.data;

public class Config {
	// 最后一次使用的是哪个服务！！！用于初始化时候读取
	public String LastChooseServiceID = "";
}
