/*
 * Writes a bookmark into the bandera folder of external storage, the page as name.html and its
 * share text as name.txt. It then opens WebBookmarkActivity with the file name as extra and checks
 * the page load, the font button, sharing and deletion. A name that climbs out of that folder must
 * make the screen close.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WebBookmarkActivityTest {

    private static File save(String name, String text) throws IOException {
        // The bookmark folder lies on external storage, where the screen looks up the file name it
        // is given.
        File file = new File(Environment.getExternalStorageDirectory(), "bandera/" + name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private static WebBookmarkActivity open(String file) {
        return Robolectric.buildActivity(WebBookmarkActivity.class,
                new Intent().putExtra("file", file)).setup().get();
    }

    @Test
    public void showsCyclesFontSharesAndDeletesABookmark() throws IOException {
        File page = save("1001.html", "<h1>Bagyo</h1>");
        // The share file holds the title, the article link and the photo link, joined by <del>.
        File text = save("1001.txt", "Bagyo sa Luzon<del>http://mobilenews.example/news/1001<del>http://mobilenews.example/images/photo/1001.png");
        WebBookmarkActivity activity = open("1001.html");
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());

        // Each tap steps the text zoom from the default 100 to 150, then 200, then back to 100.
        for (int zoom : new int[] {150, 200, 100}) {
            activity.findViewById(R.id.imageFont).performClick();
            assertEquals(zoom, webView.getSettings().getTextZoom());
        }

        activity.findViewById(R.id.imageShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's text carries the
        // title and the link.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Bagyo sa Luzon") && shared.contains("http://mobilenews.example/news/1001"));

        activity.findViewById(R.id.imageBookmark).performClick();
        // Deleting removes both the page and its share file.
        assertFalse(page.exists() || text.exists());
        assertEquals("Bookmark Deleted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesOnANameOutsideTheFolder() {
        assertTrue(open("../secret.html").isFinishing());
    }
}
