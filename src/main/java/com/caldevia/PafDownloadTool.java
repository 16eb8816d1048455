package com.caldevia;

import com.p2p.core.utils.DBTool;

import java.util.List;

import org.apache.http.NameValuePair;

public class PafDownloadTool {
	// the form POST that DBTool makes for its own cloud calls
	public static String doPost(List<NameValuePair> params, String url) throws Exception {
		return DBTool.getInfrence().new ShareToos().doPost(params, url);
	}
}
