/*
 * Draws a month-calendar home-screen widget as bitmaps inside RemoteViews. It reacts to broadcasts
 * that open the app, step the shown month back or forward, or redraw when the day, time or time
 * zone changes. All state lives in static fields shared by every widget instance of this provider.
 * refreshState loads preferences, the theme and the displayed month into those fields and fills
 * the 42-cell dayNumbers grid through computeDayNumbers; updateWidget then builds a month row, a
 * weekday row and six week rows from them. onUpdate also re-arms an alarm for just after the next
 * midnight, whose broadcast returns through onReceive and causes another full refresh.
 */
package com.pelnodor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarsAppWidgetProvider extends AppWidgetProvider {

    // Shared
    static SharedPreferences prefs = null;
    static SharedPreferences.Editor prefsEditor;
    static Resources resources;
    static String[] dayNames;
    static Calendar today;
    /**
     * Month being shown, moved by the month buttons; only its year and month are read when
     * drawing, and being static it is shared by every widget of this provider.
     */
    static Calendar displayedMonth;
    static String monthTitle;
    static int prevMonthMaxDay;
    static int nextMonthMaxDay;
    static int daysInMonth;
    /**
     * Calendar DAY_OF_WEEK of the 1st of the displayed month, from 1 for Sunday to 7 for Saturday.
     */
    static int firstWeekday;
    /**
     * Count of previous-month cells before day 1, set by computeDayNumbers to a value from 1 to 7,
     * never 0.
     */
    static int leadingBlankDays;
    /**
     * 0 when weeks start on Sunday, 1 on Monday, -1 on Saturday; it rotates the weekday header and
     * shifts leadingBlankDays.
     */
    static int weekStartOffset;
    static int firstDayOfWeek;
    /**
     * Compared against the weekend_days_mark_one and weekend_days_mark_both resource integers to
     * decide which weekend days get the weekend style.
     */
    static int weekendDaysMark;
    static boolean showThisMonthDaysOnly;
    static boolean markCurrentDay;
    /**
     * Reset per render so that at most one cell gets the today style.
     */
    static boolean currentDayMarked;
    static ThemeLoader theme;
    static Typeface typeface;

    public static String appPackage = "com.BestCalendarWidgetApp.LiveWallpapersGallery";
    /**
     * Intents carrying these actions are built without a component, and onReceive matches them
     * case-insensitively.
     */
    public static String actionNextDay = appPackage + ".CalendarsAppWidgetProvider.action.ACTION_NEXT_DAY";
    public static String actionOpenApp = appPackage + ".CalendarsAppWidgetProvider.action.ACTION_OPEN_APP";
    public static String actionPrevMonth = appPackage + ".CalendarsAppWidgetProvider.action.ACTION_GO_PREV_MONTH";
    public static String actionNextMonth = appPackage + ".CalendarsAppWidgetProvider.action.ACTION_GO_NEXT_MONTH";

    /**
     * Six weeks of seven cells; the last cell (index 41) is replaced by the settings cell in
     * updateWidget, so its number is never drawn.
     */
    static int[] dayNumbers = new int[42];


    @Override
    public void onReceive(Context context, Intent intent) {

        // A month-button broadcast can arrive before refreshState has ever run, so the month must
        // exist before add() is called on it.
        if (displayedMonth == null)
            displayedMonth = Calendar.getInstance();

        if (actionOpenApp.equalsIgnoreCase(intent.getAction())) {
            Intent openIntent = new Intent(context, MainActivity.class);
            openIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity(openIntent);
        }
        else if (actionPrevMonth.equalsIgnoreCase(intent.getAction())) {
            // Calendar.add clamps the day of month, e.g. the 31st minus one month lands on the
            // last day of a shorter month; only year and month are used afterwards, so this does
            // not matter.
            displayedMonth.add(Calendar.MONTH, -1);
            refreshWidgets(context);
        }
        else if (actionNextMonth.equalsIgnoreCase(intent.getAction())) {
            displayedMonth.add(Calendar.MONTH, 1);
            refreshWidgets(context);
        }
        else if (actionNextDay.equalsIgnoreCase(intent.getAction())
                || Intent.ACTION_TIME_CHANGED.equalsIgnoreCase(intent.getAction())
                || Intent.ACTION_TIMEZONE_CHANGED.equalsIgnoreCase(intent.getAction())
                || Intent.ACTION_DATE_CHANGED.equalsIgnoreCase(intent.getAction())
                ) {
            // The midnight alarm and system clock changes all lead to a full redraw, which moves
            // the today highlight.
            refreshWidgets(context);
        }
        else
            // AppWidgetManager.ACTION_APPWIDGET_UPDATE, AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED handled here
            super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("CalWidgetProvider", "usao u onUpdate, num of widgets for update: "+appWidgetIds.length);
        // Lazily opened here because onUpdate needs it for the widget-id bookkeeping below.
        if (prefs == null)
            prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);

        // Each update cancels and re-arms the midnight alarm, so only one such alarm is pending at
        // a time.
        scheduleMidnightAlarm(context);

        // Perform this loop procedure for each App Widget that belongs to this provider
        refreshState(context);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

        // A single-id update is treated as a possibly new widget. Ids seen so far are stored as a
        // comma-wrapped list: starting from "", id 5 gives ",5,", then id 9 gives ",5,9,". The
        // surrounding commas keep 5 from matching inside 15.
        if (appWidgetIds.length == 1) {
            String usedAppWidgetIds = prefs.getString(context.getString(R.string._key_ConfiguredAppWidgetIds_), "");
            if (!usedAppWidgetIds.contains("," + appWidgetIds[0] + ",")) {
                if (!usedAppWidgetIds.endsWith(","))
                    usedAppWidgetIds += ",";
                usedAppWidgetIds += (appWidgetIds[0] + ",");
                prefsEditor = prefs.edit();
                prefsEditor.putString(context.getString(R.string._key_ConfiguredAppWidgetIds_), usedAppWidgetIds);
                prefsEditor.apply();

                // On Samsung devices running Android M or later the app is not opened; elsewhere
                // MainActivity starts with the new id in an extra.
                if (!(Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    Intent openIntent = new Intent(context, MainActivity.class);
                    openIntent.putExtra(context.getString(R.string._intent_key_NotConfiguredAppWidgetId_), appWidgetIds[0]);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openIntent);
                }
            }
        }
    }

    /**
     * Collects every id of this provider and runs the full onUpdate on them, which also re-arms
     * the alarm. When only one widget exists, its id is already stored, so the registration branch
     * launches nothing.
     */
    void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CalendarsAppWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Reloads shared state before redrawing the widget whose size or options changed.
        refreshState(context);

        updateWidget(context, appWidgetManager, appWidgetId);
    }

    static void refreshState(Context context) {
        today = Calendar.getInstance();
        if (displayedMonth == null)
            displayedMonth = Calendar.getInstance();
        // The month name is formatted in the default locale, and the first letter is upper-cased
        // for locales that write month names in lowercase.
        monthTitle = new SimpleDateFormat("MMMM yyyy").format(displayedMonth.getTime());
        monthTitle = monthTitle.substring(0, 1).toUpperCase() + monthTitle.substring(1);
        daysInMonth = displayedMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A clone is used so that displayedMonth keeps its own day. Setting day 1 first makes the
        // -1 and +2 month steps land on the 1st of the previous and next month without clamping.
        Calendar calendar = (Calendar)displayedMonth.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.MONTH, -1);
        prevMonthMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MONTH, 2);
        nextMonthMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Preferences are re-read on every refresh, so settings changed in the app apply on the
        // next redraw.
        prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        resources = context.getResources();
        // week_startOffset: 0 - sunday, 1 - monday, -1 - saturday
        firstDayOfWeek = prefs.getInt(context.getString(R.string._key_SelectedValue_FirstDayOfWeek_),
                resources.getInteger(R.integer.first_day_of_week_default));
        // Any stored value other than Sunday or Saturday falls through to a Monday start.
        switch (firstDayOfWeek) {
            case Calendar.SUNDAY:
                weekStartOffset = 0;
                break;
            case Calendar.SATURDAY:
                weekStartOffset = -1;
                break;
            case Calendar.MONDAY:
            default:
                weekStartOffset = 1;
                break;
        }

        weekendDaysMark = prefs.getInt(context.getString(R.string._key_SelectedValue_WeekendDaysMark_),
                resources.getInteger(R.integer.weekend_days_mark_default));

        showThisMonthDaysOnly = prefs.getBoolean(context.getString(R.string._key_SelectedValue_ShowThisMonthsDaysOnly_),
                resources.getBoolean(R.bool.show_this_months_days_only_default));

        markCurrentDay = prefs.getBoolean(context.getString(R.string._key_SelectedValue_MarkCurrentDay_),
                resources.getBoolean(R.bool.should_mark_current_day_default));

        // The theme is reloaded on every refresh. A non-empty font name loads a typeface from the
        // assets fonts folder; a null typeface leaves Paint on its default font.
        theme = new ThemeLoader();
        theme.loadTheme(context);
        if (theme.fontName != null && theme.fontName.length() > 0)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + theme.fontName);
        else
            typeface = null;

        // Must come last, because it reads firstWeekday, weekStartOffset, daysInMonth and
        // prevMonthMaxDay set above.
        computeDayNumbers();
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        resources = context.getResources();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        if (theme == null) {
            theme = new ThemeLoader();
            theme.loadTheme(context);
        }
        refreshState(context);

        // Existing child rows are removed after the background is set, so repeated updates do not
        // stack rows.
        applyStyle(views, R.id.widget, theme.widgetBackground);
        views.removeAllViews(R.id.widget);

        // Setup MonthRow
        RemoteViews monthRowViews = new RemoteViews(context.getPackageName(), R.layout.widget_month_row);
        applyStyle(monthRowViews, R.id.month_row, theme.monthBackground);
        monthRowViews.setImageViewResource(R.id.prev_month_button, theme.prevMonthBackground.drawableRes);
        monthRowViews.setImageViewResource(R.id.next_month_button, theme.nextMonthBackground.drawableRes);

        if (ScreenHelper.density == 0)
            ScreenHelper.initialize(context);

        // Size options exist only from Jelly Bean. All three sizes are max width / 5, e.g. 250
        // gives 50; the weekday and date sizes are capped at 24 below, and the month title keeps
        // 50. Without options, 12 * density is used, e.g. 24 at density 2.
        Bundle appWidgetMetrics = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            appWidgetMetrics = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int monthRowTextSize, dateRowTextSize, dateCellTextSize;
        if (appWidgetMetrics != null && appWidgetMetrics.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) > 0
                && appWidgetMetrics.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) > 0) {
            monthRowTextSize = appWidgetMetrics.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) / 5;
            dateRowTextSize = appWidgetMetrics.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) / 5;
            dateCellTextSize = appWidgetMetrics.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) / 5;
        }
        else {
            monthRowTextSize = (int)(12 * ScreenHelper.density);
            dateRowTextSize = (int)(12 * ScreenHelper.density);
            dateCellTextSize = (int)(12 * ScreenHelper.density);
        }
        if (dateRowTextSize > 24)
            dateRowTextSize = 24;
        if (dateCellTextSize > 24)
            dateCellTextSize = 24;
        Bitmap monthBitmap = renderText(monthTitle, monthRowTextSize, theme.monthTextColor);
        monthRowViews.setImageViewBitmap(R.id.curr_month, monthBitmap);
        views.addView(R.id.widget, monthRowViews);
        // Both buttons use request code 0, but their PendingIntents stay distinct because their
        // actions differ.
        monthRowViews.setOnClickPendingIntent(R.id.prev_month_button,
                PendingIntent.getBroadcast(context, 0, new Intent(actionPrevMonth), PendingIntent.FLAG_UPDATE_CURRENT));
        monthRowViews.setOnClickPendingIntent(R.id.next_month_button,
                PendingIntent.getBroadcast(context, 0, new Intent(actionNextMonth), PendingIntent.FLAG_UPDATE_CURRENT));

        // Setup DateRow(the one with days of week)
        dayNames = resources.getStringArray(R.array.day_names);
        RemoteViews dateRowViews = new RemoteViews(context.getPackageName(), R.layout.widget_date_row);
        Bitmap[] dateBitmaps = new Bitmap[7];
        int dateBitmapMaxWidth = 0;
        int dateBitmapMaxHeight = 0;
        for (int day = 0; day < 7; day++) {
            // Wraps the rotated index into 0..6: offset -1 at day 0 gives 6, and offset 1 at day 6
            // gives 7, which becomes 0.
            int dayNameIndex = weekStartOffset + day;
            if (dayNameIndex < 0)
                dayNameIndex += 7;
            else if (dayNameIndex >= 7)
                dayNameIndex -= 7;
            dateBitmaps[day] = renderText(dayNames[dayNameIndex], dateRowTextSize, theme.dayNameTextColor);
            // renderText returns null for text with empty bounds, so such entries are skipped when
            // measuring.
            if (dateBitmaps[day] != null && dateBitmaps[day].getWidth() > dateBitmapMaxWidth)
                dateBitmapMaxWidth = dateBitmaps[day].getWidth();
            if (dateBitmaps[day] != null && dateBitmaps[day].getHeight() > dateBitmapMaxHeight)
                dateBitmapMaxHeight = dateBitmaps[day].getHeight();
        }
        // Compound assignment truncates back to int, e.g. 30 * 5/4 = 37.5 becomes 37; this pads
        // every header cell around its name.
        dateBitmapMaxWidth *= 5.0/4.0;
        dateBitmapMaxHeight *= 5.0/4.0;
        for (int day = 0; day < dateBitmaps.length; day++) {
            RemoteViews dateCellViews = new RemoteViews(context.getPackageName(), R.layout.widget_date_cell);
            applyStyle(dateCellViews, R.id.one_cell, theme.dayNameBackground);
            // Every header cell gets the same size, set by the widest and tallest weekday name,
            // and each name is centred in it.
            Bitmap dateCellBitmap = Bitmap.createBitmap(dateBitmapMaxWidth, dateBitmapMaxHeight, Bitmap.Config.ARGB_8888);
            Canvas dateCellCanvas = new Canvas(dateCellBitmap);
            dateCellCanvas.drawBitmap(dateBitmaps[day], (dateBitmapMaxWidth - dateBitmaps[day].getWidth()) / 2, (dateBitmapMaxHeight - dateBitmaps[day].getHeight()) / 2, null);
            dateCellViews.setImageViewBitmap(R.id.one_cell, dateCellBitmap);
            dateRowViews.addView(R.id.date_row, dateCellViews);
        }
        views.addView(R.id.widget, dateRowViews);
        // A tap on the widget outside the buttons opens the app through the actionOpenApp
        // broadcast.
        views.setOnClickPendingIntent(R.id.widget,
                PendingIntent.getBroadcast(context, 0, new Intent(actionOpenApp), PendingIntent.FLAG_UPDATE_CURRENT));

        // Setup WeeksRows
        final String todayDateString = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        currentDayMarked = false;
        for (int week = 0; week < 6; week++) {
            RemoteViews weekRowViews = new RemoteViews(context.getPackageName(), R.layout.widget_date_row);
            for (int day = 0; day < 7; day++) {

                // The bottom-right slot shows the settings cell, with the theme's drawable only
                // when its resource id is positive.
                if (week == 5 && day == 6) {
                    RemoteViews dateCellViews = new RemoteViews(context.getPackageName(), R.layout.widget_settings_cell);
                    if (theme.settingsBackground.drawableRes > 0)
                        dateCellViews.setImageViewResource(R.id.settings_cell, theme.settingsBackground.drawableRes);
                    weekRowViews.addView(R.id.date_row, dateCellViews);
                }
                else {
                    RemoteViews dateCellViews = new RemoteViews(context.getPackageName(), R.layout.widget_date_cell);
                    ThemeLoader.BackgroundStyle cellBackground = theme.dateBackground;
                    int textColor = theme.dateTextColor;
                    String text = String.valueOf(dayNumbers[week * 7 + day]);
                    // Cells before day 1 and after the last day belong to the neighbouring months;
                    // they get the neighbour style and are blanked to a space when only this
                    // month's days are shown.
                    if (week * 7 + day < leadingBlankDays) {
                        cellBackground = theme.neighbourBackground;
                        textColor = theme.neighbourDayTextColor;
                        if (showThisMonthDaysOnly)
                            text = " ";
                    } else if (week * 7 + day >= leadingBlankDays + daysInMonth) {
                        cellBackground = theme.neighbourBackground;
                        textColor = theme.neighbourDayTextColor;
                        if (showThisMonthDaysOnly)
                            text = " ";
                    } else {
                        // if day ref == today et al. ...
                        if (markCurrentDay && today.get(Calendar.YEAR) == displayedMonth.get(Calendar.YEAR)
                                && today.get(Calendar.MONTH) == displayedMonth.get(Calendar.MONTH)
                                && !currentDayMarked && todayDateString.equalsIgnoreCase(text)) {
                            currentDayMarked = true;
                            cellBackground = theme.todayBackground;
                            textColor = theme.todayTextColor;
                        }
                        else if (weekendDaysMark == resources.getInteger(R.integer.weekend_days_mark_one)
                                || weekendDaysMark == resources.getInteger(R.integer.weekend_days_mark_both)) {
                            // The cell's weekday is found by setting the cell's day on a clone of
                            // the displayed month. Sunday is marked for both settings; Saturday
                            // only for the "both" setting.
                            Calendar cellDate = (Calendar)displayedMonth.clone();
                            cellDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text));
                            if (cellDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                cellBackground = theme.weekendBackground;
                                textColor = theme.weekendTextColor;
                            }
                            else if (cellDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && weekendDaysMark == resources.getInteger(R.integer.weekend_days_mark_both)) {
                                cellBackground = theme.weekendBackground;
                                textColor = theme.weekendTextColor;
                            }
                        }
                    }
                    applyStyle(dateCellViews, R.id.one_cell, cellBackground);
                    // When header sizes are known, date cells are drawn to the same width and
                    // height so the columns line up; otherwise the text is used at its natural
                    // size.
                    if (dateBitmapMaxWidth > 0 && dateBitmapMaxHeight > 0)
                        dateCellViews.setImageViewBitmap(R.id.one_cell, createCellBitmap(text, dateCellTextSize, textColor, dateBitmapMaxWidth, dateBitmapMaxHeight));
                    else
                        dateCellViews.setImageViewBitmap(R.id.one_cell, renderText(text, dateCellTextSize, textColor));
                    weekRowViews.addView(R.id.date_row, dateCellViews);
                }
            }
            views.addView(R.id.widget, weekRowViews);
        }

        // Runs refreshState again after the views are built, leaving the shared fields freshly
        // loaded for the next caller.
        refreshState(context);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Centres the rendered text in a fixed-size bitmap, e.g. 20x14 text in a 40x30 cell is drawn
     * at (10, 8). Text larger than the cell gets negative offsets and is clipped, and null text
     * leaves the bitmap transparent.
     */
    static Bitmap createCellBitmap(String text, int bitmapTextSize, int bitmapTextColor, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmapContents = renderText(text, bitmapTextSize, bitmapTextColor);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (bitmapContents != null)
            canvas.drawBitmap(
                bitmapContents,
                (bitmap.getWidth() - bitmapContents.getWidth()) / 2,    //left boundary
                (bitmap.getHeight() - bitmapContents.getHeight()) / 2,   //top boundary
                null            //paint
            );
        return bitmap;
    }

    /**
     * Returns a bitmap cut tightly to the text's ink bounds, or null when the bounds are empty.
     */
    static Bitmap renderText(String text, int textSize, int textColor) {
        //bounds will store the rectangle that will circumscribe the text
        final Rect bounds = new Rect();
        //paint will be the paint to use for the text
        Paint paint = new Paint();
        //text will be the String to render into the bitmap
        // set the text typeface
        paint.setTypeface(typeface);
        //set the text size
        paint.setTextSize(textSize);
        //set the text color using the color ints rgb
        paint.setColor(textColor);
        //smooth edges on the text
        paint.setAntiAlias(true);
        //get the bounding rect of this text for this paint
        paint.getTextBounds(text, 0, text.length(), bounds);

        //create a new image bitmap onto which we can render the text
        Bitmap bitmap = null;
        if (bounds.width() > 0 && bounds.height() > 0) {
            bitmap = Bitmap.createBitmap(
                    bounds.width(),
                    bounds.height(),
                    Bitmap.Config.ARGB_8888);
            //wrap a canvas around it for drawing
            Canvas canvas = new Canvas(bitmap);
            // Shifting by the bounds maps the glyph box onto the bitmap, e.g. bounds left 1, top
            // -14, right 21, bottom 3 give a 20x17 bitmap with x -1 and baseline 17 - 3 = 14.
            canvas.drawText(text,
                    //draw the text so its bounds fill the bitmap
                    -bounds.left,
                    bitmap.getHeight() - bounds.bottom,
                    paint);
        }
        return bitmap;
    }


    /**
     * A negative drawable id selects a plain colour background; zero or a positive id is applied
     * as a background resource.
     */
    static void applyStyle(RemoteViews remoteViews, int viewId, ThemeLoader.BackgroundStyle style) {
        if (style.drawableRes < 0)
            remoteViews.setInt(viewId, "setBackgroundColor", style.color);
        else
            remoteViews.setInt(viewId, "setBackgroundResource", style.drawableRes);
    }

    /**
     * Fills dayNumbers for the grid. Example with a Monday start (offset 1) and a month starting
     * on Sunday (1): 1 - 1 - 1 = -1, plus 7 gives 6 leading cells. If the 1st falls on the first
     * weekday, the result 0 becomes 7, so a full previous-month week is shown. At most 7 + 31 = 38
     * cells are used, which fits in 42.
     */
    static void computeDayNumbers() {
        leadingBlankDays = firstWeekday - weekStartOffset - 1;
        if (leadingBlankDays <= 0)
            leadingBlankDays += 7;
        for (int count = 0; count < daysInMonth; count++)
            dayNumbers[leadingBlankDays + count] = count + 1;
        // Leading cells count up to the previous month's last day, e.g. last day 30 and 6 leading
        // cells give 25 to 30.
        for (int count = 0; count < leadingBlankDays; count++)
            dayNumbers[count] = prevMonthMaxDay - leadingBlankDays + 1 + count;
        // Remaining cells restart at 1 for the next month.
        for (int count = 0; leadingBlankDays + daysInMonth + count < dayNumbers.length; count++)
            dayNumbers[leadingBlankDays + daysInMonth + count] = count + 1;
    }





    /**
     * Set and cleared within scheduleMidnightAlarm only.
     */
    public PendingIntent alarmIntent;
    public AlarmManager alarmManager;
    private void scheduleMidnightAlarm(Context context) {
        // Targets 00:00:01 tomorrow in local time. Milliseconds keep their current value, so the
        // trigger falls within the second after that.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 1);
        long midnightInMillis = midnight.getTimeInMillis();

        // Request code -1 with this action identifies the alarm, so the cancel below removes any
        // earlier one before a new alarm is set. RTC alarms do not wake the device, and setExact
        // is used from KitKat on because set is inexact there.
        alarmIntent = PendingIntent.getBroadcast(context, -1, new Intent(actionNextDay), 0);
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            alarmManager.set(AlarmManager.RTC, midnightInMillis, alarmIntent);
        else
            alarmManager.setExact(AlarmManager.RTC, midnightInMillis, alarmIntent);
        alarmIntent = null;
        alarmManager = null;
    }
}
