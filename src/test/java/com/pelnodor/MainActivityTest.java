/*
 * Drives MainActivity under Robolectric and checks what it saves to shared preferences and shows
 * on screen. It covers the first-start defaults, the first-day and weekend popups, the two check
 * boxes, the add-widget notice, leaving with back, and re-rendering placed widgets on pause. Each
 * test builds its own activity with setup(), which takes it through create, start and resume. The
 * context and prefs fields open the same preferences file the activity writes, named by
 * R.string.prefs_name. Clicks are followed by idling the main looper, so posted work has run
 * before the checks.
 */
package com.pelnodor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened when the test instance is created, before any activity exists, so it reads whatever
     * the activity later writes under the same file name.
     */
    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_name), Context.MODE_PRIVATE);

    /**
     * Casts the view with this id under root to a TextView and returns its text as a String. A
     * missing id ends in a NullPointerException, and a view of another type in a
     * ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartSavesTheDefaultThemeAndShowsTheDefaults() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Classic", prefs.getString(context.getString(R.string._key_SelectedValue_SelectedThemeName_), null));
        assertEquals("#FFFFFFFF", prefs.getString(context.getString(R.string._key_SelectedValue_SelectedWidgetBg_), null));
        assertEquals("Classic", activity.themeText.getText().toString());
        assertEquals("Monday", activity.firstDayText.getText().toString());
        assertEquals("Sunday", activity.weekendDaysText.getText().toString());
        assertTrue(activity.markCurrentDayBox.isChecked());
        assertFalse(activity.showMonthsOnlyBox.isChecked());
        TextView label = activity.findViewById(R.id.selection_selected_theme_text);
        // assertNotSame compares references, so this only proves the label's typeface object is
        // not the platform default one.
        assertNotSame(android.graphics.Typeface.DEFAULT, label.getTypeface());
        // With no native ad list and no banner, the pager starts hidden and bannerR holds no child
        // view.
        assertEquals(View.GONE, activity.nativeAdsPager.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerR)).getChildCount());
        // the CMS reports native ads loaded but has no list for the placement
        activity.onNativeAdsLoaded(context.getString(R.string.nativeId));
        // A load report for a placement that has no list must leave the pager hidden rather than
        // show an empty one.
        assertEquals(View.GONE, activity.nativeAdsPager.getVisibility());
    }

    @Test
    public void firstDayPopupOffersThreeDaysAndSavesTheChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears dialogs recorded earlier, so getLatestDialog and getShownDialogs see only the
        // dialogs opened from here on.
        ShadowDialog.reset();
        activity.chooseFirstDayOfWeek(null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Saturday", text(popup.getWindow().getDecorView(), R.id.popup_button_1));
        assertEquals("Sunday", text(popup.getWindow().getDecorView(), R.id.popup_button_2));
        assertEquals("Monday", text(popup.getWindow().getDecorView(), R.id.popup_button_3));

        activity.chooseFirstDayOfWeek(null);
        // A second call while the popup is still open must not open another dialog, so the
        // shown-dialog count stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        popup.findViewById(R.id.popup_button_1).performClick();
        // Runs the work the click posted, so the dismissal and the saved value are in place before
        // the asserts.
        shadowOf(getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // Saturday is stored as 7, the value of Calendar.SATURDAY. The fallback 0 would mean
        // nothing was saved.
        assertEquals(7, prefs.getInt(context.getString(R.string._key_SelectedValue_FirstDayOfWeek_), 0));
        assertEquals("Saturday", activity.firstDayText.getText().toString());

        activity.chooseFirstDayOfWeek(null);
        Dialog second = ShadowDialog.getLatestDialog();
        // Reopening builds a fresh dialog rather than showing the dismissed one again.
        assertNotSame(popup, second);
        second.findViewById(R.id.popup_close_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(second.isShowing());
        // Closing without a choice must also leave actionPending false.
        assertFalse(activity.actionPending);
    }

    @Test
    public void weekendPopupOffersThreeMarksAndSavesTheChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.chooseWeekendDaysMark(null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("None", text(popup.getWindow().getDecorView(), R.id.popup_button_1));
        assertEquals("Saturday and Sunday", text(popup.getWindow().getDecorView(), R.id.popup_button_3));

        popup.findViewById(R.id.popup_button_3).performClick();
        shadowOf(getMainLooper()).idle();
        // The third button is stored as 2, and the text field shows its label.
        assertEquals(2, prefs.getInt(context.getString(R.string._key_SelectedValue_WeekendDaysMark_), 0));
        assertEquals("Saturday and Sunday", activity.weekendDaysText.getText().toString());
        assertFalse(activity.actionPending);
    }

    @Test
    public void checkBoxesToggleAndSave() {
        // The clicks go to each box's parent row, not to the box itself, so the row's handler must
        // flip the box and save its state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) activity.markCurrentDayBox.getParent()).performClick();
        ((View) activity.showMonthsOnlyBox.getParent()).performClick();

        assertFalse(activity.markCurrentDayBox.isChecked());
        assertTrue(activity.showMonthsOnlyBox.isChecked());
        // Each fallback is the opposite of the expected value, so a key that was never written
        // fails the assert.
        assertFalse(prefs.getBoolean(context.getString(R.string._key_SelectedValue_MarkCurrentDay_), true));
        assertTrue(prefs.getBoolean(context.getString(R.string._key_SelectedValue_ShowThisMonthsDaysOnly_), false));
    }

    @Test
    public void loadingCoverGoesAndTheAddWidgetNoticeShowsOnlyWithoutAWidget() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.loadingContainerR).getVisibility());
        // Because setup() runs through resume, the add-widget notice is already shown when no
        // widget is placed.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.alert_message_add_widget), shadowOf(notice).getMessage().toString());

        ShadowAlertDialog.reset();
        // Places one CalendarsAppWidgetProvider widget on the shadow home screen. A second
        // activity built after that must show no notice.
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(CalendarsAppWidgetProvider.class, R.layout.widget_layout);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backWithoutAnInterstitialLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No interstitial is shown here, so back must finish the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenRendersPlacedWidgetsWithTheNewSettings() {
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
        int id = home.createWidget(CalendarsAppWidgetProvider.class, R.layout.widget_layout);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The background is changed only after the activity has resumed, so only the render done
        // on pause can pick it up.
        prefs.edit().putString(context.getString(R.string._key_SelectedValue_SelectedWidgetBg_), "#FF00FF00").apply();

        controller.pause();
        // The placed widget's root background must now be the saved colour: #FF00FF00 parsed as
        // ARGB gives the int 0xFF00FF00.
        assertEquals(0xFF00FF00, ((ColorDrawable) home.getViewFor(id).getBackground()).getColor());
    }
}
