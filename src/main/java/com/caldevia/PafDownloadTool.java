package com.caldevia;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.p2p.core.utils.DBTool;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

public class PafDownloadTool {
	// the form POST that DBTool makes for its own cloud calls
	public static String doPost(List<NameValuePair> params, String url) throws Exception {
		return DBTool.getInfrence().new ShareToos().doPost(params, url);
	}

	// fetches baseUrl/fileName on a thread; the handler gets a message whose obj is the picture,
	// or null when there is none
	public static void loadImageFromNetwork(final Handler handler, final String baseUrl, final String fileName) {
		new Thread(new Runnable() {
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(baseUrl + "/" + fileName).openStream();
					drawable = Drawable.createFromStream(in, fileName);
					in.close();
				} catch (Exception e) {
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}).start();
	}
}
