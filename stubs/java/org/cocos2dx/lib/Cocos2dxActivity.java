/*
 * Stand-in for the cocos2d-x engine's Activity (the engine itself is not rebuilt). It keeps the
 * running Activity for getContext() and runs each runOnGLThread task, in order, on one thread that
 * stands in for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;
	private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GLThread");
		t.setDaemon(true);
		return t;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		GL_THREAD.execute(runnable);
	}

	/** Waits until every task handed to the GL thread so far has run. */
	public static void waitForGLThread() {
		try {
			GL_THREAD.submit(() -> { }).get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
