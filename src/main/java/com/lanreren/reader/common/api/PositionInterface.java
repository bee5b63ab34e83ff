package com.lanreren.reader.common.api;

import java.io.File;

import org.jspecify.annotations.NullMarked;

/**
 * Position of a statement in a parsed file. Implemented by the reader that parses the documents.
 */
@NullMarked
public interface PositionInterface extends Comparable<PositionInterface> {

	/**
	 * @return the parsed file holding the statement.
	 */
	File getFile();

	/**
	 * @return the distance of the statement from the start of its file.
	 */
	int getDistance();

	/**
	 * @return the printable position of the statement in its file.
	 */
	String getPosInFile();
}
