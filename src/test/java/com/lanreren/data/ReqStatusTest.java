/*
 * Checks the REQSTATUS registry: built-in statuses at fixed ordinals, custom ones appended, taken
 * ordinals refused, and display updates that keep the name.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.REQSTATUS;

import org.junit.jupiter.api.Test;

class ReqStatusTest {

	@Test
	void registersBuiltInAndCustomStatuses() {
		assertSame(REQSTATUS.UNCOVERED, REQSTATUS.list().get(5));
		assertEquals(17, REQSTATUS.MISSING_ATTRIBUTE_ERROR.ordinal());
		assertSame(REQSTATUS.NO_STATEMENT_ERROR, REQSTATUS.of(9));
		assertTrue(REQSTATUS.of(9).isError());

		// Custom statuses stay registered for later calls, so the next ordinal is read from the
		// list size.
		int next = REQSTATUS.list().size();
		REQSTATUS custom = REQSTATUS.create("REVIEWED", false);
		assertEquals(next, custom.ordinal());
		assertSame(custom, REQSTATUS.of(next));
		REQSTATUS third = REQSTATUS.of(3);
		// Ordinal 3 is taken, so creating there throws and leaves the old status in place.
		assertThrows(IllegalStateException.class, () -> REQSTATUS.create(3, "TAKEN", false));
		assertSame(third, REQSTATUS.of(3));

		custom.update("Reviewed", 0x00ff00);
		assertEquals("Reviewed", custom.title());
		assertEquals(0x00ff00, custom.color());
		assertEquals("REVIEWED", custom.name());
	}
}
