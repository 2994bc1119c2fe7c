/*
 * Stand-in for the Sina Weibo SDK 2.x WeiboException: the error a request or an authorization
 * reports.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
