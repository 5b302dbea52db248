/*
 * Shows the terms and agreement page in a WebView and lets the user accept it. onCreate loads the
 * page and, when the launching Intent sets the AddActivity.INVALID_DOC extra to true, also shows a
 * non-cancelable alert. Tapping Agree stores the accepted-terms flag in PreferenceUtil, opens
 * SignUpActivity and finishes this screen.
 */
package com.dralato.tomcheila.Investment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.updated.SignUpActivity;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.PreferenceUtil;

public class CustomerAccountAgreeMentActivity extends BaseActivity {

    Button btnAgree;
    PreferenceUtil preferenceUtil;
    WebView webView;
    ProgressBar progressBar,progressBarNext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_account_agree_ment);
        initControls();
        setListeners();
        // The null check allows launches without an Intent, and the flag defaults to false.
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog.
        if(this.getIntent()!=null && this.getIntent().getBooleanExtra(AddActivity.INVALID_DOC,false)) {
            AlertDialogView alertDialogView = new AlertDialogView();
            alertDialogView.setCancelable(false);
            Bundle b = new Bundle();
            b.putString("title", "We can not verify you at this time. Please contact us at support@app.example");
            b.putString("Ok", "OK");
            alertDialogView.setArguments(b);
            alertDialogView.show(getSupportFragmentManager(), "Alert");
        }
    }

    public void initControls()
    {
        progressBar = (ProgressBar) findViewById(R.id.progressBar3);
        btnAgree = (Button)findViewById(R.id.btnAgree);
        progressBarNext = (ProgressBar) findViewById(R.id.progressBar);
        preferenceUtil = new PreferenceUtil(CustomerAccountAgreeMentActivity.this);
        webView = (WebView) findViewById(R.id.webView);
        // The initial load does not pass through shouldOverrideUrlLoading, so it does not make
        // progressBar visible.
        webView.setWebViewClient(new myWebClient());
        webView.loadUrl(getResources().getString(R.string.terms_and_agreement_url));
        webView.getSettings().setSupportZoom(true);
    }

    public void setListeners(){
        btnAgree.setOnClickListener(onClickListeners);
    }

    /**
     * Attached only to btnAgree, so no view check is made; finish() removes this screen from the
     * back stack.
     */
    private View.OnClickListener onClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            preferenceUtil.setIsTermsAdded(CustomerAccountAgreeMentActivity.this,true);
            Intent i = new Intent(CustomerAccountAgreeMentActivity.this,SignUpActivity.class);
            startActivity(i);
            finish();
        }
    };

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Keeps every tapped link inside this WebView and shows progressBar; it returns true
         * because the load has already been started here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        /**
         * Hides progressBar after any page finishes, including the first.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
