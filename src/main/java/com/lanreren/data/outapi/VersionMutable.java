/*
 * Extends Version with mutators: setting from a string, and autoIncrement.
 */
package com.lanreren.data.outapi;

public interface VersionMutable extends Version {

	void fromString(String version);

	void autoIncrement();

}
