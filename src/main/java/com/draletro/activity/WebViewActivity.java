/*
 * Shows a web page whose title and address come from the intent extras, on a screen with the
 * shared header, a hidden right button and a black web view background.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * 网页界面
 * 
 */
public class WebViewActivity extends BaseActivity implements BaseActivity.InitHeaderListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setOnInitListener(this);
        initView();
        // The extras must hold both keys; the title from them is applied after initView, through
        // changeTitle.
        Bundle bundle = this.getIntent().getExtras();
        String title = bundle.getString("webview_title");
        String url = bundle.getString("webview_url");
        this.changeTitle(title);
        WebView webview = (WebView) this.findViewById(R.id.webView);
        int color = getResources().getColor(R.color.black);
        // The background colour is set before loading so the view shows black while the page
        // loads.
        webview.setBackgroundColor(color);
        webview.loadUrl(url);
    }

    @Override
    public void OnSetTitle(TextView t) {
        t.setText("Web");
    }

    @Override
    public void OnSetRightView(Button btn) {
        // INVISIBLE hides the button but keeps its space in the header layout.
        btn.setVisibility(View.INVISIBLE);

    }

    @Override
    public void OnSetLeftOnclick(View v) {

    }

    @Override
    public void OnSetRightOnclick(View v) {

    }
}
