// Stand-in for the Cocos2d-x engine's bridge into the game's JS: the engine is not rebuilt here.
// evalString logs the script under its own tag, as the game's JS would receive it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJSBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
