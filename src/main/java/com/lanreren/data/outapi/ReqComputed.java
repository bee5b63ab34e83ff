package com.lanreren.data.outapi;

import com.lanreren.llm.EVector;
import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SemanticMetadata;

import java.util.List;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Per-requirement computed results. Under NullMarked, every return not marked Nullable is
 * non-null.
 */
@NullMarked
public interface ReqComputed extends SemanticMetadata {
	
	List<String> getMissingAttributes();
	

	List<ControlError> getErrors();

	/**
	 * true also returns errors whose isExcluded() is true.
	 */
	List<ControlError> getErrors(boolean pIncludeExcluded);

	/** @return The filtered language 2-letter ISO code, such as 'en', or null if no valid language tag were provided */
	@Nullable String getLanguageStr();

	/** @return The filtered language or null if no valid language tag were provided */
	@Nullable LanguageEnum getLanguageObject();
	
	/**
	 * @return The footprint, that is the boolean sequence of operators used in the requirement.<br>
	 * Every number used in the requirement is replaced by 1, a space is replaced by a zero.
	 */
	@Nullable String getFootPrint();
	
	boolean isFiltered();
	
	/**
	 * @return the coverage rate.
	 * NOT_A_RATE means not a requirement
	 */
	Rate getCoverageRate();
	
	/**
	 * Check for the NOT_A_RATE and UNDEF_RATE sentinels before calling toFloat or toInt, which
	 * throw on them.
	 */
	Rate getManagementRate();


	/**
	 * @return the worst error status for a requirement.
	 */
	@Nullable REQSTATUS getErrorStatus();

	/**
	 * @return level of requirement.
	 */
	int getLevel();

	/**
	 * @return Embedding vector for this <code>ReqComputed</code> in the context of an LLM Embedding model
	 */
	@Nullable EVector getEmbedding();
	
	/**
	 * @return the group object containing this requirement
	 */
	@Nullable RequirementGroup getGroup();
	
	/**
	 * @return the requirement.
	 */
	Requirement getRequirement();

	/**
	 * @return neighbors for the embedding.
	 */
	@Nullable List<EmbeddingsComputer.RagMatch<@NonNull Requirement>> getNeighbours();
	
	/**
	 * Returns <code>Requirement</code> pointed to by the embedding RAG algorithm.
	 * @param pMaxCount maximum count of neighbors to return.
	 * @param pMinimumScore return the neighbors down to this score.
	 */
	public List<@NonNull Requirement> getNeighbours(int pMaxCount, double pMinimumScore);


}
