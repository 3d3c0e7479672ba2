/*
 * Robolectric tests that launch MainActivity through the package's launcher intent and check what
 * it does to the OneSignal stub's static fields, to the bridge WebView, and to logs under the tag
 * ZallevexBridge. Each test resets that static state first. It then moves the main looper's fake
 * clock with idleFor, calls the "AndroidBridge" JavaScript interface by reflection through
 * callBridge, and fires notification clicks with OneSignal.deliverClick. The timings asserted are
 * these: the app is ready about 3 seconds after launch, tag writes made earlier are held until
 * then, and a push opt-in follows a tag by between 1 and 2 seconds.
 */
package com.zallevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // The OneSignal fields are static and outlive each test, so without this reset one test's
        // tags, click listeners or opt-in would leak into the next. Setting appId to null and
        // consent to false lets the start test prove that launching the activity set them.
        OneSignal.debug = new OneSignal.Debug();
        OneSignal.inAppMessages = new OneSignal.InAppMessages();
        OneSignal.appId = null;
        OneSignal.consentGiven = false;
        OneSignal.notifications = new OneSignal.Notifications();
        OneSignal.user = new OneSignal.User();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zallevex.app");
        // Confirms that the manifest's launcher entry resolves to MainActivity, so every test
        // starts the app the way a user would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its start-up work has
        // already run before any test body.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsTheBridgeAndSetsUpOneSignal() throws Exception {
        assertSame(webView(), shadowOf(activity).getContentView());
        assertEquals(LogLevel.VERBOSE, OneSignal.debug.logLevel);
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        assertFalse(OneSignal.inAppMessages.paused);
        assertTrue(OneSignal.consentGiven);
        assertEquals(1, OneSignal.notifications.clickListeners.size());

        // Three seconds is the first whole-second point at which the app counts as ready;
        // tagBeforeReadyWaitsUntilReady shows that 2 seconds is not enough.
        idleFor(3);
        assertEquals(1, timesLogged("OneSignal READY"));
        callBridge("setZallevexTag", "ja");
        assertEquals("ja", OneSignal.user.tags.get("nabij_donk"));
    }

    @Test
    public void bridgeSettersSetTheirTags() throws Exception {
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertTrue(webView().isLongClickable());
        idleFor(3);
        // Each suffix is appended to "setZallevex" to form a bridge method name; the expected tag
        // key for each one is listed at the assertion below.
        String[] setters = {"Tag", "Title", "Message", "Image", "Url", "Coupon", "Discount"};
        for (String setter : setters) {
            callBridge("setZallevex" + setter, "value of " + setter);
        }
        // Comparing the whole map also proves that no tag beyond these seven was written.
        assertEquals(Map.of("nabij_donk", "value of Tag", "p_title", "value of Title",
                "p_message", "value of Message", "p_img", "value of Image", "p_url", "value of Url",
                "p_coupon", "value of Coupon", "p_disc", "value of Discount"), OneSignal.user.tags);
    }

    @Test
    public void tagBeforeReadyWaitsUntilReady() throws Exception {
        // Called right after launch, before the 3-second ready point.
        callBridge("setZallevexCoupon", "KORTING10");
        idleFor(2);
        // At 2 seconds the write is still held back, not lost: the next second applies it.
        assertNull(OneSignal.user.tags.get("p_coupon"));
        idleFor(1);
        assertEquals("KORTING10", OneSignal.user.tags.get("p_coupon"));
    }

    @Test
    public void pushIsOptedInOnlyWithoutPermission() throws Exception {
        idleFor(3);
        // With permission already granted, no opt-in follows even after the 2 seconds that the
        // later case needs.
        OneSignal.notifications.permission = true;
        callBridge("setZallevexTag", "ja");
        idleFor(2);
        assertFalse(OneSignal.user.pushSubscription.optedIn);

        OneSignal.notifications.permission = false;
        callBridge("setZallevexTag", "nee");
        // One second after the tag the opt-in has not happened yet; it has happened by the second
        // second, so it runs on a delay and does not fire at once.
        idleFor(1);
        assertFalse(OneSignal.user.pushSubscription.optedIn);
        idleFor(1);
        assertTrue(OneSignal.user.pushSubscription.optedIn);
    }

    @Test
    public void clickWithTargetUrlLoadsIt() throws Exception {
        // deliverClick calls the listener registered at start directly; idleFor(0) then runs
        // anything that listener posted to the main thread before the loaded URL is read.
        OneSignal.deliverClick(new JSONObject().put("target_url", "https://zallevex.app/aanbieding"));
        idleFor(0);
        assertEquals("https://zallevex.app/aanbieding", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void clickWithoutValidTargetUrlLoadsNothing() throws Exception {
        // Three invalid inputs: no additional data, an empty target_url, and the literal string
        // "null". Each one logs the message once, which gives the count of 3 below.
        OneSignal.deliverClick(null);
        OneSignal.deliverClick(new JSONObject().put("target_url", ""));
        OneSignal.deliverClick(new JSONObject().put("target_url", "null"));
        idleFor(0);
        assertNull(shadowOf(webView()).getLastLoadedUrl());
        assertEquals(3, timesLogged("Geen geldige target_url gevonden."));
    }

    private WebView webView() {
        return activity.getBridge().getWebView();
    }

    private void callBridge(String setter, String value) throws Exception {
        // Robolectric's WebView shadow returns the object registered with addJavascriptInterface
        // under this name. Reflection is used because its class is not referenced here.
        Object bridge = shadowOf(webView()).getJavascriptInterface("AndroidBridge");
        bridge.getClass().getMethod(setter, String.class).invoke(bridge, value);
        // Runs the tasks the setter posted without moving the clock, so timing assertions count
        // only the idleFor calls made in the tests.
        idleFor(0);
    }

    private static void idleFor(int seconds) {
        // Robolectric's main looper runs on a fake clock; this moves the clock forward and runs
        // every task that falls due, and 0 runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long timesLogged(String message) {
        // Counts exact matches under the tag, so the same message logged twice counts as 2.
        return ShadowLog.getLogsForTag("ZallevexBridge").stream().filter(log -> log.msg.equals(message)).count();
    }
}
