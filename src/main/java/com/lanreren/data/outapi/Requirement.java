package com.lanreren.data.outapi;

import com.lanreren.data.inapi.ReqFile;
import com.lanreren.nlp.lang.SemanticParagraph;
import com.lanreren.reader.common.api.DocSlice;
import com.lanreren.reader.common.api.PositionInterface;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Interface to access requirements.
 *
 */
@NullMarked
public interface Requirement extends Comparable<Requirement>, SemanticParagraph {
	
	/**
	 * Returns the requirement text (if no statement, the slice text).
	 * @return requirement text (if no statement, the slice text).
	 */
	@Nullable
	String getText();

	/**
	 * 
	 * @return true if a requirement text exists.
	 */
	default boolean hasText() {
		// An empty string counts as no text, the same as null.
		String text = getText();
		return text != null && !text.isEmpty();
	}


	/**
	 * Returns the requirement title
	 * @return a title or null
	 */
	@Nullable
	String getTitle();

	/**
	 *
	 * @return true if a title exists
	 */
	default boolean hasTitle() {
		String title = getTitle();
		return title != null && !title.isEmpty();
	}

	/**
	 * Returns the id of the requirement (or a generated one).
	 * @return the id of the requirement (never empty)
	 */
	String getID();

	/**
	 * Returns a slice from which a document can be rebuilt (published, logicals).
	 * @return a valid slice
	 */
	DocSlice getSlice();

	/**
	 * Returns the coverage of the requirement
	 * @return the coverage of the requirement
	 */
	Rate getCoverageRate();

	/**
	 * Returns the first error found on this requirement.
	 * @return null if there is no error, else an error
	 */
	@Nullable
	REQSTATUS getErrorStatus();

	/**
	 *
	 * @param status the error status to compare with
	 * @return true if the error status is not null and equals this errorstatus
	 */
	default boolean hasErrorStatus(@Nullable REQSTATUS status) {
		REQSTATUS errorStatus = getErrorStatus();
		// A null argument never matches, even when the requirement has no error.
		return errorStatus != null && errorStatus == status;
	}

	/**
	 * 
	 * @return the first statement (the first defined one)
	 */
	@Nullable
	PositionInterface getFirstStatement();

	
	/**
	 * 
	 * @return the last statement, the most recent one defined.
	 */
	@Nullable
	PositionInterface getLastStatement();
	

	/**
	 * Returns an immutable list of coverage.
	 * @return an immutable list of coverage
	 */
	List<Coverage> getCoverages();

	/**
	 * Returns a stream of coverages
	 * @return a stream of coverages
	 */
	Stream<? extends Coverage> coverageStream();

	/**
	 * Returns the list of requirements that have a traceable link to this requirement
	 * <p>This list never contains null elements.
	 * @return the immutable list of traceable requirements
	 */
	List<@NonNull Requirement> getLinked();

	/**
	 * Returns the statements, never null. The returned list might be empty.
	 * 
	 * @return the immutable list of statements positions.
	 */
	List<PositionInterface> getStatements();

	/**
	 * Return the path of the first statement or empty string
	 * @return The path of the first statement or empty string
	 */
	default String getFirstStatementFilePath() {
		PositionInterface pos = getFirstStatement();
		if (pos == null) {
			return "";
		}
		// The position's file is used without a null check, so a statement is expected to always
		// have a file. A null path becomes "" so callers never get null.
		String path = pos.getFile().getPath();
		return path != null ? path : "";
	}

	/**
	 * Return the file name of the first statement or empty string
	 * @return the file name of the first statement or empty string
	 */
	default String getFirstStatementFileName() {
		PositionInterface pos = getFirstStatement();
		if (pos == null) {
			return "";
		}
		String name = pos.getFile().getName();
		return name != null ? name : "";
	}

	/**
	 * Returns the management rate of the requirement.
	 * @return the management rate of the requirement
	 */
	Rate getManagementRate();

	/**
	 * Returns a non null unmodifiable collection of tags.
	 * @return a non null unmodifiable collection of tags
	 */
	Collection<@NonNull String> getTags();

	/**
	 * Returns the tag value according to a tag ID.
	 * @param pID the expected tag ID
	 * @return the found tag value
	 */
	String getTagByID(String pID);
	
	/**
	 * Returns the version of the requirement.
	 * @return the version of the requirement.
	 */
	Version getVersion();

	/**
	 * get the version of the requirement. If not set, uses
	 * the footprint.
	 * @return the version or the footprint
	 */
	default String getVersionOrPrint() {
		// An unset version falls back to the footprint, and a null footprint gives "", so the
		// result is never null.
		if (getVersion().isUnset()) {
			String footPrint = getComputed().getFootPrint();
			return footPrint != null ? footPrint : "";
		}

		return getVersion().toString();
	}

	/**
	 * Returns true if a statement was found.
	 * @return true if a statement was found.
	 */
	boolean hasStatement();

	/**
	 * 
	 * @return true if the requirement is flagged as deleted.
	 */
	boolean isDeleted();

	/**
	 * 
	 * @return true if the requirement has coverage.
	 */
	boolean hasCoverage();

	/**
	 * Returns true if the requirement was flagged as a leaf.
	 * @return true if the requirement was flagged as a leaf.
	 */
	boolean isLeaf();

	/**
	 * Returns a computed requirement facet.
	 * @return a computed requirement facet.
	 */
	ReqComputed getComputed();

	/**
	 * Returns the requirement file or null (ie orphan requirements).
	 * @return requirement file or null
	 */
	@Nullable
	ReqFile getReqFile();

	/** Checks, case-insensitively, whether pID appears in pQuestion as a standalone token. */
	static boolean doesMentionsID(String pQuestion, String pID) {
		// An empty ID would match at almost any position, so it is rejected up front.
		if (pID.isEmpty()) {
			return false;
		}

		// Pattern.quote makes regex characters in the ID literal. The lookbehind rejects a match
		// preceded by a letter, digit, '_', '/', '.' or '-'. The lookahead rejects one followed by
		// a letter, digit, '_', '/', '-', or by '.' plus a word character. So a trailing sentence
		// period is allowed. For pID "REQ-1": "see req-1." matches, while "REQ-12" and "REQ-1.2"
		// do not. The pattern is compiled on every call.
		return Pattern
				.compile("(?<![\\p{L}\\p{N}_/.-])" + Pattern.quote(pID)
						+ "(?![\\p{L}\\p{N}_/-]|\\.[\\p{L}\\p{N}_])", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
				.matcher(pQuestion).find();

	}
}
