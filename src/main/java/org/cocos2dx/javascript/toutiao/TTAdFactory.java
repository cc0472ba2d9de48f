/*
 * Drives banner and rewarded-video ads from the bytedance open ad SDK for the Cocos2d-x game
 * through one shared instance. init has to run first: it creates the TTAdNative used for loading
 * and adds a hidden, bottom-aligned FrameLayout to AppActivity. For banners, loadBannerAd requests
 * one express ad and renders it, onRenderSuccess puts the view into the container while leaving it
 * hidden, showBannerAd makes it visible and closeAd hides it again. For rewarded video,
 * loadRewardAd keeps the loaded ad for showRewardAd and reports load errors, caching, closing and
 * verified rewards to JavaScript through Cocos2dxJavascriptJavaBridge. View changes are posted
 * with runOnUiThread and JS calls with runOnGLThread.
 */
package org.cocos2dx.javascript.toutiao;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TTAdFactory {
    public static String TAG = "XFXGame.WXFactory";
    /**
     * Created on the first getInstance call; every method works on this one object's fields.
     */
    public static TTAdFactory gThis;
    /**
     * Set when a banner ad arrives and read by the render callbacks to log how long rendering
     * took, in milliseconds.
     */
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;

    /**
     * Created in init; each rendered banner replaces its children, while closeAd and showBannerAd
     * only switch its visibility.
     */
    private FrameLayout adView; //承载广告视图的容器

    private TTAdManager mTTManager;
    private TTAdNative mTTAdNative;
    /**
     * Set on a successful load and cleared by showRewardAd, so each loaded ad is shown at most
     * once.
     */
    private TTRewardVideoAd mttRewardVideoAd; //激励视频回调
    /**
     * The current banner ad; it is destroyed when a new batch arrives, so only one banner is held.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;

    private boolean mIsExpress = false; //是否请求模板广告
    private boolean isShowBannerAd = false;

    /**
     * Remembered by loadRewardAd so the retry in onError can reload with the same code id and
     * orientation.
     */
    private String reward_code_id = "";
    private int orientation = 0;
    private static final int MAX_REWARD_RETRIES = 3; //连续加载失败后最多重试的次数
    /**
     * Counts consecutive failed reward loads. With MAX_REWARD_RETRIES at 3, a run of failures
     * makes the first call plus 3 retries, 4 requests in all, and the fourth onError requests
     * nothing more; the counter is reset only by a successful load.
     */
    private int rewardRetries = 0;


    /**
     * Returns the single shared instance and creates it on the first call; init(activity) must
     * still be called before any load or show method, because mTTAdNative and adView are only set
     * there.
     */
    public static TTAdFactory getInstance() {
        if (gThis == null) {
            gThis = new TTAdFactory();
        }
        return gThis;
    }

    // 关闭广告
    public void closeAd() {
        // Posted to the UI thread because adView belongs to AppActivity's view hierarchy and may
        // only be changed on that thread.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
            }
        });
    }

    // 初始化广告
    public void init(Activity activity) {
        // The SDK is set up with AppActivity.getInstance(), while the container below is built
        // with the activity passed in.
        TTAdManagerHolder.init(AppActivity.getInstance());
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.getInstance());

        // WRAP_CONTENT with BOTTOM gravity keeps the banner at the bottom edge, sized to the
        // rendered ad view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;

        // Added hidden, so nothing appears until a banner has rendered and showBannerAd is called.
        adView = new FrameLayout(activity);
        AppActivity.getInstance().addContentView(adView, lp);
        adView.setVisibility(View.GONE);
    }

    // 加载 Banner 广告
    public void loadBannerAd(String codeId) {
        Log.v(TAG, "加载banner广告：" + codeId);
        isShowBannerAd = true;
        // Requests one ad and passes 640x320 as the accepted image size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(AppActivity.getInstance(), "load error : " + code + ", " + message);
                Log.v(TAG, "load error : " + code + ", " + message);
                // Clears any earlier banner, so a failed load leaves the container empty.
                adView.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns at once, so the previous banner stays in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old ad is destroyed before the reference is replaced, so the SDK can release
                // the banner being dropped.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);

                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();

                // The outcome of render() arrives through the listener bound just above, which is
                // why bindAdListener must run before this call.
                mTTAd.render();
            }
        });
    }

    // 广告触发的回调
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(AppActivity.getInstance(), "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show(AppActivity.getInstance(), "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Elapsed time since the ad arrived; for example, if rendering fails 350 ms after
                // onNativeExpressAdLoad set startTime, the log shows 350.
                Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
                TToast.show(AppActivity.getInstance(), msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
               TToast.show(AppActivity.getInstance(), "渲染成功");
                // The rendered view replaces the container's children, but the container stays
                // GONE until showBannerAd makes it visible.
                AppActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.removeAllViews();
                        adView.addView(view);
                        adView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // 4: 下载类广告
        if (ad.getInteractionType() != 4){
            return;
        }

    }

    // 加载 Reward 广告
    public void loadRewardAd(String codeId, int orientation) {
        //rewardName：奖励的名称
        //rewardAmount：奖励的数量
        //userID：用户的id
        //orientation：设置横竖屏

        this.reward_code_id = codeId;
        // Stored in the field because the listener below reads it as TTAdFactory.this.orientation;
        // the parameter of the same name would otherwise hide the field.
        this.orientation =  orientation;

        Log.v(TAG, "加载Reward广告：" + codeId);
        // Reward name, amount, user id and media extra are the same fixed values on every request;
        // only the code id and orientation change.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("钻石") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + ", " + message);
                TToast.show(AppActivity.getInstance(), message);

                // The error is passed to JS through the bridge on the GL thread, where the game's
                // script calls run.
                AppActivity.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // 转义后再拼进 JS 字符串字面量
                        String safeMessage = message == null ? null : message.replace("\\", "\\\\")
                                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                        // For example, code 5 with message bad 'id' builds
                        // mk.Ad.jniLoadRewardVideoAdError(5, 'bad \'id\''); a null message turns
                        // into the text null through string concatenation.
                        String str = "mk.Ad.jniLoadRewardVideoAdError(" + code + ", '" + safeMessage + "')";
                        Cocos2dxJavascriptJavaBridge.evalString(str);
                    }
                });

                // A load failure requests a new reward ad with the stored code id and orientation,
                // at most MAX_REWARD_RETRIES times in a row. A successful load resets the count.
                if (rewardRetries < MAX_REWARD_RETRIES) {
                    rewardRetries++;
                    loadRewardAd(reward_code_id, TTAdFactory.this.orientation);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "onRewardVideoAdLoad");
                TToast.show(AppActivity.getInstance(), "rewardVideoAd loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                Log.v(TAG, ad.toString());
                // Reset here so the next run of failures again gets the full MAX_REWARD_RETRIES
                // reloads.
                rewardRetries = 0;

                // Replaces any earlier ad that was not yet shown; the listener set below tells JS
                // when the ad closes and when the reward is verified.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        TToast.show(AppActivity.getInstance(), "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TToast.show(AppActivity.getInstance(), "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        TToast.show(AppActivity.getInstance(), "rewardVideoAd close");

                        // JS is told of every close, whether or not the reward was verified.
                        AppActivity.getInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String strEvent = "mk.Ad.jniAdClose()";
                                Cocos2dxJavascriptJavaBridge.evalString(strEvent);
                            }
                        });

                    }

                    @Override
                    public void onVideoComplete() {
                        TToast.show(AppActivity.getInstance(), "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        TToast.show(AppActivity.getInstance(), "rewardVideoAd error");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount:奖励数量，rewardName:奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        TToast.show(AppActivity.getInstance(), "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);

                        // Only a verified reward reaches the JS. The amount and the name are not
                        // sent.
                        if (!rewardVerify) {
                            return;
                        }
                        AppActivity.getInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String strEvent = "mk.Ad.jniAdVerify()";
                                Cocos2dxJavascriptJavaBridge.evalString(strEvent);
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo() {
                        TToast.show(AppActivity.getInstance(), "rewardVideoAd has onSkippedVideo");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "onRewardVideoCached");
                TToast.show(AppActivity.getInstance(), "rewardVideoAd video cached");

                Log.v(TAG, "mk.Ad.jniLoadRewardVideoAdError(0, '我是来模拟错误的')");
                // JS is told of success only once the video is cached, not when
                // onRewardVideoAdLoad arrives.
                AppActivity.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String str = "mk.Ad.jniLoadRewardVideoAdSuccess()";
                        Cocos2dxJavascriptJavaBridge.evalString(str);
                    }
                });
            }
        });
    }

    // 显示 Banner 广告
    public void showBannerAd() {
        Log.v(TAG, "showBannerAd");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    // 显示 Reward 广告
    public void showRewardAd() {
        Log.v(TAG, "显示Reward广告");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is dropped after one show, so calling showRewardAd again without a
                // new loadRewardAd only logs an error.
                if(mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(AppActivity.getInstance());
                    mttRewardVideoAd = null;
                } else {
                    Log.e(TAG, "请先加载广告");
                }
            }
        });
    }


    /**
     * Turns the SDK's reward-video type code into a label for the load toast; for example, 1 gives
     * "Playable激励视频，type=1", and any code other than 0, 1 or 2 gets the unknown label.
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}
