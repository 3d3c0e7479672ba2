/*
 * Connects the Capacitor web app to OneSignal push messaging. onCreate starts the SDK and
 * registers a click handler that opens a notification's target_url in the bridge WebView, while
 * onStart exposes an AndroidBridge JavaScript object whose setters turn page values into OneSignal
 * user tags. Each setter posts to the main looper, and updateSingleTag holds calls back until the
 * oneSignalReady flag, set by a 3-second timer after init, is true. Once a tag is stored, push
 * opt-in is attempted when notification permission is not yet granted.
 */
package com.zallevex.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

import org.json.JSONObject;

public class MainActivity extends BridgeActivity {

    /**
     * Written only by the delayed task in initOneSignal and read only in tasks posted to the main
     * looper, so every access happens on the main thread.
     */
    private boolean oneSignalReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initOneSignal();
    }

    private void initOneSignal() {
        try {
            OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
            OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");
            OneSignal.getInAppMessages().setPaused(false);
            OneSignal.setConsentGiven(true);

            OneSignal.getNotifications().addClickListener(event -> {
                JSONObject additionalData = event.getNotification().getAdditionalData();
                String targetUrl = additionalData != null ? additionalData.optString("target_url", "") : "";
                // optString gives "" for a missing key and the text "null" for a JSON null value,
                // so both cases land in the error branch.
                if (targetUrl != null && !targetUrl.isEmpty() && !targetUrl.equals("null")) {
                    Log.d("ZallevexBridge", "Target URL ontvangen: " + targetUrl);
                    // WebView may only be driven from the UI thread, so loadUrl is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getBridge() != null && getBridge().getWebView() != null) {
                            getBridge().getWebView().loadUrl(targetUrl);
                        }
                    });
                } else {
                    Log.e("ZallevexBridge", "Geen geldige target_url gevonden.");
                }
            });

            Log.d("ZallevexBridge", "OneSignal initialiseren...");

            // Readiness is purely time-based: the flag flips 3000 ms after init, whether or not
            // the SDK has finished.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                oneSignalReady = true;
                Log.d("ZallevexBridge", "OneSignal READY");
            }, 3000);

        } catch (Throwable e) {
            Log.e("ZallevexBridge", "Init fout: " + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the interface is added again under the same name each time the
        // activity returns to the foreground.
        setupWebViewBridge();
    }

    private void setupWebViewBridge() {
        WebView webView = getBridge().getWebView();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setLongClickable(true);
            // Returning false leaves the long click unconsumed, so the WebView's default handling
            // still runs.
            webView.setOnLongClickListener(v -> false);

            // These methods run on a WebView background thread, so each one hands its work to the
            // main looper before touching OneSignal or oneSignalReady.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void setZallevexTag(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("nabij_donk", v)); }
                @JavascriptInterface
                public void setZallevexTitle(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("p_title", v)); }
                @JavascriptInterface
                public void setZallevexMessage(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("p_message", v)); }
                @JavascriptInterface
                public void setZallevexImage(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("p_img", v)); }
                @JavascriptInterface
                public void setZallevexUrl(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("p_url", v)); }
                @JavascriptInterface
                public void setZallevexCoupon(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("p_coupon", v)); }
                @JavascriptInterface
                public void setZallevexDiscount(String v) { new Handler(Looper.getMainLooper()).post(() -> updateSingleTag("p_disc", v)); }
            }, "AndroidBridge");
        }
    }

    private void updateSingleTag(String key, String value) {
        if (!oneSignalReady) {
            waitForOneSignal(key, value, 0);
            return;
        }
        processTagAndPermission(key, value);
    }

    // Retries once per second until OneSignal is ready, giving up after 10 attempts.
    private void waitForOneSignal(String key, String value, int attempt) {
        // Checks at attempts 0 through 10 happen about one second apart; at attempt 11 (about 11
        // s) the tag is dropped without logging.
        if (attempt > 10) return;
        if (!oneSignalReady) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> waitForOneSignal(key, value, attempt + 1), 1000);
            return;
        }
        processTagAndPermission(key, value);
    }

    private void processTagAndPermission(String key, String value) {
        try {
            OneSignal.getUser().addTag(key, value);
            Log.d("ZallevexBridge", "Tag gezet: " + key + " = " + value);

            // Opt-in is delayed 2000 ms, and any failure is silently ignored.
            if (!OneSignal.getNotifications().getPermission()) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try { OneSignal.getUser().getPushSubscription().optIn(); } catch (Throwable t) {}
                }, 2000);
            }
        } catch (Throwable e) {
            Log.e("ZallevexBridge", "Fout bij zetten tag: " + e.getMessage());
        }
    }
}
