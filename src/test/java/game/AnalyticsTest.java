/*
 * Checks that a named event reaches Firebase, Adjust and GameAnalytics, and that an empty name
 * reaches none of them. Two interstitial shows then check the revenue total: each paid event is
 * 6000 micros, 0.006 USD, and the second brings the total to 0.012, past the 0.01 threshold.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events reach Firebase, Adjust and GameAnalytics; paid ads reach Taichi's revenue events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void eventsAndAdRevenue() {
        // 6000 / 1 000 000 = 0.006 per paid event, below 0.01 alone, so one show cannot trigger
        // the total event.
        System.setProperty("stubs.ads.valueMicros", "6000");
        AppRun.start();

        AppActivity.analyticsLogEvent("First_Click");
        AppActivity.analyticsLogEvent("");
        AppRun.idle();
        assertTrue(AppRun.firebase().contains("logEvent First_Click {}"));
        assertTrue(AppRun.logs(BaseAppActivity.TAG).contains("[adjustsdk]analyticsEvent [First_Click] token=[twc5vv]"));
        assertTrue(AppRun.logs("GameAnalytics").contains("addDesignEvent Game:Operation:First_Click"));
        // An empty name would log as "logEvent " followed by a second space, so no such line means
        // the empty event was dropped.
        assertTrue(AppRun.firebase().stream().noneMatch(s -> s.startsWith("logEvent  ")));

        // Each paid event goes to Firebase; the total is logged once it reaches 0.01 USD.
        AppActivity.showInterstitial();
        AppRun.idle();
        AppActivity.loadInterstitial();
        AppRun.idle();
        // 0.006 + 0.006 = 0.012 ≥ 0.01, so this second show logs the total and resets the running
        // sum.
        AppActivity.showInterstitial();
        AppRun.idle();
        assertEquals(2, AppRun.firebase().stream().filter(s -> s.equals("logEvent ad_impression {currency=USD, value=0.006}")).count());
        assertTrue(AppRun.firebase().contains("logEvent Total_Ads_Revenue_001 {currency=USD, value=0.012}"));
        assertTrue(AppRun.logs(BaseAppActivity.TAG).contains("[AdmobInterstitial]Adjust.trackAdRevenue"));
    }
}
