package com.lanreren.reader.common.api;

/**
 * A character read from a document. Implemented by the reader that parses the documents.
 */
public interface CharInfo {

	/**
	 * @return the character itself.
	 */
	char getCharacter();
}
