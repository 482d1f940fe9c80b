/*
 * Checks the saved-image screens. Creations lists the save folder in a grid and opens a chosen
 * file in Creation, which shows, shares or deletes it and closes when it gets no path. AppWall is
 * checked for loading its page, closing on a load error, and handing non-web links to other apps.
 * Each test starts with an empty save folder and the test ad server running.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import static com.draronor.indiansherwaniphotosuit.AppHarness.startAdServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;

import com.draronor.indiansherwaniphotosuit.editor.ImageSaver;
import com.draronor.indiansherwaniphotosuit.vq1.creations.CreationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    private AdServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        server = startAdServer("stubs/ads.json");
        // Emptying the shared save folder keeps files from earlier tests out of the grid counts.
        folder = ImageSaver.getSaveFolder();
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void save(String name) {
        // A blank 60 by 80 image, so a later size check can tell that the file was loaded as
        // saved.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        assertTrue(ImageSaver.saveBitmap(bitmap, 60, 80, name));
    }

    private static View item(GridView grid, int position) {
        // Asks the adapter for a fresh cell and returns its thumbnail view; nothing is attached to
        // the grid.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageview_grid_item);
    }

    @Test
    public void myCreationsListsTheSavedFilesAndOpensOne() {
        save("one");
        save("two");
        ActivityController<Creations> controller = Robolectric.buildActivity(Creations.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridview_image);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second adapter item; the path handed on must equal that item, whatever
        // order the files are listed in.
        ImageView thumbnail = (ImageView) item(grid, 1);
        assertNotNull(thumbnail.getDrawable());
        thumbnail.performClick();
        String path = shadowOf(controller.get()).getNextStartedActivity().getStringExtra("image_path");
        assertEquals(grid.getAdapter().getItem(1), path);

        // Creation gets the path through the same image_path extra that Creations sends.
        Creation creation = Robolectric.buildActivity(Creation.class, new Intent().putExtra("image_path", path)).setup().get();
        creation.findViewById(R.id.button_delete).performClick();
        assertFalse(new File(path).exists());
        assertTrue(creation.isFinishing());
        // Pausing and resuming Creations must reload the folder, dropping the count from 2 to 1.
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void emptyFolderGivesAnEmptyGrid() {
        Creations creations = Robolectric.buildActivity(Creations.class).setup().get();
        assertEquals(0, ((GridView) creations.findViewById(R.id.gridview_image)).getAdapter().getCount());
    }

    @Test
    public void creationShowsTheImageAndSharesItsFile() {
        save("shared");
        // ImageSaver adds .png to the given name inside the save folder.
        String path = new File(folder, "shared.png").getPath();
        Creation creation = Robolectric.buildActivity(Creation.class, new Intent().putExtra("image_path", path)).setup().get();
        CreationView view = creation.findViewById(R.id.photoviewer_custom_view);
        // A width of 60 shows the viewer holds the saved file at its own size.
        assertEquals(60, view.getDrawable().getIntrinsicWidth());
        creation.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void creationWithoutAPathCloses() {
        // Without an image_path extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(Creation.class).setup().get().isFinishing());
    }

    @Test
    public void appWallLoadsItsPageAndHandsOnOtherLinks() {
        assertTrue(AppWall.url.startsWith("https://"));
        // The real page is https; the test points AppWall at the test server's wall path instead.
        AppWall.url = server.getBaseUrl() + "wall";
        AppWall failed = Robolectric.buildActivity(AppWall.class).setup().get();
        WebView failedView = failed.findViewById(R.id.webView);
        // Error code -2 with a description reports a failed load, after which AppWall must finish.
        shadowOf(failedView).getWebViewClient().onReceivedError(failedView, -2, "no page", AppWall.url);
        assertTrue(failed.isFinishing());

        AppWall wall = Robolectric.buildActivity(AppWall.class).setup().get();
        WebView webView = wall.findViewById(R.id.webView);
        assertEquals(AppWall.url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, AppWall.url);
        assertFalse(progress.isShowing());
        // Returning false leaves a web link to the WebView itself, and the activity stays open.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1/app"));
        assertFalse(wall.isFinishing());
        // A market link is taken over: AppWall starts a VIEW intent for it and finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.app"));
        Intent view = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.app", view.getDataString());
        assertTrue(wall.isFinishing());

        // From here an activity start with no matching handler fails, which is how the no-handler
        // branch is reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppWall unhandled = Robolectric.buildActivity(AppWall.class).setup().get();
        WebView unhandledView = unhandled.findViewById(R.id.webView);
        shadowOf(unhandledView).getWebViewClient().shouldOverrideUrlLoading(unhandledView, "market://details?id=x");
        // The failure becomes a toast, and the screen still finishes.
        assertEquals("Not supported on your device.", ShadowToast.getTextOfLatestToast());
        assertTrue(unhandled.isFinishing());

        AppWall closed = Robolectric.buildActivity(AppWall.class).setup().get();
        closed.findViewById(R.id.button_close).performClick();
        assertTrue(closed.isFinishing());
    }
}
