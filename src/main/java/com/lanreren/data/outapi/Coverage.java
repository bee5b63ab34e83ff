package com.lanreren.data.outapi;

import com.lanreren.reader.common.api.PositionInterface;

import java.io.File;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * One coverage statement seen from the requirement it covers.
 */
public interface Coverage {
	/**
	 * @return a requirement that covers the requirement passed as argument to the coverage algorithm
	 */
	@Nullable Requirement getEnclosingRequirement();
	
	/**
	 * @return the coverage status
	 */
	COVERAGETYPE getStatus();

	/**
	 * Text form of getStatus; see COVERAGETYPE for the text of each value.
	 */
	String getStatusText();

	/**
	 * @return position of the coverage statement that declares the requirement passed as argument in the coverage or "[...]" s parenthesis for mutliple statements
	 */
	@Nullable String getPosInFile();
	
	@NonNull 
	File getFile();
	
	/**
	 * @return the version of the requirement that cite the requirement passed as argument, or "" if no version detected
	 */
	Version getVersion();
	
	/**
	 * @return the value of the requested tag, or "" if none defined
	 */

	String getTagValue(String pTagName);
	
	/**
	 * @return the distance between the coverage statement and the covered requirement definition
	 */
	int getDistance();
	

	/**
	 * Position of the coverage statement, whose file and distance are also exposed by getFile and
	 * getDistance.
	 */
	PositionInterface getPosition();
	
	/**
	 * @return false for orphan requirements
	 */

	boolean isDefined();

	/**
	 * @return the rate for managed requirements, coverage rate for unmanaged requirements, <code>Rate.UNDEF_RATE</code> if not known, <code>Rate.NOT_A_RATE</code> if not a requirement,
	 */
	@NonNull
	Rate getRate();
}
