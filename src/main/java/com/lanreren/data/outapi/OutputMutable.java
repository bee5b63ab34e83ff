package com.lanreren.data.outapi;

import com.lanreren.data.inapi.ReqFileMutable;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Write side of Output. clear() empties it before each new computation.
 */
@NullMarked
public interface OutputMutable extends Output {

	/** Clear all internal data for a new computation */
	void clear() ;


	/**
	 * @param pID the ID
	 * @return a requirement instance by its ID (alsoKnownAs is taken into account)
	 */
	@Nullable RequirementMutable getRequirementMutableByID(@Nullable String pID);

	/** @return buffer holding exception and messages during download or control */
	ComputationInfoMutable getComputationInfoMutable();

	/**
	 * Stored under its ID. Repeated IDs matter for removeRequirement, which may then try several
	 * removals.
	 */
	void putRequirement( RequirementMutable pReq ) ;

	void putFile( ReqFileMutable pFile ) ;

	/**
	 * Remove a requirement from this Output store.
	 * @param pRequirement the requirement to be removed. Warning, multiple definition of same ID will cause multiple removal attempts.
	 */
	boolean removeRequirement(RequirementMutable pRequirement);

	void renameRequirement(String pOldReqID, String pNewReqID);

	void forEachRequirementMutable( Consumer<RequirementMutable> pOperation ) ;

	int forEachRequirementMutable(
		Predicate<RequirementMutable> pRequirementMutableAcceptFilter, 
		Consumer<RequirementMutable> pRequirementForeach
	);

	Stream<RequirementMutable> requirementMutableStream();


    /**
     * Receives requirements to build the search index.
     */	
    interface Indexer {
        /**
         * Intended call order: open once, add for each requirement, then close once.
         */
        void open() throws IOException;
        void add(RequirementMutable pReq);
        void close() throws IOException;
    }
    
	Indexer getIndexer();

	/** Only available after processing, otherwise return the file found as it is in configuration */
	@Deprecated
	@Nullable ReqFileMutable getFileMutable( String pFilePath );
	
	Iterable<ReqFileMutable> getMutableFiles();

}
