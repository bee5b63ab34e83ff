package com.lanreren.nlp;

/**
 * Computations on embeddings.
 */
public final class EmbeddingsComputer {

	private EmbeddingsComputer() {
	}

	/**
	 * An item found near an embedding, with the score of the match.
	 */
	public record RagMatch<T>(double score, T item) {
	}
}
