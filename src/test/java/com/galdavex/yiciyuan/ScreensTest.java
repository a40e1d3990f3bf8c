/*
 * Follows the screens through MyApp's process lifecycle. LoadingActivity, the launcher entry,
 * hands over to MainActivity after SHOW_MILLIS, and MyApp records the screen size and status bar
 * height. Every launch passes through InstrumentationProxy. Time in the background decides what
 * comes back: 30 seconds with a user shows the open screen over the task; 30 minutes ends the
 * session and restarts LoadingActivity in a new task; with no user, nothing opens.
 * HostApp.nextStarted answers null when nothing was launched.
 */
package com.galdavex.yiciyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.ui.LoadingActivity;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.view.InstrumentationProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class ScreensTest extends AppTestBase {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startShowsLoadingThenMain() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity loading = open(LoadingActivity.class, launch).get();
        // Runs LoadingActivity's delayed step; as task root, it starts MainActivity and finishes.
        idleFor(Duration.ofMillis(LoadingActivity.SHOW_MILLIS));
        assertEquals(MainActivity.class.getName(), HostApp.nextStarted().getComponent().getClassName());
        assertTrue(loading.isFinishing());

        assertEquals(720f, MyApp.mScreenWidth, 0f);
        assertEquals(1280f, MyApp.mScreenHeight, 0f);
        assertEquals(48, MyApp.getStatusBarHeight());  // the platform's 24dp at xhdpi
    }

    @Test
    public void launchesPassThroughTheProxy() {
        // Already installed by MyApp's start, before any activity opens.
        assertTrue(ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation") instanceof InstrumentationProxy);
        MainActivity main = open(MainActivity.class, null).get();
        main.startActivity(new Intent(main, LoadingActivity.class));
        assertEquals(LoadingActivity.class.getName(), HostApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void thirtyMinutesInTheBackgroundRestarts() throws Exception {
        SharedPreferences analytics = app.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        // Waiting for the session first means its absence at 672 shows it was ended, not that it
        // never began.
        waitFor(() -> analytics.contains("session_start"));
        ActivityController<MainActivity> main = open(MainActivity.class, null);

        main.pause().stop();
        idleFor(Duration.ofSeconds(1));
        // The stop already counted (ON_STOP fired). Coming back before 30 minutes, then 31 minutes
        // in the foreground, must launch nothing.
        main.restart().resume();
        idleFor(Duration.ofMinutes(31));
        assertNull(HostApp.nextStarted());
        assertFalse(main.get().isFinishing());

        main.pause().stop();
        idleFor(Duration.ofSeconds(1));
        // One second for ON_STOP, then the full 30 minutes in the background triggers the restart.
        idleFor(Duration.ofMinutes(30));
        assertFalse(analytics.contains("session_start"));
        assertTrue(main.get().isFinishing());
        Intent restart = HostApp.nextStarted();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void thirtySecondsInTheBackgroundShowsTheOpenScreen() {
        // The open screen is shown only with a user present; see the last test.
        MyApp.userInfoBean = new UserInfoBean();
        open(MainActivity.class, null).pause().stop();
        idleFor(Duration.ofSeconds(31));
        Intent openScreen = HostApp.nextStarted();
        assertEquals(LoadingActivity.class.getName(), openScreen.getComponent().getClassName());

        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, openScreen);
        // As if opened over MainActivity, so it only finishes and launches nothing.
        shadowOf(loading.get()).setIsTaskRoot(false);
        loading.setup();
        idleFor(Duration.ofMillis(LoadingActivity.SHOW_MILLIS));
        assertTrue(loading.get().isFinishing());
        assertNull(HostApp.nextStarted());
        // Built outside open, so it isn't in controllers and is closed here.
        loading.close();
    }

    @Test
    public void thirtySecondsWithoutUserOrSettingsOpensNothing() {
        open(MainActivity.class, null).pause().stop();
        // 31 seconds is past the 30-second threshold that shows the open screen when a user is
        // set.
        idleFor(Duration.ofSeconds(31));
        assertNull(HostApp.nextStarted());
    }
}
