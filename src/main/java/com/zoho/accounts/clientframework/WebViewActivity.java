package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.iam.auth.AuthManager;
import app.iam.auth.UrlBuilder;

/**
 * Shows the sign-in page (extra "com.zoho.accounts.url") where no browser offers Custom Tabs. The redirect to the
 * app's redirect URI is handed to the app, whose redirection screen finishes the sign-in; closed without it (Back),
 * the sign-in is cancelled, as ChromeTabActivity reports it.
 */
public class WebViewActivity extends Activity {
    public WebView webView;
    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String redirectUri = UrlBuilder.getRedirectUri(WebViewActivity.this);
                if (redirectUri == null || !url.startsWith(redirectUri)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage(getPackageName());
                startActivity(intent);
                redirected = true;
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("com.zoho.accounts.url"));
    }

    @Override
    protected void onDestroy() {
        if (!redirected && isFinishing() && AuthManager.callback != null) {
            AuthManager.callback.onError(IAMErrorCodes.user_cancelled);
        }
        super.onDestroy();
    }
}
