/*
 * Runs as a single Robolectric test at a fixed 360x640 dp hdpi configuration, with native graphics
 * so the saved images hold real pixels. The settings screen is captured only after the main looper
 * idles. A widget is then created through the shadow widget manager and its inflated view is
 * captured. Both captures go through save, which forces exact sizes before drawing.
 */
package com.pelnodor;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its Android host here: launches the launcher activity
 * that the manifest names, places one calendar widget as a home screen does, and saves a PNG of
 * each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the class the launch intent names is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted to the main thread during setup, so the capture shows the settled
        // screen.
        shadowOf(getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), 540, 960, "settings-screen.png");

        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = home.createWidget(CalendarsAppWidgetProvider.class, R.layout.widget_layout);
        save(home.getViewFor(widgetId), 500, 500, "calendar-widget.png");
    }

    static void save(View view, int width, int height, String name) throws Exception {
        // Exact specs of the given pixel size, followed by a layout at the origin, must come
        // before draw; an unmeasured view would draw at zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the working directory, which
        // must already exist or FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
