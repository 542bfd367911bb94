package com.soltara.bandera;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's run command, not part of the test run: starts the news server stand-in and the
 * app's launcher screen under Robolectric, as the tests do, waits for its menu and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenRun {

    @Test
    public void run() throws Exception {
        StartActivity activity = Screens.launch();
        RecyclerView menu = activity.findViewById(R.id.recyclermenu);
        System.out.println("Start screen of " + activity.getString(R.string.app_name) + ", menu rows:");
        for (int i = 0; i < Screens.rowCount(menu); i++) {
            String title = Screens.text(Screens.row(menu, i), R.id.menuTitle);
            System.out.println("  " + i + ": " + (title.length() > 0 ? title : "(image only)")
                    + "  [" + Global.menuLinkArrayList.get(i) + "]");
        }
        System.out.println("Featured article: " + Global.featureId + "; header ads: " + Global.menuAdsImageArrayList);
    }
}
