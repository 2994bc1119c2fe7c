/*
 * Opens SpriteServiceActivity and passes the given token to it as the "token" extra.
 */
package com.netease.doctor.spriteservice;

import android.content.Intent;

import com.netease.doctor.DoctorTheGame;

public class SpriteService
{
    public static void load_sprite_webview(String token) {
    	Intent intent = new Intent(DoctorTheGame.getApp(),SpriteServiceActivity.class);
    	intent.putExtra("token", token);
    	DoctorTheGame.getApp().startActivity(intent);
    }
}
