package tms.dataease;

import static org.junit.Assert.assertEquals;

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
		sleep(200);
		assertEquals(1, server.received().size());
		assertEquals("login", got.get(0).param("type"));
	}
}
