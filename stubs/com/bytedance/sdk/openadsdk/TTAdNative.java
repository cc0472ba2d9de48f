// Stand-in for the ad SDK's loader (an ad service, not rebuilt here). A slot with an empty code id
// fails; any other gives its ads at once. Callbacks are posted to the main looper, as the SDK
// delivers them.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_CODE_ID = 1;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    // The message that a load of this slot fails with, or null when its code id can be served.
    private static String loadError(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty() ? "invalid code id '" + slot.codeId + "'" : null;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        handler.post(() -> {
            String error = loadError(slot);
            if (error != null) {
                listener.onError(ERROR_CODE_ID, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, handler, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            String error = loadError(slot);
            if (error != null) {
                listener.onError(ERROR_CODE_ID, error);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(handler, slot));
            handler.post(listener::onRewardVideoCached);
        });
    }
}
