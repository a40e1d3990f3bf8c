/*
 * Stand-in for the analytics SDK's UMConfigure (com.umeng.*, not served by any registry here):
 * only the members MyApp calls. It keeps the consent, app key, channel, session and this install's
 * advertising id in the app's SharedPreferences ("umeng") and logs each step; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng", Context.MODE_PRIVATE);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        prefs(context).edit().putBoolean("policy_granted", granted).commit();
        Log.i(TAG, "policy granted: " + granted);
    }

    public static void preInit(Context context, String appkey, String channel) {
        prefs(context).edit().putString("appkey", appkey).putString("channel", channel).commit();
        Log.i(TAG, "preInit appkey=" + appkey + " channel=" + channel);
    }

    /**
     * Without granted consent nothing is recorded; with it, the key and channel are kept and a
     * session begins.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (!prefs(context).getBoolean("policy_granted", false)) {
            Log.w(TAG, "init without consent: nothing recorded");
            return;
        }
        prefs(context).edit().putString("appkey", appkey).putString("channel", channel)
                .putInt("device_type", deviceType).putLong("session_start", System.currentTimeMillis()).commit();
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + ": session started");
    }

    /**
     * Answers on another thread with this install's id, made once and kept.
     */
    public static void getOaid(final Context context, final OnGetOaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String oaid;
                synchronized (UMConfigure.class) {
                    oaid = prefs(context).getString("oaid", null);
                    if (oaid == null) {
                        // This stub makes a random id and keeps it for this install, where the SDK
                        // reads the device's own advertising id (OAID).
                        oaid = UUID.randomUUID().toString();
                        prefs(context).edit().putString("oaid", oaid).commit();
                    }
                }
                listener.onGetOaid(oaid);
            }
        }).start();
    }
}
