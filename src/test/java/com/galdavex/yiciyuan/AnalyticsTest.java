/*
 * Checks what MyApp's start leaves in the private analytics preferences: a started session with
 * policy consent, the app key from resources and channel 1128. It also checks that MyApp.OAID ends
 * up equal to the stored id. Both tests poll with waitFor because the values appear only after
 * main-thread work runs.
 */
package com.galdavex.yiciyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdavex.yiciyuan.ui.tools.MyApp;

import org.junit.Test;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void startInitialisesAnalyticsWithConsent() throws Exception {
        SharedPreferences analytics = app.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        // The other keys are read only once the session has started.
        waitFor(() -> analytics.contains("session_start"));
        assertTrue(analytics.getBoolean("policy_granted", false));
        assertEquals(app.getString(R.string.um_appkey), analytics.getString("appkey", null));
        assertEquals("1128", analytics.getString("channel", null));
    }

    @Test
    public void oaidHoldsTheAnsweredId() throws Exception {
        SharedPreferences analytics = app.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        waitFor(() -> MyApp.OAID != null && MyApp.OAID.equals(analytics.getString("oaid", null)));
    }
}
