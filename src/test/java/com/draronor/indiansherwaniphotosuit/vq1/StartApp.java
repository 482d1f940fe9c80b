/*
 * Runs the app's launcher activity under Robolectric while ad traffic points at a local server,
 * then dumps and renders what appeared on screen. The server's address goes into the static
 * AdClient.serverUrl before the activity is built, because setup() already runs the activity's
 * start-up code. The server is stopped in the finally block, even when a step before it fails.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenia.adsdk.request.AdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import adserver.AdServer;

/**
 * Starts the app as its host would (README): the ad server stand-in on a loopback port, then
 * the launcher. Prints the views on the screen and writes it to target/screen.png. Its name keeps
 * it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServer server = new AdServer(new File("stubs/ads.json"), 0);
        AdClient.serverUrl = server.getBaseUrl();
        try {
            // setup() takes the activity through create, start, resume and making it visible, so
            // the decor view is attached and laid out when it is read below.
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            View root = home.getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either size
            // is zero.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first, adding two spaces per level. A view that is not VISIBLE is
     * skipped along with all its children, and only views with an id or text get a line.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id such as R.id.title prints as its entry name, title.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Any TextView yields a quoted part, even one with empty text, so every visible TextView
        // is printed.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
