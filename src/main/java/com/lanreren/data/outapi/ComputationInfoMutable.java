package com.lanreren.data.outapi;

import java.time.LocalDateTime;

/**
 * Write side of ComputationInfo, filled during a computation. Each setter's value is what the
 * matching getter returns.
 */
public interface ComputationInfoMutable extends ComputationInfo {
	void setComputationProgress( int pProgress );
	/**
	 * @param pRate the management rate of the full set of requirement.
	 */
	void setManagementRate( Rate pRate );
	/**
	 * @param pRate the coverage rate of the full set of requirement.
	 */
	void setCoverageRate( Rate pRate );

	/**
	 * Start time of the run; the duration is set separately in milliseconds.
	 */
	void setComputationTime( LocalDateTime pTime );

	/**
	 * @param pValue : Total control or download duration in milliseconds
	 */
	void setComputationDurationMillis( long pValue );
	
	/** Set the total amount of detected requirements in the project */ 
	void setRequirementCount( int pCount );	
	/** Set the total amount of requirements with error in the project */ 
	void setRequirementErrorCount( int pCount );
	/** Set the total amount of requirements with the given status in the project */ 
	void setRequirementCount(REQSTATUS pReqStatus, int pCount );
}
