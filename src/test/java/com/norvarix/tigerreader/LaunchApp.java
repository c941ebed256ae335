/*
 * Starts the shared book-site server, then finds the launcher activity through the package manager
 * and drives it through Robolectric's create, start and resume lifecycle. It then runs the main
 * looper once, walks the visible view tree printing each non-empty text, and draws the decor view
 * into a bitmap that it saves as a PNG.
 */
package com.norvarix.tigerreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarix.booksite.BookSiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a phone does, with Robolectric as the host: the manifest's Application,
 * then its launcher activity, with the book-site stand-in answering the app's requests. Prints the texts on screen and writes target/screen.png. Not part of
 * the test run: README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BookSiteServer.startShared();
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the manifest's launcher entry; the activity class is then
        // loaded by name from that intent's component.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, postCreate, resume and visible, so its
        // views are laid out before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The condition is already true, but until always idles the main looper for one 20 ms step
        // before checking, which lets work posted during start-up run.
        Waits.until("the first screen", () -> true);

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + context.getClass().getSimpleName() + ", showing " + launcher.getSimpleName() + ":");
        printTexts(root);
        // The bitmap takes the size the decor view got from layout; Bitmap.createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    /**
     * Walks the tree depth first in child order, so the texts print top to bottom as the views are
     * nested.
     */
    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree, so hidden
        // texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts here, including buttons and edit fields.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
