/*
 * Turns an exception's stack trace into a String by printing it into an in-memory writer.
 */
package com.me.app.mediacast.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringDump {

	public static String dump(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
