package com.valleno.horse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.b.a.a.b.b;
import com.b.a.a.c.g;
import com.b.a.a.c.j;
import com.b.a.a.c.m;
import com.b.a.a.c.n;
import com.b.a.a.f.c;
import com.b.a.a.f.d;
import com.b.a.a.f.f;
import com.valleno.horse.R;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.wxapi.WXFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handled request or response ends in finish(), so this activity only lives long enough to
 * pass one intent to the two callbacks below.
 */
public class WXEntryActivity extends Activity implements d {
    private static String TAG = "XFXGame.WXEntryActivity";
    private c wxApi;
    private LoginResultHandler handler;

    /**
     * Copies all extras of the current intent into the AppActivity launch, then closes this
     * screen. After onNewIntent, that is the newest intent.
     */
    private void launchAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    // 微信发来的请求
    @Override
    public void a(com.b.a.a.b.a req) {
        // Only case 3 opens AppActivity. Any other value just closes this activity at the end.
        switch (req.a()) {
            case 3:
                launchAppActivity();
                break;
            default:
                break;
        }
        finish();
    }

    // 微信返回的响应
    @Override
    public void a(b baseResp) {
        Log.i(TAG, "微信分享的第二个回调");

        String result;

        // Chooses the resource text logged below. Any value besides 0, -2, -5 and -4 logs
        // errcode_unknown.
        switch (baseResp.a) {
            case 0:
                result = getString(R.string.errcode_success);
                break;
            case -2:
                result = getString(R.string.errcode_cancel);
                break;
            case -5:
                result = getString(R.string.errcode_unsupported);
                break;
            case -4:
                result = getString(R.string.errcode_deny);
                break;
            default:
                result = getString(R.string.errcode_unknown);
                break;
        }


        Log.v(TAG, result);

        if (baseResp.a() == 18) {
            g.b sendAuthResp = (g.b) baseResp;
            String code = sendAuthResp.d;
            String state = sendAuthResp.e;
            int lang = sendAuthResp.f;
            String country = sendAuthResp.g;
            String extra = sendAuthResp.h;

            String authInfo = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", code, state, lang, country, extra);
        }

        if (baseResp.a() == 19) {
            j.b launchWXAppResp = (j.b) baseResp;
            String code = launchWXAppResp.d;
            String state = launchWXAppResp.e;
            String extra = launchWXAppResp.b_3;

            String launchInfo = String.format("openid=%s\nextMsg=%s\nerrStr=%s", code, state, extra);
        }

        if (baseResp.a() == 26) {
            m.b webviewResp = (m.b) baseResp;
            String code = webviewResp.d;
            String state = webviewResp.e;
            String extra = webviewResp.b_3;
            String businessType = webviewResp.f;

            String webviewInfo = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", code, state, extra, businessType);
        }

        if (baseResp.a() == 25) {
            n.b businessResp = (n.b) baseResp;

            int businessType = businessResp.f;
            String extdata = businessResp.e;
            int ret = businessResp.a;

            String message = String.format("businessType=%d\nresultInfo=%s\nret=%d", businessType, extdata, ret);
        }


        // 微信APP登陆成功后回调
        if (baseResp.a() == 1) {

            // The e field of the cast response goes to WXFactory. A response of another class here
            // would throw ClassCastException before finish() is reached.
            String code = ((com.b.a.a.d.c.b) baseResp).e;
            WXFactory.getInstance().nativeWxLoginCallback(code);
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "WXEntryActivity start");
        wxApi = f.a(this, "YOUR_WX_APP_ID", false);
        handler = new LoginResultHandler(this);

        // Exceptions from handling the launch intent are printed and swallowed, so onCreate still
        // returns normally.
        try {
            Intent intent = getIntent();
            wxApi.a(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.v(TAG, "onNewIntent");
        // Replaces the stored intent so that a later getIntent(), as in launchAppActivity, sees
        // this delivery rather than the first one.
        setIntent(intent);
        wxApi.a(intent, this);
    }


    /**
     * Holds the activity weakly so that a message still in the queue does not keep a finished
     * activity in memory.
     */
    private static class LoginResultHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;

        public LoginResultHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. Other messages are dropped.
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    try {
                        Log.v(TAG, data.getString("result"));
                        // The result must be JSON with openid, access_token, refresh_token and
                        // scope. If any key is missing, getString throws, the error is logged and
                        // AppActivity is not started.
                        JSONObject jsonObject = new JSONObject(data.getString("result"));
                        String openId = jsonObject.getString("openid");
                        String accessToken = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");
                        String scope = jsonObject.getString("scope");

                        Intent intent = new Intent(activityRef.get(), AppActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("accessToken", accessToken);
                        intent.putExtra("refreshToken", refreshToken);
                        intent.putExtra("scope", scope);

                        activityRef.get().startActivity(intent);

                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
            }
        }
    }
}
