package com.lanreren.data.outapi;

import org.jspecify.annotations.NonNull;

public interface CoverageMutable extends Coverage {
	void setParentRequirement( Requirement pParent ) ;
	void setStatus( String pStatusText );
	/**
	 * Sets only the status. The overload below also takes a rate, with Rate.UNDEF_RATE when none
	 * is given.
	 */
	void setStatus( COVERAGETYPE pStatus );
	/**
	 * @param pRate the coverage rate for the current requirement, or <code>Rate.UNDEF_RATE</code> if not specified.
	 */
	void setStatus( COVERAGETYPE pStatus, @NonNull Rate pRate );
	void setVersion( String pVersionText );
	void setTagValue( String pTagName, String pTagValue );
}
