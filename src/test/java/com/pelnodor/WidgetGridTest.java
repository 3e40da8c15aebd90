/*
 * Checks the 42-cell day-number grid that CalendarsAppWidgetProvider builds for a month. It checks
 * how many days of the previous month lead the grid, how that depends on the saved first day of
 * the week, and how trailing cells count on into the next month. grid saves the first day to
 * preferences, sets the provider's static displayedMonth, calls refreshState and copies the static
 * dayNumbers array. The other static fields, such as leadingBlankDays and daysInMonth, are read
 * right after the grid call they belong to, since the next call overwrites them.
 */
package com.pelnodor;

import android.content.Context;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** The month grid the widget draws: 42 day numbers, leading days of the previous month first. */
@RunWith(RobolectricTestRunner.class)
public class WidgetGridTest {

    Context context = RuntimeEnvironment.getApplication();

    int[] grid(int year, int month, int firstDayOfWeek) {
        context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE).edit()
                .putInt(context.getString(R.string._key_SelectedValue_FirstDayOfWeek_), firstDayOfWeek).apply();
        // Day 15 places the date well inside the month. The month argument is a zero-based
        // Calendar constant.
        CalendarsAppWidgetProvider.displayedMonth = new GregorianCalendar(year, month, 15);
        CalendarsAppWidgetProvider.refreshState(context);
        // Clones the array so a later grid call cannot change a result already taken.
        return CalendarsAppWidgetProvider.dayNumbers.clone();
    }

    /**
     * Copies cells from index from up to but not including to. For example, part(g, 0, 4) prints
     * cells 0 to 3.
     */
    static String part(int[] grid, int from, int to) {
        return Arrays.toString(Arrays.copyOfRange(grid, from, to));
    }

    @Test
    public void leadingDaysFollowTheFirstDayOfTheWeek() {
        // February 2024 begins on a Thursday
        assertEquals("[29, 30, 31, 1]", part(grid(2024, Calendar.FEBRUARY, Calendar.MONDAY), 0, 4));
        // Thursday is three days after Monday, so three cells, 29 to 31 January, come before the
        // 1st.
        assertEquals(3, CalendarsAppWidgetProvider.leadingBlankDays);
        assertEquals("[28, 29, 30, 31, 1]", part(grid(2024, Calendar.FEBRUARY, Calendar.SUNDAY), 0, 5));
        assertEquals("[27, 28, 29, 30, 31, 1]", part(grid(2024, Calendar.FEBRUARY, Calendar.SATURDAY), 0, 6));
    }

    @Test
    public void aMonthThatStartsOnTheWeeksFirstDayKeepsAWholeLeadingWeek() {
        // September 2025 begins on a Monday, November 2025 on a Saturday, June 2025 on a Sunday
        assertEquals("[25, 26, 27, 28, 29, 30, 31, 1]", part(grid(2025, Calendar.SEPTEMBER, Calendar.MONDAY), 0, 8));
        // When the month starts on the chosen first day, the grid still leads with a whole week:
        // seven cells, 25 to 31, with the 1st at index 7.
        assertEquals("[25, 26, 27, 28, 29, 30, 31, 1]", part(grid(2025, Calendar.NOVEMBER, Calendar.SATURDAY), 0, 8));
        assertEquals("[25, 26, 27, 28, 29, 30, 31, 1]", part(grid(2025, Calendar.JUNE, Calendar.SUNDAY), 0, 8));
    }

    @Test
    public void trailingDaysOfALeapFebruaryCountOnIntoMarch() {
        int[] february = grid(2024, Calendar.FEBRUARY, Calendar.MONDAY);
        assertEquals(29, CalendarsAppWidgetProvider.daysInMonth);
        // With three leading cells, day d sits at index d + 2. So 29 February is at 31, cells 30
        // to 33 read 28, 29, 1, 2, and the last cell, 41, is 41 − 31 = 10 March.
        assertEquals("[28, 29, 1, 2]", part(february, 30, 34));
        assertEquals(10, february[41]);
        // February 2023 begins on a Wednesday, which gives two leading cells with Monday first.
        // Day 28 is therefore at index 29, and March 1 follows at 30.
        assertEquals("[27, 28, 1, 2]", part(grid(2023, Calendar.FEBRUARY, Calendar.MONDAY), 28, 32));
    }
}
