/*
 * Tests version values. Null, blank or "unset" text gives the unset state. Equality and ordering
 * follow normalized numbers. The tests also cover major, minor and revision parsing and the
 * auto-increment of the last number.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.VersionMutable;

import org.junit.jupiter.api.Test;

class VersionTest {

	private static VersionMutable version(String pText) {
		return OutFactory.getInstance().createVersion(pText);
	}

	@Test
	void tellsUnsetFromSet() {
		// Blank text is unset and prints "unset". Parsing "unset" equals a version created without
		// text.
		VersionMutable version = version("  ");
		assertTrue(version.isUnset());
		assertEquals("unset", version.toString());
		version.fromString("1.2");
		assertFalse(version.isUnset());
		version.fromString("unset");
		assertTrue(version.isUnset());
		assertEquals(OutFactory.getInstance().createVersion(), version);
		version.fromString("1.2");
		// Blank text also resets a version that was set.
		version.fromString("  ");
		assertTrue(version.isUnset());
	}

	@Test
	void comparesNormalizedForms() {
		// "1.2" and "1_2" are equal and hash alike.
		assertEquals(version("1.2"), version("1_2"));
		assertEquals(version("1.2").hashCode(), version("1_2").hashCode());
		assertNotEquals(version("1.2"), version("1.3"));
		// Parts compare as numbers, so 9 is below 10. Unset sorts before any set version.
		assertTrue(version("1.9").compareTo(version("1.10")) < 0);
		assertTrue(version(null).compareTo(version("0.1")) < 0);
		assertTrue(version("0.1").compareTo(version(null)) > 0);
	}

	@Test
	void splitsMajorMinorRevision() {
		// "02" reads as minor 2. A missing part gives -1, and unset gives -1 for major.
		VersionMutable version = version("1.02.3");
		assertEquals(1, version.getMajor());
		assertEquals(2, version.getMinor());
		assertEquals(3, version.getRevision());
		assertEquals(-1, version("4.5").getRevision());
		assertEquals(-1, version(null).getMajor());
		// getMMR pads "4.5" to "4.5.0" and gives "" when unset.
		assertEquals("4.5.0", version("4.5").getMMR());
		assertEquals("", version(null).getMMR());
		// The "v" prefix and "-beta" suffix are skipped when parsing parts.
		VersionMutable qualified = version("v1.2.3-beta");
		assertEquals(1, qualified.getMajor());
		assertEquals(3, qualified.getRevision());
		assertEquals("1.2.3", qualified.getMMR());
	}

	@Test
	void autoIncrementsTheLastNumber() {
		VersionMutable version = version(null);
		// An unset version increments to "1".
		version.autoIncrement();
		assertEquals("1", version.toString());
		// The last number rises with carry into more digits ("1.9" becomes "1.10"), a suffix is
		// kept ("2.4-rc" becomes "2.5-rc"), and text with no number gains "1".
		String[][] cases = { { "1.9", "1.10" }, { "1.19", "1.20" }, { "2.4-rc", "2.5-rc" }, { "beta", "beta1" } };
		for (String[] pair : cases) {
			version = version(pair[0]);
			version.autoIncrement();
			assertEquals(pair[1], version.toString());
		}
	}
}
