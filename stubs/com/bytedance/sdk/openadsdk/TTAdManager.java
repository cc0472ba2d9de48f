// Stand-in for the ad SDK's manager (an ad service, not rebuilt here). It serves no real ads, so
// it needs neither the context nor the app id that it is set up with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdManager(Context context, String appId) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
