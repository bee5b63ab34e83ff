/*
 * Checks that a search built on AbstractSearch keeps only the requirements its isRetained accepts,
 * ordered by natural ID when its sort flag is set and by statement position otherwise.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanreren.data.impl.AbstractSearch;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.RequirementMutable;

import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractSearchTest {

	/** Keeps the requirements of the searched status. */
	static final class StatusSearch extends AbstractSearch {

		StatusSearch(Iterable<RequirementMutable> pAll, REQSTATUS pStatus, boolean pSort) {
			super(pAll, pStatus, pSort);
		}

		@Override
		public boolean isRetained(RequirementMutable pReq, REQSTATUS pStatus) {
			return pReq.hasErrorStatus(pStatus);
		}
	}

	private static RequirementMutable req(String pID, REQSTATUS pStatus, String pFile, int pDistance) {
		RequirementMutable req = OutFactory.getInstance().createRequirement(pID);
		req.getComputed().setErrorStatus(pStatus);
		// A null file leaves the requirement with no statement, which the unsorted order puts
		// first.
		if (pFile != null) {
			req.addStatement(new Position(pFile, pDistance), null);
		}
		return req;
	}

	@Test
	void keepsRetainedRequirementsSortedByIDOrPosition() {
		List<RequirementMutable> all = List.of(
				req("REQ-10", REQSTATUS.UNCOVERED, "a.md", 5),
				req("REQ-9", REQSTATUS.UNCOVERED, "b.md", 1),
				req("REQ-2", REQSTATUS.COVERED, "a.md", 1),
				req("REQ-3", REQSTATUS.UNCOVERED, "a.md", 40),
				req("REQ-11", REQSTATUS.UNCOVERED, null, 0));

		// REQ-2 is dropped as COVERED; sorted IDs compare their numbers, so REQ-3 precedes REQ-10.
		assertEquals(List.of("REQ-3", "REQ-9", "REQ-10", "REQ-11"), OutputTest.ids(new StatusSearch(all, REQSTATUS.UNCOVERED, true)));
		// Unsorted, the statementless REQ-11 leads, then a.md:5, a.md:40 and b.md:1 by file and
		// distance.
		assertEquals(List.of("REQ-11", "REQ-10", "REQ-3", "REQ-9"), OutputTest.ids(new StatusSearch(all, REQSTATUS.UNCOVERED, false)));
	}
}
