/*
 * Checks that a click flips the box's checked state before the listener set by the caller runs, so
 * the listener sees the new state.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import static org.junit.Assert.assertEquals;

import com.netease.doctor.GameTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CustomCheckBoxTest extends GameTest {
	@Test
	public void clickTogglesBeforeTheCallersListener() {
		CustomCheckBox box = new CustomCheckBox(game);
		box.setChecked(false, true);
		List<Boolean> seen = new ArrayList<Boolean>();
		box.setOnClickListener(v -> seen.add(box.isChecked()));
		box.performClick();
		box.performClick();
		// Starting unchecked, the first click is seen as true and the second as false.
		assertEquals(Arrays.asList(true, false), seen);
	}
}
