/*
 * Stand-in for the analytics SDK's MobclickAgent (com.umeng.*, not served by any registry here):
 * only what MyApp calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {

    /**
     * Ends the session that UMConfigure.init began.
     */
    public static void onKillProcess(Context context) {
        UMConfigure.prefs(context).edit().remove("session_start").commit();
        Log.i("MobclickAgent", "onKillProcess: session ended");
    }
}
