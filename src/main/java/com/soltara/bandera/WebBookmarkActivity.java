/*
 * Shows a bookmarked HTML page saved under the bandera folder on external storage in a WebView,
 * with icons to go back, change text size, share the article link and delete the bookmark. The
 * intent's "file" extra names the HTML file, and a companion .txt file with the same base name
 * holds fields separated by "<del>". The name is checked against the folder before any view is
 * wired, and the listeners only use the WebView on click, after onCreate has assigned it.
 */
package com.soltara.bandera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class WebBookmarkActivity extends AppCompatActivity {

	private WebView webView;
	private ImageView imageBack;
	private ImageView imageFont;
	private ImageView imageShare;
	private ImageView imageBookmark;
	
	private String fileStr = "";
	/**
	 * Text-zoom step: 0, 1 and 2 stand for 100, 150 and 200 percent; it starts at 0 to match the
	 * WebView's default of 100.
	 */
	private int fontSw = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web_bookmark_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
        // Force xhdpi density on normal-size screens
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) { 
  			// Copies the real display metrics, raises only densityDpi to xhdpi and writes them
  			// back into the resources, so later resource lookups use that density.
  			DisplayMetrics metrics = new DisplayMetrics();
     		getWindowManager().getDefaultDisplay().getMetrics(metrics);
     		metrics.densityDpi = DisplayMetrics.DENSITY_XHIGH;
     		getResources().getDisplayMetrics().setTo(metrics); 
        }
        
        fileStr = getIntent().getStringExtra("file");
        // A name such as "../x.html" resolves outside the folder, so the activity closes before
        // any view is set up; a missing extra skips this check.
        if (fileStr != null && !isInsideFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/", fileStr)) {
        	finish();
        	return;
        }
        
        imageBack = (ImageView) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
			
		});
        
		imageFont = (ImageView) findViewById(R.id.imageFont);
		imageFont.setOnClickListener(new View.OnClickListener() {
			
			// Cycles text zoom through 100% -> 150% -> 200%
			@Override
			public void onClick(View view) {
				// Each tap moves one step and wraps, so three taps from the start give 150, 200,
				// then 100 percent.
				if(fontSw == 0){
					fontSw = 1;
					webView.getSettings().setTextZoom(150);
				}
				else if(fontSw == 1){
					fontSw = 2;
					webView.getSettings().setTextZoom(200);
				}
				else if(fontSw == 2){
					fontSw = 0;
					webView.getSettings().setTextZoom(100);
				}
			}
			
		});
		
		imageShare = (ImageView) findViewById(R.id.imageShare);
		imageShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Expects the .txt to hold at least three "<del>"-separated fields (title, link,
				// image); every ".html" in the name becomes ".txt".
				String data = Global.ReadFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/" + fileStr.replace(".html", ".txt"));
				String[] dataArr = data.split("<del>");
				final String titleStr = dataArr[0];
				final String linkStr = dataArr[1];
				final String imageStr = dataArr[2];
				// An empty link field makes the tap do nothing.
				if(linkStr.length() > 0){
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setData(Uri.parse("mailto:")); 
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bandera Breaking News!");
	                sendIntent.putExtra(Intent.EXTRA_TEXT, "Chika at Balita \n" + titleStr + " via Bandera Mobile: " + linkStr);
	                
	                try{
	                    startActivity(Intent.createChooser(sendIntent, "Share with..."));
	                }catch (ActivityNotFoundException e){
	                   Toast.makeText(WebBookmarkActivity.this, "There is no share client installed.", Toast.LENGTH_SHORT).show();
	                }
				}
			}
		});
		
		imageBookmark = (ImageView) findViewById(R.id.imageBookmark);
		imageBookmark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Removes both the HTML page and its .txt companion; the already loaded page stays
				// on screen, and the icon switches to the plain bookmark drawable.
				Global.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/" + fileStr);
				Global.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/" + fileStr.replace(".html", ".txt"));
				Toast.makeText(getApplicationContext(), "Bookmark Deleted!", Toast.LENGTH_SHORT).show();
				imageBookmark.setImageResource(R.drawable.bookmark);
			}
		});
        
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	      
	    // Loads the checked file from the same folder as a file URL.
	    webView.loadUrl("file:///" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/" + fileStr);
	}

	private static boolean isInsideFolder(String folder, String name) {
		try {
			String folderPath = new File(folder).getCanonicalPath();
			// Canonical paths resolve ".." and symlinks; adding the separator keeps a sibling such
			// as "/sdcard/bandera2/x" from matching "/sdcard/bandera". An IOException counts as
			// outside.
			String filePath = new File(folder, name).getCanonicalPath();
			return filePath.startsWith(folderPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
