/*
 * Composites a background colour or image, a list of stickers and an optional saree bitmap
 * anchored at the bottom, and lets the user move, scale, rotate and erase them. Outside erase
 * mode, touches go to OnLayerLongClickListener. That helper calls back through findStickerAt,
 * fillStickerPosition, transformSticker, moveSticker and onLayerLongClick. In erase mode, a finger
 * stroke is recorded as a path drawn with a CLEAR paint. On lift, the stickers plus that path are
 * flattened into one bitmap that becomes the only sticker. The drawingLayers flag switches onDraw
 * between the full on-screen render and this stickers-only offscreen render.
 */
package com.draronor.indiansherwaniphotosuit.vq1.dressview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draronor.indiansherwaniphotosuit.vq1.dressview.DressDrawable.Callback;
import com.draronor.indiansherwaniphotosuit.vq1.dressview.OnLayerLongClickListener.DressViewCallback;
import com.draronor.indiansherwaniphotosuit.vq1.dressview.OnLayerLongClickListener.TouchInfo;

import java.util.ArrayList;

public class dressviewcustom extends View implements DressViewCallback {

    /**
     * Bit flags tested against editMode in fillStickerPosition; they can be combined, so a value
     * of 3 allows both rotation and per-axis scaling.
     */
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

    /**
     * A Layer with a 50x50 thumbnail is appended only in the fallback branch of addSticker; reset
     * leaves this list untouched.
     */
    private ArrayList<Layer> layers = new ArrayList<Layer>();
    /**
     * List order is draw order, so the last entry is drawn on top and is the first one hit-tested
     * by findStickerAt.
     */
    private ArrayList<Object> stickers = new ArrayList<Object>();

    private Bitmap sareeBitmap;
    /**
     * onDraw moves this rect in place every frame. setSareeBitmapRect stores the caller's Rect by
     * reference, so that object is moved too.
     */
    private Rect sareeBitmapRect;
    private boolean sareeHidden;
    private boolean eraseMode;
    /**
     * Static, so one width is shared by every instance; addSticker reads it each time it rebuilds
     * erasePaint.
     */
    public static int eraseStrokeWidth = 20;
    /**
     * Null until the first ACTION_DOWN in erase mode, and replaced with an empty path after each
     * finished stroke.
     */
    private Path erasePath;
    private int backgroundColor;
    private Bitmap backgroundImage;

    private LayerLongClickListener longClickListener;
    private Paint erasePaint;
    private Rect stickerRect;

    /**
     * Receives every touch outside erase mode and calls back into this view through the
     * DressViewCallback methods.
     */
    private OnLayerLongClickListener gestureDetector = new OnLayerLongClickListener(this);

    // Set while the stickers are rendered into an offscreen bitmap
    private boolean drawingLayers;

    private TouchInfo touchInfo = new TouchInfo();
    private boolean showGuides = true;
    private Paint guidePaint = new Paint();
    /**
     * Defaults to rotation with uniform scaling and no per-axis scaling.
     */
    private int editMode = UI_MODE_ROTATE;
    public dressviewcustom(Context context) {
        this(context, null);
    }

    public dressviewcustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public dressviewcustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A 1x1 placeholder lets onDraw offset the rect before setSareeBitmapRect is ever called.
        sareeBitmapRect = new Rect(0, 0, 1, 1);
    }

    public void setSareeBitmapRect(Rect sareeBitmapRect) {
        this.sareeBitmapRect = sareeBitmapRect;
    }

    /**
     * fillStickerPosition caches these only for DressDrawable stickers; the ImageSticker branch
     * does not touch them.
     */
    float scaleX;
    float scaleY;
    float meanScale;
    float pivotY;
    float pivotX;

    public void addSticker(Object sticker) {
        // erasePaint is rebuilt on every call, so the current eraseStrokeWidth is applied.
        initErasePaint();
        // Clearing first means the list ends up holding only the sticker passed in; all earlier
        // stickers are dropped.
        stickers.clear();
        if (sticker instanceof DressDrawable || sticker instanceof ImageSticker) {
            stickers.add(sticker);
        } else {
            Layer ly = new Layer();
            for (int i = 0; i < stickers.size(); i++) {
                if (!((DressDrawable) stickers.get(i)).isSelected() && stickers.size() != (i + 1))
                    continue;
                stickers.add(i, sticker);
                break;
            }
            if (stickers.size() == 0) {
                stickers.add(sticker);
            }
            // The new layer takes the index of the current last layer, or 0 when there is none.
            // For example, with 3 layers it gets index 2 and then becomes the fourth entry.
            ly.setIndex(this.getLayers().size() == 0 ? 0 : this.getLayers().size() - 1);
            ly.setThumbnail(Bitmap.createScaledBitmap(((DressDrawable) sticker).getBitmap(), 50, 50, true));
            getLayers().add(ly);
        }

    }

    private void initErasePaint() {
        erasePaint = new Paint();
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeWidth(eraseStrokeWidth);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // Strokes clear the pixels they cover
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void applySticker(Context context, boolean firstIsSelected, int[] dimension) {
        Resources res = context.getResources();
        int size = stickers.size();
        if(!firstIsSelected) {
            // The loop stops at the first selected entry, or at the last entry if none is
            // selected, and loads the entry before it; index 0 loads itself. For example, three
            // unselected stickers stop at i = 2 and load index 1.
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i) instanceof DressDrawable) {
                    if (!((DressDrawable) stickers.get(i)).isSelected() && stickers.size() != (i + 1))
                        continue;
                    ((DressDrawable) stickers.get((i != 0 ? i - 1 : i))).load(res, dimension);
                    break;
                } else {
                    if (!((ImageSticker) stickers.get(i)).isSelected() && stickers.size() != (i + 1))
                        continue;
                    ((DressDrawable) stickers.get((i != 0 ? i - 1 : i))).load(res, dimension);
                    break;
                }
            }
        } else {
            // Only the newest entry is loaded, and only if it is a DressDrawable. The list must
            // not be empty, since index size - 1 is read.
            if (stickers.get(size - 1) instanceof DressDrawable) {
                ((DressDrawable) stickers.get(size - 1)).load(res, dimension);
            }
        }
    }

    @Deprecated
    public int getStickersCount() {
        return stickers.size();
    }

    public int getLayersCount() {
        return layers.size();
    }

    public void setOnLongClickListener(LayerLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size;
        // While finishErase renders offscreen, only the stickers and the erase path are drawn. The
        // CLEAR strokes therefore leave transparent pixels in the flattened bitmap, and no
        // background, guides or saree are baked in.
        if (drawingLayers) {
            size = stickers.size();
            for (int i = 0; i < size; i++) {
                if (stickers.get(i) instanceof ImageSticker)
                    ((ImageSticker) stickers.get(i)).draw(canvas);
                else
                    ((DressDrawable) stickers.get(i)).draw(canvas);
            }
            if (eraseMode && erasePath != null) {
                canvas.drawPath(erasePath, erasePaint);
            }
            return;
        }
        // Paints the colour stored by setBackgroundColor, since that override never sets the
        // View's own background.
        canvas.drawColor(backgroundColor);
        if (backgroundImage != null) {
            // The background image is stretched to the full view bounds regardless of its aspect
            // ratio.
            canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }

        size = stickers.size();
        for (int i = 0; i < size; i++) {
            if (stickers.get(i) instanceof ImageSticker)
                ((ImageSticker) stickers.get(i)).draw(canvas);
            else
                ((DressDrawable) stickers.get(i)).draw(canvas);
        }
        // The stroke in progress is previewed over the stickers until the finger lifts.
        if (eraseMode && erasePath != null) {
            canvas.drawPath(erasePath, erasePaint);
            canvas.drawColor(backgroundColor, PorterDuff.Mode.DST);
        }
        if (showGuides) {
            drawGuides(canvas);
        }

        // Drawn last, so the saree covers the stickers and the guides.
        if (sareeBitmap != null && !sareeHidden) {
            // Centres the rect horizontally and pins it to the bottom edge. For example, a 400x600
            // rect in a 1080x1920 view moves to left 340, top 1320.
            sareeBitmapRect.offsetTo((getWidth() - sareeBitmapRect.width()) / 2, getHeight() - sareeBitmapRect.height());
            canvas.drawBitmap(sareeBitmap, null, sareeBitmapRect, null);
        }
    }

    private void drawGuides(Canvas canvas) {
        // Guides appear only while a finger is down. They use the touch info last copied in by
        // moveSticker or transformSticker.
        if (touchInfo.isDown()) {
            guidePaint.setColor(Color.GREEN);
            guidePaint.setStrokeWidth(1);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            float[] tx = touchInfo.getXs();
            float[] ty = touchInfo.getYs();
            float[] pressures = touchInfo.getPressures();
            // At most two touch points are marked, even when more fingers are down.
            int pCount = Math.min(touchInfo.getNumPoints(), 2);
            for (int i = 0; i < pCount; i++) {
                // The radius is pressure times 40, so a pressure of 0.5 gives a 20 px circle.
                canvas.drawCircle(tx[i], ty[i], pressures[i] * 20 * 2, guidePaint);
            }
            // With two fingers down, a thicker line joins them to show the pinch or rotate axis.
            if (pCount == 2) {
                guidePaint.setStrokeWidth(2);
                canvas.drawLine(tx[0], ty[0], tx[1], ty[1], guidePaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Erase mode takes every touch, so stickers cannot be moved or long-clicked while it is
        // on.
        if (eraseMode) {
            return handleEraseTouch(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    private boolean handleEraseTouch(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions match no case and only trigger a
        // redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A stroke must begin with ACTION_DOWN: erasePath starts null, and MOVE or UP
                // would use it.
                erasePath = new Path();
                erasePath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                erasePath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                erasePath.lineTo(event.getX(), event.getY());
                // Lifting the finger flattens the result at once, so each stroke is baked in
                // separately.
                finishErase();
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    // Flattens the erased result into a single new sticker
    private void finishErase() {
        // drawingLayers must be true during draw(cnv) so onDraw takes the offscreen branch. It
        // must be reset before invalidate so the screen render gets its background back.
        drawingLayers = true;
        // The bitmap is sized to the view, so the view must be laid out, because createBitmap
        // throws for a zero width or height. ARGB_4444 keeps an alpha channel for the cleared
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cnv = new Canvas(bitmap);
        draw(cnv);
        drawingLayers = false;
        stickers.clear();
        // A fresh empty path keeps the next onDraw from redrawing the finished stroke before the
        // next ACTION_DOWN.
        erasePath = new Path();
        // The flattened bitmap replaces every previous sticker as a single DressDrawable, and
        // addSticker also rebuilds erasePaint.
        addSticker(new DressDrawable(bitmap, getResources()));
        // Passing true makes applySticker load this new last entry; the dimension array is {0, 0}.
        applySticker(getContext(), true, new int[2]);
        invalidate();
    }

    @Override
    public Object findStickerAt(TouchInfo tInfo) {
        float x = tInfo.getX();
        float y = tInfo.getY();
        Object cur;
        // Walks from the top-most, last-drawn sticker down, so overlapping stickers resolve to the
        // visible one. Returns null when no sticker contains the point.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            cur = stickers.get(i);
            if (cur instanceof ImageSticker) {
                if (((ImageSticker) cur).contains(x, y)) {
                    return cur;
                }
            } else if (cur instanceof DressDrawable) {
                if (((DressDrawable) cur).contains(x, y)) {
                    return cur;
                }
            }
        }
        return null;
    }

    @Override
    public void moveSticker(Object sticker, TouchInfo tInfo) {
        // Only the touch info used by the guides changes; the sticker itself is not moved here.
        touchInfo.set(tInfo);
        invalidate();
    }

    @Override
    public void fillStickerPosition(Object sticker, Callback callback) {
        if (sticker instanceof ImageSticker) {
            ImageSticker d = (ImageSticker) sticker;
            // editMode bits decide which transforms the callback allows. A clear anisotropic bit
            // means uniform scaling, a set one means per-axis scaling, and bit 1 allows rotation.
            // The uniform scale is the mean of both axes, so 1.2 and 0.8 give 1.0.
            callback.set(d.getCenterX(), d.getCenterY(), (editMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (d.getScaleX() + d.getScaleY()) / 2f, (editMode & UI_MODE_ANISOTROPIC_SCALE) != 0, d.getScaleX(), d.getScaleY(), (editMode & UI_MODE_ROTATE) != 0, d.getAngle());
        } else {
            DressDrawable d = (DressDrawable) sticker;
            pivotX = d.getCenterX();
            pivotY = d.getCenterY();
            meanScale = (d.getScaleX() + d.getScaleY()) / 2f;
            scaleX = d.getScaleX();
            scaleY = d.getScaleY();
            callback.set(pivotX, pivotY, (editMode & UI_MODE_ANISOTROPIC_SCALE) == 0, meanScale, (editMode & UI_MODE_ANISOTROPIC_SCALE) != 0, scaleX, scaleY, (editMode & UI_MODE_ROTATE) != 0, d.getAngle());
        }
    }

    @Override
    public boolean transformSticker(Object sticker, Callback callback, TouchInfo tInfo) {
        touchInfo.set(tInfo);
        boolean transformed;
        if (sticker instanceof DressDrawable) {
            // setPosition's result decides both whether the view redraws and what the gesture
            // helper is told.
            transformed = ((DressDrawable) sticker).setPosition(callback);
        } else {
            transformed = ((ImageSticker) sticker).setPosition(callback);
        }
        if (transformed) {
            invalidate();
        }
        return transformed;
    }

    @Override
    public void onLayerLongClick(Object sticker, TouchInfo tInfo) {
        // There is no null check, so setOnLongClickListener must be called before any long click
        // can reach here.
        longClickListener.onLayerLongClick(sticker, tInfo);
    }

    public ArrayList<Object> getImages() {
        // Returns the live list, so changes made by callers change what is drawn and hit-tested.
        return stickers;
    }

    public ArrayList<Layer> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<Layer> layers) {
        // Replaces the list reference, so later addSticker calls append to the list passed in.
        this.layers = layers;
    }

    public int[] getViewDimension() {
        return new int[]{getWidth(), getHeight()};
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    public Bitmap getBitmapForSave() {
        // Unlike finishErase, this renders with drawingLayers false. The output therefore includes
        // the background, any guides while a finger is down, the erase preview and the saree.
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cnv = new Canvas(bmp);
        draw(cnv);
        return bmp;
    }

    public void setSaree(Bitmap sareeBitmap) {
        this.sareeBitmap = sareeBitmap;
        invalidate();
    }

    public Point getSareeSize() {
        // Falls back to the view's own size when no saree is set.
        Point result = new Point(getWidth(), getHeight());
        if(sareeBitmap != null) {
            result.x = sareeBitmap.getWidth();
            result.y = sareeBitmap.getHeight();
        }
        return result;
    }

    public int getStickerTop() {
        return stickerRect != null ? stickerRect.top : 0;
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // The colour is not passed to super; onDraw paints it itself.
        this.backgroundColor = bgColor;
        invalidate();
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
        invalidate();
    }

    public void setEraseModeEnable(boolean erase) {
        // No redraw happens here; the next touch event is routed by the new value.
        eraseMode = erase;
    }

    public boolean isEraseModeEnabled() {
        return eraseMode;
    }

    /**
     * erasePaint exists only after addSticker has run at least once; until then the static width
     * is picked up when it is made.
     */
    public void setEraseStrokeWidth(int strokeWidth) {
        eraseStrokeWidth = strokeWidth;
        if (erasePaint != null) {
            erasePaint.setStrokeWidth(strokeWidth);
        }
    }

    public void recycleSaree() {
        // An already recycled bitmap is skipped, and nulling the field stops onDraw from drawing
        // it.
        if (sareeBitmap != null && !sareeBitmap.isRecycled()) {
            sareeBitmap.recycle();
            sareeBitmap = null;
        }
    }

    public void reset() {
        recycleSaree();
        // Only stickers are cleared; layers, the background and the saree rect remain.
        if (stickers != null) {
            stickers.clear();
        }
    }

    /**
     * Receives long clicks forwarded from the gesture helper, together with the sticker under the
     * finger.
     */
    public interface LayerLongClickListener {
        public void onLayerLongClick(Object sticker, TouchInfo tInfo);
    }
}
