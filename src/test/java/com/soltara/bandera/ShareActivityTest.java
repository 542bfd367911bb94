/*
 * Builds each share screen with a url extra and reads the last URL its WebView loaded from
 * Robolectric's shadow. That URL must be the service's share page with the whole link
 * percent-encoded as one query value.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The link holds ?, = and &, so left raw it would split into extra query parameters on the
     * share page.
     */
    private static final String LINK = "http://mobilenews.example/news/1001?a=1&b=2";
    private static final String ENCODED = "http%3A%2F%2Fmobilenews.example%2Fnews%2F1001%3Fa%3D1%26b%3D2";

    private static String loaded(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("url", LINK)).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void facebookLoadsTheSharerWithTheLinkEncoded() {
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + ENCODED, loaded(FacebookActivity.class));
    }

    @Test
    public void twitterLoadsTheShareWithTheLinkEncoded() {
        assertEquals("https://www.twitter.com/share?url=" + ENCODED, loaded(TweeterActivity.class));
    }
}
