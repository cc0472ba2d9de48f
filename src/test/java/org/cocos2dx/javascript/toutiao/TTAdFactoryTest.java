package org.cocos2dx.javascript.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Calls TTAdFactory as the game's JS does, once AppActivity has set it up. */
@RunWith(RobolectricTestRunner.class)
public class TTAdFactoryTest {
    /**
     * The singleton that AppActivity.onCreate initialises, so it must not be used before
     * launchGame has run.
     */
    private final TTAdFactory ads = TTAdFactory.getInstance();
    private ViewGroup container;

    @Before
    public void launchGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The single child that AppActivity adds to android.R.id.content, as AppActivityTest
        // checks.
        container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void deliverCallbacks() {
        // Runs every queued task, including those posted while running, so a load followed by its
        // render both complete in one call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void bannerLoadsHiddenThenShowsAndCloses() {
        ads.loadBannerAd("banner1");
        deliverCallbacks();
        // One banner is loaded and placed, but the container stays GONE until showBannerAd.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        ads.showBannerAd();
        assertEquals(View.VISIBLE, container.getVisibility());

        ads.closeAd();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerLoadErrorToastsAndEmptiesContainer() {
        ads.loadBannerAd("banner1");
        deliverCallbacks();

        ads.loadBannerAd("");
        deliverCallbacks();

        assertEquals(0, container.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("load error : "));
    }

    @Test
    public void rewardAdLoadsAndPlaysOnce() {
        ads.loadRewardAd("reward1", 1);
        deliverCallbacks();
        // Exactly one JS call after loading: the success notice.
        assertEquals(List.of("mk.Ad.jniLoadRewardVideoAdSuccess()"), logs(Cocos2dxJavascriptJavaBridge.TAG));

        ads.showRewardAd();
        deliverCallbacks();
        assertEquals(List.of("mk.Ad.jniLoadRewardVideoAdSuccess()", "mk.Ad.jniAdVerify()", "mk.Ad.jniAdClose()"),
                logs(Cocos2dxJavascriptJavaBridge.TAG));

        // The video was used up by the first show, so this call reaches no JS and only logs the
        // not-loaded message.
        ads.showRewardAd();
        deliverCallbacks();
        assertEquals(3, logs(Cocos2dxJavascriptJavaBridge.TAG).size());
        assertTrue(logs(TTAdFactory.TAG).contains("请先加载广告"));
    }

    @Test
    public void rewardLoadErrorTellsJsAndAsksAgainAFewTimes() {
        // An empty code id fails on every attempt.
        ads.loadRewardAd("", 1);
        // One callback at a time, so that endless asking fails the test instead of hanging it.
        for (int i = 0; i < 10; i++) {
            // Ten steps are more than the retries need. isIdle below then proves the asking
            // stopped by itself.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // Four JS calls, which is the first load plus three further attempts, each reported as an
        // error.
        assertEquals(4, logs(Cocos2dxJavascriptJavaBridge.TAG).size());
        assertEquals("mk.Ad.jniLoadRewardVideoAdError(1, 'invalid code id \\'\\'')",
                logs(Cocos2dxJavascriptJavaBridge.TAG).get(0));
        assertEquals(4, logs(TTAdFactory.TAG).stream().filter(msg -> msg.startsWith("加载Reward广告：")).count());
    }

    @Test
    public void unverifiedRewardIsNotPassedToJs() throws Exception {
        ads.loadRewardAd("reward1", 1);
        deliverCallbacks();
        // The ad service decides verification; here its call is made directly on the listener
        // that TTAdFactory set on the loaded ad.
        Field loaded = TTAdFactory.class.getDeclaredField("mttRewardVideoAd");
        loaded.setAccessible(true);
        Field listener = TTRewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TTRewardVideoAd.RewardAdInteractionListener) listener.get(loaded.get(ads))).onRewardVerify(false, 3, "钻石");

        // Only the load notice remains, so a false verification never produces jniAdVerify.
        assertEquals(List.of("mk.Ad.jniLoadRewardVideoAdSuccess()"), logs(Cocos2dxJavascriptJavaBridge.TAG));
    }
}
