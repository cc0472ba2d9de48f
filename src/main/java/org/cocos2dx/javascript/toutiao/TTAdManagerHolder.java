package org.cocos2dx.javascript.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Sets the ad SDK up once and keeps its manager for TTAdFactory.
 */
public class TTAdManagerHolder {
    private static TTAdManager sTTAdManager;

    /**
     * Only the first call builds the manager, from the application context; before it, get() gives
     * null.
     */
    public static void init(Context context) {
        if (sTTAdManager == null) {
            sTTAdManager = new TTAdManager(context.getApplicationContext(), "YOUR_TT_APP_ID");
        }
    }

    public static TTAdManager get() {
        return sTTAdManager;
    }
}
