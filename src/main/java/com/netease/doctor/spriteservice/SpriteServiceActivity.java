package com.netease.doctor.spriteservice;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tms.social.Social;

/** Shows the game's web page for the player whose token the game hands over (extra "token"). */
public class SpriteServiceActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(Social._getGameUrl() + "?token=" + Uri.encode(getIntent().getStringExtra("token")));
    }
}
