/*
 * Holds one embedding vector for a text, stored and returned as given.
 */
package com.lanreren.nlp.lang;

import com.lanreren.llm.EVector;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Holds the semantic data computed on a text.
 */
@NullMarked
public class SemanticMetadataImpl implements SemanticMetadataMutable {

	/**
	 * Null until the setter is first called, so the getter may return null.
	 */
	private @Nullable EVector embedding;

	@Override
	public @Nullable EVector getEmbedding() {
		return this.embedding;
	}

	@Override
	public void setEmbedding(EVector pEmbedding) {
		this.embedding = pEmbedding;
	}
}
