/*
 * Checks the start screen reached through Screens.launch, which waits until the menu shows five
 * rows. The tests cover that it is the manifest's launcher entry and that the menu and its header
 * ads land in Global's lists. They also check that each menu row opens its screen and that the
 * search box starts hidden, rejects blank text and starts a search.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensFromTheLauncherEntry() throws Exception {
        StartActivity activity = Screens.launch();
        // The launch intent comes from the package manager, so this shows that the manifest's
        // launcher entry is StartActivity.
        assertEquals(StartActivity.class.getName(), activity.getIntent().getComponent().getClassName());
    }

    @Test
    public void loadsTheMenuAndItsHeaderAds() throws Exception {
        final StartActivity activity = Screens.launch();
        final RecyclerView menu = activity.findViewById(R.id.recyclermenu);
        // Row 2 shows no title, though its name in Global.menuNameArrayList is Featured.
        String[] shown = {"Balita", "Lotto", "", "Karera", "Horoscope"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], Screens.text(Screens.row(menu, i), R.id.menuTitle));
        }
        // Row images arrive over the network after the titles, so the test waits for the last
        // row's image.
        Screens.waitFor(() -> ((ImageView) Screens.row(menu, 4).findViewById(R.id.menuImage)).getDrawable() != null);
        assertEquals(Arrays.asList("Balita", "Lotto", "Featured", "Karera", "Horoscope"), Global.menuNameArrayList);
        assertEquals("http://mobilenews.example/images/menu/lotto.png", Global.menuLinkArrayList.get(1));
        // The featured article's id, which menu row 2 passes on as its id extra.
        assertEquals("1023", Global.featureId);
        // The server sends ads for slots 1 and 3 only: the other slots stay empty.
        assertEquals(Arrays.asList("", "http://mobilenews.example/images/ads/lotto.png", "",
                "http://mobilenews.example/images/ads/karera.png", ""), Global.menuAdsImageArrayList);
        assertEquals(Arrays.asList("", "http://mobilenews.example/ads/lotto", "",
                "http://mobilenews.example/ads/karera", ""), Global.menuAdsLinkArrayList);

        // The close icon finishes the start screen.
        activity.findViewById(R.id.imageClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        StartActivity activity = Screens.launch();
        RecyclerView menu = activity.findViewById(R.id.recyclermenu);
        String[] screens = {"BalitaActivity", "LottoActivity", "ArticleActivity", "KareraActivity", "HoroscopeActivity"};
        for (int i = 0; i < screens.length; i++) {
            Screens.row(menu, i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.soltara.bandera." + screens[i], started.getComponent().getClassName());
            // Only the article row carries an id, the featured one; the other screens get none.
            assertEquals(i == 2 ? "1023" : null, started.getStringExtra("id"));
        }
    }

    @Test
    public void searchBoxShowsAndSearches() throws Exception {
        StartActivity activity = Screens.launch();
        EditText editSearch = activity.findViewById(R.id.editSearch);
        // The search box stays hidden until the search icon is tapped.
        assertEquals(View.INVISIBLE, editSearch.getVisibility());
        activity.findViewById(R.id.imageSearch).performClick();
        assertEquals(View.VISIBLE, editSearch.getVisibility());

        editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search must not be blank!", ShadowToast.getTextOfLatestToast());
        // A blank search only shows a toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        editSearch.setText("red flag");
        editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Spaces are stored as + before SearchActivity is started.
        assertEquals("red+flag", Global.searchStr);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
