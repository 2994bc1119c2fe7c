package com.netease.doctor.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tms.social.Social;
import tms.social.wechat.WeChatHelper;

/**
 * The WeChat app hands its answer to a share (WeChatHelper.post, postToFriends) to this Activity.
 * The outcome is queued for the game, which gets it when it is back in front.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeChatHelper.APPID).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("WeChat.SDK.WXEntryActivity", "onResp called: errCode=" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Social._wechatOk();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Social._wechatCancel();
                break;
            default:
                Social._wechatFail(resp.errCode);
                break;
        }
        finish();
    }
}
