package com.lanreren.nlp.lang;

/**
 * A paragraph whose meaning can be computed.
 */
public interface SemanticParagraph {

	/**
	 * @return the text that carries the meaning of the paragraph.
	 */
	String getSemanticText();
}
