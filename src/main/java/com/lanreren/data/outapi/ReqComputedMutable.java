/*
 * Writable side of a requirement's computed facet: it joins the read view ReqComputed with
 * SemanticMetadataMutable and adds setters for errors, language, footprint, filtering, rates,
 * level, group and neighbours. RequirementGroup.add calls setGroup on it to record which group a
 * requirement joined.
 */
package com.lanreren.data.outapi;

import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SemanticMetadataMutable;

import java.util.List;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;

@NullMarked
public interface ReqComputedMutable extends ReqComputed, SemanticMetadataMutable {
	void setMissingAttributes(List<String> attr);

	void addError(ControlError pNewError);

	void setLanguageStr(String language);

	void setFootPrint(String pFootPrint);

	void setFiltered(boolean pFiltered);

	void setCoverageRate(Rate pRate);

	void setManagementRate(Rate pRate);

	void setErrorStatus(REQSTATUS pErrorStatus);

	int setLevel(int level);

	void setGroup(RequirementGroup requirementGroup);

	void setLanguageObject(LanguageEnum languageObject);

	void setNeighbours(List<EmbeddingsComputer.RagMatch<@NonNull Requirement>> pNeighbours);

}
