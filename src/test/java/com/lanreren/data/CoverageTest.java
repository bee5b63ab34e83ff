/*
 * Checks a coverage made by OutFactory: how its status reads from text and enum, how conflicting
 * statuses or a bad rate turn it AMBIGUOUS, how tag values merge, and that equality, hashing and
 * ordering rest on its position alone. Each test starts from a fresh coverage with no position.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.COVERAGETYPE;
import com.lanreren.data.outapi.CoverageMutable;
import com.lanreren.data.outapi.Rate;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class CoverageTest {

	private final CoverageMutable coverage = OutFactory.getInstance().createCoverage();

	@Test
	void readsStatusTextWithLegacyName() {
		assertEquals(COVERAGETYPE.FULL, this.coverage.getStatus());
		assertEquals("FULL", this.coverage.getStatusText());
		// An unknown name leaves the status as it was, while the name PARTIAL is read as FRAGMENT.
		this.coverage.setStatus("unknown");
		assertEquals(COVERAGETYPE.FULL, this.coverage.getStatus());
		this.coverage.setStatus("PARTIAL");
		assertEquals(COVERAGETYPE.FRAGMENT, this.coverage.getStatus());
	}

	@Test
	void givesStatusTextWithRate() {
		this.coverage.setStatus(COVERAGETYPE.FRAGMENT, Rate.of(50));
		// A rate is appended to the status name with one decimal.
		assertEquals("FRAGMENT 50.0%", this.coverage.getStatusText());
	}

	@Test
	void staysAmbiguousAfterAConflictingStatus() {
		this.coverage.setStatus(COVERAGETYPE.UNCOVERED);
		// UNCOVERED then NOT_APPLICABLE conflict, and once AMBIGUOUS a later FULL leaves it so.
		this.coverage.setStatus(COVERAGETYPE.NOT_APPLICABLE);
		assertEquals(COVERAGETYPE.AMBIGUOUS, this.coverage.getStatus());
		this.coverage.setStatus(COVERAGETYPE.FULL);
		assertEquals("AMBIGUOUS", this.coverage.getStatusText());
	}

	@Test
	void isAmbiguousWithAnInvalidRate() {
		// A rate above 100 is invalid and makes the status AMBIGUOUS.
		this.coverage.setStatus(COVERAGETYPE.FRAGMENT, Rate.of(150));
		assertEquals(COVERAGETYPE.AMBIGUOUS, this.coverage.getStatus());
	}

	@Test
	void holdsTagsVersionAndNoPosition() {
		this.coverage.setTagValue("owner", "alice");
		// A repeated value is kept once, a different one is joined with " + ", and an unknown tag
		// reads as empty.
		this.coverage.setTagValue("owner", "alice");
		assertEquals("alice", this.coverage.getTagValue("owner"));
		this.coverage.setTagValue("owner", "bob");
		assertEquals("alice + bob", this.coverage.getTagValue("owner"));
		assertEquals("", this.coverage.getTagValue("alice"));

		this.coverage.setVersion("1.2");
		assertEquals("1.2", this.coverage.getVersion().toString());

		assertFalse(this.coverage.isDefined());
		assertEquals(new File(""), this.coverage.getFile());
	}

	@Test
	void equalsByPositionAlone() {
		CoverageMutable here = OutFactory.getInstance().createCoverage(new Position("a.txt", 1));
		CoverageMutable same = OutFactory.getInstance().createCoverage(new Position("a.txt", 1));
		same.setStatus(COVERAGETYPE.FRAGMENT);
		same.setVersion("2");
		assertEquals(here, same);
		assertEquals(here.hashCode(), same.hashCode());
		Set<CoverageMutable> set = new HashSet<>(Set.of(here));
		// The set still finds the coverage after its status changes, since the hash uses only the
		// position.
		here.setStatus(COVERAGETYPE.UNCOVERED);
		assertTrue(set.contains(here));

		assertNotEquals(this.coverage, here);
		assertNotEquals(here, this.coverage);
		assertEquals(this.coverage.hashCode(), OutFactory.getInstance().createCoverage().hashCode());
		// The coverage without a position sorts ahead of the one at a.txt:1.
		assertEquals(List.of(this.coverage, here), List.copyOf(new TreeSet<>(List.of(here, this.coverage))));
	}
}
