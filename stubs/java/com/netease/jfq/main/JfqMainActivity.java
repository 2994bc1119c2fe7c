/*
 * Stand-in for the ad service's offer-wall Activity (com.netease.jfq.main, not in this repo): a plain
 * Activity, so that the game's ad wall entry point opens a screen.
 */
package com.netease.jfq.main;

import android.app.Activity;

public class JfqMainActivity extends Activity {
}
