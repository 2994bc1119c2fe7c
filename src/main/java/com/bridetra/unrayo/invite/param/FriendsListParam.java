package com.bridetra.unrayo.invite.param;

/** A page of the friend list: its index from 0, and its size. */
public class FriendsListParam {
	private int pageIndex;
	private int pageSize;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
