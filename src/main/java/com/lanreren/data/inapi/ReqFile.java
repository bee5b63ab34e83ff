package com.lanreren.data.inapi;

import com.lanreren.data.outapi.FileComputed;

import java.io.File;
import java.nio.file.Path;

import org.jspecify.annotations.NonNull;

public interface ReqFile {

	/**
	 * -1 stands for a level that is not defined.
	 */
	int UNDEFINED_LEVEL=-1;

	PARSINGMODE getParsingMode();
	
	String getPath();
	
	boolean isRelative();

	String getExtension();

	Path getAbsolutePath();

	boolean exists();
	
	/**
	 * Get the ID3 of the file. 
	 * If the file has no ID3, return the path of the file to set this attribute.
	 * @return the ID3.
	 */
	String getID3();
	
	boolean isSingle();


	File toFile();
	
	String getName();

	/**
	 * @return the parent folder.
	 */
	String getParent();
	
	String getRelativeParent();

	/**
	 * @return a pattern that matches the file
	 */
	String getFolderPattern();
	
	
	boolean isLeaf();

	/**
	 * Cached per-file computations such as level, language and parent/child links. Never null.
	 */
	@NonNull FileComputed computed();
	
}
