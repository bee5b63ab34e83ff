package com.lanreren.data.outapi;

import com.lanreren.data.inapi.ReqFile;

import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/** Interface to access output */
@NullMarked
public interface Output {
	
	/** @return a requirement instance by its ID (alsoKnownAs is taken into account) */
	@Nullable Requirement getRequirementByID( @Nullable String pID );

	/**
	 * Never null, as the interface is NullMarked.
	 */
	Collection<ReqFile> getFiles();

	/** Only available after processing, otherwise return the file found as it is in configuration */
	@Deprecated
	@Nullable ReqFile getFile( String pFilePath );

	/**
	 * @param pSortById if true, result is sorted by natural ID, otherwise by file order then by position in files.
	 * @return an iterable of requirement, matching by default the search filter defined for item of type RequirementFilter (based on ID, text etc..) 
	 */
	Iterable<@NonNull Requirement> getFilteredRequirements( boolean pSortById );

	/**
	 * @param pRequirementComparator if not null an instance of a comparator to sort the requirements in the table
	 * @return the visible requirements (in table) and in the same order.
	 */
	Iterable<Requirement> getFilteredRequirements( @Nullable Comparator<? super Requirement> pRequirementComparator );

	/**
	 * @param pSortById : if true, sorted by natural ID, otherwise by position
	 *  
	 * @return an iterable of Requirements, matching by default status field of type RequirementFilter (based on REQSTATUS)
	 */
	Iterable<@NonNull Requirement> getFilteredRequirementByStatus( REQSTATUS pStatusFilter, boolean pSortById );
	
	/**
	 * pSortById chooses natural ID order, or file then position order, as in
	 * getFilteredRequirements.
	 */
	int forEachRequirement( Predicate<Requirement> pRequirementAcceptFilter, Consumer<Requirement> pConsumer, boolean pSortById );

	/**
     * Executes a search request on the requirement database, calling the requirementConsumer function with the ID of each 
     * requirement matching the query.
     * 
     * @param query The query object to be interpreted by <code>buildQueryObject</code>.
     * @param consumer A consumer function that is called with the ID of each requirement matching the query.
     * @throws IOException
     */
    void search(Object query, Consumer<String> consumer) throws IOException;

    List<@NonNull Requirement> searchLexical(String value, int limit) throws IOException;
	
	/**
	 * Returns the provided text with tokens matching the query highlighted.
	 *
	 * @param pQuery The query object, used as parameter of <code>search</code>. Can be null.
	 * @param pText The original string to be processed.
	 * @param pBeginMark The mark put before each highlighted token.
	 * @param pEndMark The mark put after each highlighted token.
	 * @return The text with matching tokens highlighted.
	 */
	String highlight(@Nullable Object pQuery, @Nullable String pText, String pBeginMark, String pEndMark);
    
	/**
	 * Builds the query object from the query string provided by the user.
	 * 
	 * @param pTerm The query string provided by the user.
	 * @param pExact True for an exact, case-sensitive phrase search.
	 * @param pStatusFilter if not null and not blank, only requirements with this status match.
	 * 
	 * @return The objet to be used by invoking <code>search</code> or <code>highlight</code>.
	 */
	@Nullable
    Object buildQueryObject(@Nullable String pTerm, boolean pExact, @Nullable String pStatusFilter);
    
	/**
	 * Retrieve Information on current computation.
	 */
	ComputationInfo getComputationInfo();

}
