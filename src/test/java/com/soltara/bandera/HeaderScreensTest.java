/*
 * End-to-end Robolectric tests of ArticleActivity, BookmarkActivity, NotificationActivity and
 * AboutActivity against the test server. featured() opens article 1023 and waits for its page, and
 * the bookmark tests then check the two files that saving writes. The bookmark test also drives
 * the activity lifecycle by hand to check that the list is reloaded on restart.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The article and the screens that the header icons open, against the news server. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScreensTest {

    /**
     * Resolves a file in the same bandera/ folder that ArticleActivity saves to.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "bandera/" + name);
    }

    /** The featured article, opened from the start screen's menu as a user does. */
    private static ArticleActivity featured() throws Exception {
        ArticleActivity article = Screens.open(ArticleActivity.class, 2);
        final ShadowWebView page = shadowOf((WebView) article.findViewById(R.id.webView));
        // Returns only after the WebView has received page data, so the bookmark and share fields
        // are set by then.
        Screens.waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
        return article;
    }

    @Test
    public void articleShowsSavesAndShares() throws Exception {
        ArticleActivity article = featured();
        // The title is checked inside the h2 built by fetchArticle.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("<h2>Bagong parke sa Davao</h2>"));

        article.findViewById(R.id.imageBookmark).performClick();
        assertEquals("Bookmark Saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(Global.ReadFile(saved("1023.html").getPath()).contains("Bagong parke sa Davao"));
        // The whole .txt is compared, which fixes the title<del>link<del>photo layout that
        // BookmarkActivity parses.
        assertEquals("Bagong parke sa Davao<del>http://mobilenews.example/news/1023<del>"
                + "http://mobilenews.example/images/photo/1023.png", Global.ReadFile(saved("1023.txt").getPath()));

        article.findViewById(R.id.imageFacebook).performClick();
        Intent facebook = shadowOf(article).getNextStartedActivity();
        assertEquals("com.soltara.bandera.FacebookActivity", facebook.getComponent().getClassName());
        // Sharing passes the article's link as the "url" extra.
        assertEquals("http://mobilenews.example/news/1023", facebook.getStringExtra("url"));
        article.findViewById(R.id.imageTwitter).performClick();
        assertEquals("com.soltara.bandera.TweeterActivity", Screens.started(article));
    }

    @Test
    public void unknownArticleShowsTheScreenWithoutAPage() throws Exception {
        Screens.launch();
        final ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                new Intent().putExtra("id", "9999")).setup().get();
        // The spinner is hidden on any outcome, so this waits for the request to end without
        // assuming which outcome came.
        Screens.waitFor(() -> article.findViewById(R.id.pbar).getVisibility() == View.GONE);
        article.findViewById(R.id.imageBookmark).performClick();
        // For an unknown id no page is built, so the bookmark click writes no files.
        assertFalse(saved("9999.txt").exists());
    }

    @Test
    public void bookmarksListTheSavedArticleOpenItAndForgetItOnceDeleted() throws Exception {
        featured().findViewById(R.id.imageBookmark).performClick();
        ActivityController<BookmarkActivity> controller = Robolectric.buildActivity(BookmarkActivity.class).setup();
        BookmarkActivity bookmarks = controller.get();
        RecyclerView list = bookmarks.findViewById(R.id.recyclerrows);
        // BookmarkActivity reads the files synchronously in load(), so the row is there right
        // after setup without waiting.
        assertEquals(1, Screens.rowCount(list));
        Screens.row(list, 0).performClick();
        Intent open = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals("Bagong parke sa Davao", Screens.text(Screens.row(list, 0), R.id.txtTitle));
        // The row carries the .html name, turned from the .txt name by BookmarkActivity.
        assertEquals("1023.html", open.getStringExtra("file"));

        // Stopping and later restarting the list is what triggers BookmarkActivity's onRestart
        // reload.
        controller.pause().stop();
        // The test expects the saved page's bookmark icon to remove this bookmark, so the reloaded
        // list is empty.
        Robolectric.buildActivity(WebBookmarkActivity.class, open).setup().get()
                .findViewById(R.id.imageBookmark).performClick();
        controller.restart().start().resume();
        assertEquals(0, Screens.rowCount(list));
    }

    @Test
    public void notificationsListAndOpenTheirArticle() throws Exception {
        Screens.launch();
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.recyclerrows);
        // The server's notifications arrive through fetch, so the test waits for the three rows.
        Screens.waitForRows(list, 3);
        assertEquals("Kuryente sa Visayas", Screens.text(Screens.row(list, 0), R.id.txtTitle));
        Screens.row(list, 2).performClick();
        Intent article = shadowOf(notifications).getNextStartedActivity();
        assertEquals("com.soltara.bandera.ArticleActivity", article.getComponent().getClassName());
        // The third row's id, 1012, is passed on as the article's "id".
        assertEquals("1012", article.getStringExtra("id"));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The app name and package version are joined by a newline.
        assertEquals("Bandera\nVersion 1.0", ((TextView) about.findViewById(R.id.textAbout)).getText().toString());
    }
}
