/*
 * Shows a web page whose address and title come from the launching intent's "URL" and "Title"
 * extras. onCreate binds the views before loadPager, which needs them. Links with an http or https
 * scheme open inside the WebView, other schemes go to external apps, and load errors replace the
 * page body with a string resource.
 */
package com.landalia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivityweb extends BaseActivity implements View.OnClickListener {
	WebView wv_about;
	ImageView back;
	TextView chat_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadpager);
		// Must run before loadPager, which writes to chat_name and wv_about.
		initComponent();
		loadPager();
	}
	/**
	 * @Title:initComponent
	 * @Description:初始化控件
	 * @return void
	 */
	public void initComponent() {
		back = (ImageView) findViewById(R.id.top_view_back);
		wv_about = (WebView) findViewById(R.id.wv_about_more);
		chat_name = (TextView) findViewById(R.id.tv_home_line);

		back.setOnClickListener(this);

	}
	/**
	 * @Title:loadPager
	 * @Description:加载页面
	 * @return void
	 */
	public void loadPager() {
		String str_Url = getIntent().getStringExtra("URL");
		String str_Title = getIntent().getStringExtra("Title");
		chat_name.setText(str_Title);
		if (!str_Url.contains("http")) {
			str_Url = "http://" + str_Url;
		}
		wv_about.loadUrl(str_Url);
		wv_about.getSettings().setJavaScriptEnabled(true);// 设置支持javascript
		wv_about.getSettings().setDomStorageEnabled(true);
		wv_about.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView's own handling, so http and https links are
				// reloaded explicitly into the same view.
				boolean toReturn = false;
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					toReturn = true;
				} else {
					// non-http schemes are handed to other apps
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// no app can handle this scheme
					}
					// True even when no app accepts the intent, so the WebView never loads the
					// non-http URL itself.
					toReturn = true;
				}
				return toReturn;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				String errorPage = getResources().getString(R.string.err_title);
				// The error text is placed inside a double-quoted JavaScript string that becomes
				// the body's HTML.
				view.loadUrl("javascript:document.body.innerHTML=\"" + errorPage + "\"");
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.top_view_back:
            wv_about.reload();
            finish();
            break;
		default:
			break;
		}

	}

	@Override
	public int getActivityInfo_2() {
		return 4;
	}

}
