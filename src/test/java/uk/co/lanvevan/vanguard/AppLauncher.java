/*
 * Lets the start be launched from the command line: main runs the single test start through
 * JUnitCore, prints the trace of each failure and exits with 0 on success or 1 otherwise. start
 * builds an AppHost, optionally seeds card SQL and the image server setting, and starts main. It
 * then lists the visible texts of the window in tree order and draws the decor view into a PNG.
 */
package uk.co.lanvevan.vanguard;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: Robolectric launches main, lets the starter run, prints the texts the window shows
 * and saves a screenshot. Run with `mvn -q test-compile exec:java`; -Dcards=FILE.sql puts the
 * card rows of FILE into the card database first, -Dshot=FILE names the PNG (target/main.png).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (org.junit.runner.notification.Failure f : result.getFailures())
            System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // An empty value, the default, skips seeding the card database.
        String cards = System.getProperty("cards", "");
        AppHost host = new AppHost();
        if (cards.length() > 0)
            host.cardSql(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(cards)), "UTF-8"));
        // The setting is written only when the property is given; otherwise the app keeps whatever
        // the settings file holds.
        if (System.getProperty("imageserver") != null)
            host.setting("ImageServerUrl", System.getProperty("imageserver"));
        main activity = host.startMain();
        View root = activity.getWindow().getDecorView();
        System.out.println("== The window shows:");
        print(root);
        String shot = System.getProperty("shot", "target/main.png");
        // The bitmap takes the laid-out size of the decor view, so the shot covers the whole
        // window.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + shot);
    }

    private static void print(View v) {
        // A view that is invisible or gone hides its whole subtree, since the method returns
        // before reaching its children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
