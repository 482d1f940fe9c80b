/*
 * Tests the launcher Home. Starting it sets up mediation, stores the SDK app key and fetches two
 * ads. Its buttons open Creations and AppWall. A picked photo is scaled into BitmapHolder and
 * opens DressEditor, while a cancelled pick changes nothing. pickPhoto is also how DressEditorTest
 * reaches the editor.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import static com.draronor.indiansherwaniphotosuit.AppHarness.startAdServer;
import static com.draronor.indiansherwaniphotosuit.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.draronor.indiansherwaniphotosuit.editor.BitmapHolder;
import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.SdkConfig;
import com.selnenia.adsdk.ad.AdStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = startAdServer("stubs/ads.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks a red photo of the given size through the launcher; returns the launcher. */
    static Home pickPhoto(int width, int height) throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The photo is written as a lossless PNG in the app's cache dir and handed back through a
        // file URI, as a gallery result would be.
        File file = new File(home.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick button must ask for any image with ACTION_GET_CONTENT; the result is then fed
        // back as if the user had chosen the file.
        home.findViewById(R.id.button_pick_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return home;
    }

    @Test
    public void launcherSetsTheAdsGoing() throws Exception {
        Robolectric.buildActivity(Home.class).setup();
        // The first Mediation log line is the set-up message.
        assertTrue(ShadowLog.getLogsForTag("Mediation").get(0).msg.contains("set up"));
        assertEquals("YOUR_SELNENIA_APP_KEY", SdkConfig.getInstance().getAppKey());
        // Two reports, one for each ad type received, mark both ads as fetched, and the store must
        // then hold both rows.
        waitFor(() -> server.getReports().size() >= 2);
        String reports = server.getReports().toString();
        assertTrue(reports, reports.contains("tab_bannerrecieve") && reports.contains("tab_popuprecieve"));
        Cursor ads = AdStore.getInstance(null).queryAds(new AdConfig("YOUR_SELNENIA_APP_KEY"));
        assertEquals(2, ads.getCount());
        ads.close();
    }

    @Test
    public void launcherButtonsOpenTheirScreens() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.button_my_creations).performClick();
        assertEquals(Creations.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.button_more_apps).performClick();
        assertEquals(AppWall.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        // 2000 by 3000 is larger than the emulated screen, so the stored bitmap must have been
        // scaled down to fit and still be red.
        Home home = pickPhoto(2000, 3000);
        Bitmap photo = BitmapHolder.firstBitmap;
        // The first and third bitmaps are the same object straight after the pick.
        assertSame(photo, BitmapHolder.thirdBitmap);
        int screenWidth = home.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = home.getResources().getDisplayMetrics().heightPixels;
        assertTrue(photo.getWidth() <= screenWidth && photo.getHeight() <= screenHeight);
        assertEquals(Color.RED, photo.getPixel(0, 0));
        assertEquals(DressEditor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickLeavesTheLauncher() {
        // Cleared first, since a bitmap left by an earlier test would make the null check fail.
        BitmapHolder.firstBitmap = null;
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.button_pick_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(BitmapHolder.firstBitmap);
        // A cancelled result must start no editor and leave the launcher open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(!home.isFinishing());
    }
}
