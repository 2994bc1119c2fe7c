/* Stand-in for the Facebook SDK 3.x FacebookException: a failed login, request or dialog. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
