package com.lanreren.data.inapi;

import java.io.File;
import java.io.IOException;

public interface ReqFileMutable extends ReqFile {
	
	/**
	 * AUTO is a configuration value resolved from the file extension, otherwise SYNTAX; see
	 * PARSINGMODE.
	 */
	void setParsingMode(PARSINGMODE pParsingMode);

	/**
	 * @param pFilePathAndName a valid path
	 * @param pReferencePath the folder a relative path is resolved from
	 */
	void setPath(File pFilePathAndName, String pReferencePath) throws IOException;
	
	/**
	 * @param pFolderPattern the folder pattern
	 */
	void setFolderPattern( String pFolderPattern );

	/**
	 * @param pToRelative mark the provided path as relative to a Git repository (typically because it is part of a Git submodule).
	 * @param pReferencePath path of the git submodule defining the reference for future path comparisons, relative to the project base path.
	 * @return true if the change is not conflictual (or no Git submodule relative path was provided), false if conflicting Git submodule paths result of mismatched prior and future path setting.
	 */
	boolean setRelative( boolean pToRelative, String pReferencePath );

	/**
	 * Replaces the path that getID3 falls back to when no ID3 is set.
	 */
	void setID3(String pID3);

	boolean setLeaf(boolean pLeaf);



	
}
