package com.draletro.net;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class JSONUtil {

	/** The response body as UTF-8 text. */
	public static String getJSONString(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}
}
