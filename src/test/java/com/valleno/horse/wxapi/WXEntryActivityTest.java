/*
 * Drives WXEntryActivity with intents built the way the WeChat SDK's own channel builds them, then
 * checks what it starts, what reaches the game's JS and whether it finishes. Each fromWeChat
 * overload writes a request or response into a bundle, tags it with the SDK's message token and
 * sends it through MMessageActV2. The started intent is then taken back from the Robolectric
 * application shadow. The login tests build AppActivity first, since the path to JS goes through
 * AppActivity.getInstance(), and they read what the bridge and the activity logged through
 * ShadowLog.
 */
package com.valleno.horse.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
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
    /** Sends the bundle to WXEntryActivity through the WeChat SDK's channel, as WeChat does. */
    private static Intent fromWeChat(Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        // Adds the SDK's message token to the bundle so that it carries the token a genuine WeChat
        // send does.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin";
        args.bundle = bundle;
        // A false return means the SDK did not send, so the test stops here rather than on a null
        // intent below.
        assertTrue(MMessageActV2.send(app, args));
        // A copy: the SDK sends through a PendingIntent, whose intent the next send updates in place.
        return new Intent(shadowOf(app).getNextStartedActivity());
    }

    /**
     * toBundle writes the request's type and fields, which is how the receiving activity tells one
     * kind of request from another.
     */
    private static Intent fromWeChat(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return fromWeChat(bundle);
    }

    /**
     * As above, but for responses. Their type is written too, so a login response and a
     * mini-program response arrive distinguishable.
     */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return fromWeChat(bundle);
    }

    /**
     * errCode 0 is the case the tests expect success text for, and -2 is the case they expect
     * cancel text for.
     */
    private static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /** Other requests from WeChat show a message; a subscribe-message response comes as one too. */
    private static ShowMessageFromWX.Req showMessage(String messageExt) {
        // The message object is required for the request to serialise. A null messageExt makes it
        // a plain show-message request, while a subscribe-message query string turns it into a
        // disguised response.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = messageExt;
        return req;
    }

    private static WXEntryActivity start(Intent intent) {
        // setup() runs create, start and resume, so by return the activity has already handled its
        // intent.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text for one tag, in logging order, so whole lists can be
        // compared exactly.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void requestOfType3StartsAppActivityWithAllExtras() {
        // The openId extra is added after the SDK built the intent, so the test also shows that
        // extras outside WeChat's bundle are forwarded to AppActivity.
        WXEntryActivity activity = start(fromWeChat(new GetMessageFromWX.Req()).putExtra("openId", "o1"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o1", started.getStringExtra("openId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestOfOtherTypeOnlyFinishes() {
        WXEntryActivity activity = start(fromWeChat(showMessage(null)));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginResponseHandsCodeToJs() {
        // Sets AppActivity.getInstance(), through which the login code is handed to JS. Without
        // this the hand-off has no activity to run on.
        Robolectric.buildActivity(AppActivity.class).setup();

        WXEntryActivity activity = start(fromWeChat(login(0, "code1")));

        // An exact one-element list, so the code must reach JS once and unchanged.
        assertEquals(List.of("mk.WX.jniWxLoginCallback('code1')"), logs(Cocos2dxJavascriptJavaBridge.TAG));
        assertTrue(logs("XFXGame.WXEntryActivity").contains(activity.getString(R.string.errcode_success)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLoginLogsCancelText() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // A cancelled login carries no code. Only the logged text is checked here, not what JS
        // receives.
        WXEntryActivity activity = start(fromWeChat(login(-2, null)));

        assertTrue(logs("XFXGame.WXEntryActivity").contains(activity.getString(R.string.errcode_cancel)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherResponseTypesAreReadAndFinish() {
        String subscribed = "weixin://?wx_internal_resptype=subscribemessage&openid=o&template_id=t&scene=1";
        // The subscribe-message response arrives as a show-message request, and the other three
        // are real response types. Each only has to be read and then finish.
        for (Intent intent : new Intent[] {fromWeChat(showMessage(subscribed)),
                fromWeChat(new WXLaunchMiniProgram.Resp()), fromWeChat(new WXOpenBusinessWebview.Resp()),
                fromWeChat(new WXOpenBusinessView.Resp())}) {
            assertTrue(start(intent).isFinishing());
        }
    }

    @Test
    public void newIntentReplacesStoredIntentAndIsHandled() {
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(showMessage(null))).setup();

        // The first intent starts nothing, so an AppActivity start carrying o2 proves that the new
        // intent, not the stored one, was handled.
        controller.newIntent(fromWeChat(new GetMessageFromWX.Req()).putExtra("openId", "o2"));

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o2", started.getStringExtra("openId"));
    }
}
