/*
 * Parses fixed patterns and matches them against calendars in December 2026, where the 5th is a
 * Saturday and the 13th a Sunday.
 */
package de.di.dokinform.scheduler;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SchedulerPatternTest {

    /** December 2026; the 7th is a Monday. */
    private static Calendar at(int day, int hour, int minute) {
        return new GregorianCalendar(2026, Calendar.DECEMBER, day, hour, minute);
    }

    @Test
    public void stepsRangesAndWeekdaysMustAllMatch() throws Exception {
        // The minutes are 0, 15, 30 and 45; the 5th is weekday 6, which is outside 1-5.
        SchedulerPattern p = new SchedulerPattern("*/15 9-17 * * 1-5");
        assertTrue(p.match(at(7, 9, 30)));
        assertFalse(p.match(at(7, 9, 31)));
        assertFalse(p.match(at(5, 9, 30)));
    }

    @Test
    public void eitherDayFieldMatchesWhenBothAreRestricted() throws Exception {
        // Both day fields are restricted, so the 15th matches by date, Sunday the 13th by weekday,
        // and Monday the 14th by neither.
        SchedulerPattern p = new SchedulerPattern("0 0 1,15 * 0");
        assertTrue(p.match(at(15, 0, 0)));
        assertTrue(p.match(at(13, 0, 0)));
        assertFalse(p.match(at(14, 0, 0)));
        assertTrue(new SchedulerPattern("0 0 * 12 7").match(at(13, 0, 0)));
    }

    @Test
    public void malformedPatternsThrow() {
        // The cases are too few fields, an empty item, a letter, values out of range, a reversed
        // range, a zero step, and a step after a single number.
        for (String bad : new String[] { "* * * *", "1, * * * *", "a * * * *", "60 * * * *",
                "* * 0 * *", "5-1 * * * *", "*/0 * * * *", "5/2 * * * *" }) {
            assertThrows(bad, PatternException.class, () -> new SchedulerPattern(bad));
        }
    }
}
