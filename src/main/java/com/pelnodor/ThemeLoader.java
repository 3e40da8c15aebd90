/*
 * Reads the saved theme from the app's shared preferences and turns each stored string into usable
 * values. Ten backgrounds become a BackgroundStyle holding either a drawable resource id or a
 * color. Six text colors become color ints, and the font name is kept as stored. Each entry falls
 * back to a default color resource when it is missing or cannot be parsed. loadTheme must run
 * first, because it sets the static prefs and resources that parseBackground also relies on.
 */
package com.pelnodor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

/* class for loading the last used theme */
public class ThemeLoader {

    /**
     * Filled by loadTheme; in each one, drawableRes tells whether to draw an image or the color,
     * as parseBackground sets it.
     */
    BackgroundStyle widgetBackground, 
                    prevMonthBackground, nextMonthBackground, monthBackground,
                    dayNameBackground, dateBackground, weekendBackground, todayBackground, neighbourBackground,
                    settingsBackground;
    
    int monthTextColor, dayNameTextColor, dateTextColor, weekendTextColor, todayTextColor, neighbourDayTextColor;
    
    String fontName;
    
    /**
     * Static, so these are shared by every ThemeLoader and replaced on each loadTheme call.
     */
    static SharedPreferences prefs;
    static Resources resources;
    
    
    public void loadTheme(Context context) {
        
        prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        resources = context.getResources();
        
        
        // backgrounds
        
        widgetBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedWidgetBg_), ""),
                resources.getColor(R.color.default_widget_bg_color));

        prevMonthBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedPrevMonthBg_), ""),
                resources.getColor(R.color.default_prev_month_bg_color));
        
        nextMonthBackground = parseBackground(context, 
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedNextMonthBg_), ""),
                resources.getColor(R.color.default_next_month_bg_color));

        monthBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedMonthBg_), ""),
                resources.getColor(R.color.default_month_bg_color));
        
        dayNameBackground = parseBackground(context, 
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedDayNameBg_), ""),
                resources.getColor(R.color.default_day_name_bg_color));
        
        dateBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedDateBg_), ""),
                resources.getColor(R.color.default_date_bg_color));
        
        weekendBackground = parseBackground(context, 
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedWeekendBg_), ""),
                resources.getColor(R.color.default_weekend_bg_color));
        
        todayBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedTodayBg_), ""),
                resources.getColor(R.color.default_today_bg_color));
        
        neighbourBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedNeighbourBg_), ""),
                resources.getColor(R.color.default_neighbour_day_bg_color));
        
        settingsBackground = parseBackground(context,
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedSettingsBg_), ""),
                resources.getColor(R.color.default_settings_bg_color));
        
        
        // font colors
        
        monthTextColor = parseColor(
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedMonthTextColor_), ""),
                resources.getColor(R.color.default_text_color_month));
        
        dayNameTextColor = parseColor(
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedDayNameTextColor_), ""),
                resources.getColor(R.color.default_text_color_day_name));
                     
        dateTextColor = parseColor(
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedDateTextColor_), ""),
                resources.getColor(R.color.default_text_color_date));
        
        weekendTextColor = parseColor(
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedWeekendTextColor_), ""),
                resources.getColor(R.color.default_text_color_weekend));
        
        todayTextColor = parseColor(
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedTodayTextColor_), ""),
                resources.getColor(R.color.default_text_color_today));
        
        neighbourDayTextColor = parseColor(
                prefs.getString(context.getString(R.string._key_SelectedValue_SelectedNeighbourDayTextColor_), ""),
                resources.getColor(R.color.default_text_color_neighbour_day));
        
        // The font name is returned without parsing; an unsaved key gives an empty string.
        fontName = prefs.getString(context.getString(R.string._key_SelectedValue_FontName_), "");
    }
    

    /**
     * drawableRes is -1 when the color should be used, 0 for the saved value none, and otherwise a
     * drawable resource id.
     */
    class BackgroundStyle {
        int drawableRes;
        int color;
    }
        
    
    private BackgroundStyle parseBackground(Context context, String saved, int defaultColor) {
        
        // Starts in the use-default-color state, so each branch below that fails can leave the
        // result as it is.
        BackgroundStyle result = new BackgroundStyle();
        result.drawableRes = -1;
        result.color = defaultColor;
        
        // none is matched case-insensitively and gives drawableRes 0 with the default color kept.
        if ("none".equalsIgnoreCase(saved)) {
            result.drawableRes = 0;
        } 
        else if (saved.startsWith("#")) {
            try {
                result.color = Color.parseColor(saved);
            } catch (IllegalArgumentException e) {
                Log.e("Theme", "U themes.xml: kod za neku background boju nije dobar!");
            }
        } 
        else {
            // Any other value is taken as a drawable name in this package; getIdentifier returns 0
            // when there is no such drawable, and that is turned back into -1 so that 0 keeps
            // meaning none.
            result.drawableRes = resources.getIdentifier(saved, "drawable", context.getPackageName());
  
            if (result.drawableRes == 0) {
                Log.e("Theme", "U themes.xml: ime neke background slike je pogresno upisano!");
                result.drawableRes = -1;
            }
        }
        return result;
    }

    

    /**
     * Returns the parsed color, or the default passed in when parseColor throws either exception
     * caught here; the parameter is reused as the result.
     */
    private int parseColor(String saved, int defaultColor) {
        
        try {
            defaultColor = Color.parseColor(saved);
        } catch (IllegalArgumentException e) {
            Log.e("Theme", "U themes.xml: kod za neku boju teksta nije dobar!");
        } catch (IndexOutOfBoundsException e) {
            Log.e("Theme", "IndexOutOfBoundsException pri citanju themes.xml, ali bez brige");
        }
        return defaultColor;
    }

}
