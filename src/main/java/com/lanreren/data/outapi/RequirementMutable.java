/*
 * Write access to a requirement: it extends the read-only Requirement view with mutators for
 * statements, coverage, links, tags, title, version, slice, ID and the deleted and leaf flags.
 */
package com.lanreren.data.outapi;

import com.lanreren.data.inapi.ReqFileMutable;
import com.lanreren.reader.common.api.DocSlice;
import com.lanreren.reader.common.api.PositionInterface;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Interface to access requirements mutators.
 *
 */
@NullMarked
public interface RequirementMutable extends Requirement {

	void addCoverage(CoverageMutable pCoverage);

	void setVersion(String version);

	void setTitle(String title);
	
	void updateStatementTag(String pTagId, String tagValue);
	
	void setStatementTag(String pTagId, String tagValue);

	void addStatement(@Nullable PositionInterface statement, @Nullable ReqFileMutable reqFile);

	void appendTitle(String pText1, String pText2);

	void setLeaf();

	void setDeleted();

	boolean removeStatement(PositionInterface pStatementPosition);

	void addError(ControlError error);

	/**
	 * Narrows the return type so holders of a mutable requirement can also change its computed
	 * data, for example to pass it to RequirementGroup.add.
	 */
	@Override
	ReqComputedMutable getComputed();

	void setID(String pNewID);

	void addLinked(RequirementMutable pLinkedReq);

	void setSlice(DocSlice pSlice);

	void setSliceFomText(String pText);

	void setTagByID(String pID, String pValue);

	public @Nullable ReqFileMutable getMutableReqFile();
}
