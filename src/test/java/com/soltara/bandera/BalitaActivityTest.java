/*
 * Robolectric tests of the shake gesture, sensor registration, drawer menu and header icons on the
 * main screens. The shake test adds a shadow accelerometer before building BalitaActivity, then
 * feeds readings of increasing strength. The other tests build screens through Robolectric, click
 * views by id, and check the started intents or the visibility of views.
 */
package com.soltara.bandera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;

/**
 * Robolectric runs the activities on the JVM with shadowed system services such as SensorManager.
 */
@RunWith(RobolectricTestRunner.class)
public class BalitaActivityTest {

    @Test
    public void shakeOpensTheFeaturedArticleOnce() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Global.featureId = "1023";
        // The sensor must be registered with the shadow before setup, so the activity can find it
        // when it starts listening.
        BalitaActivity activity = Robolectric.buildActivity(BalitaActivity.class).setup().get();

        SensorEventBuilder shake = SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(1);
        // A reading of 9.5 on one axis, close to resting gravity, must not count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(shake.setValues(new float[] {9.5f, 0, 0}).build());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two stronger readings in a row must open the featured article, taken from
        // Global.featureId, once and not twice.
        shadowOf(sensors).sendSensorEventToListeners(shake.setValues(new float[] {12, 0, 0}).build());
        shadowOf(sensors).sendSensorEventToListeners(shake.setValues(new float[] {14, 0, 0}).build());

        assertEquals("1023", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screensListenForShakesOnlyWhileInFront() throws Exception {
        Screens.launch();
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        for (Class<? extends Activity> screen : Arrays.asList(StartActivity.class, BalitaActivity.class,
                LottoActivity.class, KareraActivity.class, HoroscopeActivity.class, SearchActivity.class)) {
            // The screen itself is cast to the listener, so each screen must implement
            // SensorEventListener and register itself.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup().pause();
            assertFalse(screen.getSimpleName(), shadowOf(sensors).hasListener((SensorEventListener) controller.get()));
            // Checked per screen: no listener while paused and one after resuming, so screens in
            // the background do not react to shakes.
            controller.resume();
            assertTrue(screen.getSimpleName(), shadowOf(sensors).hasListener((SensorEventListener) controller.get()));
        }
    }

    @Test
    public void drawerMenuFillsWhenItsResponseComesBeforeTheScreensLoadEnds() throws Exception {
        Screens.launch();
        // AsyncTasks handed to this executor are discarded, so each screen's background load never
        // finishes during the test.
        ShadowPausedAsyncTask.overrideExecutor(load -> { });
        for (Class<? extends Activity> screen : Arrays.asList(BalitaActivity.class, LottoActivity.class,
                KareraActivity.class, HoroscopeActivity.class, SearchActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // fetchMenu is called by reflection on each screen, so each of them must expose a
            // public method by that name.
            screen.getMethod("fetchMenu").invoke(activity);
            final RecyclerView menu = activity.findViewById(R.id.recyclermenu);
            // The drawer must still reach five rows, so filling the menu cannot depend on the
            // screen's load having ended.
            Screens.waitFor(() -> Screens.rowCount(menu) == 5);
        }
    }

    @Test
    public void headerIconsOpenAboutBookmarksAndNotifications() {
        BalitaActivity activity = Robolectric.buildActivity(BalitaActivity.class).setup().get();
        // Logo, bookmark and notification icons each start one screen, named by its class.
        activity.findViewById(R.id.imageLogo).performClick();
        assertEquals("com.soltara.bandera.AboutActivity", Screens.started(activity));
        activity.findViewById(R.id.imageBookmark).performClick();
        assertEquals("com.soltara.bandera.BookmarkActivity", Screens.started(activity));
        activity.findViewById(R.id.imageNotification).performClick();
        assertEquals("com.soltara.bandera.NotificationActivity", Screens.started(activity));
    }

    @Test
    public void menuIconOpensTheDrawerAndCloseIconClosesIt() {
        BalitaActivity activity = Robolectric.buildActivity(BalitaActivity.class).setup().get();
        View drawerMenu = activity.findViewById(R.id.recyclermenu);
        // The drawer starts hidden; the menu icon shows it and the close icon hides it again.
        assertFalse(drawerMenu.isShown());
        activity.findViewById(R.id.imageMenu).performClick();
        assertTrue(drawerMenu.isShown());
        activity.findViewById(R.id.imageClose).performClick();
        assertFalse(drawerMenu.isShown());
    }
}
