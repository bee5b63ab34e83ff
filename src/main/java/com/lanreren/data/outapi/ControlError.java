/*
 * Describes one rule violation in a requirement, located by part and start/end offsets, with an
 * exclusion flag that can be switched.
 */
package com.lanreren.data.outapi;

import org.jspecify.annotations.NonNull;

public interface ControlError {

	enum RequirementPart { TITLE, TEXT }

	String getMessage();
	
	RequirementPart getErroneousPart();
	
	int getErroneousPartStart();
	int getErroneousPartEnd();
	
	@NonNull ControlRule getRule();

	boolean isExcluded();

	void setExcluded(boolean excluded);
	
	/**
	 * Builds a multi-line dump with one field per line, each ending in a newline; the erroneous
	 * part itself is not printed.
	 */
	default String asText() {
		return "Message="+getMessage()            +'\n'
				+"Start/End="+getErroneousPartStart()+'/'+getErroneousPartEnd()+'\n'
				+"Rule category="+getRule().getCategory()    +'\n'
				+"Rule error="+getRule().getError()       +'\n'
				+"Rule Workaround="+getRule().getWorkaround()  +'\n'
				;
	}
	
}
