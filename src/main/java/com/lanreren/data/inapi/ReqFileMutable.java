package com.lanreren.data.inapi;

import java.io.File;
import java.io.IOException;

public interface ReqFileMutable extends ReqFile {
	
	void setParsingMode(PARSINGMODE pParsingMode);

	/**
	 * @param pPath a valid path
	 */
	void setPath(File projectPath, String pPath) throws IOException;
	
	/**
	 * @param pParent the folder pattern
	 */
	void setFolderPattern( String pParent );

	/**
	 * @param relative mark the provided path as relative to a Git repository (typically because it is part of a Git submodule).
	 * @param submoduleGitMoulePath path of the git submodule defining the reference for future path comparisons, relative to the project base path.
	 * @return true if the change is not conflictual (or no Git submodule relative path was provided), false if conflicting Git submodule paths result of mismatched prior and future path setting.
	 */
	boolean setRelative( boolean relative, String submoduleGitMoulePath );

	void setID3(String pID3);

	boolean setLeaf(boolean pLeaf);



	
}
