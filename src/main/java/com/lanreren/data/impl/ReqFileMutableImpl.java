/*
 * Represents one requirement source entry: a single file, or a folder scanned with a glob once a
 * folder pattern is set. setPath stores the path as given plus a canonical absolute path, and the
 * other path methods read one or the other, so setPath must run first. setRelative rewrites only
 * the stored path, while equality, hashing and clone rest on the absolute path, pattern and
 * parsing mode.
 */
package com.lanreren.data.impl;

import com.lanreren.data.inapi.PARSINGMODE;
import com.lanreren.data.inapi.ReqFileMutable;
import com.lanreren.data.outapi.FileComputed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.jspecify.annotations.NonNull;

public class ReqFileMutableImpl implements ReqFileMutable, Cloneable {

  protected PARSINGMODE parsingMode = PARSINGMODE.SYNTAX;

  /** Identifiant of this file. */
  protected String id3;

  /**
   * Null means a single file; otherwise a glob that always holds "*", as setFolderPattern
   * enforces.
   */
  protected String folderFilePattern;
  /** Path to this file. Can be relative to another path. */
  protected Path path;
  /** AbsolutePath to this file. */
  protected transient Path absolutePath;

  protected boolean leaf;

  @Override
  public PARSINGMODE getParsingMode() {
    return this.parsingMode;
  }

  @Override
  public void setParsingMode(final PARSINGMODE pParsingMode) {
    this.parsingMode = pParsingMode;
  }

  /**
   * Each instance owns a FileComputed built around itself; clone builds a fresh one so copies
   * never share it.
   */
  private @NonNull FileComputed computed = new FileComputed(this);

  @Override
  public @NonNull String getPath() {
    return this.path.toString();
  }

  @Override
  public void setPath(final File pFilePathAndName, final String pReferencePath)
      throws IOException {
    // The stored path keeps the caller's spelling; only absolutePath is canonical, with ".."
    // resolved and symbolic links followed.
    this.path = FileSystems.getDefault().getPath(pFilePathAndName.getPath());
    if (pFilePathAndName.isAbsolute()) {
      this.absolutePath = pFilePathAndName.getCanonicalFile().toPath();
    } else {
      // A relative name is resolved against the reference directory, e.g. "req/a.txt" with "/proj"
      // gives "/proj/req/a.txt"; canonicalising may throw IOException.
      this.absolutePath =
          new File(pReferencePath, pFilePathAndName.getPath()).getCanonicalFile().toPath();
    }
  }

  @Override
  public void setFolderPattern(final String pFolderPattern) {

    // Null keeps the current pattern, whereas an empty string clears it and makes the entry single
    // again.
    if (pFolderPattern == null) {
      return;
    }

    if (pFolderPattern.isEmpty()) {
      this.folderFilePattern = null;
    } else {
      this.folderFilePattern = pFolderPattern;
      // A bare extension becomes a glob, e.g. "txt" becomes "*.txt"; "*.md" or "spec*" are kept as
      // given.
      if (!this.folderFilePattern.contains("*")) {
        this.folderFilePattern = "*." + this.folderFilePattern;
      }
    }
  }

  @Override
  public boolean isRelative() {
    return !this.path.isAbsolute();
  }

  @Override
  public boolean setRelative(final boolean pToRelative, final String pReferencePath) {
    boolean modified = false;

    if (this.getPath().isEmpty()) {
      throw new IllegalArgumentException();
    }

    if (this.isRelative() == pToRelative) {
      modified = false;
    } else if (!pToRelative) {
      // Switching to absolute reuses the canonical path from setPath instead of resolving the
      // stored one again.
      final Path abspath = this.getAbsolutePath();
      if (abspath == null) {
        throw new IllegalArgumentException();
      }
      this.path = abspath;
      modified = true;
    } else {
      // The stored path is absolute here, so the reference must be absolute too; e.g.
      // "/proj/req/a.txt" against "/proj" gives "req/a.txt".
      final Path relative = Paths.get(pReferencePath).relativize(this.path);
      // A path equal to the reference relativizes to an empty path, stored as "." so getPath never
      // returns an empty string.
      if (relative.toString().isEmpty()) {
        this.path = Paths.get(".");
      } else {
        this.path = relative;
      }
      modified = true;
    }
    return modified;
  }

  @Override
  public String getExtension() {
    // Reads the extension from the stored path text, e.g. "req/a.tar.gz" gives "gz", or an empty
    // string when there is none.
    return FilenameUtils.getExtension(this.getPath());
  }

  @Override
  public Path getAbsolutePath() {
    return this.absolutePath;
  }

  @Override
  public boolean exists() {
    return Files.exists(this.getAbsolutePath());
  }

  @Override
  public String getID3() {
    return this.id3;
  }

  @Override
  public void setID3(final String pNewValue) {
    this.id3 = pNewValue;
  }

  @Override
  public boolean isSingle() {
    return this.folderFilePattern == null;
  }

  @Override
  public File toFile() {
    return this.absolutePath.toFile();
  }

  @Override
  public String getName() {

    // Uses the stored path; a path with no name element, such as a root, gives null.
    final Path lFileName = this.path.getFileName();
    if (lFileName == null) {
      return null;
    }
    return lFileName.toString();
  }

  @Override
  public String getParent() {
    final Path absPath = this.getAbsolutePath();

    if (absPath == null) {
      return null;
    }
    final Path lParent = absPath.getParent();
    if (lParent == null) {
      return null;
    }
    return lParent.normalize().toString();
  }

  @Override
  public String getRelativeParent() {

    // A bare name like "a.txt" has no parent and gives "."; "req/a.txt" gives "req".
    final Path parent = this.path.getParent();
    if (parent == null) {
      return ".";
    }
    final String str = parent.toString();
    if (str.isEmpty()) {
      return ".";
    }
    return str;
  }

  @Override
  public String getFolderPattern() {
    return this.folderFilePattern;
  }

  @Override
  public @NonNull String toString() {
    if (this.isSingle()) {
      return this.getPath();
    }
    return new StringBuilder(this.folderFilePattern).append(" - ").append(this.getPath()).toString();
  }

  /**
   * Hashes exactly what equals compares, so the stored path, identifier and leaf flag are ignored
   * and two spellings of one canonical file are equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.folderFilePattern == null) ? 0 : this.folderFilePattern.hashCode());
    result = prime * result + ((this.parsingMode == null) ? 0 : this.parsingMode.hashCode());
    result = prime * result + ((this.absolutePath == null) ? 0 : this.absolutePath.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (this == pObject) {
      return true;
    }
    if (pObject == null) {
      return false;
    }

    if (!(pObject instanceof ReqFileMutableImpl other)) {
      return false;
    }
    if (this.folderFilePattern == null) {
      if (other.folderFilePattern != null) {
        return false;
      }
    } else if (!this.folderFilePattern.equals(other.folderFilePattern)) {
      return false;
    }
    if (this.parsingMode != other.parsingMode) {
      return false;
    }
    if (this.absolutePath == null) {
      if (other.absolutePath != null) {
        return false;
      }
    } else if (!this.absolutePath.equals(other.absolutePath)) {
      return false;
    }
    return true;
  }

  @Override
  public @NonNull Object clone() throws CloneNotSupportedException {
    // super.clone copies every field, so the clone shares the path objects and pattern string with
    // this one.
    final ReqFileMutableImpl clone = (ReqFileMutableImpl) super.clone();
    clone.computed = new FileComputed(clone);
    assert clone.equals(this);
    assert clone != this;
    assert clone.getClass() == this.getClass();
    return clone;
  }

  @Override
  public boolean isLeaf() {
    return this.leaf;
  }

  @Override
  public boolean setLeaf(final boolean isLeaf) {
    // Returns true only when the flag actually changes.
    if (this.leaf == isLeaf) {
      return false;
    }
    this.leaf = isLeaf;
    return true;
  }

  @Override
  public @NonNull FileComputed computed() {
    return this.computed;
  }
}
