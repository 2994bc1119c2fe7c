/*
 * Checks that DataEase report calls reach the analytics SDK stub and, for some calls, the log
 * server. The stage report is recorded by the SDK and also sent as a request. Account, spend and
 * login reach only the SDK, except login, which also sends one request. Names and amounts reach
 * the log server as given, even under a locale that writes decimals with a comma.
 */
package tms.dataease;

import static org.junit.Assert.assertEquals;

import com.netease.dega.DEGAEvent;
import com.netease.doctor.GameTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubs.server.StandInServer;

public class DataEaseTest extends GameTest {
	@Test
	public void reportReachesSdkThenLogServer() throws Exception {
		// The arguments fill stage_name, stage_id, win, score, des_score, lesions, des_lesions,
		// medicine and des_medicine in that order.
		DataEase._dataEase_stage_ret("level1", 3, 1, 900, 1000, 2, 5, 7, 9);
		// The SDK record lists its keys alphabetically, while the log server below gets them in
		// argument order with camel-case names.
		assertEquals(Arrays.asList("onEvent(stage_ret, {des_lesions=5, des_medicine=9, des_score=1000, lesions=2, medicine=7, score=900, "
				+ "stage_id=3, stage_name=level1, win=1})"), DEGAEvent.recorded());
		List<StandInServer.Request> got = awaitRequests(1);
		assertEquals(1, got.size());
		StandInServer.Request r = got.get(0);
		assertEquals("203.0.113.10", r.host());
		assertEquals("/bidatalog.html", r.path());
		assertEquals("{type=stage_ret, stageName=level1, stageId=3, win=1, score=900, desScore=1000, lesions=2, desLesions=5, medicine=7, desMedicine=9}",
				r.params().toString());
	}

	@Test
	public void sdkOnlyReportsSendNoGet() {
		DataEase._dataEase_setAccount("42");
		DataEase._dataEase_onYbUse("revive", 10, 90);
		DataEase._dataEase_login();
		assertEquals(Arrays.asList("setAccountId(42)", "onYuanBaoUse(revive, 10.0, 0.0, 90.0, 0.0)", "login()"), DEGAEvent.recorded());
		List<StandInServer.Request> got = awaitRequests(1);
		// The 200 ms pause gives any extra request time to arrive, so exactly one request means
		// only login reached the server.
		sleep(200);
		assertEquals(1, server.received().size());
		assertEquals("login", got.get(0).param("type"));
	}

	@Test
	public void localizedNamesAndAmountsReachLogServerAsGiven() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a device whose decimals have a comma
		try {
			DataEase._dataEase_use_item("急救包", 7, 50, "第一关", 1);
			StandInServer.Request use = awaitRequests(1).get(0);
			assertEquals("急救包", use.param("itemName"));
			assertEquals("第一关", use.param("stageName"));
			DataEase._dataEase_onCharge("play", "sms", "cmcc", "mm", 6.5, 65, 65, 7, "小药箱");
			StandInServer.Request charge = awaitRequests(2).get(1);
			assertEquals("小药箱", charge.param("itemName"));
			// 6.5 reaches the server with six decimals and a dot, although the default locale uses
			// a comma.
			assertEquals("6.500000", charge.param("amount"));
			DataEase._dataEase_onPurchase("道具", "急救包", 7, 1, 20, 45);
			assertEquals("{type=purchase, itemType=道具, itemName=急救包, itemId=7, num=1, costPayYb=20.000000, leftPayYb=45.000000}",
					awaitRequests(3).get(2).params().toString());
			DataEase._dataEase_stage_ret("第一关", 1, 1, 900, 1000, 2, 5, 7, 9);
			assertEquals("第一关", awaitRequests(4).get(3).param("stageName"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
