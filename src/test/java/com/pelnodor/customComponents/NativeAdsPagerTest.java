/*
 * Exercises NativeAdsPager inside MainActivity with ads built in the test. It covers the
 * placeholder shown before any ads, one page per ad once images load, cut text, image loads that
 * are not repeated, rotation every four seconds, stopping after a touch, stop, pause, resume and
 * restart, and a logo page. ad backs each ad with a real PNG in the cache directory so Universal
 * Image Loader can load it from a file URL. show hands the ads over, and waitFor polls with real
 * sleeps plus looper idling because images load off the main thread.
 */
package com.pelnodor.customComponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.melteVan.models.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.pelnodor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdsPagerTest {

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The pager placed in MainActivity's own layout.
     */
    NativeAdsPager pager = activity.findViewById(R.id.nativeAdsPager);

    // A native ad whose image is a PNG file of its own.
    public static NativeAd ad(Context context, String title, String buttonText) throws Exception {
        // The file name comes from the title's hash, so different titles usually get separate
        // files, and a repeated title rewrites the same file.
        File image = new File(context.getCacheDir(), title.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 160×40 bitmap, written losslessly as PNG at quality 100.
            Bitmap.createBitmap(160, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new NativeAd(title, buttonText, "file://" + image.getAbsolutePath(), "https://example.com/" + title.length());
    }

    ArrayList<NativeAd> ads(String... titles) throws Exception {
        ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
        for (String title : titles)
            ads.add(ad(activity, title, "Install " + title));
        return ads;
    }

    // As MainActivity.onNativeAdsLoaded does once the CMS has ads.
    void show(ArrayList<NativeAd> ads) throws Exception {
        pager.setAds(activity, ads);
        pager.setVisibility(View.VISIBLE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Math.max turns NO_POSITION (−1), returned while no page is laid out, into
                // position 0.
                View item = pager.getLayoutManager().findViewByPosition(Math.max(0, pager.getActualCurrentPosition()));
                return item != null && item.findViewById(R.id.llNativeItemRoot) != null
                        && item.findViewById(R.id.llNativeItemRoot).getVisibility() == View.VISIBLE;
            }
        });
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times. Each round sleeps 10 ms of real time for background loading, then
        // idles the looper 1 ms so posted results run. That gives about five seconds before the
        // final assert fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertTrue(condition.call());
    }

    String title(int position) {
        // The 50 ms idle lets any pending rebind finish before the title is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((TextView) pager.getLayoutManager().findViewByPosition(position).findViewById(R.id.txtNativeAdTitle)).getText().toString();
    }

    @Test
    public void showsAPlaceholderThenOneItemPerAdOnceItsImageIsIn() throws Exception {
        pager.setVisibility(View.VISIBLE);
        shadowOf(getMainLooper()).idle();
        // With no ads, the adapter holds a single placeholder item with its progress bar showing
        // and no logo.
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.pgLoading).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.imgLogo).getVisibility());

        show(ads("A calendar for every single day", "A calendar for every single week"));
        assertEquals(2, pager.getAdapter().getItemCount());
        int shown = pager.getActualCurrentPosition();
        // The pager may open on either ad, so the expected title follows the position that is
        // actually shown.
        String title = shown == 0 ? "A calendar for every single day" : "A calendar for every single week";
        assertEquals(title, title(shown));
        View item = pager.getLayoutManager().findViewByPosition(shown);
        assertEquals("Install " + title, ((TextView) item.findViewById(R.id.txtNativeAdButtonTitle)).getText().toString());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.pgLoading).getVisibility());

        pager.setCutText(true);
        pager.getAdapter().notifyItemChanged(shown);
        shadowOf(getMainLooper()).idle();
        item = pager.getLayoutManager().findViewByPosition(shown);
        // With cut text on, the title keeps 20 characters plus an ellipsis, and the button text
        // keeps 25 characters.
        assertEquals("A calendar for every…", title(shown));
        assertEquals("Install A calendar for ev", ((TextView) item.findViewById(R.id.txtNativeAdButtonTitle)).getText().toString());

        // the CMS reports its ads again: their images load once, not over and over
        pager.setAds(activity, ads("A calendar for every single day", "A calendar for every single week"));
        // Records the ImageLoader log count after each of three 300 ms waits. One more wait must
        // add no lines, so resending equal ads must not reload their images again and again.
        int loads = 0;
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            loads = ShadowLog.getLogsForTag("ImageLoader").size();
        }
        Thread.sleep(300);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(loads, ShadowLog.getLogsForTag("ImageLoader").size());
    }

    @Test
    public void rotatesEveryFourSecondsWrapsAroundAndStopsAtATouch() throws Exception {
        show(ads("One", "Two", "Three"));
        int shown = pager.getActualCurrentPosition();
        for (int step = 1; step <= 3; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
            // With three ads, rotation wraps from the last page back to the first. Starting at 2,
            // the steps give 0, 1, 2.
            assertEquals((shown + step) % 3, pager.getActualCurrentPosition());
        }
        // a swipe to the next page
        long now = SystemClock.uptimeMillis();
        // A leftward drag from x 250 to x 40 over 300 ms, with the move events between down and
        // up, which must turn to the next page.
        int[] xs = {250, 200, 120, 40};
        for (int i = 0; i < xs.length; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[i], 50, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(++shown % 3, pager.getActualCurrentPosition());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        // After a touch the pager stops rotating. Nine seconds, more than two four-second periods,
        // must leave it on the swiped page.
        assertEquals(shown % 3, pager.getActualCurrentPosition());
    }

    @Test
    public void stopClearsTheAdsAndTheirCacheAndPausedOrStoppedPagersIgnoreNewAds() throws Exception {
        ArrayList<NativeAd> ads = ads("One", "Two", "Three");
        show(ads);
        String url = ads.get(0).getHorizontalImageUrl();
        // Showing the ads has put the first ad's image into the loader's disk cache under its URL.
        assertNotNull(DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()));

        pager.stop();
        // stop empties the very list given to setAds, so the test's own list is empty too, and it
        // removes the cached image.
        assertTrue(ads.isEmpty());
        assertNull(DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()));
        pager.setAds(activity, ads("Four"));
        // A stopped pager ignores setAds, so the adapter still counts three items.
        assertEquals(3, pager.getAdapter().getItemCount());

        pager.restart();
        shadowOf(getMainLooper()).idle();
        // restart goes back to the single placeholder with its progress bar.
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.pgLoading).getVisibility());

        pager.pause();
        pager.setAds(activity, ads("Five", "Six"));
        // A paused pager also ignores new ads. After resume, the same titles are taken and shown
        // in order.
        assertEquals(1, pager.getAdapter().getItemCount());
        pager.resume();
        show(ads("Five", "Six"));
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("Five", title(0));
    }

    @Test
    public void withALogoTheLogoComesFirstThenEveryAd() throws Exception {
        // a screen of its own whose pager shows a logo
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The pager is built in code and given a fixed 288×160 size, so its pages have a real
        // width to lay out and scroll by.
        pager = new NativeAdsPager(host);
        host.setContentView(pager, new ViewGroup.LayoutParams(288, 160));
        // This setup passes the launcher icon drawable, which gives this pager its logo page.
        pager.setup(0, NativeAdsPager.PlaceholderMode.PROGRESS_BAR, R.drawable.ic_launcher, true, Color.WHITE, Color.WHITE, Color.WHITE);
        pager.setAds(host, ads("One"));
        pager.setVisibility(View.VISIBLE);
        long now = SystemClock.uptimeMillis(); // a touch keeps the pager on the first ad it shows
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 50, 50, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View item = pager.getLayoutManager().findViewByPosition(1);
                return item != null && item.findViewById(R.id.llNativeItemRoot).getVisibility() == View.VISIBLE;
            }
        });
        // The logo takes position 0 and the single ad comes after it at 1.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getActualCurrentPosition());
        assertEquals("One", title(1));
    }
}
