package com.valleno.horse.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.b.a.a.f.c;
import com.valleno.horse.R;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static Intent fromWeChat(boolean response, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(c.EXTRA_RESPONSE, response)
                .putExtra(c.EXTRA_TYPE, type);
    }

    private static WXEntryActivity start(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void requestOfType3StartsAppActivityWithAllExtras() {
        WXEntryActivity activity = start(fromWeChat(false, 3).putExtra("openId", "o1"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o1", started.getStringExtra("openId"));
        assertEquals(3, started.getIntExtra(c.EXTRA_TYPE, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestOfOtherTypeOnlyFinishes() {
        WXEntryActivity activity = start(fromWeChat(false, 4));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginResponseHandsCodeToJs() {
        Robolectric.buildActivity(AppActivity.class).setup();

        WXEntryActivity activity = start(fromWeChat(true, 1)
                .putExtra(c.EXTRA_ERRCODE, 0).putExtra(c.EXTRA_CODE, "code1"));

        assertEquals(List.of("mk.WX.jniWxLoginCallback('code1')"), logs(Cocos2dxJavascriptJavaBridge.TAG));
        assertTrue(logs("XFXGame.WXEntryActivity").contains(activity.getString(R.string.errcode_success)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLoginLogsCancelText() {
        Robolectric.buildActivity(AppActivity.class).setup();

        WXEntryActivity activity = start(fromWeChat(true, 1).putExtra(c.EXTRA_ERRCODE, -2));

        assertTrue(logs("XFXGame.WXEntryActivity").contains(activity.getString(R.string.errcode_cancel)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherResponseTypesAreReadAndFinish() {
        for (int type : new int[] {18, 19, 25, 26}) {
            assertTrue("type " + type, start(fromWeChat(true, type)).isFinishing());
        }
    }

    @Test
    public void newIntentReplacesStoredIntentAndIsHandled() {
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(false, 4)).setup();

        controller.newIntent(fromWeChat(false, 3).putExtra("openId", "o2"));

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o2", started.getStringExtra("openId"));
    }
}
