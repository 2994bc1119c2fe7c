package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

/**
 * FriendRankingControl keeps a field of this type that nothing sets or reads; the screen's actions
 * are in its listeners (SmsClickListener, AddFriendClickListener, InstallInviteListener).
 */
final class RankingActionHelper {
}
