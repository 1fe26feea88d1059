/*
 * Lazily created single instance holding the currently browsed local folder.
 */
package com.me.app.mediacast.model;

import java.io.File;

public class FileFolderViewModel {

	private static FileFolderViewModel instance;
	
	private File currentFolder;

	private FileFolderViewModel() {

	}

	public static FileFolderViewModel getInstance() {
		if (instance == null) {
			instance = new FileFolderViewModel();
		}
		return instance;
	}

	/**
	 * Needs setCurrentFolder called first; File.getParentFile gives null when the path has no
	 * parent part.
	 */
	public File getParent() {
		return currentFolder.getParentFile();
	}
	public File getCurrentFolder() {
		return currentFolder;
	}
	public void setCurrentFolder(File currentFolder) {
		this.currentFolder = currentFolder;
	}
}
