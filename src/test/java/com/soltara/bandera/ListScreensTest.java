/*
 * Drives each list screen as a user reaches it: Screens.open starts the news server, launches the
 * start screen, taps the given menu row (0 news, 1 lotto, 3 karera, 4 horoscope) and builds the
 * screen from the intent that tap started. Each test then polls the main looper until the server's
 * rows appear and checks their texts and icons. It then taps a row and reads the started intent's
 * target class and extras. The search test instead sets Global.searchStr after launching and
 * builds SearchActivity directly.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsserver.NewsServer;

/** The list screens against the news server, each opened from the start screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private static int icon(View row) {
        // Robolectric's shadow drawable records the resource id the drawable was loaded from, so
        // the icon can be compared with an R.drawable constant.
        return shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId();
    }

    private static long volleyThreads() {
        // Counts live threads of Volley's NetworkDispatcher class. Starting a RequestQueue adds
        // such threads, so a count that does not grow across the scroll shows the next page went
        // through a queue already running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void newsListsTheNewestPageAppendsOlderOnScrollAndOpensAnArticle() throws Exception {
        BalitaActivity activity = Screens.open(BalitaActivity.class, 0);
        RecyclerView news = activity.findViewById(R.id.recyclernews);
        Screens.waitForRows(news, 10);
        assertEquals("Kuryente sa Visayas", Screens.text(Screens.row(news, 0), R.id.txtTitle));
        assertEquals("2026-12-16 08:00", Screens.text(Screens.row(news, 0), R.id.txtDetails));

        // Gives the list a 480 by 800 size and lays its rows out; without a layout the scroll
        // below has nothing laid out to move through and could not reach the end of the list.
        Screens.layout(news);
        // Taken after the first page has loaded, so the dispatcher threads of the queue already in
        // use are counted.
        long threads = volleyThreads();
        // A distance far beyond the content height, so the list stops at its last row, the scroll
        // the test relies on to get the older page appended.
        news.scrollBy(0, 100000);
        Screens.waitForRows(news, 20);
        assertEquals(20, Screens.rowCount(news));
        // Compared with <= so that threads ending meanwhile do not fail the test; only a new
        // queue's threads would raise the count.
        assertTrue("the append starts no request queue of its own", volleyThreads() <= threads);
        assertEquals("Pista sa Batangas", Screens.text(Screens.row(news, 19), R.id.txtTitle));

        // Row 19 is the last of the appended page, so the tap checks that appended rows open their
        // own article.
        Screens.row(news, 19).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltara.bandera.ArticleActivity", article.getComponent().getClassName());
        // The article is named by its id extra, a string, not by its row position.
        assertEquals("1006", article.getStringExtra("id"));
    }

    @Test
    public void lottoListsEachGameWithItsIconAndShowsTheAd() throws Exception {
        LottoActivity activity = Screens.open(LottoActivity.class, 1);
        RecyclerView lotto = activity.findViewById(R.id.recyclerlotto);
        // Eight rows, one per game: without a type the server sends only the newest draw of each
        // game.
        Screens.waitForRows(lotto, 8);
        View row = Screens.row(lotto, 0);
        assertEquals("658 LOTTO", Screens.text(row, R.id.txtTitle));
        assertEquals("03-11-25-37-44-52", Screens.text(row, R.id.txtDetails));
        // The icon is chosen per game, here R.drawable.lotto658 for 658 LOTTO.
        assertEquals(R.drawable.lotto658, icon(row));

        row.performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltara.bandera.LottoResultsActivity", results.getComponent().getClassName());
        assertEquals("658 LOTTO", results.getStringExtra("type"));

        final ImageView ads = activity.findViewById(R.id.imageAds);
        // The ad image arrives over the network after the rows, so the test waits for a drawable
        // before checking the label.
        Screens.waitFor(() -> ads.getDrawable() != null);
        // The header holds an ad for menu slot 1, so the image is shown and the text label is
        // hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textAds).getVisibility());
        ads.performClick();
        // Tapping the ad starts an intent whose data is slot 1's ad link.
        assertEquals("http://mobilenews.example/ads/lotto", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void horoscopeAdShowsTheMenuImageWhenTheHeaderHasNoAdForIt() throws Exception {
        HoroscopeActivity activity = Screens.open(HoroscopeActivity.class, 4);
        final ImageView ads = activity.findViewById(R.id.imageAds);
        Screens.waitFor(() -> ads.getDrawable() != null);
        // Slot 4's ad entry is empty, so the screen shows the menu row's image instead and the
        // text label stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textAds).getVisibility());
    }

    @Test
    public void kareraListsTheRacesAndOpensTheirResults() throws Exception {
        final KareraActivity activity = Screens.open(KareraActivity.class, 3);
        final ListView races = activity.findViewById(R.id.listView);
        // The karera screen uses a ListView; the test takes a set adapter as the sign that the
        // answer has arrived.
        Screens.waitFor(() -> races.getAdapter() != null);
        assertEquals(2, races.getAdapter().getCount());
        // getView with a null convertView builds a fresh row from the adapter, with no need to lay
        // the list out.
        assertEquals("Karera sa San Lazaro", Screens.text(races.getAdapter().getView(0, null, races), R.id.txtTitle));

        // Position 1 and id 1 pick the second race, whose id is 502.
        races.performItemClick(null, 1, 1);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltara.bandera.KareraResultsActivity", results.getComponent().getClassName());
        assertEquals("502", results.getStringExtra("id"));
    }

    @Test
    public void horoscopeListsTheSignsWithIconsAndOpensTheirReading() throws Exception {
        HoroscopeActivity activity = Screens.open(HoroscopeActivity.class, 4);
        RecyclerView signs = activity.findViewById(R.id.recyclerhoroscope);
        Screens.waitForRows(signs, 13);
        View row = Screens.row(signs, 1);
        assertEquals("Taurus", Screens.text(row, R.id.txtTitle));
        assertEquals(R.drawable.taurus, icon(row));

        row.performClick();
        Intent reading = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltara.bandera.HoroscopeResultsActivity", reading.getComponent().getClassName());
        assertEquals("Taurus", reading.getStringExtra("type"));
        // Besides the sign, the reading screen is given the date of the day the list shows.
        assertEquals("2026-12-16", reading.getStringExtra("date"));
    }

    @Test
    public void searchListsTheMatchesAndATapOpensTheArticleAndReachesTheServer() throws Exception {
        // Starts the server and fills the Global menu fields; SearchActivity is then built
        // directly, as the start screen's search box would start it.
        Screens.launch();
        // Spaces are written as +, as the start screen stores them. The server turns + back into
        // spaces and compares lowercase, so this matches titles containing presyo ng in any case.
        Global.searchStr = "presyo+ng";
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView results = activity.findViewById(R.id.listView);
        Screens.waitFor(() -> results.getAdapter() != null);
        assertEquals(3, results.getAdapter().getCount());
        assertEquals("Presyo ng asukal", Screens.text(results.getAdapter().getView(0, null, results), R.id.txtTitle));

        // Taps the second match, the article with id 1009.
        results.performItemClick(null, 1, 1);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltara.bandera.ArticleActivity", article.getComponent().getClassName());
        assertEquals("1009", article.getStringExtra("id"));
        // Opening an article sends a statistics request on a network thread, so the test polls the
        // server's recorded events for one of the form 31,1009, then fourteen digits.
        Screens.waitFor(() -> NewsServer.events().stream().anyMatch(e -> e.matches("31,1009,\\d{14}")));

        // A percent sign in the term must still match the title once the server has decoded the
        // request path.
        Global.searchStr = "10%";
        final ListView percent = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.listView);
        Screens.waitFor(() -> percent.getAdapter() != null);
        assertEquals("Sahod ng guro, dagdag na 10%", Screens.text(percent.getAdapter().getView(0, null, percent), R.id.txtTitle));
    }
}
