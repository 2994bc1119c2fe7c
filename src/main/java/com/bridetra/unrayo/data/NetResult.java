package com.bridetra.unrayo.data;

/** An answer that tells when its data was read (epoch milliseconds as text, or null). */
public class NetResult extends com.bridetra.unrayo.protocol.NetResult {
	private String updateTime;

	public String getUpdateTime() {
		return updateTime;
	}
}
