/*
 * Checks that the single OutFactory instance builds each output structure in its initial state,
 * and that it makes control errors with or without an erroneous part, whose text form and equality
 * are then compared.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.ControlRule;

import org.junit.jupiter.api.Test;

class FactoryTest {

	/**
	 * Record components named like the ControlRule getters let the generated accessors implement
	 * that interface.
	 */
	record Rule(String getWorkaround, String getCategory, String getError) implements ControlRule {}

	static final ControlRule RULE = new Rule("Write a title", "Syntax", "No title");

	@Test
	void makesEveryStructureFromOneSingleton() {
		OutFactory factory = OutFactory.getInstance();
		assertSame(factory, OutFactory.getInstance());

		assertEquals("REQ-1", factory.createRequirement("REQ-1").getID());
		assertFalse(factory.createCoverage().isDefined());
		Position position = new Position("spec.md", 4);
		// The coverage keeps the very position object it was given.
		assertSame(position, factory.createCoverage(position).getPosition());
		assertTrue(factory.createVersion().isUnset());
		assertEquals("1.2", factory.createVersion("1.2").toString());
		// A new output holds no requirement, even with sorting on.
		assertFalse(factory.createOutput().getFilteredRequirements(true).iterator().hasNext());
		assertEquals("ab", factory.createStringExt().append("ab").toString());
	}

	@Test
	void createsErrorsWithAndWithoutPart() {
		ControlError full = OutFactory.getInstance().createError(RULE, "bad", ControlError.RequirementPart.TITLE, 3, 7);
		assertEquals(ControlError.RequirementPart.TITLE, full.getErroneousPart());
		assertEquals(3, full.getErroneousPartStart());
		assertEquals(7, full.getErroneousPartEnd());
		assertSame(RULE, full.getRule());

		// Without a part, the error falls back to TEXT with start and end at 0.
		ControlError brief = OutFactory.getInstance().createError(RULE, "missing");
		assertEquals(ControlError.RequirementPart.TEXT, brief.getErroneousPart());
		assertEquals("Message=missing\nStart/End=0/0\nRule category=Syntax\nRule error=No title\nRule Workaround=Write a title\n",
				brief.asText());
		// Errors with the same rule and message are equal; changing the rule makes them differ.
		assertEquals(brief, OutFactory.getInstance().createError(RULE, "missing"));
		assertNotEquals(brief, OutFactory.getInstance().createError(new Rule("Write a date", "Syntax", "No date"), "missing"));
	}
}
