package com.soltara.bandera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

/**
 * The README's run command, not part of the test run: starts the news server stand-in and the
 * app's launcher screen under Robolectric, waits for its menu and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenRun {

    @Test
    public void run() throws Exception {
        NewsServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.soltara.bandera");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        RecyclerView menu = activity.findViewById(R.id.recyclermenu);
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && (menu.getAdapter() == null || menu.getAdapter().getItemCount() < 5); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        System.out.println("Start screen of " + activity.getString(R.string.app_name) + ", menu rows:");
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.menuTitle);
            System.out.println("  " + i + ": " + (title.getText().length() > 0 ? title.getText() : "(image only)")
                    + "  [" + Global.menuLinkArrayList.get(i) + "]");
        }
        System.out.println("Featured article: " + Global.featureId + "; header ads: " + Global.menuAdsImageArrayList);
    }
}
