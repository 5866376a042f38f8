/*
 * Tests the edge behaviour of Parser's string helpers: null and blank checks, ID shapes, number
 * extraction, tab splitting, comparisons and small text conversions. Each assertion pins down one
 * exact input and output, often a null, empty or out-of-range case.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class ParserTest {

	@Test
	void nullAndIdTests() {
		// Empty and null both count as null.
		assertTrue(Parser.isNull(""));
		assertFalse(Parser.isNonNull(""));
		assertTrue(Parser.isNull((String) null));
		assertTrue(Parser.isNonNull("a"));
		// t123456 passes, while T1234567 and X123456 fail; isXID accepts X with six digits and
		// rejects X12345.
		assertTrue(Parser.isTID("t123456"));
		assertFalse(Parser.isTID("T1234567"));
		assertFalse(Parser.isTID("X123456"));
		assertTrue(Parser.isXID("X123456"));
		assertFalse(Parser.isXID("X12345"));
	}

	@Test
	void numbers() {
		// Input longer than the width gives null instead of being truncated.
		assertEquals("00042", Parser.leftPadWithZeros("42", 5));
		assertNull(Parser.leftPadWithZeros("123456", 5));
		// "-1.5" drops the point and gives -15, "a-3" gives 3, null gives 0, and a value beyond
		// int range gives -1. The long version skips spaces and commas, and non-numeric text gives
		// 0.
		assertEquals(-15, Parser.returnNumericValue("-1.5"));
		assertEquals(3, Parser.returnNumericValue("a-3"));
		assertEquals(0, Parser.returnNumericValue(null));
		assertEquals(-1, Parser.returnNumericValue("99999999999"));
		assertEquals(-12345678901L, Parser.returnLongNumericValue(" -12,345,678,901"));
		assertEquals(0, Parser.returnLongNumericValue("abc"));
	}

	@Test
	void breakTabbedDataFillsMissingFields() {
		// The empty field between two tabs becomes "", and slots with no field are null: the
		// trailing tab still leaves the fourth slot null.
		assertArrayEquals(new String[] { "a", "", "c", null, null }, Parser.breakTabbedData("a\t\tc\t", 5));
	}

	@Test
	void comparisons() {
		// The range is inclusive, so 10 is in and 11 is out; an empty string and the int 0, below
		// 1, fail.
		assertTrue(Parser.testParamValue("10", 1, 10));
		assertFalse(Parser.testParamValue("11", 1, 10));
		assertFalse(Parser.testParamValue("", 1, 10));
		assertFalse(Parser.testParamValue(0, 1, 10));
		// Whitespace-only text equals null, but leading spaces matter between non-blank strings,
		// and "a" differs from empty.
		assertTrue(Parser.areStringsEqual(" ", null));
		assertTrue(Parser.areStringsEqual("a", "a"));
		assertFalse(Parser.areStringsEqual("a", " a"));
		assertFalse(Parser.areStringsEqual("a", ""));
		// Within 5 percent of 100, 104 is inside and 94 is outside.
		assertTrue(Parser.areWithinXpercent(104, 100, 5));
		assertFalse(Parser.areWithinXpercent(94, 100, 5));
	}

	@Test
	void textHelpers() throws IOException {
		// z wraps to uppercase A, B gives C, and more than one character gives null.
		assertEquals("A", Parser.returnNextLetter("z"));
		assertEquals("C", Parser.returnNextLetter("B"));
		assertNull(Parser.returnNextLetter("ab"));
		// Input is trimmed and matched without regard to case; an unknown word gives null.
		assertTrue(Parser.returnTrueFalse(" Yes "));
		assertFalse(Parser.returnTrueFalse("FALSE"));
		assertNull(Parser.returnTrueFalse("maybe"));
		assertEquals("abc", Parser.returnFirstNcharacters("abcdef", 3));
		assertEquals("ab", Parser.returnFirstNcharacters("ab", 3));
		assertEquals("", Parser.returnFirstNcharacters(null, 3));
		assertEquals("ab", Parser.chopAtFirstSpace("ab cd"));
		assertEquals("abcd", Parser.chopAtFirstSpace("abcd"));
		// A lone 0xE9 byte comes back as U+00E9, so each byte maps to one character; a null stream
		// gives an empty string.
		assertEquals("\u00e9a", Parser.convertStreamToString(new ByteArrayInputStream(new byte[] { (byte) 0xE9, 'a' })));
		assertEquals("", Parser.convertStreamToString(null));
	}
}
