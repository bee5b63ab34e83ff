/*
 * Checks the requirement store made by OutFactory.createOutput: lookup, renaming and removal by
 * ID, sorted and unsorted listing that skips filtered requirements, refusal of a second object for
 * the same file, and the clamping and checks of its computation info. The put helper gives each
 * requirement one statement with no file, so its position drives the unsorted order.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.impl.ReqFileMutableImpl;
import com.lanreren.data.outapi.ComputationInfoMutable;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Rate;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class OutputTest {

	private final OutputMutable output = OutFactory.getInstance().createOutput();

	private RequirementMutable put(String pID, String pFile, int pDistance) {
		RequirementMutable req = OutFactory.getInstance().createRequirement(pID);
		req.addStatement(new Position(pFile, pDistance), null);
		this.output.putRequirement(req);
		return req;
	}

	/**
	 * Collects the IDs in iteration order; AbstractSearchTest reuses it.
	 */
	static List<String> ids(Iterable<? extends Requirement> pRequirements) {
		List<String> ids = new ArrayList<>();
		pRequirements.forEach(r -> ids.add(r.getID()));
		return ids;
	}

	@Test
	void storesRenamesAndRemoves() {
		RequirementMutable req = OutFactory.getInstance().createRequirement("OLD");
		this.output.putRequirement(req);
		assertSame(req, this.output.getRequirementByID("OLD"));
		assertNull(this.output.getRequirementByID(null));

		// Renaming moves the entry to the new key and changes the requirement's own ID too.
		this.output.renameRequirement("OLD", "NEW");
		assertNull(this.output.getRequirementMutableByID("OLD"));
		assertSame(req, this.output.getRequirementMutableByID("NEW"));
		assertEquals("NEW", req.getID());

		assertTrue(this.output.removeRequirement(req));
		assertFalse(this.output.removeRequirement(req));
	}

	@Test
	void sortsAndFiltersRequirements() {
		put("REQ-10", "b.md", 1);
		put("REQ-2", "a.md", 50);
		put("REQ-1", "a.md", 90).getComputed().setErrorStatus(REQSTATUS.UNCOVERED);
		put("REQ-3", "a.md", 5).getComputed().setFiltered(true);
		RequirementMutable orphan = OutFactory.getInstance().createRequirement("ORPHAN");
		this.output.putRequirement(orphan);

		// REQ-3 is filtered and left out; sorted IDs use natural order, so REQ-2 precedes REQ-10,
		// and ORPHAN comes first by its letter O.
		assertEquals(List.of("ORPHAN", "REQ-1", "REQ-2", "REQ-10"), ids(this.output.getFilteredRequirements(true)));
		// Unsorted, the requirement with no statement leads, then a.md:50, a.md:90 and b.md:1.
		assertEquals(List.of("ORPHAN", "REQ-2", "REQ-1", "REQ-10"), ids(this.output.getFilteredRequirements(false)));
		assertEquals(List.of("REQ-1"), ids(this.output.getFilteredRequirementByStatus(REQSTATUS.UNCOVERED, true)));

		List<Requirement> seen = new ArrayList<>();
		// The count is of matching requirements, here REQ-1 and REQ-10, visited in sorted order.
		assertEquals(2, this.output.forEachRequirement(r -> r.getID().startsWith("REQ-1"), seen::add, true));
		assertEquals(List.of("REQ-1", "REQ-10"), ids(seen));
	}

	@Test
	void refusesASecondObjectForTheSameFile() throws Exception {
		ReqFileMutableImpl file = new ReqFileMutableImpl();
		file.setPath(new File("spec.md"), "/docs");
		this.output.putFile(file);
		// A relative path is looked up by its absolute form under the given root.
		assertSame(file, this.output.getFileMutable(new File("/docs/spec.md").getAbsolutePath()));

		ReqFileMutableImpl same = new ReqFileMutableImpl();
		same.setPath(new File("/docs/spec.md"), "/elsewhere");
		// The second object names the same absolute file from another root, so it is refused and
		// the store keeps one file.
		assertThrows(IllegalStateException.class, () -> this.output.putFile(same));
		assertEquals(1, this.output.getFiles().size());
	}

	@Test
	void keepsComputationInfo() {
		ComputationInfoMutable info = this.output.getComputationInfoMutable();
		info.setComputationProgress(150);
		// Progress is clamped into 0 to 100: 150 reads as 100 and -3 as 0.
		assertEquals(100, this.output.getComputationInfo().getComputationProgress());
		info.setComputationProgress(-3);
		assertEquals(0, info.getComputationProgress());

		assertThrows(IllegalArgumentException.class, () -> info.setCoverageRate(Rate.of(101)));
		// A rate above 100 is refused, but NOT_A_RATE is kept as the same instance.
		info.setCoverageRate(Rate.NOT_A_RATE);
		assertSame(Rate.NOT_A_RATE, info.getCoverageRate());

		info.setRequirementCount(REQSTATUS.PARTIAL, 4);
		assertEquals(4, info.getRequirementCount(REQSTATUS.PARTIAL));
		assertEquals(0, info.getRequirementCount(REQSTATUS.LEAF));
	}
}
