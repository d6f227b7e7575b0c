/*
 * Loads the page at the extra "Url" in a WebView, under the title from the extra "Title". The back
 * arrow and the back key both close the screen.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.inkpaint.R;

/**
 * Shows the page at the extra "Url" under the title in the extra "Title".
 */
public class WebActivity extends BaseActivity {

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.iv_title)).setText(getIntent().getStringExtra("Title"));
        WebView webView = findViewById(R.id.iv_webview);
        webView.loadUrl(getIntent().getStringExtra("Url"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, because goBack is never called. It does not step back
        // through pages the WebView has visited.
        finish();
    }
}
