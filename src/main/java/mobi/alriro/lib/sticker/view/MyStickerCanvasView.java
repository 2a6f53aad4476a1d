/*
 * Keeps an ordered list of StickerRenderable entries and turns touch events into selection,
 * dragging, pinch or button-driven scale and rotation, copy and delete. A down event picks a
 * button on the selected sticker's panel or the topmost sticker under the finger, and records a
 * mode. Move events apply that mode to the current sticker. The up event turns gestures that never
 * moved into button presses, taps and double taps for the host. current, isSelected, mode and
 * moved carry this state between events.
 */
package mobi.alriro.lib.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.util.MoveStickerStateCallback;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.squarequick.view.DiySticker;

/**
 * The sticker layer: holds the stickers, lets the user select, move, scale, rotate, copy and
 * delete them, and draws them into a result bitmap.
 */
public class MyStickerCanvasView extends View {
    /**
     * Null until startRender, and onDraw paints nothing while it is.
     */
    protected CanvasThread mCanvasThread;
    /**
     * The last entry counts as the top: hit tests start from the end, and a touched sticker is
     * moved there.
     */
    private final List<StickerRenderable> stickers = new ArrayList<>();
    private final ImageTransformPanel panel;
    private MoveStickerStateCallback callback;
    private StickerCopyCallBack copyCallBack;
    /** The sticker last touched or added; its panel shows while isSelected. */
    private StickerRenderable current;
    private boolean isSelected;
    /** What a touch that hits no sticker returns: the host keeps it true while one is selected. */
    private boolean touchResult;

    /**
     * One of the ImageTransformPanel constants: the button pressed on down, SCALE for two fingers,
     * NONE for a plain drag.
     */
    private int mode;
    /**
     * Set once a drag passes the touch slop or a second finger lands; a moved gesture is never
     * treated as a tap or a button press.
     */
    private boolean moved;
    /**
     * lastX and lastY hold the previous point for per-event deltas; downX and downY hold the first
     * point for the slop test.
     */
    private float lastX, lastY, downX, downY;
    private float lastDist, lastAngle;
    private long lastTapTime;
    private StickerRenderable lastTapped;
    /**
     * The system slop distance in pixels; a finger that stays within it is still a tap.
     */
    private final int touchSlop;

    public MyStickerCanvasView(Context context) {
        this(context, null);
    }

    public MyStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new ImageTransformPanel(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Starts drawing the stickers. */
    public void startRender() {
        // The renderer is created once, so later calls only repaint.
        if (mCanvasThread == null) {
            mCanvasThread = new CanvasThread(new StickersRenderer(stickers, panel));
        }
        invalidate();
    }

    /** Takes the host's callbacks; a host that also copies stickers gets the copy button's taps. */
    public void setStickerCallBack(MoveStickerStateCallback callback) {
        this.callback = callback;
        copyCallBack = callback instanceof StickerCopyCallBack ? (StickerCopyCallBack) callback : null;
    }

    public void addSticker(Sticker sticker, Matrix mirror, Matrix pan, Matrix scale) {
        // The new sticker becomes current and selected, so its panel shows straight away.
        current = new StickerRenderable(sticker, mirror, pan, scale);
        stickers.add(current);
        isSelected = true;
        invalidate();
    }

    public void onShow() {
        invalidate();
    }

    public int getStickersCount() {
        return stickers.size();
    }

    /**
     * The live list: changes made through it change what is drawn and what can be hit.
     */
    public List<StickerRenderable> getStickers() {
        return stickers;
    }

    public List<StickerRenderable> getDiyStickers() {
        List<StickerRenderable> list = new ArrayList<>();
        for (StickerRenderable r : stickers) {
            if (r.getSticker() instanceof DiySticker) {
                list.add(r);
            }
        }
        return list;
    }

    public ImageTransformPanel getImageTransformPanel() {
        return panel;
    }

    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /** Shows the panel around the current sticker. */
    public void selected() {
        isSelected = current != null;
        invalidate();
    }

    public void cancelSelected() {
        isSelected = false;
        current = null;
        invalidate();
    }

    public void setStickerRenderable(StickerRenderable renderable) {
        current = renderable;
        isSelected = renderable != null;
        invalidate();
    }

    /** The sticker that the delete button removes. */
    public Sticker getCurRemoveSticker() {
        return current == null ? null : current.getSticker();
    }

    public void removeCurSelectedSticker() {
        if (current != null) {
            removeSticker(current);
        }
    }

    public void removeSticker(StickerRenderable renderable) {
        stickers.remove(renderable);
        // The selection is cleared only when the removed entry was the current one.
        if (renderable == current) {
            current = null;
            isSelected = false;
        }
        invalidate();
    }

    /** The current sticker's picture was redrawn at a new size (a text sticker after editing). */
    public void replaceCurrentStickerSize(int width, int height) {
        if (current != null) {
            current.width = width;
            current.height = height;
            invalidate();
        }
    }

    /** Scales the DIY stickers by (sx, sy) and moves them by (dx, dy). */
    public void setscalechange(float dx, float dy, float sx, float sy) {
        // Posted onto the live matrices, so it adds to earlier changes; e.g. sx 2 and dx 10 double
        // each DIY sticker's scale and shift it 10 px right.
        for (StickerRenderable r : getDiyStickers()) {
            r.newScaleTransform().postScale(sx, sy);
            r.newPanTransform().postTranslate(dx, dy);
        }
        invalidate();
    }

    /** The stickers alone (no panel) in a bitmap the size of this view. */
    public Bitmap getResultBitmap() {
        // Bitmap.createBitmap rejects zero sizes, so before layout the result is 1x1.
        Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        // Uses the live renderer when there is one, and otherwise a temporary one over the same
        // list and panel.
        StickersRenderer renderer = mCanvasThread != null ? mCanvasThread.getmRenderer()
                : new StickersRenderer(stickers, panel);
        renderer.draw(new Canvas(result), null, true);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCanvasThread != null) {
            mCanvasThread.getmRenderer().draw(canvas, isSelected ? current : null, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger on a current sticker starts pinch mode, and a third is
                // ignored. The baseline distance and angle are taken now so the first move doesn't
                // jump, and moved is set so the lift is not taken for a tap.
                if (current != null && event.getPointerCount() == 2) {
                    mode = ImageTransformPanel.SCALE;
                    lastDist = distance(event);
                    lastAngle = angle(event);
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger carries on moving the sticker from where it is.
                mode = ImageTransformPanel.NONE;
                // With two fingers, the finger that stays is the other index; after the lift it
                // becomes pointer 0, which getX and getY read.
                int other = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(other);
                lastY = event.getY(other);
                return true;
            case MotionEvent.ACTION_UP:
                onUp();
                return true;
            default:
                return true;
        }
    }

    private boolean onDown(float x, float y) {
        downX = lastX = x;
        downY = lastY = y;
        moved = false;
        mode = ImageTransformPanel.NONE;
        // Panel buttons are checked before sticker bounds because they sit on the corners and
        // reach outside the sticker.
        if (isSelected && current != null) {
            mode = panel.hitButton(current, x, y);
            if (mode != ImageTransformPanel.NONE) {
                return true;
            }
        }
        StickerRenderable hit = null;
        // Searches from the end of the list, so the topmost sticker under the finger wins.
        for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
            if (stickers.get(i).contains(x, y)) {
                hit = stickers.get(i);
            }
        }
        if (hit == null) {
            // Read before cancelSelected; the host's value decides whether the view consumes this
            // down event and so keeps receiving the rest of the gesture.
            boolean result = touchResult;
            if (isSelected && callback != null) {
                callback.noStickerSelected();
            }
            cancelSelected();
            return result;
        }
        // Raising moves the entry to the end, and the host hears bringToFront only when the order
        // actually changed.
        if (hit != stickers.get(stickers.size() - 1)) {
            stickers.remove(hit);
            stickers.add(hit);
            if (callback != null) {
                callback.bringToFront(hit);
            }
        }
        current = hit;
        isSelected = true;
        if (callback != null) {
            callback.onImageDown(hit.getSticker());
        }
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event, float x, float y) {
        if (current == null) {
            return;
        }
        // Below the slop a drag is still a tap; once moved is set, even small moves are applied.
        if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
            return;
        }
        // A drag that starts on the delete or copy button does nothing and leaves moved false, so
        // lifting still presses that button.
        if (mode == ImageTransformPanel.DELETE || mode == ImageTransformPanel.COPY) {
            return;
        }
        // onMoveSticker fires once per gesture, on the first move that gets past these checks.
        if (!moved && callback != null) {
            callback.onMoveSticker();
        }
        moved = true;
        // Two fingers: e.g. a distance going from 200 to 240 scales by 1.2, and the change in
        // angle rotates by the same number of degrees.
        if (mode == ImageTransformPanel.SCALE && event.getPointerCount() >= 2) {
            float dist = distance(event), angle = angle(event);
            if (lastDist > 0) {
                current.scaleBy(dist / lastDist);
            }
            current.rotateBy(angle - lastAngle);
            lastDist = dist;
            lastAngle = angle;
        } else if (mode == ImageTransformPanel.SCALE) {
            // The bottom-right button: scale by the change in distance from the centre and
            // rotate by the change in angle around it.
            float[] c = current.getCenter();
            // Example: centre (100,100), last point (150,100), new point (200,100): the distance
            // goes from 50 to 100, so the scale doubles, and the angle stays 0, so there is no
            // rotation.
            double before = Math.hypot(lastX - c[0], lastY - c[1]);
            if (before > 0) {
                current.scaleBy((float) (Math.hypot(x - c[0], y - c[1]) / before));
            }
            current.rotateBy((float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
                    - Math.atan2(lastY - c[1], lastX - c[0])));
        } else {
            current.move(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        invalidate();
    }

    private void onUp() {
        StickerRenderable r = current;
        if (r == null) {
            return;
        }
        Sticker sticker = r.getSticker();
        // Without a host the delete button removes the sticker itself; with a host, the host
        // decides.
        if (!moved && mode == ImageTransformPanel.DELETE) {
            if (callback != null) {
                callback.editButtonClicked(sticker);
            } else {
                removeSticker(r);
            }
        } else if (!moved && mode == ImageTransformPanel.COPY) {
            // Copy needs a host that also implements StickerCopyCallBack; otherwise the press is
            // dropped.
            if (copyCallBack != null) {
                copyCallBack.copySticker();
            }
        } else if (!moved && callback != null) {
            long now = System.currentTimeMillis();
            // A second tap on the same entry within the system double-tap timeout in ms counts as
            // a double tap; clearing lastTapped makes a third tap start a new pair.
            if (r == lastTapped && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastTapped = null;
                callback.onDoubleClicked(sticker);
            } else {
                lastTapped = r;
                lastTapTime = now;
                callback.stickerSelected(sticker);
            }
        }
        if (callback != null) {
            callback.onStickerUpTouch(sticker);
        }
        mode = ImageTransformPanel.NONE;
        invalidate();
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Angle in degrees of the line from pointer 0 to pointer 1, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    /** Holds the renderer that paints each frame; frames are drawn on the UI thread. */
    protected static class CanvasThread {
        /**
         * Starts no thread of its own; it only keeps the one renderer that onDraw and
         * getResultBitmap share.
         */
        private final StickersRenderer mRenderer;

        CanvasThread(StickersRenderer renderer) {
            mRenderer = renderer;
        }

        public StickersRenderer getmRenderer() {
            return mRenderer;
        }
    }
}
