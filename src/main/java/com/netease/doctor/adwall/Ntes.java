package com.netease.doctor.adwall;

import android.content.Context;
import android.content.Intent;

import com.netease.doctor.DoctorTheGame;
import com.netease.jfq.main.JfqMainActivity;

public class Ntes
{
    public static void enterAdWallNtes() {
        Context curr_ctx = DoctorTheGame.getContext();
        Intent intent = new Intent(curr_ctx, JfqMainActivity.class);
        DoctorTheGame.getApp().startActivity(intent);
    }
    
}
