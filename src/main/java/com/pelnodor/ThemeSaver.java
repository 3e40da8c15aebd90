/*
 * Holds one theme's settings as raw strings, as ThemesXmlParser reads them from themes.xml, and
 * writes them to the app's shared preferences. The keys match those ThemeLoader reads, so saving
 * here and then calling loadTheme applies the theme. The theme index, name and preview image are
 * stored as well. Fields are written as they stand, and the write is queued with apply.
 */
package com.pelnodor;

import android.content.Context;
import android.content.SharedPreferences;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

/* class for saving the last used theme */
public class ThemeSaver {

    /**
     * Background values are none, a # color code or a drawable name; text colors are color codes,
     * the forms ThemeLoader parses.
     */
    String themeName, themePreviewImage, widgetBackground, 
            prevMonthBackground, nextMonthBackground, monthBackground,
            dayNameBackground, dateBackground, weekendBackground, todayBackground, neighbourBackground,
            settingsBackground,
            monthTextColor, dayNameTextColor, dateTextColor, weekendTextColor, todayTextColor, neighbourDayTextColor;
    
    String fontName;
    
    /**
     * Position of the theme in themes.xml, assigned by ThemesXmlParser when the theme element
     * closes.
     */
    int themeIndex;
    
    static SharedPreferences prefs;
    /**
     * Static and replaced on every save, so all ThemeSaver instances share one editor field.
     */
    static SharedPreferences.Editor editor;
  
    
    public void saveTheme(Context context) {
        
        prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        editor = prefs.edit();
        
        editor.putInt(context.getString(R.string._key_SelectedValue_SelectedThemeIndex_), themeIndex);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedThemeName_), themeName);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedThemePreviewImage_), themePreviewImage);
        
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedWidgetBg_), widgetBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedPrevMonthBg_), prevMonthBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedNextMonthBg_), nextMonthBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedMonthBg_), monthBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedDayNameBg_), dayNameBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedDateBg_), dateBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedWeekendBg_), weekendBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedTodayBg_), todayBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedNeighbourBg_), neighbourBackground);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedSettingsBg_), settingsBackground);
        
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedMonthTextColor_), monthTextColor);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedDayNameTextColor_), dayNameTextColor);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedDateTextColor_), dateTextColor);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedWeekendTextColor_), weekendTextColor);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedTodayTextColor_), todayTextColor);
        editor.putString(context.getString(R.string._key_SelectedValue_SelectedNeighbourDayTextColor_), neighbourDayTextColor);
        
        editor.putString(context.getString(R.string._key_SelectedValue_FontName_), fontName);
        
        // apply updates the in-memory preferences at once and persists them in the background, so
        // a loader that reads right after sees the new values.
        editor.apply();
    }
    
}
