/*
 * Tests the theme chooser, its ad slot and the theme loader against the app's preferences under
 * Robolectric. The chooser opens on the saved theme and steps through the three themes both ways
 * with wraparound; once native ads are present, it shows an ad in the slot after every two steps.
 * Applying a theme writes its values to preferences, re-renders the widgets and finishes, so that
 * settings shows the new name. The last test writes raw preference strings and checks which ones
 * ThemeLoader accepts and which fall back to default colours.
 */
package com.pelnodor;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.melteVan.models.NativeAd;
import com.pelnodor.customComponents.NativeAdsPagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseThemeActivityTest {

    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);

    static String shown(Activity chooser) {
        // The shadow remembers which drawable resource the preview came from, so its entry name,
        // such as preview_ocean, identifies the image shown.
        int preview = shadowOf(((ImageView) chooser.findViewById(R.id.theme_image)).getDrawable()).getCreatedFromResId();
        return ((TextView) chooser.findViewById(R.id.theme_name)).getText() + " "
                + chooser.getResources().getResourceEntryName(preview);
    }

    @Test
    public void opensOnTheSavedThemeAndStepsThroughAllThemesBothWays() {
        // Theme index 2 is Ocean, saved so that the chooser opens on it.
        ThemesXmlParser.loadThemes(context)[2].saveTheme(context);
        Activity chooser = Robolectric.buildActivity(ChooseThemeActivity.class).setup().get();
        assertEquals("Ocean preview_ocean", shown(chooser));
        assertEquals(0, ((ViewGroup) chooser.findViewById(R.id.bannerR)).getChildCount());

        // Stepping right from Ocean wraps to Classic, the first of the three themes, and goes
        // round once more back to Classic.
        String[] right = {"Classic preview_classic", "Night preview_night", "Ocean preview_ocean", "Classic preview_classic"};
        for (String expected : right) {
            chooser.findViewById(R.id.go_theme_right_button).performClick();
            assertEquals(expected, shown(chooser));
            // Without native ads the ad slot stays hidden on every step.
            assertEquals(View.GONE, chooser.findViewById(R.id.nativeAd_1).getVisibility());
        }
        String[] left = {"Ocean preview_ocean", "Night preview_night", "Classic preview_classic"};
        for (String expected : left) {
            chooser.findViewById(R.id.go_theme_left_button).performClick();
            assertEquals(expected, shown(chooser));
        }
    }

    @Test
    public void theSlotAfterEveryTwoThemesShowsANativeAdOnceTheCmsHasSome() throws Exception {
        // the app reaches the chooser from the settings screen, whose ads pager sets up the image loader
        Robolectric.buildActivity(MainActivity.class).setup();
        ChooseThemeActivity chooser = Robolectric.buildActivity(ChooseThemeActivity.class).setup().get();
        // The ads list is replaced after setup, so only the later steps can place an ad.
        chooser.nativeAds = new ArrayList<NativeAd>();
        chooser.nativeAds.add(NativeAdsPagerTest.ad(chooser, "The best calendar widget for you", "Install"));
        chooser.findViewById(R.id.go_theme_right_button).performClick();
        // The second step reaches the slot that follows two themes.
        chooser.findViewById(R.id.go_theme_right_button).performClick();

        View slot = chooser.findViewById(R.id.nativeAd_1);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The ad takes the place of the theme preview.
        assertEquals(View.GONE, chooser.findViewById(R.id.theme_image).getVisibility());
        // The long title is cut short and ends with an ellipsis.
        assertEquals("The best calendar widget…", ((TextView) slot.findViewById(R.id.txtNativeAdTitle)).getText().toString());
        assertEquals("Install", ((TextView) slot.findViewById(R.id.txtNativeAdButtonTitle)).getText().toString());
        assertEquals(1, ((ViewGroup) slot.findViewById(R.id.llMustViewAdTextHolder)).getChildCount());
        final ImageView adImage = slot.findViewById(R.id.imgNativeAd);
        // The ad image loads asynchronously; waitFor polls until it is shown, after which the
        // loading spinner must be gone.
        NativeAdsPagerTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adImage.getDrawable() != null && adImage.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, slot.findViewById(R.id.imgLoading).getVisibility());
    }

    @Test
    public void applySavesTheThemeRendersWidgetsAndReturnsToSettings() {
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
        int widget = home.createWidget(CalendarsAppWidgetProvider.class, R.layout.widget_layout);
        ActivityController<MainActivity> settings = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the selected theme text starts the chooser for a result; that intent is reused
        // so the chooser starts as settings launched it.
        settings.get().findViewById(R.id.selection_selected_theme_text).performClick();
        Intent started = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        // Pausing settings mirrors it moving behind the chooser.
        settings.pause();

        ActivityController<ChooseThemeActivity> chooser = Robolectric.buildActivity(ChooseThemeActivity.class, started).setup();
        // One step right lands on Night, whose index 1 then shows up in the saved preferences.
        chooser.get().findViewById(R.id.go_theme_right_button).performClick();
        chooser.get().findViewById(R.id.select_theme_button).performClick();

        assertTrue(chooser.get().isFinishing());
        assertEquals(1, prefs.getInt(context.getString(R.string._key_SelectedValue_SelectedThemeIndex_), -1));
        assertEquals("preview_night", prefs.getString(context.getString(R.string._key_SelectedValue_SelectedThemePreviewImage_), ""));
        assertEquals("#FF4A148C", prefs.getString(context.getString(R.string._key_SelectedValue_SelectedWeekendBg_), ""));
        assertEquals("#616161", prefs.getString(context.getString(R.string._key_SelectedValue_SelectedNeighbourDayTextColor_), ""));
        assertEquals("DejaVuSans-ExtraLight.ttf", prefs.getString(context.getString(R.string._key_SelectedValue_FontName_), ""));
        // The widget already shows Night's background, so applying the theme re-rendered it.
        assertEquals(0xFF212121, ((ColorDrawable) home.getViewFor(widget).getBackground()).getColor());

        chooser.pause().stop().destroy();
        // A cancelled result still leaves settings showing the saved theme's name once it resumes.
        shadowOf(settings.get()).receiveResult(started, Activity.RESULT_CANCELED, null);
        settings.resume();
        assertEquals("Night", settings.get().themeText.getText().toString());
    }

    @Test
    public void themeLoaderReadsTheSavedThemeAndKeepsDefaultsOnBadValues() {
        // Good and bad values side by side: a hex colour, a drawable name, none, an unknown
        // drawable name, malformed hex, short hex and empty text.
        String[][] saved = {
                {"_key_SelectedValue_SelectedWidgetBg_", "#80102030"},
                {"_key_SelectedValue_SelectedTodayBg_", "today_mark"},
                {"_key_SelectedValue_SelectedDateBg_", "none"},
                {"_key_SelectedValue_SelectedWeekendBg_", "no_such_image"},
                {"_key_SelectedValue_SelectedMonthBg_", "#12345G"},
                {"_key_SelectedValue_SelectedDateTextColor_", "#00FF00"},
                {"_key_SelectedValue_SelectedTodayTextColor_", "#XYZ"},
                {"_key_SelectedValue_SelectedWeekendTextColor_", ""}};
        SharedPreferences.Editor editor = prefs.edit();
        for (String[] pair : saved)
            editor.putString(pair[0], pair[1]);
        editor.apply();

        ThemeLoader theme = new ThemeLoader();
        theme.loadTheme(context);
        assertEquals(0x80102030, theme.widgetBackground.color);
        // A colour value leaves drawableRes at -1 and none gives 0; an unknown drawable name also
        // gives -1, together with the default colour.
        assertEquals(-1, theme.widgetBackground.drawableRes);
        assertEquals(R.drawable.today_mark, theme.todayBackground.drawableRes);
        assertEquals(0, theme.dateBackground.drawableRes);
        assertEquals(-1, theme.weekendBackground.drawableRes);
        assertEquals(context.getColor(R.color.default_weekend_bg_color), theme.weekendBackground.color);
        assertEquals(context.getColor(R.color.default_month_bg_color), theme.monthBackground.color);
        // Six-digit hex gains an opaque alpha, so #00FF00 reads as 0xFF00FF00, while #XYZ and
        // empty text keep the defaults.
        assertEquals(0xFF00FF00, theme.dateTextColor);
        assertEquals(context.getColor(R.color.default_text_color_today), theme.todayTextColor);
        assertEquals(context.getColor(R.color.default_text_color_weekend), theme.weekendTextColor);
    }
}
