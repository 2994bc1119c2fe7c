package com.bridetra.unrayo.invite;

/** The panels. */
public enum ViewType {
	VT_MySpace,
	VT_GetLuck,
	VT_MyFriends,
	VT_TopicEditView
}
