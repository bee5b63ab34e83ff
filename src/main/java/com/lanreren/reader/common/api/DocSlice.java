package com.lanreren.reader.common.api;

import org.jspecify.annotations.NullMarked;

/**
 * A slice of a document, from which its text can be rebuilt.
 */
@NullMarked
public final class DocSlice {

	private static final DocSlice EMPTY = new DocSlice("");

	/** The text held by the slice. */
	final String text;

	DocSlice(String pText) {
		this.text = pText;
	}

	/**
	 * @return a slice holding no text.
	 */
	public static DocSlice empty() {
		return EMPTY;
	}
}
