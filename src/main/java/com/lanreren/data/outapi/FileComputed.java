package com.lanreren.data.outapi;

import com.lanreren.data.impl.ReqFileMutableImpl;
import com.lanreren.data.inapi.ReqFile;
import com.lanreren.nlp.lang.LanguageEnum;

import java.util.Collection;
import java.util.HashSet;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Representation of a file. 
 * Holds computations on files. Helps to eliminate the need to perfom same computation several times. <br>
 * This class is not thread safe, it is meant to be private and not shared.
 */
@NullMarked
public final class FileComputed {

	/**
	 * 0 means no level set; setLevel expects values above 0.
	 */
	public static final int UNDEFINED_LEVEL = 0;
	
	/**
	 * Links are kept both ways: addChildFile also records this file among the child's parents.
	 */
	private HashSet<FileComputed> childs = new HashSet<>();
	private HashSet<FileComputed> parents = new HashSet<>();
	
	private int fileLevel;
	private ReqFileMutableImpl file;
	private @Nullable LanguageEnum language;

	public FileComputed(ReqFileMutableImpl pReqFile) {
		// clear() empties level and link sets but leaves file and language unchanged. Links held
		// in other files' sets are not removed.
		clear();
		file = pReqFile;
	}
	
	public void clear() {
		fileLevel = UNDEFINED_LEVEL;
		childs.clear();
		parents.clear();
	}
	
	/**
	 * Adding the same child twice has no effect, since both sides are sets.
	 */
	public void addChildFile( FileComputed pChildReqFile ) {
		childs.add(pChildReqFile);
		pChildReqFile.parents.add(this);
	}
	
	/**
	 * Returns the live set, not a copy; changes show through.
	 */
	public Collection<FileComputed> getChilds() {
		return childs;
	}

	public ReqFile getOriginFile() {
		return file;
	}
	
	public void clearLevel() {
		this.fileLevel = UNDEFINED_LEVEL;
	}
	
	public Collection<FileComputed> getParents() {
		return parents;
	}
	
	public int getLevel() {
		return fileLevel;
	}

	/**
	 * Set the File first level.
	 * Anything in file has a lower or equals level in the parent's folders hierarchy.<br>
	 * @param pLevel more than 0.
	 */
	public void setLevel( int pLevel ) {
		fileLevel = pLevel ;
	}

	public @Nullable LanguageEnum getLang() {
		return language;
	}

	/** Set language for this file */
	public void setLang( @Nullable LanguageEnum pLang ) {
		language = pLang;
	}
	

	
}
