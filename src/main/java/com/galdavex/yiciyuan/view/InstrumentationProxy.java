package com.galdavex.yiciyuan.view;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Installed by MyApp.hookStartActivity() in place of the process Instrumentation; it keeps the
 * original and passes each activity launch on to it.
 */
public class InstrumentationProxy extends Instrumentation {
    private final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
    }

    /**
     * Called by Activity.startActivity and the context's startActivity (a hidden platform method).
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        // Without @Override nothing checks this signature at compile time; one that differs from
        // the hidden method would leave launches bypassing the proxy.
        return base.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
