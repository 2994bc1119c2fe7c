package com.bridetra.unrayo.response;

import com.bridetra.unrayo.protocol.NetResult;

/** The answer to a batch of friend requests. */
public class MakeFriendsResponse extends NetResult {
}
