package com.qihoo.gamecenter.sdk.plugin.utils;

/** A request parameter; toString() is "name=value", the form the request signature uses. */
public final class NameValuePair {
	public final String name;
	public final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
