/*
 * Drives the app headless through a fixed stretch of simulated time. Each 100 ms step advances the
 * main looper, and any activity started during that step replaces the current one after it has
 * been built through its full lifecycle. launch both builds an activity and logs its visible
 * texts, which collectTexts gathers depth first. At the end the decor view of the current activity
 * is drawn into a bitmap and written as a PNG. Native graphics mode is what makes the drawn pixels
 * real.
 */
package com.lanravik.ilock.lockios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: Robolectric plays the device. It creates the manifest's Application,
 * launches the launcher activity, lets the main looper run as time passes, follows each activity that
 * is started, prints each screen reached and saves a picture of the last one (target/start-screen.png).
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Total simulated run: 15000 / 100 = 150 looper steps.
     */
    private static final long RUN_MS = 15000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and launch would then fail at getComponent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launch(intent);
        // Time advances in 100 ms slices, so work posted with a delay of 250 ms has run by the end
        // of the third step.
        for (long t = 0; t < RUN_MS; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each step takes only one started activity: a second one started in the same slice
            // waits for the next step. An intent with no component is skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The previous activity is not finished or destroyed; it only stops being the one
                // pictured.
                current = launch(next);
            }
        }
        // A last idle runs anything posted during the final slice before the drawing.
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File("target/start-screen.png");
        View root = current.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from throwing when the decor view was never laid out
        // and reports a size of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last screen: " + current.getClass().getSimpleName() + " -> picture " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class is resolved by reflection from the component name; a class that is missing or
        // is not an Activity throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window's views exist
        // before their text is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work posted from onCreate and onResume before the texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + type.getName() + " " + texts);
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE prunes its whole subtree, so texts inside hidden containers
        // are not listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; buttons are listed too, because Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives a depth-first listing in drawing
            // order.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
