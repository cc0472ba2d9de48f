// Stand-in for the WeChat open SDK's factory (a sign-in service, not rebuilt here): a() gives the
// API object that reads WeChat's intents.
package com.b.a.a.f;

import android.content.Context;

public class f {
    public static c a(Context context, String appId, boolean checkSignature) {
        return new c();
    }
}
