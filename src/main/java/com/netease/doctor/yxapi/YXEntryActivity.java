/*
 * Receives callbacks from the Yixin game SDK and hands control back to the game's main activity.
 * The base class gets its API object from getIYXGameApi, and the SDK then calls onReq or onResp.
 * Both callbacks end the same way: they close this activity, close the running DoctorTheGame if
 * getApp returns one, and start a new DoctorTheGame. Before that relaunch, onResp may attach an
 * auth code to the intent.
 */
package com.netease.doctor.yxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.netease.doctor.DoctorTheGame;

import im.yixin.gamesdk.api.BaseYXGameEntryActivity;
import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.SendAuthToYX;

public class YXEntryActivity extends BaseYXGameEntryActivity {

    
    /**
     * Supplies the API object the base class works through, bound to this context and the given
     * app id string.
     */
    @Override
    protected YXGameApi getIYXGameApi() {
        return YXGameApiFactory.getApiInstance(this, "YOUR_YIXIN_APP_ID");
    }

    @Override
    public void onReq(BaseReq req) {
        
        
        // The incoming request is never inspected; any request only triggers the teardown and
        // relaunch of the game.
        finish();
        if(DoctorTheGame.getApp() != null){
            DoctorTheGame.getApp().finish();
        }
        Intent intent = new Intent(this, DoctorTheGame.class);
        startActivity(intent);
    }
    
    

    @Override
    public void onResp(BaseResp resp) {
        Log.i("Yixin.SDK.YXEntryActivity",
                "onResp called: errCode="+resp.errCode
                        +",errStr="+resp.errStr
                        +",transaction="+resp.transaction);

        // The intent is built before the switch so that every response type relaunches the game.
        // Only an auth response with errCode 0 adds the yixin_code extra; other types or codes
        // launch with no extras.
        Intent intent = new Intent(this, DoctorTheGame.class);
        switch (resp.getType()) {
            // auth response: report the outcome, pass the auth code on success
            case 2:
                SendAuthToYX.Resp sendAuth = (SendAuthToYX.Resp)resp;
                String tip = "";
                // Codes -4, -1 and -2 each show a long toast with their own message. Any other
                // nonzero code matches no case, so it shows nothing and adds no extra.
                switch (resp.errCode){
                    case -4:
                        tip = "\u7528\u6237\u62d2\u7edd";
                        Toast.makeText(this,tip, Toast.LENGTH_LONG).show();
                        break;
                    case -1:
                        tip = "\u5931\u8d25";
                        Toast.makeText(this,tip, Toast.LENGTH_LONG).show();
                        break;
                    case -2:
                        tip = "\u7528\u6237\u53d6\u6d88";
                        Toast.makeText(this,tip, Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        Bundle extras = new Bundle();
                        extras.putString("yixin_code", sendAuth.code);
                        intent.putExtras(extras);
                        break;
                }
                break;
        }
        // Same order as in onReq: finish this activity, finish the old game activity if there is
        // one, then start the new one.
        finish();
        if(DoctorTheGame.getApp() != null){
            DoctorTheGame.getApp().finish();
        }
        startActivity(intent);
    }
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
}
