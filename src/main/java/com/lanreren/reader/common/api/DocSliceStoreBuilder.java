package com.lanreren.reader.common.api;

import org.jspecify.annotations.NullMarked;

/**
 * Builds a {@link DocSlice} from the text added to it.
 */
@NullMarked
public final class DocSliceStoreBuilder {

	private final StringBuilder text = new StringBuilder();

	private DocSliceStoreBuilder() {
	}

	/**
	 * @return a new builder holding no text.
	 */
	public static DocSliceStoreBuilder create() {
		return new DocSliceStoreBuilder();
	}

	/**
	 * @param pText the text appended to the slice
	 * @return this builder
	 */
	public DocSliceStoreBuilder addText(String pText) {
		this.text.append(pText);
		return this;
	}

	/**
	 * @return a slice holding the text added so far.
	 */
	public DocSlice toSlice() {
		return new DocSlice(this.text.toString());
	}
}
