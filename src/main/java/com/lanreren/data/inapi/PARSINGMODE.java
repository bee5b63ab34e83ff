package com.lanreren.data.inapi;

/**
 * Parsing mode for a file. Used for requirements and statements.
 */
public enum PARSINGMODE {
	
	/** All for this mode. */
	SYNTAX_FULL,
	/** Computes statements. */
	SYNTAX,
	/** Requirements are in markdown headers. */
	HEADING,
	/** Requirements come from database */
	DATABASE,
	/** Used only in configuration. Guess mode from file extension. Otherwise SYNTAX */
	AUTO,
	/** No parsing. */
	NONE
}
