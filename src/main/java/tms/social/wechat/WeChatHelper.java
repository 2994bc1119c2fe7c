/*
 * Shares a webpage link through the WeChat SDK: it builds a message with the launcher icon as
 * thumbnail, a title, a description and a URL, then sends it to the timeline (post) or to a chat
 * session (postToFriends). init must run before any other method, because it creates and registers
 * the static api field that the rest dereference.
 */
package tms.social.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeChatHelper {
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Stays null until init runs, so isInstallWeChat, post and postToFriends throw
     * NullPointerException if called earlier.
     */
    public static IWXAPI api;
    private static final int WECHAT_THUMB = R.drawable.ic_launcher_msg;
    public static void init() {
        api = WXAPIFactory.createWXAPI(DoctorTheGame.getContext(), APPID);
        api.registerApp(APPID);
    }
    public static boolean isInstallWeChat() {
        return api.isWXAppInstalled();
    }
    public static void post(String title, String msg, String url) {
        WXMediaMessage message = new WXMediaMessage();
        // The thumbnail bitmap is decoded fresh from app resources on every share.
        Bitmap img=BitmapFactory.decodeResource(DoctorTheGame.getApp().getResources(), WECHAT_THUMB);
        message.setThumbImage(img);
        message.title = title;
        message.description = msg;
        WXWebpageObject ext = new WXWebpageObject();
        ext.webpageUrl = url;
        message.mediaObject = ext;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // The timeline scene publishes the link publicly; postToFriends differs only in this
        // field.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // The WeChat app hands the outcome to wxapi.WXEntryActivity.
        api.sendReq(req);
    }
    public static void postToFriends(String title, String msg, String url) {
        WXMediaMessage message = new WXMediaMessage();
        Bitmap img=BitmapFactory.decodeResource(DoctorTheGame.getApp().getResources(), WECHAT_THUMB);
        message.setThumbImage(img);
        message.title = title;
        message.description = msg;
        WXWebpageObject ext = new WXWebpageObject();
        ext.webpageUrl = url;
        message.mediaObject = ext;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // The session scene sends the link into a single chat instead of the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
