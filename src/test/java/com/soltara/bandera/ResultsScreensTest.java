/*
 * Reaches each results screen with the intent its list screen starts, read from the list
 * activity's shadow, and builds that screen from it. The helper results then polls until the
 * progress bar pbar is gone and returns the recyclerrows list for checking. One test uses a
 * hand-made intent naming a game with no draws, to check the empty answer.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The results screens, started as the list screens start them, against the news server. */
@RunWith(RobolectricTestRunner.class)
public class ResultsScreensTest {

    /** Launches the started intent and waits until its server answer is shown. */
    private static RecyclerView results(Class<? extends RowsActivity> screen, Intent started) throws Exception {
        final RowsActivity activity = Robolectric.buildActivity(screen, started).setup().get();
        // Waiting on the progress bar rather than on a row count lets an empty answer pass; a wait
        // for rows would time out when the server sends none.
        Screens.waitFor(() -> activity.findViewById(R.id.pbar).getVisibility() == View.GONE);
        return activity.findViewById(R.id.recyclerrows);
    }

    @Test
    public void lottoResultsListTheGamesDrawsNewestFirst() throws Exception {
        LottoActivity lotto = Screens.open(LottoActivity.class, 1);
        RecyclerView games = lotto.findViewById(R.id.recyclerlotto);
        Screens.waitForRows(games, 8);
        Screens.row(games, 0).performClick();
        // The tapped game row's intent carries the game's name in its type extra.
        RecyclerView draws = results(LottoResultsActivity.class, shadowOf(lotto).getNextStartedActivity());
        assertEquals(2, Screens.rowCount(draws));
        assertEquals("2026-12-16", Screens.text(Screens.row(draws, 0), R.id.txtTitle));
        assertEquals("03-11-25-37-44-52", Screens.text(Screens.row(draws, 0), R.id.txtDetails));
        // Newest first, because the server sorts all draws by date, latest first, before it
        // filters by game.
        assertEquals("2026-12-13", Screens.text(Screens.row(draws, 1), R.id.txtTitle));
    }

    @Test
    public void lottoResultsOfAGameWithoutDrawsAreEmpty() throws Exception {
        // Starts the server and the app's globals, though the results screen is then built
        // directly.
        Screens.launch();
        // The server's lotto filter finds no draw of this name and answers an empty array, so the
        // list has no rows.
        assertEquals(0, Screens.rowCount(results(LottoResultsActivity.class,
                new Intent().putExtra("type", "MAGIC 12 ROYAL RUMBLE"))));
    }

    @Test
    public void kareraResultsShowTheRace() throws Exception {
        final KareraActivity karera = Screens.open(KareraActivity.class, 3);
        final ListView races = karera.findViewById(R.id.listView);
        Screens.waitFor(() -> races.getAdapter() != null);
        races.performItemClick(null, 0, 0);
        View row = Screens.row(results(KareraResultsActivity.class, shadowOf(karera).getNextStartedActivity()), 0);
        assertEquals("Karera sa San Lazaro", Screens.text(row, R.id.txtTitle));
        // The details hold the race date, then its results on the next line.
        assertEquals("2026-12-16\nRace 1: 4-7-2. Race 2: 1-5-3. Race 3: 6-2-8.", Screens.text(row, R.id.txtDetails));
    }

    @Test
    public void horoscopeResultsShowTheSignsReading() throws Exception {
        HoroscopeActivity horoscope = Screens.open(HoroscopeActivity.class, 4);
        RecyclerView signs = horoscope.findViewById(R.id.recyclerhoroscope);
        Screens.waitForRows(signs, 13);
        Screens.row(signs, 4).performClick();
        View row = Screens.row(results(HoroscopeResultsActivity.class, shadowOf(horoscope).getNextStartedActivity()), 0);
        assertEquals("Leo", Screens.text(row, R.id.txtTitle));
        // Row 4 of the signs is Leo; the reading's date comes first, then the text on the next
        // line.
        assertEquals("2026-12-16\nLeo: magandang araw sa trabaho.", Screens.text(row, R.id.txtDetails));
    }
}
