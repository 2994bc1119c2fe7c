package tms.dataease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.dega.DEGAEvent;
import com.netease.doctor.GameTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

public class DataEaseTest extends GameTest {
	@Test
	public void reportReachesSdkThenLogServer() throws Exception {
		DataEase._dataEase_stage_ret("level1", 3, 1, 900, 1000, 2, 5, 7, 9);
		assertEquals(1, DEGAEvent.recorded().size());
		assertTrue(DEGAEvent.recorded().get(0).startsWith("onEvent(stage_ret, {"));
		List<StandInServer.Request> got = awaitRequests(1);
		assertEquals(1, got.size());
		StandInServer.Request r = got.get(0);
		assertEquals("203.0.113.10", r.host());
		assertEquals("/bidatalog.html", r.path());
		assertEquals("stage_ret", r.param("type"));
		assertEquals(1, server.data().getJSONObject("datalog").getJSONArray("reports").length());
	}

	@Test
	public void sdkOnlyReportsSendNoGet() {
		DataEase._dataEase_setAccount("42");
		DataEase._dataEase_onYbUse("revive", 10, 90);
		DataEase._dataEase_login();
		assertEquals(Arrays.asList("setAccountId(42)", "onYuanBaoUse(revive, 10.0, 0.0, 90.0, 0.0)", "login()"), DEGAEvent.recorded());
		List<StandInServer.Request> got = awaitRequests(1);
		sleep(200);
		assertEquals(1, server.received().size());
		assertEquals("login", got.get(0).param("type"));
	}
}
