package com.galdavex.yiciyuan;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.galdavex.yiciyuan.ui.tools.MyApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part that Robolectric leaves out: a device sets the current ActivityThread, its crash
 * handler and the manifest's providers before Application.onCreate, and Robolectric's teardown
 * needs its own Instrumentation back in place of the one MyApp installs.
 */
public class HostApp extends MyApp {
    /** The process Instrumentation before MyApp's hook; launches passed on are recorded in its shadow. */
    public static Instrumentation original;

    /** Crashes that reached the handler a device installs before the app, which ends the process there. */
    public static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /** The next launch recorded by the original Instrumentation (package-private in its shadow). */
    public static Intent nextStarted() {
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(original), "getNextStartedActivity");
    }

    @Override
    public void onCreate() {
        ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
        // Set before super.onCreate, so it is in place when MyApp hooks the launches.
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", thread);
        // Kept before MyApp replaces it, for nextStarted and for onTerminate.
        original = thread.getInstrumentation();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = getPackageName() + ".lifecycle-process";
        // Registering the lifecycle-process provider as a device does starts
        // ProcessLifecycleOwner; without it no process ON_START or ON_STOP reaches MyApp.
        new ProcessLifecycleOwnerInitializer().attachInfo(this, provider);
        // Installed before super.onCreate, as a device's own handler is, so a crash reaches it
        // after the upload; BackendJobsTest counts crashes here.
        Thread.setDefaultUncaughtExceptionHandler((crashed, e) -> crashes.add(e));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation", original);
        super.onTerminate();
    }
}
