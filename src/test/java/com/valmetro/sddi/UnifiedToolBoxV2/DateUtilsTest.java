/*
 * Tests DateUtils conversions between strings and dates. Dates are written as yyyy-MM-dd and
 * yyyy-MM-dd HH:mm:ss, and 2024 is a leap year, so the cases cross month and year ends. DATE is
 * the shared date 2024-01-31 10:00:00, parsed once for the class.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

	static final Date DATE = DateUtils.convertStringToDate("2024-01-31 10:00:00");

	@Test
	void dayArithmeticCrossesMonthEnd() {
		// Leap-day arithmetic: Feb 29 plus 1 gives Mar 1, and Mar 1 minus 2 gives Feb 28. From
		// DATE, +1 gives Feb 1 and -31 gives Dec 31 of 2023, with the time kept.
		assertEquals("2024-03-01", DateUtils.addSubtractDaysFromDateString("+", 1, "2024-02-29"));
		assertEquals("2024-02-28", DateUtils.addSubtractDaysFromDateString("-", 2, "2024-03-01"));
		assertEquals("2024-02-01 10:00:00", DateUtils.returnSimpleDateTime(DateUtils.addSubtractDaysFromDate("+", 1, DATE)));
		assertEquals("2023-12-31 10:00:00", DateUtils.returnSimpleDateTime(DateUtils.addSubtractDaysFromDate("-", 31, DATE)));
	}

	@Test
	void validation() {
		assertTrue(DateUtils.isValidDate("2024-02-29"));
		// Validation is strict: a Feb 30, a single-digit month and null are rejected, and the
		// date-time check requires the time part.
		assertFalse(DateUtils.isValidDate("2023-02-30"));
		assertFalse(DateUtils.isValidDate("2024-2-29"));
		assertFalse(DateUtils.isValidDate(null));
		assertTrue(DateUtils.isValidDateTime("2024-02-29 23:59:59"));
		assertFalse(DateUtils.isValidDateTime("2024-02-30 10:00:00"));
		assertFalse(DateUtils.isValidDateTime("2024-02-29"));
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("2024-02-29", DateUtils.returnValidatedDateOtherwiseTodaysDate(myFormat, "2024-02-29"));
		// An invalid date falls back to today's date in the simple string form.
		assertEquals(DateUtils.returnTodaysDateAsSimpleString(), DateUtils.returnValidatedDateOtherwiseTodaysDate(myFormat, "2023-02-30"));
	}

	@Test
	void formatting() {
		Date myOldDate = DateUtils.convertStringToDate("1999-01-01 08:30:00");
		// For this 1999 date, returnSimpleDate is expected to give n/a, while the short date-time
		// still formats it to the minute; a null date gives an empty string.
		assertEquals("n/a", DateUtils.returnSimpleDate(myOldDate));
		assertEquals("1999-01-01 08:30", DateUtils.returnShortSimpleDateTime(myOldDate));
		assertEquals("", DateUtils.returnSimpleDate(null));
		assertEquals("n/a", DateUtils.returnNAIfNull(null, true));
		assertEquals("2024-01-31", DateUtils.returnNAIfNull(DATE, true));
		assertEquals("2024-01-31 10:00:00", DateUtils.returnNAIfNull(DATE, false));
		// A null date gives the fallback string. With both flags true the date alone is followed
		// by <BR>; with both false the full date-time comes back.
		assertEquals("none", DateUtils.returnStringIfNull(null, "none", true, true));
		assertEquals("2024-01-31<BR>", DateUtils.returnStringIfNull(DATE, "none", true, true));
		assertEquals("2024-01-31 10:00:00", DateUtils.returnStringIfNull(DATE, "none", false, false));
		// With true, a date-only string becomes a timestamp at midnight; an empty string gives
		// null.
		assertEquals(Timestamp.valueOf("2024-05-06 00:00:00"), DateUtils.convertStringToTimestamp("2024-05-06", true));
		assertNull(DateUtils.convertStringToTimestamp("", true));
		// The last two digits of the year are kept, so 2024 gives 24.
		assertEquals(24, DateUtils.convertYearToShort("2024"));
	}

	@Test
	void areDatesEqualWithNulls() {
		// Equality is null-safe and exact to the millisecond, so one millisecond apart is unequal.
		assertTrue(DateUtils.areDatesEqual(null, null));
		assertFalse(DateUtils.areDatesEqual(DATE, null));
		assertFalse(DateUtils.areDatesEqual(null, DATE));
		assertTrue(DateUtils.areDatesEqual(DATE, new Date(DATE.getTime())));
		assertFalse(DateUtils.areDatesEqual(DATE, new Date(DATE.getTime() + 1)));
	}
}
