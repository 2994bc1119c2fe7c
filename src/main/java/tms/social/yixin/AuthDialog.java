package tms.social.yixin;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import im.yixin.sdk.api.SendAuthToYX;

/**
 * The web login, used when the Yixin app is not installed: shows the authorize page and, when it
 * redirects to the request's redirect URL, hands the code to yixin_access_token.
 */
public class AuthDialog extends Dialog {
    private final String url;
    private final SendAuthToYX.Req req;

    public AuthDialog(Context context, String url, SendAuthToYX.Req req) {
        super(context);
        this.url = url;
        this.req = req;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(getContext());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String to) {
                if (!to.startsWith(req.redirectUrl)) {
                    return false;
                }
                dismiss();
                String code = Uri.parse(to).getQueryParameter("code");
                if (code != null) {
                    YixinHelper.yixin_access_token(code);
                }
                return true;
            }
        });
        setContentView(web);
        web.loadUrl(url);
    }
}
