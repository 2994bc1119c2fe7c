/*
 * Builds an inline hint over a RegisterMainLayout. It records the anchor position, adds a
 * full-size FrameLayout holding a small styled TextView, and posts a PositionHintRunnable to place
 * and reveal the text once it is measured. The new frame is stored as the parent's hintLayout.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.res.ResourceManager;

final class ShowHintRunnable implements Runnable {
	final RegisterMainLayout parent;
	final View anchor;
	final String hint;
	
	ShowHintRunnable(RegisterMainLayout parent, View anchor, String hint) {
		this.parent = parent;
		this.anchor = anchor;
		this.hint = hint;
	}

	public final void run() {
		int[] position = new int[2];
		FrameLayout frameLayout = new FrameLayout(this.parent.activity);
		// locateAnchor fills position before the overlay is added, so the coordinates come from
		// the current layout.
		this.parent.locateAnchor(this.anchor, position);
		this.parent.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		TextView textView = new TextView(this.parent.activity);
		textView.setText(this.hint);
		textView.setTextColor(Color.parseColor("#e46052"));
		ResourceManager.get(this.parent.activity).setBackground(textView, -2080374701);
		textView.setPadding(4, 0, 4, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		frameLayout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The hint stays invisible until PositionHintRunnable has padded the frame, so it does not
		// appear in its unplaced spot first.
		textView.setVisibility(View.INVISIBLE);
		textView.post(new PositionHintRunnable(this, frameLayout, position, textView));
		this.parent.hintLayout = frameLayout;
	}
}
