/*
 * Pins down TimeUtils' text output: a date-time trimmed to its date, relative-time labels counted
 * back from the current clock, and an age in whole years from a birth date. Input that does not
 * parse gives the empty string.
 */
package me.velneto.doctor.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void dateOnlyDropsTheTimeAndEmptiesWhatDoesNotParse() {
        assertEquals("2016-05-03", TimeUtils.toDateOnlyString("2016-05-03 10:20:30"));
        assertEquals("", TimeUtils.toDateOnlyString("yesterday"));
    }

    @Test
    public void relativeTimeCountsMinutesHoursDaysThenShowsTheDate() {
        // Each offset is 5 s past its boundary, so the milliseconds between reading now and the
        // call cannot drop the count to the unit below. Thirty seconds back is under a minute and
        // shows nothing.
        long now = System.currentTimeMillis();
        assertEquals("", TimeUtils.getRelativeTime(new Date(now - 30 * 1000L)));
        assertEquals("5分钟前", TimeUtils.getRelativeTime(new Date(now - 5 * 60 * 1000L - 5000)));
        assertEquals("2小时前", TimeUtils.getRelativeTime(new Date(now - 2 * 3600 * 1000L - 5000)));
        assertEquals("2天前", TimeUtils.getRelativeTime(new Date(now - 2 * 86400 * 1000L - 5000)));
        // Ten days back is past the day labels, so only month and day show, in the same MM-dd
        // pattern as formatDate.
        Date old = new Date(now - 10 * 86400 * 1000L);
        assertEquals(TimeUtils.formatDate(old, "MM-dd"), TimeUtils.getRelativeTime(old));
    }

    @Test
    public void aTimeThatDoesNotParseShowsNothing() {
        assertEquals("", TimeUtils.getRelativeTimeSpan("yesterday"));
    }

    @Test
    public void ageCountsCalendarYears() {
        Calendar birthday = Calendar.getInstance();
        // The birthday is taken from today minus 30 years, so it gives 30岁 whatever day the test
        // runs.
        birthday.add(Calendar.YEAR, -30);
        assertEquals("30岁", TimeUtils.getAgeTextFromString(TimeUtils.formatDate(birthday.getTime(), "yyyy-MM-dd")));
    }
}
