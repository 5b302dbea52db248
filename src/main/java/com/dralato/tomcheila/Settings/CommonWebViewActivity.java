/*
 * Shows a single page in an in-app WebView. The caller puts the title and address into the intent
 * under the two key constants below, and the Up arrow closes the screen.
 */
package com.dralato.tomcheila.Settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.util.BaseActivity;

/**
 * Shows one web page, given by the WEB_URL extra, under the title given by the TITLE extra.
 */
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys. Callers must start this screen using these constants, since
     * getStringExtra looks the values up by exactly these strings.
     */
    public static final String TITLE = "Title";
    public static final String WEB_URL = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        setTitle(getIntent().getStringExtra(TITLE));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(WEB_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; finishing returns to whichever
        // screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
