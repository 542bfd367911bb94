package com.soltara.bandera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

/** What the screen tests share: the server, the start of the app, a bounded wait for the network. */
final class Screens {

    private Screens() {}

    /** Runs the main looper until done holds; the network works on real threads. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /**
     * Starts the news server and the manifest's launcher entry, as the device does, with the
     * storage permissions that it asks for granted, and waits until its menu has loaded.
     */
    static StartActivity launch() throws Exception {
        NewsServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.soltara.bandera");
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        final RecyclerView menu = activity.findViewById(R.id.recyclermenu);
        waitFor(() -> activity.findViewById(R.id.pbarmenu).getVisibility() == View.GONE
                && Global.menuNameArrayList.size() == 5 && rowCount(menu) == 5);
        return activity;
    }

    /** Launches the app and taps the menu row that opens the screen, as a user does. */
    static <T extends Activity> T open(Class<T> screen, int menuRow) throws Exception {
        StartActivity start = launch();
        row((RecyclerView) start.findViewById(R.id.recyclermenu), menuRow).performClick();
        return Robolectric.buildActivity(screen, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Waits until the list shows at least count rows. */
    static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(() -> rowCount(list) >= count);
    }

    /** The class name of the screen that the activity started last. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int rowCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out on a screen of its own and gives the row at that position. */
    static View row(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
