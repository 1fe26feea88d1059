package com.me.app.mediacast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.app.mediacast.model.DummyFile;
import com.me.app.mediacast.model.FileFolderViewModel;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The type checks that route a URI, and the file explorer's listing rules. */
public class UriRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void typeChecksRouteAUri() {
		assertTrue(AndroidUtil.isImage("http://h/a/Photo.JPG"));
		assertTrue(AndroidUtil.isImage("/sdcard/p.jpeg"));
		assertFalse(AndroidUtil.isImage("http://h/clip.mp4"));
		assertFalse(AndroidUtil.isImage("content://media/external/images/media/1"));
		assertTrue(AndroidUtil.isHttpUrl("HTTPS://h/x"));
		assertFalse(AndroidUtil.isHttpUrl("file:///sdcard/a.mp3"));
		assertTrue(AndroidUtil.isLocalMp3("/sdcard/a.mp3"));
		assertTrue(AndroidUtil.isLocalMp3("file:///sdcard/a.MP3"));
		assertFalse(AndroidUtil.isLocalMp3("http://h/a.mp3"));
		assertFalse(AndroidUtil.isLocalMp3("www.h.org/a.mp3"));
		assertFalse(AndroidUtil.isLocalMp3("/sdcard/a.mp4"));
	}

	@Test
	public void explorerListsUpEntryThenFoldersThenFiles() throws Exception {
		File dir = tmp.getRoot();
		new File(dir, "a.mp3").createNewFile();
		new File(dir, "b").mkdir();
		new File(dir, "c.png").createNewFile();
		new File(dir, "d").mkdir();
		List<File> list = ContentHelper.getFilesAndFolders(dir.getPath());
		assertEquals(5, list.size());
		assertTrue(list.get(0) instanceof DummyFile);
		assertTrue(list.get(1).isDirectory() && list.get(2).isDirectory());
		assertTrue(list.get(3).isFile() && list.get(4).isFile());

		List<File> unreadable = ContentHelper.getFilesAndFolders(new File(dir, "missing").getPath());
		assertEquals(1, unreadable.size());
		assertTrue(unreadable.get(0) instanceof DummyFile);

		FileFolderViewModel.getInstance().setCurrentFolder(new File(dir, "b"));
		assertEquals(5, ContentHelper.getFilesAndFolders(list.get(0)).size());
		assertFalse(ContentHelper.goUpFileExplorer());
		FileFolderViewModel.getInstance().setCurrentFolder(new File("/"));
		assertTrue(ContentHelper.goUpFileExplorer());
	}
}
