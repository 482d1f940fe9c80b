/*
 * Drives DressEditor, the screen that places a picked photo under a suit image, through
 * Robolectric. It covers the layout at start, one- and two-finger gestures, erasing and restoring,
 * colour and suit choices, saving, and the sliding top menus. Every test starts from
 * HomeTest.pickPhoto with a 100 by 100 red photo and opens the editor with the intent Home
 * started. Results are read from the photo drawable's centre, scale and angle, from pixels the
 * view draws, and from static fields the editor classes share.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import static com.draronor.indiansherwaniphotosuit.AppHarness.startAdServer;
import static com.draronor.indiansherwaniphotosuit.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draronor.indiansherwaniphotosuit.editor.BitmapHolder;
import com.draronor.indiansherwaniphotosuit.editor.ColorBar;
import com.draronor.indiansherwaniphotosuit.editor.EffectBar;
import com.draronor.indiansherwaniphotosuit.editor.ImageSaver;
import com.draronor.indiansherwaniphotosuit.vq1.dressview.DressDrawable;
import com.draronor.indiansherwaniphotosuit.vq1.dressview.dressviewcustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DressEditorTest {

    private AdServer server;
    private DressEditor editor;
    private dressviewcustom dressView;

    @Before
    public void setUp() throws Exception {
        server = startAdServer("stubs/ads.json");
        Home home = HomeTest.pickPhoto(100, 100);
        // The editor gets exactly the intent the launcher sent after the pick, so it reads the
        // photo the same way the app does.
        editor = Robolectric.buildActivity(DressEditor.class, shadowOf(home).getNextStartedActivity()).setup().get();
        dressView = editor.findViewById(R.id.photoshortorview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DressDrawable photo() {
        // Index 0 of the view's images is the picked photo.
        return (DressDrawable) dressView.getImages().get(0);
    }

    private int pixel(int x, int y) {
        // Renders the whole view into a fresh bitmap of its size, so a pixel includes background,
        // photo and suit.
        Bitmap screen = Bitmap.createBitmap(dressView.getWidth(), dressView.getHeight(), Bitmap.Config.ARGB_8888);
        dressView.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds one MotionEvent with a pointer for each x,y pair and sends it through
     * dispatchTouchEvent, as a real touch would arrive.
     */
    private void touch(int action, float[] xs, float[] ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow array positions, so a finger keeps its id across calls.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = ys[i];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // After the coords come meta state, button state, x and y precision of 1, device id, edge
        // flags, source and flags, all zero.
        dressView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void touch(int action, float x, float y) {
        touch(action, new float[] { x }, new float[] { y });
    }

    @Test
    public void opensWithThePhotoCentredUnderTheDefaultSuit() {
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        int height = editor.getResources().getDisplayMetrics().heightPixels;
        // The photo's centre must lie within half a pixel of the screen centre, which integer
        // division rounds down.
        assertEquals(width / 2, photo().getCenterX(), 0.5f);
        assertEquals(height / 2, photo().getCenterY(), 0.5f);
        // Three effect thumbnails and fifteen background swatches are expected.
        assertEquals(3, ((LinearLayout) editor.findViewById(R.id.linearLayout_effects)).getChildCount());
        assertEquals(15, ((LinearLayout) editor.findViewById(R.id.linearLayout_bg_colors)).getChildCount());
        // The corner pixel shows the default background colour; near the bottom centre the default
        // suit colour shows.
        assertEquals(Color.parseColor("#7bfff4"), pixel(2, 2));
        assertEquals(Color.rgb(200, 150, 30), pixel(dressView.getWidth() / 2, dressView.getHeight() - 5));
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndTurn() {
        float x = photo().getCenterX();
        float y = photo().getCenterY();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(MotionEvent.ACTION_UP, x + 30, y + 20);
        // One finger moving by (30, 20) moves the centre by exactly that amount.
        assertEquals(x + 30, photo().getCenterX(), 0.01f);
        assertEquals(y + 20, photo().getCenterY(), 0.01f);

        x += 30;
        y += 20;
        touch(MotionEvent.ACTION_DOWN, x - 20, y);
        // The pointer index in the action's upper bits marks index 1 as the second finger going
        // down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] { x - 20, x + 20 }, new float[] { y, y });
        // The fingers start 40 apart horizontally and end 80 apart vertically, so the distance
        // doubles to scale 2, the line between them turns by π/2, and the midpoint stays at x.
        touch(MotionEvent.ACTION_MOVE, new float[] { x, x }, new float[] { y - 40, y + 40 });
        assertEquals(2f, photo().getScaleX(), 0.01f);
        assertEquals(2f, photo().getScaleY(), 0.01f);
        assertEquals(Math.PI / 2, photo().getAngle(), 0.01f);
        assertEquals(x, photo().getCenterX(), 0.01f);
        // Lifting pointer 1 leaves finger 0 at (x, y - 40); moving it to (x + 10, y - 40) must
        // drag by 10 only and keep the scale.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[] { x, x }, new float[] { y - 40, y + 40 });
        touch(MotionEvent.ACTION_MOVE, x + 10, y - 40);
        assertEquals(x + 10, photo().getCenterX(), 0.01f);
        assertEquals(2f, photo().getScaleX(), 0.01f);
    }

    @Test
    public void eraseClearsTheStrokeAndHideBringsThePhotoBack() {
        ImageView erase = editor.findViewById(R.id.imageview_erase);
        SeekBar brush = editor.findViewById(R.id.seekbar_brush_size);
        View close = editor.findViewById(R.id.imageview_close_seekbar);
        erase.performClick();
        // Entering erase mode swaps the icon to the zoom icon and shows the brush bar and its
        // close button.
        assertEquals(R.drawable.zoomicon, resourceOf(erase));
        assertEquals(View.VISIBLE, brush.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        brush.setProgress(10);
        // The stroke width is a static field, so a change through another instance below shows up
        // here too.
        assertEquals(10, dressviewcustom.eraseStrokeWidth);
        new dressviewcustom(editor).setEraseStrokeWidth(12);
        assertEquals(12, dressviewcustom.eraseStrokeWidth);
        brush.setProgress(10);

        int x = (int) photo().getCenterX();
        int y = (int) photo().getCenterY();
        // A horizontal stroke through the centre, from x - 30 to x + 30.
        touch(MotionEvent.ACTION_DOWN, x - 30, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x + 30, y);
        Bitmap erased = photo().getBitmap();
        // The photo's bitmap is read at the same x and y; the centre must be cleared while 20
        // pixels above stays red, so the brush is narrower than 40.
        assertEquals(0, Color.alpha(erased.getPixel(x, y)));
        assertEquals(Color.RED, erased.getPixel(x, y - 20));

        close.performClick();
        assertEquals(View.GONE, brush.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        // The zoom button leaves erase mode; two more clicks on erase turn it on and off again,
        // ending with the normal icon.
        editor.findViewById(R.id.button_zoom).performClick();
        assertFalse(dressView.isEraseModeEnabled());
        erase.performClick();
        erase.performClick();
        assertFalse(dressView.isEraseModeEnabled());
        assertEquals(R.drawable.erase_normal, resourceOf(erase));

        editor.findViewById(R.id.button_hide).performClick();
        // Hide sets BitmapHolder.thirdBitmap, the bitmap Home stored at pick time, back as the
        // photo's bitmap.
        assertSame(BitmapHolder.thirdBitmap, photo().getBitmap());
    }

    @Test
    public void swatchesSetTheBackgroundAndThumbnailsTheSuit() {
        // The first swatch sets the background to #ffff66; a background image set afterwards
        // replaces that colour.
        ColorBar.colorViews.get(0).performClick();
        assertEquals(Color.parseColor("#ffff66"), pixel(2, 2));
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        dressView.setBackgroundImage(image);
        assertEquals(Color.BLUE, pixel(2, 2));
        EffectBar.effectViews.get(0).performClick();
        // The first effect thumbnail changes the suit drawn at the bottom centre to that colour.
        assertEquals(Color.rgb(128, 0, 32), pixel(dressView.getWidth() / 2, dressView.getHeight() - 5));
    }

    @Test
    public void saveWritesTheNamedFileAndNothingWithoutAName() throws Exception {
        File folder = ImageSaver.getSaveFolder();
        // Starts from an empty save folder so the later file count is exact.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        editor.findViewById(R.id.button_save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.save_edittext);
        // The name field starts filled in, and the folder label shows ImageSaver.saveDir.
        assertNotEquals("", name.getText().toString());
        assertEquals(ImageSaver.saveDir, ((TextView) dialog.findViewById(R.id.textview_folder)).getText().toString());
        name.setText("mine");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File saved = new File(folder, "mine.png");
        // The file appears only after the click returns, so the test polls for it; its width must
        // match the view's, so the rendered view is what gets saved.
        waitFor(saved::exists);
        assertEquals(dressView.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());

        editor.findViewById(R.id.button_save).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_edittext)).setText("");
        // With an empty name the positive button must write nothing, so the folder still holds
        // only mine.png.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, folder.listFiles().length);

        editor.findViewById(R.id.button_save).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel only closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notchSlidesTheTopMenusAwayAndBack() {
        View menus = editor.findViewById(R.id.layout_top_menus);
        ImageView notch = editor.findViewById(R.id.imageview_pull_notch);
        notch.performClick();
        // A second of looper time lets the slide animation finish before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menus.getVisibility());
        assertEquals(R.drawable.pull_up, resourceOf(notch));
        notch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, menus.getVisibility());
        assertEquals(R.drawable.pull_down, resourceOf(notch));
    }
}
