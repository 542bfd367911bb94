package com.soltara.bandera;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * What the screens share: the device id, the search term, the featured article, the thumbnail
 * paths, the menu and header-ad lists that the menu load fills, and the helpers for the server,
 * images, statistics and bookmark files.
 */
public class Global {

    public static String androidId = "";
    public static String searchStr = "";
    public static String featureId = "";
    public static String thumbPath = "";
    public static String thumbDef = "";
    public static String photoDef = "";

    public static ArrayList<String> menuNameArrayList = new ArrayList<>();
    public static ArrayList<String> menuLinkArrayList = new ArrayList<>();
    public static ArrayList<String> menuAdsImageArrayList = new ArrayList<>();
    public static ArrayList<String> menuAdsLinkArrayList = new ArrayList<>();

    private static RequestQueue queue;
    private static Context queueContext;

    /** The MD5 of text as lower-case hex, the key the server checks with each request. */
    public static String GenerateHashKey(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }

    /** A blocking GET: the body, or "" when nothing answers. Call it off the main thread. */
    public static String GetUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                return new String(ReadAll(connection.getInputStream()), "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /** Sends one "code,id,timestamp" event to the server, off the main thread. */
    public static void UpdateStatistics(final String event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetUrl("http://api.example/bandera/fetch/statistics/" + event + "/?id=" + androidId
                        + "&key=" + GenerateHashKey("mega-" + androidId + "-bandera"));
            }
        }).start();
    }

    /** The time of an event, without commas, since events are comma-joined. */
    public static String GetTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * The one request queue that the screens and images share, made on first use and again for
     * a new application.
     */
    public static synchronized RequestQueue GetQueue(Context context) {
        Context application = context.getApplicationContext();
        if (queue == null || queueContext != application) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(application);
            queueContext = application;
        }
        return queue;
    }

    /** Loads the image at url into imageView once it arrives; an empty url loads nothing. */
    public static void LoadImages(Context context, String url, final ImageView imageView) {
        if (url == null || url.length() == 0) {
            return;
        }
        GetQueue(context).add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null));
    }

    public static void LoadDrawable(Context context, int drawableId, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
    }

    /** The whole file as text, or "" when it can't be read. */
    public static String ReadFile(String path) {
        try {
            return new String(ReadAll(new FileInputStream(path)), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean DeleteFile(String path) {
        return new File(path).delete();
    }

    private static byte[] ReadAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
