/*
 * Coverage kinds, each printing as a fixed text that fromString maps back to the constant.
 */
package com.lanreren.data.outapi;

/**
 * Coverage type for a requirement covered by another one.
 */
public enum COVERAGETYPE {
	FULL("FULL"),
	FRAGMENT("FRAGMENT"),
	UNCOVERED("UNCOVERED"),
	/**
	 * This text holds a space, unlike the constant's name, so valueOf and fromString do not accept
	 * the same string.
	 */
	NOT_APPLICABLE("NOT APPLICABLE"),
	AMBIGUOUS("AMBIGUOUS");
	
	private String text;
	COVERAGETYPE( String pText ) {
		text = pText;
	}
	
	@Override
	public String toString() {
		return text;
	}

	public static COVERAGETYPE fromString(String pStatus) {
		if (FULL.text           .equals(pStatus)) return FULL;
		if (FRAGMENT.text       .equals(pStatus)) return FRAGMENT;
		if ("PARTIAL"           .equals(pStatus)) return FRAGMENT; // Legacy name of FRAGMENT
		if (NOT_APPLICABLE.text .equals(pStatus)) return NOT_APPLICABLE;
		if (UNCOVERED.text      .equals(pStatus)) return UNCOVERED;
		if (AMBIGUOUS.text      .equals(pStatus)) return AMBIGUOUS;
		// Matching is exact and case-sensitive; null or unknown text gives null.
		return null;    }


}
