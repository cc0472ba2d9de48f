// Stand-in for the ad SDK's reward video (an ad service, not rebuilt here). There is no video:
// showing it runs through the callbacks of one watched video, rewarding the slot's amount and name.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

public class TTRewardVideoAd {
    // A plain reward video, not a playable one.
    static final int REWARD_VIDEO_AD_TYPE_VIDEO = 0;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final Handler handler;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Handler handler, AdSlot slot) {
        this.handler = handler;
        this.slot = slot;
    }

    public int getRewardVideoAdType() {
        return REWARD_VIDEO_AD_TYPE_VIDEO;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
            listener.onAdClose();
        });
    }
}
