/*
 * Shows a web page inside the app, taking the address and header title from the launching intent's
 * "URL" and "Title" extras. onCreate inflates the layout, binds the views in initComponent, then
 * loadPager adds a scheme to the address if needed, loads it and installs a client. That client
 * keeps http and https links inside the view, hands other schemes to the system and puts a fixed
 * message in the page when loading fails. The back arrow and the back key both finish the
 * activity, and onDestroy releases the WebView.
 */
package com.x7.smartActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.prilevio.R;

public class AboutActivityweb extends BaseActivity implements View.OnClickListener {

    ImageView back;
    WebView wv_about;
    TextView chat_name;

    /**
     * Must only be called after initComponent has bound chat_name.
     */
    public void setTitle(String title) {
        chat_name.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_web);
        initComponent();
        // Runs after initComponent because it writes to chat_name and wv_about.
        loadPager();
    }

    public void initComponent() {
        back = (ImageView) findViewById(R.id.about_web_back);
        wv_about = (WebView) findViewById(R.id.wv_about);
        chat_name = (TextView) findViewById(R.id.chat_name);
        back.setOnClickListener(this);
    }

    public void loadPager() {
        String str_Url = getIntent().getStringExtra("URL");
        String str_Title = getIntent().getStringExtra("Title");
        chat_name.setText(str_Title);
        if (!str_Url.regionMatches(true, 0, "http://", 0, 7)
                && !str_Url.regionMatches(true, 0, "https://", 0, 8)) {
            str_Url = "http://" + str_Url;
        }

        wv_about.loadUrl(str_Url);
        wv_about.getSettings().setJavaScriptEnabled(true);
        wv_about.getSettings().setDomStorageEnabled(true);
        wv_about.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Addresses without an http or https scheme, such as tel: or mailto: links, go to
                // another app through ACTION_VIEW. If no app takes them, the exception is
                // swallowed and the link is dropped. Both branches return true, so the WebView
                // never navigates on its own.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        AboutActivityweb.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                } else {

                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error, the page body is replaced with the about_404 string by running
                // a javascript: URL in the same view.
                String data = AboutActivityweb.this.getResources().getString(R.string.about_404);
                view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
            }

        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.about_web_back:
                finish();
                break;
        }

    }

    @Override
    public int getActivityInfo_2() {
        return 4;
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen directly instead of stepping back through the WebView's
        // page history.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown and must not be used after
        // this point.
        wv_about.destroy();
    }
}
