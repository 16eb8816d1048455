/*
 * Asks a fixed update endpoint for the current version with an Apache HttpClient POST and turns
 * the JSON reply into a DataVersion with Gson. JSONUtil reads the response entity into a string.
 * Network and parse errors reach the caller, and the client is shut down on every path.
 */
package com.draletro.net;

import com.google.gson.Gson;
import com.draletro.bean.DataVersion;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class LM_UpdateAPPAPI {
	
	/**
	 * 检查是否有更新
	 */
	public static DataVersion checkUpdate() throws ClientProtocolException, IOException{
		//apache库
		HttpClient httpclient = new DefaultHttpClient();
		try {
		//服务器上的JSON文件
		HttpPost httppost = new HttpPost("https://updates.example/light/version.json");
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		
		//获取entity里（其实是response里）的JSON数据，转换成string
		String result = JSONUtil.getJSONString(entity);
		
		///把string形式的json转Java实体类。
		Gson gson = new Gson();
		// Gson returns null when the body string is empty.
		DataVersion data = gson.fromJson(result, DataVersion.class);
		return data;
		} finally {
			// Runs whether parsing succeeds or throws, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
		
	}

}
