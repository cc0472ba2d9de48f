// Stand-in for the ad SDK's banner ad (an ad service, not rebuilt here). render() makes a plain
// solid-colour view of the slot's accepted size in place of the ad's content.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    // Not a download ad (4): the stand-in has nothing to download.
    static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final Handler handler;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, Handler handler, AdSlot slot) {
        this.context = context;
        this.handler = handler;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    // Releases the ad: a render still queued for it is dropped.
    public void destroy() {
        listener = null;
    }

    public void render() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            View view = new View(context);
            view.setBackgroundColor(Color.rgb(0x33, 0x99, 0xFF));
            view.setLayoutParams(new ViewGroup.LayoutParams(slot.imageWidth, slot.imageHeight));
            listener.onRenderSuccess(view, slot.imageWidth, slot.imageHeight);
        });
    }
}
