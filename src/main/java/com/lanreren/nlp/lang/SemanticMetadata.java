package com.lanreren.nlp.lang;

import com.lanreren.llm.EVector;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Semantic data computed on a text.
 */
@NullMarked
public interface SemanticMetadata {

	/**
	 * @return the embedding vector of the text, or null if none was computed.
	 */
	@Nullable EVector getEmbedding();
}
