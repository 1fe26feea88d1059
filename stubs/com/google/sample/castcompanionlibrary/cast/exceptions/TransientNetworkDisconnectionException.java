/*
 * Stand-in for TransientNetworkDisconnectionException of the Cast Companion Library 1.x (not served).
 */
package com.google.sample.castcompanionlibrary.cast.exceptions;

@SuppressWarnings("serial")
public class TransientNetworkDisconnectionException extends Exception {
}
