/*
 * Holds the checked requirements keyed by id, the requirement files keyed by normalized absolute
 * path, the computation info and a Lucene index, and serves them to readers and mutators. Most
 * listings leave out requirements whose computed state is filtered, then sort them by natural id,
 * by position or with a given comparator. Search calls go to the Lucene instance, which callers
 * open, fill and close through getIndexer(). searchLexical() maps the returned ids back through
 * the map, so the index and the map must hold the same unfiltered requirements under the same ids.
 */
package com.lanreren.data.impl;

import com.lanreren.data.inapi.ReqFile;
import com.lanreren.data.inapi.ReqFileMutable;
import com.lanreren.data.outapi.ComputationInfo;
import com.lanreren.data.outapi.ComputationInfoMutable;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * This is the class that represents the data presentable by external
 * software, such as the web-server.
 */
@NullMarked
public final class OutputImpl implements OutputMutable {

	/**
	 * The file map keeps insertion order, which getFiles() exposes. The requirement map has no
	 * order, which is why listings sort.
	 */
	OutputImpl() {
		this.requirements = new HashMap<>();
		this.mapPath2File = new LinkedHashMap<>();
		this.computationInfo = new ComputationInfoImpl();
	}

	/**
	 * Not opened here: its index exists only after open() is called through getIndexer(), and
	 * clear() replaces it with a new unopened one.
	 */
	private Lucene lucene = new Lucene();

	@Override
	public void search(Object pQuery, Consumer<String> pFuncRegisterResult) throws IOException {
		if (this.lucene != null) {
			// The hit count is the map size, filtered requirements included, which is at least the
			// index size while only requirements from this map are indexed.
			this.lucene.search(pQuery, pFuncRegisterResult, this.requirements.size());
		}
	}

	@Override
	public List<@NonNull Requirement> searchLexical(String pQuestion, int pLimit) throws IOException {
		if (pLimit <= 0) {
			throw new IllegalArgumentException("The lexical result limit must be positive.");
		}
		List<String> exactIDs = new ArrayList<>();
		// Collects the ids of unfiltered requirements that the question mentions, so the index can
		// rank them first.
		for (Requirement requirement : this.requirements.values()) {
			if (!requirement.getComputed().isFiltered() && Requirement.doesMentionsID(pQuestion, requirement.getID())) {
				exactIDs.add(requirement.getID());
			}
		}

		@NonNull List<@NonNull Requirement> result = new ArrayList<>();
		for (String id : this.lucene.searchLexical(pQuestion, pLimit, exactIDs)) {
			@Nullable Requirement requirement = this.requirements.get(id);
			// An id from the index that is not in the map, such as one changed by
			// renameRequirement after indexing, raises an exception.
			if (requirement == null) {
				throw new IllegalStateException("Indexed requirement is absent from the output: " + id);
			}
			if (requirement.getComputed().isFiltered()) {
				throw new IllegalStateException("Indexed requirement is filtered: " + id);
			}
			result.add(requirement);
		}
		return result;
	}

	@Override
	public String highlight(@Nullable Object pQuery, @Nullable String pText, String pBeginMark, String pEndMark) {
		// A null text yields an empty string even when there is no query.
		if (pText == null) {
			return "";
		}
		if (this.lucene == null || pQuery == null) {
			return pText;
		}
		return this.lucene.highlight(pQuery, pText, pBeginMark, pEndMark);
	}

	@Override
	public @Nullable Object buildQueryObject(@Nullable String pTerm, boolean pExact, @Nullable String pStatusFilter) {
		// Returns null when the query cannot be built; highlight() then returns the text unmarked.
		return this.lucene.buildQueryObject(pTerm, pExact, pStatusFilter);
	}

	/** This map matches identifiers to requirements. */
	private HashMap<String, @NonNull RequirementMutable> requirements;

	/** General information about the check, such as its computation time. */
	private ComputationInfoImpl computationInfo;

	/**
	 * This map matches the location to the files. The key is a canonicalized file path, following Path.toAbsolutePath().normalize() calls.
	 */
	private LinkedHashMap<String, ReqFileMutable> mapPath2File;

	@Override
	public @Nullable RequirementMutable getRequirementMutableByID(@Nullable String pID) {
		if (pID == null || pID.isEmpty()) {
			return null;
		}
		return this.requirements.get(pID);
	}

	@Override
	public void putRequirement(RequirementMutable pRequirement) {
		// The assertion only runs with assertions enabled; an existing entry with the same id is
		// replaced.
		assert pRequirement.getID() != null && pRequirement.getID().length() > 0;
		this.requirements.put(pRequirement.getID(), pRequirement);
	}

	@Override
	public void clear() {
		this.requirements.clear();
		this.mapPath2File.clear();
		this.computationInfo = new ComputationInfoImpl();
		this.lucene = new Lucene();
	}

	@Override
	public void putFile(ReqFileMutable pFile) {
		// The key is the normalized absolute path, so two paths naming the same file collide and
		// throw before the map changes.
		String fileCanonicalPath = pFile.getAbsolutePath().normalize().toString();
		if (this.mapPath2File.containsKey(fileCanonicalPath)) {
			throw new IllegalStateException("Two ReqFile objects reference the same file.");
		}
		this.mapPath2File.put(fileCanonicalPath, pFile);
		// Registering a file resets its computed data.
		pFile.computed().clear();
	}

	@Override
	public Collection<ReqFile> getFiles() {
		// Unmodifiable but live: later putFile() and clear() calls show through this collection.
		return Collections.unmodifiableCollection(this.mapPath2File.values());
	}

	@Override
	public Iterable<Requirement> getFilteredRequirements(boolean pSortById) {
		List<@NonNull Requirement> filtered = new ArrayList<@NonNull Requirement>();
		for (Requirement req : this.requirements.values()) {
			if (req.getComputed().isFiltered() == false) {
				filtered.add(req);
			}
		}
		if (pSortById) {
			// A new list is built on each call, so sorting it leaves the map untouched.
			SortAlgorithms.sortByNaturalId(filtered);
		} else {
			SortAlgorithms.sortByPosition(filtered);
		}
		return filtered;
	}

	@Override
	public Iterable<Requirement> getFilteredRequirements(@Nullable Comparator<? super Requirement> pComparator) {
		List<Requirement> filtered = new ArrayList<>();
		for (Requirement requirement : this.requirements.values()) {
			if (requirement.getComputed().isFiltered() == false) {
				filtered.add(requirement);
			}
		}
		// With a null comparator the list keeps the map's unspecified iteration order.
		if (pComparator != null) {
			filtered.sort(pComparator);
		}
		return filtered;
	}

	@Override
	public Iterable<@NonNull Requirement> getFilteredRequirementByStatus(REQSTATUS pStatusFilter, boolean pSortById) {
		List<@NonNull Requirement> filtered = new ArrayList<@NonNull Requirement>();
		for (Requirement req : this.requirements.values()) {
			// Requirements with a null status never match, because equals(null) is false.
			if (pStatusFilter.equals(req.getErrorStatus()) && req.getComputed().isFiltered() == false) {
				filtered.add(req);
			}
		}
		if (pSortById) {
			SortAlgorithms.sortByNaturalId(filtered);
		} else {
			SortAlgorithms.sortByPosition(filtered);
		}
		return filtered;
	}

	@Override
	public boolean removeRequirement(RequirementMutable pRequirement) {
		// The requirement must already be detached from statements and coverage. Removal leaves
		// the Lucene index unchanged, and false means the id was absent.
		assert !pRequirement.hasStatement();
		assert !pRequirement.hasCoverage();
		return this.requirements.remove(pRequirement.getID()) != null;
	}

	@Override
	public @Nullable Requirement getRequirementByID(@Nullable String pID) {
		if (pID == null || pID.isEmpty()) {
			return null;
		}
		return this.requirements.get(pID);
	}

	@Override
	public int forEachRequirementMutable(Predicate<RequirementMutable> pSelectionCriteria, Consumer<RequirementMutable> pOperation) {
		int count = 0;
		for (RequirementMutable req : this.requirements.values()) {
			if (pSelectionCriteria.test(req)) {
				pOperation.accept(req);
				count++;
			}
		}
		return count;
	}

	@Override
	public void renameRequirement(String pOldReqID, String pNewReqID) {
		// An unknown old id does nothing, and an existing entry under the new id is overwritten.
		@Nullable RequirementMutable req = this.requirements.remove(pOldReqID);
		if (req != null) {
			req.setID(pNewReqID);
			this.requirements.put(pNewReqID, req);
		}
	}

	@Override
	public ComputationInfoMutable getComputationInfoMutable() {
		return this.computationInfo;
	}

	@Override
	public ComputationInfo getComputationInfo() {
		return this.computationInfo;
	}

	@Override
	public int forEachRequirement(Predicate<Requirement> pSelectionCriteria, Consumer<Requirement> pOperation, boolean pSortById) {
		// A null predicate selects every unfiltered requirement.
		Predicate<? super RequirementMutable> filter;
		if (pSelectionCriteria != null) {
			filter = req -> (!req.getComputed().isFiltered() && pSelectionCriteria.test(req));
		} else {
			filter = req -> !req.getComputed().isFiltered();
		}
		Collection<@NonNull RequirementMutable> col = this.requirements.values();
		int size = col.size(); // O(1)
		ArrayList<@NonNull Requirement> sorted = new ArrayList<>(size); // O(1)
		Iterator<@NonNull RequirementMutable> iteration = col.iterator();
		for (int j = 0; j < size; j++) { // O(n)
			@NonNull RequirementMutable r = iteration.next(); // O(1)
			if (filter.test(r)) { // O(1)
				sorted.add(r); // O(1) (amortized)
			}
		}
		if (pSortById) {
			SortAlgorithms.sortByNaturalId(sorted); // O(n*log(n))
		} else {
			SortAlgorithms.sortByPosition(sorted); // O(n*log(n))
		}
		size = sorted.size(); // O(1)
		for (int j = 0; j < size; j++) {// O(m) <= O(n)
			pOperation.accept(sorted.get(j)); // O(1)
		}
		// Returns the number of requirements passed to the operation, after filtering.
		return size;
	}

	@Override
	public Stream<RequirementMutable> requirementMutableStream() {
		// Streams the live map values, filtered requirements included.
		return this.requirements.values().stream();
	}

	@Override
	public OutputMutable.Indexer getIndexer() {
		return lucene;
	}

	@Override
	public void forEachRequirementMutable(Consumer<RequirementMutable> pOperation) {
		for (RequirementMutable r : this.requirements.values()) {
			pOperation.accept(r);
		}
	}

	@Override
	public @Nullable ReqFileMutable getFileMutable(String filePath) {
		// The path must already be in the normalized absolute form that putFile() uses as a key,
		// since the lookup compares strings exactly.
		assert filePath.equals(Path.of(filePath).toAbsolutePath().normalize().toString()) : "filePath must be absolute";
		return this.mapPath2File.get(filePath);
	}

	@Override
	public @Nullable ReqFile getFile(String filePath) {
		return getFileMutable(filePath);
	}

	@Override
	public Collection<ReqFileMutable> getMutableFiles() {
		return Collections.unmodifiableCollection(this.mapPath2File.values());
	}

}
