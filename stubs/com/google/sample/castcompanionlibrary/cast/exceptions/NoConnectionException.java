/*
 * Stand-in for NoConnectionException of the Cast Companion Library 1.x (not served).
 */
package com.google.sample.castcompanionlibrary.cast.exceptions;

@SuppressWarnings("serial")
public class NoConnectionException extends Exception {

	public NoConnectionException() {
		super();
	}
}
