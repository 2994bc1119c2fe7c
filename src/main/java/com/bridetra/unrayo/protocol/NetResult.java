package com.bridetra.unrayo.protocol;

/** A server's answer: code 0, or an error code and its message. */
public class NetResult {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
