/*
 * Checks Rate arithmetic and text, its special NOT_A_RATE and UNDEF_RATE values, the calls it
 * refuses, and how values are classed as valid, partial or overflowing.
 */
package com.lanreren.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.Rate;

import org.junit.jupiter.api.Test;

class RateTest {

	@Test
	void computesAndPrints() {
		assertSame(Rate.RATE50, Rate.of(50));
		// Results of 50 and 100 come back as the shared constants, so identity holds.
		assertSame(Rate.RATE100, Rate.of(25).add(Rate.of(75.0f)));
		assertEquals("12.5%", Rate.of(12.5f).toText(1));
		// 12.5 with no decimal rounds up to 13%.
		assertEquals("13%", Rate.of(12.5f).toText(0));
		assertEquals("12.50%", Rate.of(12.5f).toText(2));
		assertEquals(0.5f, Rate.of(50).div(Rate.of(100)).toFloat());
		assertEquals(30, Rate.of(90).div(3).toInt());
	}

	@Test
	void printsSpecialRatesAndRefusesBadUse() {
		assertEquals("No Rate", Rate.NOT_A_RATE.toText(1));
		assertEquals("Undef", Rate.UNDEF_RATE.toText(0));
		// Three decimals, toString and the float of NOT_A_RATE each throw.
		assertThrows(IllegalArgumentException.class, () -> Rate.RATE50.toText(3));
		assertThrows(UnsupportedOperationException.class, () -> Rate.RATE50.toString());
		assertThrows(IllegalAccessError.class, () -> Rate.NOT_A_RATE.toFloat());
	}

	@Test
	void classifiesValues() {
		assertTrue(Rate.of(101).isInvalid());
		assertTrue(Rate.of(101).isOverflow());
		// 101 overflows and is invalid, so it is not partial; 100 is valid but not partial either.
		assertFalse(Rate.of(101).isPartial());
		assertTrue(Rate.of(99).isPartial());
		assertFalse(Rate.RATE100.isPartial());
		assertTrue(Rate.RATE100.isValid());
		assertTrue(Rate.NOT_A_RATE.isInvalid());
		assertFalse(Rate.NOT_A_RATE.isPartial());
	}
}
