/*
 * Fixed HTTP endpoints for the jfq ad feature: ad list, ad detail, ad records, a switch, and a CPA
 * points callback.
 */
package com.netease.jfq.constant;

public class Constants {

	public static final String JFQ_LIST_DATA_URL = "http://m.host.example/ads/android/adlist";
	public static final String JFQ_DETAIL_DATA_URL = "http://m.host.example/ads/android/adinfo";
	public static final String JFQ_RECORD_DATA_URL = "http://m.host.example/ads/android/adrecord";
	public static final String JFQ_SWITCHER_URL = "http://m.host.example/ads/android/switch";
	
	
	/**
	 * Shared prefix; every endpoint above is a path under it.
	 */
	public static final String BIZ_JFQ_BASE_URL = "http://m.host.example/ads/android/";
	
	public static final String BIZ_JFQ_ADD_POINTS =  "http://m.host.example/ads/android/callback/cpa";
}
