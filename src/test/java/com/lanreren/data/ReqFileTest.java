/*
 * Checks ReqFileMutableImpl: how a path given with a root resolves to absolute and relative forms
 * and switches between them, its folder pattern and leaf flag, equality by absolute path and
 * parsing mode, and the two-way links of its computed part. Files are made under a JUnit temporary
 * folder.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.impl.ReqFileMutableImpl;
import com.lanreren.data.inapi.PARSINGMODE;
import com.lanreren.data.outapi.FileComputed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReqFileTest {

	@TempDir
	Path folder;

	@Test
	void resolvesARelativePathAndSwitchesForm() throws Exception {
		ReqFileMutableImpl file = new ReqFileMutableImpl();
		file.setPath(new File("docs/spec.txt"), this.folder.toString());
		// The expected path goes through toRealPath, so the file reports its absolute path with
		// links resolved.
		Path absolute = this.folder.toRealPath().resolve("docs/spec.txt");
		assertTrue(file.isRelative());
		assertEquals(absolute, file.getAbsolutePath());
		assertEquals("txt", file.getExtension());
		assertEquals("spec.txt", file.getName());
		assertEquals(absolute.getParent().toString(), file.getParent());
		assertEquals("docs", file.getRelativeParent());
		// exists follows the disk: false until the file is created.
		assertFalse(file.exists());
		Files.createDirectories(absolute.getParent());
		Files.createFile(absolute);
		assertTrue(file.exists());

		// setRelative returns true only when the form changes; a second switch to absolute returns
		// false.
		assertTrue(file.setRelative(false, ""));
		assertFalse(file.isRelative());
		assertEquals(absolute.toString(), file.getPath());
		assertFalse(file.setRelative(false, ""));
		assertTrue(file.setRelative(true, this.folder.toRealPath().toString()));
		// Made relative to the folder again, the path reads docs and the name joined by the
		// platform separator.
		assertEquals("docs" + File.separator + "spec.txt", file.getPath());

		ReqFileMutableImpl root = new ReqFileMutableImpl();
		root.setPath(new File(this.folder.toString()), "/");
		assertTrue(root.setRelative(true, this.folder.toString()));
		// The root folder itself, made relative to itself, reads as a single dot.
		assertEquals(".", root.getPath());
	}

	@Test
	void keepsAFolderPatternAndLeafFlag() throws Exception {
		ReqFileMutableImpl file = new ReqFileMutableImpl();
		file.setPath(new File("/docs"), "/");
		assertTrue(file.isSingle());
		file.setFolderPattern("txt");
		// A bare extension becomes the pattern *.txt and the file stops being single.
		assertEquals("*.txt", file.getFolderPattern());
		assertFalse(file.isSingle());
		assertEquals("*.txt - /docs", file.toString());
		// A pattern with a wildcard is kept as given, and an empty one clears it to null.
		file.setFolderPattern("req*.md");
		assertEquals("req*.md", file.getFolderPattern());
		file.setFolderPattern("");
		assertNull(file.getFolderPattern());
		file.setPath(new File("spec.md"), "/docs");
		assertEquals(".", file.getRelativeParent());

		assertTrue(file.setLeaf(true));
		assertFalse(file.setLeaf(true));
		assertTrue(file.isLeaf());
	}

	@Test
	void tellsFilesApartByParsingMode() throws Exception {
		ReqFileMutableImpl syntax = new ReqFileMutableImpl();
		ReqFileMutableImpl heading = new ReqFileMutableImpl();
		syntax.setPath(new File("/docs/spec.md"), "/");
		heading.setPath(new File("spec.md"), "/docs");
		// The same absolute file given from two roots is equal with equal hashes, until the
		// parsing modes differ.
		assertEquals(syntax, heading);
		assertEquals(syntax.hashCode(), heading.hashCode());
		heading.setParsingMode(PARSINGMODE.HEADING);
		assertNotEquals(syntax, heading);
	}

	@Test
	void linksComputedParentsAndChildren() throws Exception {
		ReqFileMutableImpl parent = new ReqFileMutableImpl();
		ReqFileMutableImpl child = new ReqFileMutableImpl();
		FileComputed computed = parent.computed();
		// Adding a child links both ways: the child lists the parent among its parents.
		computed.addChildFile(child.computed());
		computed.setLevel(3);
		assertEquals(Set.of(child.computed()), Set.copyOf(computed.getChilds()));
		assertEquals(Set.of(computed), Set.copyOf(child.computed().getParents()));
		assertEquals(parent, computed.getOriginFile());
		ReqFileMutableImpl copy = (ReqFileMutableImpl) parent.clone();
		// A clone gets its own computed part, tied to the copy and with no children.
		assertSame(copy, copy.computed().getOriginFile());
		assertTrue(copy.computed().getChilds().isEmpty());

		computed.clear();
		assertTrue(computed.getChilds().isEmpty());
		// clear drops the children and resets the level.
		assertEquals(FileComputed.UNDEFINED_LEVEL, computed.getLevel());
	}
}
