package com.bridetra.unrayo.invite;

/** What a panel asks PanelManager for: a move to another panel, or a request to the server. */
public enum EventType {
	ET_CROP_PROFILE_SUCCESS,
	ET_GetLuckView_GetRecFriendList,
	ET_BatchMakingFriends,
	ET_BackToLastView,
	ET_ToMySpaceView,
	ET_ToOtherSpaceView,
	ET_MyFriendsView_GetMyFriendsList,
	ET_ToGetLuckView,
	ET_ToInviteContactView,
	ET_SaveScreenShot,
	ET_TopicEditView_PublishTopic,
	ET_Topic_Get_Tag,
	ET_Topic_Get_Text_Tag,
	/** Opens a topic's screenshot (data: the topic id) in ScreenShotActivity. */
	ET_ToScreenShotView
}
