/*
 * Stand-in for the Weibo SDK, which no package registry serves: the error a failed Weibo
 * request reports to its b.a listener.
 */
package com.weibo.net;

public class j extends Exception {
	private static final long serialVersionUID = 1L;

	public j(String message) {
		super(message);
	}

	public j(String message, Throwable cause) {
		super(message, cause);
	}
}
