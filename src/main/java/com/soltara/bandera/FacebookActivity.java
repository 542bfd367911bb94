package com.soltara.bandera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// This activity class is used to share content from the app to facebook
@SuppressLint("NewApi")
public class FacebookActivity extends Activity {
	WebView webView;
    String urlStr = null;
    String linkStr;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_view);
	
		// Force a 320 dpi density on normal-size screens
    	if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

    		final DisplayMetrics metrics = new DisplayMetrics();
    		
    		getWindowManager().getDefaultDisplay().getMetrics(metrics);

    			// Only densityDpi is replaced; density and scaledDensity keep the display's
    			// values.
    			metrics.densityDpi = DisplayMetrics.DENSITY_XHIGH;
    		
    		getResources().getDisplayMetrics().setTo(metrics);

    	}	
    	
	
		// The link comes from the "url" extra and is sent to the sharer as its u parameter.
		linkStr = getIntent().getStringExtra("url");

		// Encoding turns a&b=c into a%26b%3Dc, so the whole link stays one query value. UTF-8 is
		// always supported, so the catch is not reached in practice.
		try {
			
			// Use encoded version of the link since it contains some & character that will cause problem when put in urlStr
			urlStr = "https://www.facebook.com/sharer/sharer.php?u="+URLEncoder.encode(linkStr,"UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
    	webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(urlStr);

		
    }
    
	
}
