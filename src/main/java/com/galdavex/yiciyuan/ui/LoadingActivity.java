package com.galdavex.yiciyuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galdavex.yiciyuan.ui.tools.BaseActivity;

/**
 * 开屏页: as the root of its task (a cold start, or MyApp's restart) it goes on to MainActivity;
 * opened over the app's screens it only finishes, which brings back the screen below.
 */
public class LoadingActivity extends BaseActivity {
    /**
     * Public so tests move the clock by exactly this much.
     */
    public static final long SHOW_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (isTaskRoot()) {
                startActivity(new Intent(LoadingActivity.this, MainActivity.class));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(next, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending step keeps a destroyed screen from starting MainActivity or calling
        // finish again.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
