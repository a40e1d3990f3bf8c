package com.galdavex.yiciyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galdavex.yiciyuan.ui.tools.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a device would (README): the host makes MyApp from the manifest and opens the
 * LAUNCHER activity, then each activity that a screen launches; it prints each screen that shows.
 * Run it with the backend stand-in listening.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows each launch until a screen starts nothing more; three seconds covers
        // LoadingActivity's two-second delay.
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Screen: " + Robolectric.buildActivity(screen, intent).setup().get().getLocalClassName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = HostApp.nextStarted();
        }
        // Up to five seconds, 50 rounds of 100 ms, for the record id, idling the looper so the
        // answer is delivered.
        for (int i = 0; i < 50 && MyApp.recordsId == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Usage record: " + MyApp.recordsId);
    }
}
