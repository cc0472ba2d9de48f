package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.toutiao.TTAdFactory;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. The ad bridge and the WeChat bridge reach the running game through
 * getInstance().
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity gThis;

    public static AppActivity getInstance() {
        return gThis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so getInstance() gives null until then; each newly
        // created activity replaces the last.
        gThis = this;
        TTAdFactory.getInstance().init(this);
    }
}
