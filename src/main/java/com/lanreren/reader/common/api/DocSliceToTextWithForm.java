package com.lanreren.reader.common.api;

import org.jspecify.annotations.NullMarked;

/**
 * Rebuilds the text of a {@link DocSlice}.
 */
@NullMarked
public final class DocSliceToTextWithForm {

	private DocSliceToTextWithForm() {
	}

	/**
	 * @param pSlice the slice to read
	 * @return the text of the slice, "" for an empty slice.
	 */
	public static String of(DocSlice pSlice) {
		return pSlice.text;
	}
}
