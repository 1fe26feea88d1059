/*
 * Stand-in for CastException of the Cast Companion Library 1.x (not served).
 */
package com.google.sample.castcompanionlibrary.cast.exceptions;

@SuppressWarnings("serial")
public class CastException extends Exception {

	public CastException(String message) {
		super(message);
	}
}
