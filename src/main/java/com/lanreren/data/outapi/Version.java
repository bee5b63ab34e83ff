package com.lanreren.data.outapi;

import org.jspecify.annotations.NonNull;

public interface Version extends Comparable<Version> {

	/**
	 * When true, getVersionOrPrint returns the footprint instead of toString.
	 */
	boolean isUnset();

	int getMajor();

	int getMinor();

	int getRevision();

	String getMMR();

	/**
	 * Returns the normalized version.
	 * @return normalized version
	 */
	String getNormalizedVersion();

	@Override
	@NonNull String toString();

}
