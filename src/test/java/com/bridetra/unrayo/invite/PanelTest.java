package com.bridetra.unrayo.invite;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bridetra.unrayo.util.ResourceUtil;
import com.netease.doctor.GameTest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** The panels as PanelHost, the README's example, shows them in the game, and a user who uses them. */
public abstract class PanelTest extends GameTest {
	/** Plays on until done, at most 10 s. */
	protected void until(BooleanSupplier done) {
		await(done);
		assertTrue(done.getAsBoolean());
		settle(0);
	}

	/** The view of that name in the Activity on top, else in the game's. */
	protected <T extends View> T view(String name) {
		T v = top.findViewById(ResourceUtil.getId(game, name));
		return v != null ? v : game.<T>findViewById(ResourceUtil.getId(game, name));
	}

	/** The user's tap on what shows text; a user's taps are more than half a second apart. */
	@Override
	protected void tap(String text) {
		sleep(550);
		super.tap(text);
	}

	/** The list's rows, its header and footer aside. */
	protected static int rows(ListView list) {
		Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		return rows == null ? 0 : rows.getCount();
	}

	/** The requests to the unrayo server's path. */
	protected List<JSONObject> sent(String path) {
		List<JSONObject> bodies = new ArrayList<JSONObject>();
		for (StandInServer.Request r : server.received()) {
			if (r.path().equals("/thunder/" + path)) {
				try {
					bodies.add(new JSONObject(new String(r.body(), StandardCharsets.UTF_8)));
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
			}
		}
		return bodies;
	}

	/** The unrayo server's state. */
	protected JSONObject unrayo() {
		return server.data().optJSONObject("unrayo");
	}
}
