/*
 * Holds action strings for download results and a control-module query, each built by prefixing
 * packageName.
 */
package com.caldevia;

public class PafActions
{
	/**
	 * The prefix is joined with no separator, so ACTION_DOWNPROGRESS becomes
	 * "com.prilevio.wsACTION_DOWNPROGRESS"; the action fields are computed once at class load, so
	 * changing packageName later does not alter them.
	 */
	public static String packageName="com.prilevio.ws";
	/**
	 * 文件URL错误
	 */
	public static String ACTION_DOWNURL_ERROR = packageName+"ACTION_DOWNURL_ERROR";
	/**
	 * 下载错误
	 */
	public static String ACTION_DOWNLOAD_ERROR = packageName+"ACTION_DOWNLOAD_ERROR";
	/**
	 * 文件错误
	 */
	public static String ACTION_DOWNFILE_ERROR = packageName+"ACTION_DOWNFILE_ERROR";

	/**
	 * 下载进度
	 */
	public static String ACTION_DOWNPROGRESS = packageName+"ACTION_DOWNPROGRESS";
	/**
	 * 下载完成
	 */
	public static String ACTION_DOWNPROGRESS_DONE = packageName+"ACTION_DOWNPROGRESS_DONE";
	/**
	 * 查询中控是否是智能控制模块
	 */
	public static String ACTION_ISSMARTPRO = packageName+"ACTION_ISSMARTPRO";
	
}
