/*
 * Stand-in for the analytics SDK's MobclickAgent (com.umeng.*, not served by any registry here):
 * only what MyApp calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /**
     * Ends the session that UMConfigure.init began (kept in the same SharedPreferences).
     */
    public static void onKillProcess(Context context) {
        context.getSharedPreferences("umeng", Context.MODE_PRIVATE).edit().remove("session_start").commit();
        Log.i("MobclickAgent", "onKillProcess: session ended");
    }
}
