// Stand-in for the OneSignal SDK's log levels: only the one that MainActivity uses.
package com.onesignal.debug;

public enum LogLevel {
    /**
     * OneSignal's real enum also has other levels such as NONE and ERROR.
     */
    VERBOSE
}
