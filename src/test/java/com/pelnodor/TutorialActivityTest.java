/*
 * Drives TutorialActivity under Robolectric. It covers its menu, the explanation pager reached
 * from the add-widget button, the resize page, back navigation, and the page the pager opens on
 * for each phone maker. The tutorial field builds and resumes a fresh activity for each test
 * instance. click and hasText let the tests act and check by visible text, and each click idles
 * the main looper for a second so that posted page changes settle first.
 */
package com.pelnodor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialActivityTest {

    TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();

    void click(int id) {
        tutorial.findViewById(id).performClick();
        // One second of idling runs the posted work and delayed transitions the click started.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the given
     * text, ignoring case, anywhere under view.
     */
    static boolean hasText(View view, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void menuLeadsToEachPageAndBackReturnsToIt() {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The menu, which shows the add-widget text, is the first screen once the activity has
        // settled.
        assertTrue(hasText(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.add_widget)));
        assertEquals(View.GONE, tutorial.findViewById(R.id.nativeAdsPager).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) tutorial.findViewById(R.id.bannerR)).getChildCount());
        // The pager must stay hidden.
        tutorial.onNativeAdsLoaded(tutorial.getString(R.string.nativeId)); // with no list for it
        assertEquals(View.GONE, tutorial.findViewById(R.id.nativeAdsPager).getVisibility());

        click(R.id.tutorial_add_widget_button);
        ViewPager pager = tutorial.findViewById(R.id.pagerExp);
        StringBuilder titles = new StringBuilder();
        for (int page = 0; page < pager.getAdapter().getCount(); page++)
            titles.append(pager.getAdapter().getPageTitle(page)).append(';');
        // The page titles, each followed by ';', must match this exact list and order, five pages
        // in all.
        assertEquals("Samsung;HTC;Sony;Huawei;Android 2.3;", titles.toString());
        // Back from the explanation returns to the menu instead of leaving the activity.
        tutorial.onBackPressed();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(hasText(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.add_widget)));

        click(R.id.tutorial_resize_widget_button);
        assertTrue(hasText(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.exp_resize)));
        // The tutorial's own back button returns to the menu, which shows the resize entry again.
        click(R.id.tutorial_back_button);
        assertTrue(hasText(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.resize_widget)));

        tutorial.onBackPressed();
        // Back pressed on the menu finishes the activity.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void explanationOpensOnThePageOfThePhonesMaker() {
        // Each maker string is set as the build manufacturer before a fresh activity is built.
        // Makers match regardless of case, as mixed-case entries show. The last entry matches none
        // of them and falls back to page 0 with the first explanation text.
        String[] makers = {"samsung", "HTC", "sony", "huawei", "robolectric"};
        int[] pages = {0, 1, 2, 3, 0};
        int[] texts = {R.string.exp_samsung, R.string.exp_htc, R.string.exp_sony, R.string.exp_huawei, R.string.exp_samsung};
        for (int i = 0; i < makers.length; i++) {
            ShadowBuild.setManufacturer(makers[i]);
            tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
            click(R.id.tutorial_add_widget_button);
            ViewPager pager = tutorial.findViewById(R.id.pagerExp);
            // makers[i] is the failure message, so a failing case names its maker.
            assertEquals(makers[i], pages[i], pager.getCurrentItem());
            // The item for the current page must have a TextView as its view, holding that page's
            // explanation string.
            View shown = ((TutorialPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            assertEquals(tutorial.getString(texts[i]), ((TextView) shown).getText().toString());
        }
    }
}
