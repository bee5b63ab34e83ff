package com.lanreren.nlp.lang;

import com.lanreren.llm.EVector;

import org.jspecify.annotations.NullMarked;

/**
 * Mutators of {@link SemanticMetadata}.
 */
@NullMarked
public interface SemanticMetadataMutable extends SemanticMetadata {

	/**
	 * @param pEmbedding the embedding vector of the text
	 */
	void setEmbedding(EVector pEmbedding);
}
