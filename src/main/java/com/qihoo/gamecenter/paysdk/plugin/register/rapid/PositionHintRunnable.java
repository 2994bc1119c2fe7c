/*
 * Places the hint TextView once it has been measured: it pads the full-size FrameLayout so the
 * hint sits just above the anchor position, then reveals it.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PositionHintRunnable implements Runnable {
	final ShowHintRunnable owner;
	final FrameLayout layout;
	final int[] position;
	final TextView hintView;
	
	PositionHintRunnable(ShowHintRunnable owner, FrameLayout layout,
			int[] position, TextView hintView) {
		this.owner = owner;
		this.layout = layout;
		this.position = position;
		this.hintView = hintView;
	}
	
	public final void run() {
		// 修正提示的位置，使hintView的高度与anchorView的top相吻合
		int left = this.position[0] - this.layout.getLeft();
		// The max clamps the padding at 0; for example, anchor y 20, hint height 30 and layout top
		// 0 give 0, not -10.
		int top = Math.max(this.position[1] - this.hintView.getHeight() - this.layout.getTop(), 0);
		this.layout.setPadding(left, top, 0, 0);

		this.hintView.setVisibility(View.VISIBLE);
	}
}
