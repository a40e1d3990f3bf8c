package com.galdavex.yiciyuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galdavex.yiciyuan.ui.tools.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against MyApp as the host makes it, with the backend stand-in on its port; each
 * test leaves the process in the background and its lifecycle without observers, as
 * ProcessLifecycleOwner outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected HostApp app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        app = (HostApp) RuntimeEnvironment.getApplication();
        // recordsId is static and outlives each test; clearing it keeps one test's record from
        // satisfying the next test's wait.
        MyApp.recordsId = null;
        // A new server on the fixed port for each test; stopping it in teardown frees the port for
        // the next bind.
        backend = new BackendServer(BackendServer.PORT);
    }

    @After
    public void toBackground() {
        // Closing takes each opened activity through stop and destroy, so the process can go to
        // the background.
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        // One second passes the 700 ms ON_STOP delay, so the background is reached before the
        // observers are cleared.
        idleFor(Duration.ofSeconds(1));
        // A device's process ends with the app, and the observers with it; here ProcessLifecycleOwner
        // outlives the test, so the next test's MyApp would share it with this one's.
        ReflectionHelpers.setField(ProcessLifecycleOwner.get().getLifecycle(), "mObserverMap", new FastSafeIterableMap<>());
        // userInfoBean is static; one left over would make the next test's background timer open a
        // screen.
        MyApp.userInfoBean = null;
        // A test may stop the backend itself and null it, as failuresReachFail does.
        if (backend != null) {
            backend.stop();
        }
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controllers.add(controller);
        return controller.setup();
    }

    /** Moves the main looper's clock on: ProcessLifecycleOwner sends ON_STOP 700 ms after the last stop. */
    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs what reaches the main thread until the condition holds, for up to 10 seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Idling each round delivers what worker threads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test when the deadline passed before the condition held.
        assertTrue(condition.getAsBoolean());
    }
}
