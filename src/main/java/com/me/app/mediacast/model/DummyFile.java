/*
 * A java.io.File that also carries a mutable dummy flag, true until setDummy changes it.
 */
package com.me.app.mediacast.model;

import java.io.File;

public class DummyFile extends File {

	private boolean dummy = true;
	public DummyFile(String path) {
		super(path);
	}
	public boolean isDummy() {
		return dummy;
	}
	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}

}
