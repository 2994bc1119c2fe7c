/*
 * Opens JfqMainActivity from the game's context by starting it through the app instance returned
 * by DoctorTheGame.getApp().
 */
package com.netease.doctor.adwall;

import android.content.Intent;

import com.netease.doctor.DoctorTheGame;
import com.netease.jfq.main.JfqMainActivity;

public class Ntes
{
    public static void enterAdWallNtes() {
        Intent intent = new Intent(DoctorTheGame.getContext(), JfqMainActivity.class);
        DoctorTheGame.getApp().startActivity(intent);
    }
    
}
