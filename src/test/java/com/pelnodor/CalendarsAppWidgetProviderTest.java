/*
 * Drives the calendar widget provider through a shadow widget host, with native graphics so that
 * rendered cells can be compared pixel for pixel. Each test starts on a fixed February, with the
 * Night theme saved and one freshly placed widget. Changes then arrive through preferences plus
 * MainActivity.updateWidgets, broadcasts, the alarm or button clicks, and the looper is idled
 * where that work is posted. The widget shows its text as bitmaps, so the helpers rebuild the
 * expected bitmap with the provider's own renderers and compare the two with sameAs.
 */
package com.pelnodor;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarsAppWidgetProviderTest {

    Application context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
    ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
    // Night: neighbour days and dates have no background, weekends #FF4A148C, today #FFFFC107
    ThemeSaver night = ThemesXmlParser.loadThemes(context)[1];
    int id;
    View widget;

    @Before
    public void placeWidget() {
        // A fixed month makes the grid predictable; displayedMonth is static, so the value carries
        // into the render of the widget created below.
        CalendarsAppWidgetProvider.displayedMonth = new GregorianCalendar(2024, Calendar.FEBRUARY, 10);
        // The theme must be saved before the widget is created, because creating it triggers the
        // first render.
        night.saveTheme(context);
        id = home.createWidget(CalendarsAppWidgetProvider.class, R.layout.widget_layout);
        widget = home.getViewFor(id);
    }

    ImageView cell(int row, int column) {
        // Row -1 is child 1, the day-name row, and weeks 0 to 5 are children 2 to 7 of the
        // widget's 8.
        return (ImageView) ((ViewGroup) ((ViewGroup) widget).getChildAt(row + 2)).getChildAt(column);
    }

    static boolean shows(ImageView cell, String text, int textSize, String color) {
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // The theme colour is #RRGGBB text; parsing the part after the # and OR-ing in an opaque
        // alpha turns #616161 into 0xFF616161, and the expected bitmap is drawn at the shown
        // bitmap's size so that sameAs can match.
        return CalendarsAppWidgetProvider.createCellBitmap(text, textSize, 0xFF000000 | Integer.parseInt(color.substring(1), 16),
                shown.getWidth(), shown.getHeight()).sameAs(shown);
    }

    static Integer background(View cell) {
        // Returns null when the cell has no plain colour background.
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : null;
    }

    void setting(int key, Object value) {
        if (value instanceof Boolean)
            prefs.edit().putBoolean(context.getString(key), (Boolean) value).apply();
        else
            prefs.edit().putInt(context.getString(key), (Integer) value).apply();
        // apply updates the in-memory preferences at once, so this re-render already sees the new
        // value.
        MainActivity.updateWidgets(context);
    }

    String title() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.curr_month)).getDrawable()).getBitmap();
        String title = new SimpleDateFormat("MMMM yyyy").format(CalendarsAppWidgetProvider.displayedMonth.getTime());
        // Tries the two title sizes the tests expect, 12 for the placed widget and 60 after the
        // resize, and returns for example 12 February 2024, or null if neither size matches.
        for (int size : new int[] {12, 60}) {
            Bitmap expected = CalendarsAppWidgetProvider.renderText(title.substring(0, 1).toUpperCase() + title.substring(1), size, 0xFFFFC107);
            if (expected.sameAs(shown))
                return size + " " + title;
        }
        return null;
    }

    @Test
    public void placingAWidgetRendersTheMonthInTheSavedTheme() {
        assertEquals("12 February 2024", title());
        assertEquals(8, ((ViewGroup) widget).getChildCount());
        String[] monday = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        for (int column = 0; column < 7; column++)
            assertTrue(shows(cell(-1, column), monday[column], 12, night.dayNameTextColor));
        // The 1st of this February is a Thursday, so with Monday first three January days lead:
        // the 29th at column 0, the 1st at column 3, and the 29th of February at index 3+28=31,
        // row 4, column 3.
        assertTrue(shows(cell(0, 0), "29", 12, night.neighbourDayTextColor));
        assertTrue(shows(cell(0, 3), "1", 12, night.dateTextColor));
        assertTrue(shows(cell(4, 3), "29", 12, night.dateTextColor));
        // Index 40 is nine days past the end of February, the 9th of March; index 41, the last
        // cell, holds the settings button instead of a date.
        assertTrue(shows(cell(5, 5), "9", 12, night.neighbourDayTextColor));
        assertEquals(R.id.settings_cell, cell(5, 6).getId());

        // Saturday first puts five days, Saturday to Wednesday, before Thursday the 1st, so the
        // grid opens on the 27th of January; Sunday first leaves four and opens on the 28th.
        setting(R.string._key_SelectedValue_FirstDayOfWeek_, Calendar.SATURDAY);
        assertTrue(shows(cell(-1, 0), "Sat", 12, night.dayNameTextColor));
        assertTrue(shows(cell(0, 0), "27", 12, night.neighbourDayTextColor));
        setting(R.string._key_SelectedValue_FirstDayOfWeek_, Calendar.SUNDAY);
        assertTrue(shows(cell(-1, 0), "Sun", 12, night.dayNameTextColor));
        assertTrue(shows(cell(0, 0), "28", 12, night.neighbourDayTextColor));

        // Neighbour days become blank cells; with Sunday still first, the 1st sits at column 4.
        setting(R.string._key_SelectedValue_ShowThisMonthsDaysOnly_, true);
        assertTrue(shows(cell(0, 0), " ", 12, night.neighbourDayTextColor));
        assertTrue(shows(cell(5, 5), " ", 12, night.neighbourDayTextColor));
        assertTrue(shows(cell(0, 4), "1", 12, night.dateTextColor));
    }

    @Test
    public void weekendsAreMarkedAsChosen() {
        // February 3 and 4 2024 are Saturday and Sunday: row 0, columns 5 and 6 with Monday first
        setting(R.string._key_SelectedValue_WeekendDaysMark_, 1);
        // Mark 1 colours Sunday only, 2 colours both weekend days and 0 neither.
        assertNull(background(cell(0, 5)));
        assertEquals(0xFF4A148C, (int) background(cell(0, 6)));
        assertTrue(shows(cell(0, 6), "4", 12, night.weekendTextColor));
        setting(R.string._key_SelectedValue_WeekendDaysMark_, 2);
        assertEquals(0xFF4A148C, (int) background(cell(0, 5)));
        setting(R.string._key_SelectedValue_WeekendDaysMark_, 0);
        assertNull(background(cell(0, 5)));
        assertNull(background(cell(0, 6)));
    }

    @Test
    public void todayIsMarkedInTodaysMonthWhenAskedFor() {
        // Null makes the provider show the current month, so leadingBlankDays is read after that
        // render; weekend marking is off so that today's background cannot be the weekend colour.
        CalendarsAppWidgetProvider.displayedMonth = null;
        setting(R.string._key_SelectedValue_WeekendDaysMark_, 0);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // With 3 leading days and the 10th, for example, the index is 12, which lands at row 1,
        // column 5.
        int index = CalendarsAppWidgetProvider.leadingBlankDays + day - 1;
        ImageView today = cell(index / 7, index % 7);
        assertEquals(0xFFFFC107, (int) background(today));
        assertTrue(shows(today, String.valueOf(day), 12, night.todayTextColor));

        // Without the mark, today is drawn like any other date, with no background.
        setting(R.string._key_SelectedValue_MarkCurrentDay_, false);
        today = cell(index / 7, index % 7);
        assertNull(background(today));
        assertTrue(shows(today, String.valueOf(day), 12, night.dateTextColor));
    }

    @Test
    public void monthButtonsMoveAcrossTheYearsEnd() {
        // Set after the widget was placed, so only the re-renders from the clicks pick it up.
        CalendarsAppWidgetProvider.displayedMonth = new GregorianCalendar(2025, Calendar.JANUARY, 1);
        widget.findViewById(R.id.prev_month_button).performClick();
        // Idling runs the work the click posted; going back from January crosses into the previous
        // year, and two steps forward reach February.
        shadowOf(getMainLooper()).idle();
        assertEquals("12 December 2024", title());
        widget.findViewById(R.id.next_month_button).performClick();
        widget.findViewById(R.id.next_month_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("12 February 2025", title());
    }

    @Test
    public void firstUpdateOpensTheAppOnceAndATapOpensItAgain() {
        // The first update, during placement in placeWidget, starts MainActivity with the widget
        // id and records that id between commas among the configured ids.
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra(context.getString(R.string._intent_key_NotConfiguredAppWidgetId_), -1));
        assertEquals("," + id + ",", prefs.getString(context.getString(R.string._key_ConfiguredAppWidgetIds_), ""));

        context.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(getMainLooper()).idle();
        // A later date change re-renders the widget without opening the app again.
        assertNull(shadowOf(context).getNextStartedActivity());

        widget.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void midnightAlarmAndClockChangesRenderEveryWidget() {
        int second = home.createWidget(CalendarsAppWidgetProvider.class, R.layout.widget_layout);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Placing widgets schedules an alarm for 00:00:01 tomorrow; comparing whole seconds
        // ignores the milliseconds.
        ShadowAlarmManager.ScheduledAlarm midnight = alarms.peekNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        expected.set(Calendar.HOUR_OF_DAY, 0);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 1);
        assertEquals(expected.getTimeInMillis() / 1000, midnight.getTriggerAtMs() / 1000);

        // A null entry means firing the scheduled alarm instead of sending a broadcast.
        String[] clockChanges = {Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_DATE_CHANGED, null};
        int color = 0xFF000001;
        for (String action : clockChanges) {
            // Each pass saves a new background, #FF000002 on the first, so when both widgets show
            // it, that pass has re-rendered every widget.
            prefs.edit().putString(context.getString(R.string._key_SelectedValue_SelectedWidgetBg_), String.format("#%08X", ++color)).apply();
            if (action == null)
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            else
                context.sendBroadcast(new Intent(action));
            shadowOf(getMainLooper()).idle();
            assertEquals(color, (int) background(widget));
            assertEquals(color, (int) background(home.getViewFor(second)));
        }
    }

    @Test
    public void resizeRendersWithTextSizesFromTheNewSize() {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 300);
        // The new options are stored in the manager before the broadcast tells the provider about
        // them.
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, options);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setComponent(new ComponentName(context, CalendarsAppWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        shadowOf(getMainLooper()).idle();

        // At 300 by 300 the title is rendered at size 60 and the date cells at 24.
        assertEquals("60 February 2024", title());
        assertTrue(shows(cell(0, 3), "1", 24, night.dateTextColor));
    }
}
