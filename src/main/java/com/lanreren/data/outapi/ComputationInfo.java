package com.lanreren.data.outapi;

import java.time.LocalDateTime;

/**
 * Read-only summary of one computation; ComputationInfoMutable is its write side.
 */
public interface ComputationInfo {

	/**
	 * Value last given to setComputationProgress.
	 */
	int getComputationProgress();

	/**
	 * @return the management rate of the full set of requirement.
	 */
	Rate getManagementRate();

	/**
	 * @return the coverage rate of the full set of requirement.
	 */
	Rate getCoverageRate();

	/** Retrieve total amount of detected requirements. */ 
	int getRequirementCount(); 

	/** Retrieve total amount of errored requirements */
	int getRequirementErrorCount(); 
	
	/** Retrieve the date time of the computation. */
	LocalDateTime getComputationTime();
	
	/** 
	 * Retrieve the duration time of the computation, in milliseconds
	 */
	long getComputationDurationMillis();
	
	/**
	 * 
	 * @param pReqStatus
	 * @return Total number of requirements for a given REQSTATUS.
	 */
	int getRequirementCount( REQSTATUS pReqStatus );
}
