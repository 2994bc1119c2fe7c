package com.bridetra.unrayo.invite;

import android.content.Context;
import android.view.View;

import com.bridetra.unrayo.util.ResourceUtil;

/**
 * A panel: PanelManager calls its entry method (enter, which panels override under one of its three
 * names), shows its titleView and contentView, and hands it the replies to its events.
 */
public class BaseView {
	protected ViewType viewType;
	protected View titleView;
	protected View contentView;

	public void enter(Object data) {
		initWithData(data);
	}

	public void initWithData(Object data) {
		initView(data);
	}

	public void initView(Object data) {
	}

	/** A reply to one of this panel's events. */
	public void onEvent(EventType eventType, Object data) {
	}

	/** An event of this panel failed with the code. */
	public void onEventError(EventType eventType, int code) {
		onEventFailed(eventType, code);
	}

	public void onEventFailed(EventType eventType, int code) {
	}

	public void onUpdate(Object data) {
	}

	/** Another panel covers this one. */
	public void leave() {
	}

	/** This panel is on top again, or its host came back. */
	public void onResume(Object data) {
	}

	/** The panel was closed. */
	public void onDestroy() {
	}

	public void onOtherEvent(Object data) {
	}

	/** The panel was closed: its recording goes. */
	public void deleteVoiceFile() {
	}

	protected int findId(Context context, String name) {
		return ResourceUtil.getId(context, name);
	}

	protected int getId(Context context, String name) {
		return ResourceUtil.getId(context, name);
	}

	protected int getViewId(Context context, String name) {
		return ResourceUtil.getId(context, name);
	}

	protected int getLayoutId(Context context, String name) {
		return ResourceUtil.getLayoutId(context, name);
	}

	protected int getLayout(Context context, String name) {
		return ResourceUtil.getLayoutId(context, name);
	}

	protected int getColorId(Context context, String name) {
		return ResourceUtil.getColorId(context, name);
	}

	protected int getColor(Context context, String name) {
		return ResourceUtil.getColorId(context, name);
	}

	protected String getString(Context context, String name) {
		return context.getString(ResourceUtil.getStringId(context, name));
	}
}
