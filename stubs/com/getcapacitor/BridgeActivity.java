// Stand-in for Capacitor's BridgeActivity: only what MainActivity calls. onCreate creates the bridge with a
// WebView and shows that WebView as the activity's content.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BridgeActivity extends Activity {

    private Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView loads no page here, while Capacitor's BridgeActivity loads the bundled web
        // app.
        bridge = new Bridge(new WebView(this));
        setContentView(bridge.getWebView());
    }

    public Bridge getBridge() {
        return bridge;
    }
}
