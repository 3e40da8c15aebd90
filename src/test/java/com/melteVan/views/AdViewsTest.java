/*
 * Exercises the ad views against a real HTTP server on this machine: each test builds a view in a
 * bare activity, checks its children or measured size, then binds a click or touch action to the
 * server's ping URL. A click is confirmed by three effects: the latch counting down when the
 * server receives the ping, a VIEW intent started for the ad's URL, and the first EventTracker log
 * entry. The server is created only when pingUrl is called and is stopped after each test.
 */
package com.melteVan.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewsTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Released by the first request to /ping, so await reports whether any ping arrived.
     */
    CountDownLatch pinged = new CountDownLatch(1);
    HttpServer server;

    // A tracking server on this machine; the url a click pings.
    String pingUrl() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            // Status 204 with length -1 sends no body, so the response completes at once.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            pinged.countDown();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
    }

    @After
    public void stopServer() {
        // The server is null when the test never asked for a ping URL.
        if (server != null)
            server.stop(0);
    }

    /**
     * Writes a blank PNG of the given size to the cache directory and returns its path, for views
     * that load their images from files.
     */
    String image(int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    void assertOpenedAndTracked(String url, String kind) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        // Reads only the first EventTracker log entry, which must hold the tracking id and the
        // kind.
        assertEquals("track-7 / " + kind + " /  / ", ShadowLog.getLogsForTag("EventTracker").get(0).msg);
    }

    @Test
    public void bannerLaysOutIconTextAndButtonAndAClickPingsOpensAndTracks() throws Exception {
        // An empty button text gives the default Get it; the children come as button, icon and
        // label, in that order.
        BannerView banner = new BannerView(activity, 2f, "Try our new app", image(200, 100), "https://example.com/app", "track-7", "");
        assertEquals(3, banner.getChildCount());
        assertEquals("Get it", ((TextView) banner.getChildAt(0)).getText().toString());
        Bitmap icon = ((BitmapDrawable) ((ImageView) banner.getChildAt(1)).getDrawable()).getBitmap();
        // At scale 2 the 200x100 image comes back as 88x44, keeping its 2:1 ratio.
        assertEquals(88, icon.getWidth());
        assertEquals(44, icon.getHeight());
        assertEquals("Try our new app", ((BannerLabel) banner.getChildAt(2)).getText().toString());
        assertEquals(2, ((BannerLabel) banner.getChildAt(2)).getMaxLines());

        // With no image no icon is added, which leaves two children, and a non-empty button text
        // replaces the default.
        BannerView plain = new BannerView(activity, 1f, "Text", null, "https://example.com/app", "track-7", "Open");
        assertEquals(2, plain.getChildCount());
        assertEquals("Open", ((TextView) plain.getChildAt(0)).getText().toString());
        assertEquals("Text", ((BannerLabel) plain.getChildAt(1)).getText().toString());

        banner.bindClickAction(activity, pingUrl());
        banner.performClick();
        // Waits up to 10 s for the server to see the ping before the intent and the log are
        // checked.
        assertTrue(pinged.await(10, TimeUnit.SECONDS));
        assertOpenedAndTracked("https://example.com/app", "banner");
    }

    @Test
    public void stickyAdIsSquareItsCloseButtonClosesAndOnlyAShortTapOpens() throws Exception {
        final boolean[] closed = {false};
        StickyAdView sticky = new StickyAdView(activity, 1f, image(50, 50), "https://example.com/sticky", "track-7",
                () -> closed[0] = true);
        for (int pass = 0; pass < 2; pass++)
            sticky.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Exact 400x300 specs yield a 300x300 view, so the ad takes the smaller side.
        assertEquals(300, sticky.getMeasuredWidth());
        assertEquals(300, sticky.getMeasuredHeight());
        // 120 px is the close button's diameter, twice the radius that its onMeasure uses.
        assertEquals(120, sticky.closeButton.getMeasuredWidth());
        // the page's own origin is a file one, so the web view may show the local thumbnail
        assertTrue(shadowOf(sticky.webView).getLastLoadDataWithBaseURL().baseUrl.startsWith("file:"));
        // Clicking the close button runs the callback passed to the constructor.
        sticky.closeButton.performClick();
        assertTrue(closed[0]);

        sticky.bindTouchAction(activity, pingUrl());
        long now = SystemClock.uptimeMillis();
        // The touches go to the web view itself, as a finger on the ad would.
        sticky.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(250); // the view times the press by the wall clock
        sticky.webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        // This 250 ms press opens nothing and sends no ping; the 300 ms wait gives any stray ping
        // time to arrive.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(pinged.await(300, TimeUnit.MILLISECONDS));

        // A down and an up with no pause between them count as a short tap, which pings, opens the
        // URL and tracks a sticky event.
        sticky.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticky.webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(pinged.await(10, TimeUnit.SECONDS));
        assertOpenedAndTracked("https://example.com/sticky", "sticky");
    }
}
