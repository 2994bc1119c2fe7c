package com.netease.doctor;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.doctor.adwall.Ntes;
import com.netease.doctor.location.LocationHelper;
import com.netease.doctor.spriteservice.SpriteService;
import com.netease.doctor.spriteservice.SpriteServiceActivity;
import com.netease.jfq.main.JfqMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class HelpersTest extends GameTest {
	@Test
	public void locationGivesLastGpsFixThenNetworkFixElseZero() {
		LocationHelper.init_location();
		ShadowLocationManager lm = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(GPS_PROVIDER, false);
		lm.setProviderEnabled(NETWORK_PROVIDER, false);
		assertFalse(LocationHelper.is_gps_open());
		assertFalse(LocationHelper.start_update_location());
		assertEquals(0, LocationHelper.get_current_latitude(), 0);
		lm.setProviderEnabled(NETWORK_PROVIDER, true);
		assertTrue(LocationHelper.start_update_location());
		assertTrue(LocationHelper.start_update_location());
		lm.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 30.25, 120.16));
		assertEquals(30.25, LocationHelper.get_current_latitude(), 0);
		assertEquals(120.16, LocationHelper.get_current_longitude(), 0);
		lm.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 39.9, 116.4));
		assertEquals(39.9, LocationHelper.get_current_latitude(), 0);
		assertEquals(116.4, LocationHelper.get_current_longitude(), 0);
		assertEquals(1, lm.getLocationUpdateListeners(GPS_PROVIDER).size());
		LocationHelper.stop_update_location();
		assertTrue(lm.getLocationUpdateListeners().isEmpty());
	}

	private static Location fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void adWallOpensOfferWall() {
		Ntes.enterAdWallNtes();
		settle(0);
		assertEquals(JfqMainActivity.class, top.getClass());
	}

	@Test
	public void spriteServiceShowsPageForToken() {
		SpriteService.load_sprite_webview("T1");
		settle(0);
		assertEquals(SpriteServiceActivity.class, top.getClass());
		WebView web = (WebView) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://game.example/doctor?token=T1", shadowOf(web).getLastLoadedUrl());
	}
}
