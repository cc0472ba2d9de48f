package org.cocos2dx.javascript.wxapi;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Shared bridge between WeChat and the game's JS. evalString calls run on the GL thread.
 */
public class WXFactory {
    public static WXFactory gThis;

    public static WXFactory getInstance() {
        if (gThis == null) {
            gThis = new WXFactory();
        }
        return gThis;
    }

    // 微信登录成功后把 code 交给 JS
    public void nativeWxLoginCallback(String code) {
        // Needs AppActivity to have been created; before that getInstance() is null and this
        // throws a NullPointerException.
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For code "code1" this gives mk.WX.jniWxLoginCallback('code1').
                String str = "mk.WX.jniWxLoginCallback('" + code + "')";
                Cocos2dxJavascriptJavaBridge.evalString(str);
            }
        });
    }
}
