// Stand-in for the WeChat share SDK's factory (com.tencent.mm.sdk, served by no registry): the API
// it makes looks for the WeChat app on this phone and hands a share to it as a plain text intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId;

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return id != null && id.equals(appId);
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).setType("text/plain");
				String url = req.message.mediaObject instanceof WXWebpageObject
						? ((WXWebpageObject) req.message.mediaObject).webpageUrl : "";
				intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
				intent.putExtra(Intent.EXTRA_TEXT, req.message.description + " " + url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (registeredAppId == null || intent.resolveActivity(context.getPackageManager()) == null) {
					return false;
				}
				context.startActivity(intent);
				return true;
			}
		};
	}
}
