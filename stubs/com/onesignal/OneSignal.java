// Stand-in for the OneSignal push SDK: only the members that MainActivity calls. It keeps in memory what the app
// sets; deliverClick is the push service's side, a click on a notification handed to every click listener.
package com.onesignal;

import android.content.Context;

import com.onesignal.debug.LogLevel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OneSignal {

    /**
     * The real SDK has no public mutable fields like these; tests read and reset them directly.
     */
    public static Debug debug = new Debug();
    public static InAppMessages inAppMessages = new InAppMessages();
    public static Notifications notifications = new Notifications();
    public static User user = new User();
    public static String appId;
    public static boolean consentGiven;

    private OneSignal() {
    }

    public static Debug getDebug() {
        return debug;
    }

    public static void initWithContext(Context context, String appId) {
        // Only records the id; the real call starts the SDK, and that does not happen here.
        OneSignal.appId = appId;
    }

    public static InAppMessages getInAppMessages() {
        return inAppMessages;
    }

    public static void setConsentGiven(boolean consentGiven) {
        OneSignal.consentGiven = consentGiven;
    }

    public static Notifications getNotifications() {
        return notifications;
    }

    public static User getUser() {
        return user;
    }

    /** A click on a notification whose additional data is the given object, or null for none. */
    public static void deliverClick(JSONObject additionalData) {
        ClickEvent event = new ClickEvent(new Notification(additionalData));
        for (ClickListener listener : new ArrayList<>(notifications.clickListeners)) {
            listener.onClick(event);
        }
    }

    public static final class Debug {
        public LogLevel logLevel;

        public void setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
        }
    }

    public static final class InAppMessages {
        /**
         * Starts paused so that the tests can see the activity unpause it.
         */
        public boolean paused = true;

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }

    public static final class Notifications {
        public final List<ClickListener> clickListeners = new ArrayList<>();
        public boolean permission;

        public void addClickListener(ClickListener listener) {
            clickListeners.add(listener);
        }

        public boolean getPermission() {
            return permission;
        }
    }

    public interface ClickListener {
        void onClick(ClickEvent event);
    }

    public static final class ClickEvent {
        private final Notification notification;

        ClickEvent(Notification notification) {
            this.notification = notification;
        }

        public Notification getNotification() {
            return notification;
        }
    }

    public static final class Notification {
        private final JSONObject additionalData;

        Notification(JSONObject additionalData) {
            this.additionalData = additionalData;
        }

        public JSONObject getAdditionalData() {
            return additionalData;
        }
    }

    public static final class User {
        public final Map<String, String> tags = new HashMap<>();
        public final PushSubscription pushSubscription = new PushSubscription();

        public void addTag(String key, String value) {
            // Only stored in memory, while the real SDK sends tags to OneSignal's service.
            tags.put(key, value);
        }

        public PushSubscription getPushSubscription() {
            return pushSubscription;
        }
    }

    public static final class PushSubscription {
        public boolean optedIn;

        public void optIn() {
            // Only sets the flag, with no permission request or server update as the real SDK may
            // do.
            optedIn = true;
        }
    }
}
