/*
 * Loads the launcher class named in the manifest's launch intent by reflection and runs it through
 * the full Robolectric lifecycle. It then renders its decor view into an ARGB bitmap for the PNG
 * and walks the view tree for texts. NATIVE graphics mode lets the drawing produce real pixels.
 */
package com.dralato.tomcheila;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralato.tomcheila.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the server stand-in, then launches the manifest's launcher
 * activity under Robolectric, saves a screenshot of it to target/launcher.png and prints the texts
 * on screen. Surefire leaves it out of the test run; it runs when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // startForApp returns the running server, and its base URL is printed so it can be reached
        // while the app runs.
        System.out.println("Server stand-in at " + StandInServer.startForApp().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches and lays out the window, so the decor view has a real size.
        // Bitmap.createBitmap throws for a zero width or height.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If no target folder exists there,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + ", screenshot saved to target/launcher.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible. Hidden and empty texts
        // are therefore skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first walk: each group's children are visited in index order, so texts print in
        // layout-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
