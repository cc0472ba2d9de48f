/*
 * Acts as the entry point that WeChat opens to deliver SDK callbacks to the game. onCreate builds
 * the IWXAPI handle and passes the launching intent to handleIntent with this activity as handler,
 * and onNewIntent does the same for later intents; the SDK then calls onReq or onResp. onReq
 * forwards a message from WeChat to AppActivity with the original extras. onResp logs a localized
 * result string, and for a login-auth response it passes the returned code to
 * WXFactory.nativeWxLoginCallback. Both callbacks end in finish(), so the activity stays open only
 * for one callback round. LoginResultHandler turns a JSON login reply carried in a Message into an
 * AppActivity launch with the tokens as extras.
 */
package com.valleno.horse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valleno.horse.R;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.wxapi.WXFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK handle and a login handler, both created in onCreate and used for the short life
 * of the activity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "XFXGame.WXEntryActivity";
    /**
     * Set only in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having
     * run first.
     */
    private IWXAPI wxApi;
    private LoginResultHandler handler;

    /**
     * Copies every extra of the intent WeChat sent into a new AppActivity intent so the game
     * screen gets the message data, then closes this entry activity.
     */
    private void launchAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    // 微信发来的请求
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            // Only a message-from-WeChat request opens the game; any other request type falls
            // through and the activity just closes.
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                launchAppActivity();
                break;
            default:
                break;
        }
        // Every request type ends here, so the activity closes whether or not the game was
        // launched.
        finish();
    }

    // 微信返回的响应
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "微信分享的第二个回调");

        String result;

        // The error code only chooses the localized text that is logged and does not decide which
        // branch below runs; for example, a cancelled login (ERR_USER_CANCEL) still reaches the
        // SENDAUTH block and passes its code field on.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.errcode_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.errcode_cancel);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = getString(R.string.errcode_unsupported);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.errcode_deny);
                break;
            default:
                result = getString(R.string.errcode_unknown);
                break;
        }


        Log.v(TAG, result);

        // Each type check below casts baseResp to the response class that matches the type
        // constant and reads that class's fields into a formatted text.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) baseResp;
            String openId = subscribeResp.openId;
            String templateId = subscribeResp.templateID;
            int scene = subscribeResp.scene;
            String action = subscribeResp.action;
            String reserved = subscribeResp.reserved;

            String subscribeInfo = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", openId, templateId, scene, action, reserved);
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String openId = launchMiniProgramResp.openId;
            String extMsg = launchMiniProgramResp.extMsg;
            String errStr = launchMiniProgramResp.errStr;

            String launchInfo = String.format("openid=%s\nextMsg=%s\nerrStr=%s", openId, extMsg, errStr);
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp businessViewResp = (WXOpenBusinessView.Resp) baseResp;
            String openId = businessViewResp.openId;
            String extMsg = businessViewResp.extMsg;
            String errStr = businessViewResp.errStr;
            String businessType = businessViewResp.businessType;

            String businessViewInfo = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", openId, extMsg, errStr, businessType);
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp businessWebviewResp = (WXOpenBusinessWebview.Resp) baseResp;

            int businessType = businessWebviewResp.businessType;
            String resultInfo = businessWebviewResp.resultInfo;
            int ret = businessWebviewResp.errCode;

            String message = String.format("businessType=%d\nresultInfo=%s\nret=%d", businessType, resultInfo, ret);
        }


        // 微信APP登陆成功后回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            // The code of the cast response goes to WXFactory. A response of another class here
            // would throw ClassCastException before finish() is reached.
            String code = ((SendAuth.Resp) baseResp).code;
            WXFactory.getInstance().nativeWxLoginCallback(code);
        }

        // Reached for every response type, so the activity closes once the result has been handed
        // on.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "WXEntryActivity start");
        // The third argument is the SDK's signature-check flag, passed here as false.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        handler = new LoginResultHandler(this);

        // handleIntent reads the WeChat extras and calls onReq or onResp with this activity as
        // handler; any exception thrown here is only printed, and finish() is then not reached
        // from a callback.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.v(TAG, "onNewIntent");
        // setIntent makes getIntent() return the newest intent, which launchAppActivity copies its
        // extras from.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    /**
     * Static, and holding the activity only through a WeakReference, so a message still waiting in
     * the queue does not keep the finished activity strongly reachable.
     */
    private static class LoginResultHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;

        public LoginResultHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message code 1 carries a Bundle whose "result" string is a JSON login reply; openid,
            // access_token, refresh_token and scope are copied as extras into an AppActivity
            // intent started from the referenced activity. A missing key makes getString throw
            // JSONException, which is only logged, so no activity starts. Any other message code
            // is ignored.
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    try {
                        Log.v(TAG, data.getString("result"));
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
