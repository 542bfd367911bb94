/*
 * Opens a share page for a link inside a WebView. The "url" extra is URL-encoded into the query of
 * a share address, which loads with JavaScript and DOM storage enabled. On normal-size screens the
 * display density is first set to extra-high for the resources read afterwards.
 */
package com.soltara.bandera;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class TweeterActivity extends AppCompatActivity {

    String urlStr = null;
    String linkStr;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tweeter_view);

        if((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            metrics.densityDpi = DisplayMetrics.DENSITY_XHIGH;

            getResources().getDisplayMetrics().setTo(metrics);
        }

        linkStr = getIntent().getStringExtra("url");

        try {
            urlStr = "https://www.twitter.com/share?url="
                    + URLEncoder.encode(linkStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(urlStr);
    }

}
