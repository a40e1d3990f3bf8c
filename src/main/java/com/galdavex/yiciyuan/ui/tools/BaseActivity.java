package com.galdavex.yiciyuan.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdavex.yiciyuan.ui.LoadingActivity;

/**
 * Base of the app's activities: each one is in MyApp.activityList from its creation to its
 * destruction, so the last element is the top activity.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Without this the list would keep destroyed activities, and its last element would no
        // longer be the top one.
        MyApp.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * 唤起开屏广告: the open screen over the current activity
     */
    public void showOpenAds() {
        // No new-task flag, so it opens in the current task, is not its root, and only finishes
        // after SHOW_MILLIS.
        startActivity(new Intent(this, LoadingActivity.class));
    }
}
