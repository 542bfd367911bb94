/*
 * Loads one article from the server and renders it as HTML in a WebView, then lets the user
 * bookmark it to external storage or share its link. onCreate wires the icons and then calls
 * fetchArticle, whose response fills the title, link, photo and page fields. The bookmark and
 * share handlers read those fields, so each one does nothing until a response has set them.
 * SaveBookmark writes the page and a title/link/photo line that BookmarkActivity later reads back.
 */
package com.soltara.bandera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * One article, by its "id": title, date, photo and body from the server in a WebView. The
 * bookmark icon saves it for WebBookmarkActivity; the Facebook and Twitter icons share its link.
 */
public class ArticleActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * These stay null until the server's answer is parsed. titleStr and linkStr are set before
     * pubdate and body are read, so a response without those two gives a shareable link but no
     * page to bookmark.
     */
    private String hashKey, idStr, titleStr, linkStr, photoStr, pageStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The same MD5 of the device-id text that the other screens send, so the server can check
        // the request.
        hashKey = Global.GenerateHashKey("mega-" + Global.androidId + "-bandera");
        idStr = getIntent().getStringExtra("id");

        progressBar = (ProgressBar) findViewById(R.id.pbar);
        webView = (WebView) findViewById(R.id.webView);

        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageBookmark = (ImageView) findViewById(R.id.imageBookmark);
        imageBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageStr is set only after title, link, pubdate and body have all parsed, so
                // tapping the icon before or after a failed load saves nothing.
                if (pageStr != null) {
                    SaveBookmark();
                }
            }
        });

        ImageView imageFacebook = (ImageView) findViewById(R.id.imageFacebook);
        imageFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screens are named by class string and receive only the link.
                Share("com.soltara.bandera.FacebookActivity");
            }
        });

        ImageView imageTwitter = (ImageView) findViewById(R.id.imageTwitter);
        imageTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share("com.soltara.bandera.TweeterActivity");
            }
        });

        fetchArticle();
    }

    public void fetchArticle() {
        // The article id goes in the path and the device id and key go in the query, so the POST
        // itself has no body.
        String ARTICLE_REQUEST = "http://api.example/bandera/fetch/article/" + idStr + "/?id=" + Global.androidId + "&key=" + hashKey;

        StringRequest articlerequest = new StringRequest(Request.Method.POST, ARTICLE_REQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden on success, on a bad response and in the error
                        // listener, so it never stays up.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            titleStr = jsonObject.getString("title");
                            linkStr = jsonObject.getString("link");
                            // optString gives "" for a missing photo, and the length check below
                            // then leaves out the img tag.
                            photoStr = jsonObject.optString("photo");
                            // For title "T", pubdate "D" and no photo, this builds
                            // "<h2>T</h2><p>D</p>" followed directly by the body's own HTML.
                            pageStr = "<html><head><meta charset=\"utf-8\"></head><body><h2>" + titleStr + "</h2><p>"
                                    + jsonObject.getString("pubdate") + "</p>"
                                    + (photoStr.length() > 0 ? "<img src=\"" + photoStr + "\" width=\"100%\"/>" : "")
                                    + jsonObject.getString("body") + "</body></html>";
                            // The base URL is null, so the image and any links in the body must be
                            // absolute.
                            webView.loadDataWithBaseURL(null, pageStr, "text/html", "UTF-8", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                Log.e("error", "" + volleyError.getMessage());
            }
        });

        // Uses the one queue from Global.GetQueue, tied to the application context rather than
        // this screen.
        Global.GetQueue(getApplicationContext()).add(articlerequest);
    }

    /** Saves <id>.html and <id>.txt ("title<del>link<del>photo") in the external storage's bandera/ folder. */
    private void SaveBookmark() {
        // mkdirs is harmless when the folder is already there; a second save of the same id
        // overwrites both files.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bandera/");
        folder.mkdirs();
        try (FileWriter page = new FileWriter(new File(folder, idStr + ".html"));
             FileWriter data = new FileWriter(new File(folder, idStr + ".txt"))) {
            page.write(pageStr);
            // BookmarkActivity splits this line on "<del>", so the first part must stay the title
            // and the second the link.
            data.write(titleStr + "<del>" + linkStr + "<del>" + photoStr);
            Toast.makeText(getApplicationContext(), "Bookmark Saved!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void Share(String screen) {
        // linkStr is null until the response has parsed, so a tap before then starts nothing.
        if (linkStr != null) {
            Intent i = new Intent();
            i.putExtra("url", linkStr);
            // The target is named by class string within this package, so a renamed screen fails
            // only at run time.
            i.setClassName("com.soltara.bandera", screen);
            startActivity(i);
        }
    }
}
