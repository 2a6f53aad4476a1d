/*
 * Draws an outline through the sticker's four mapped corners and up to three round buttons on
 * those corners, and tells which button a touch hits. Both methods read the corners from
 * StickerRenderable.getCorners, so the buttons follow the sticker as it rotates. draw and
 * hitButton use the same hasCopy test, so a copy button that is not drawn can't be hit.
 */
package mobi.alriro.lib.sticker.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import mobi.alriro.lib.sticker.core.StickerRenderable;

/**
 * The frame and buttons drawn around the selected sticker: delete at the top-left corner, copy
 * at the top-right (picture stickers outside the DIY editor only) and scale/rotate at the
 * bottom-right.
 */
public class ImageTransformPanel {
    /**
     * Results of hitButton; the canvas view also uses them as its touch mode.
     */
    public static final int NONE = 0;
    public static final int DELETE = 1;
    public static final int COPY = 2;
    public static final int SCALE = 3;

    private final float radius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean picture = true;
    private boolean diy_editor;

    public ImageTransformPanel(float density) {
        // Button radius in pixels: 12 dp, e.g. 36 px at density 3.
        radius = 12 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    public void setDiy_editor(boolean diy_editor) {
        this.diy_editor = diy_editor;
    }

    private boolean hasCopy() {
        return picture && !diy_editor;
    }

    public void draw(Canvas canvas, StickerRenderable r) {
        float[] c = r.getCorners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        // Corners come as x,y pairs in getCorners order, so pairs 2, 4 and 6 trace the rest of the
        // outline and close() returns to pair 0.
        for (int i = 2; i < 8; i += 2) {
            frame.lineTo(c[i], c[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, linePaint);
        float m = radius / 2;
        // buttonPaint keeps the default fill style and is recoloured before each button.
        buttonPaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], radius, buttonPaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
        if (hasCopy()) {
            buttonPaint.setColor(0xFF43A047);
            canvas.drawCircle(c[2], c[3], radius, buttonPaint);
            canvas.drawLine(c[2] - m, c[3], c[2] + m, c[3], markPaint);
            canvas.drawLine(c[2], c[3] - m, c[2], c[3] + m, markPaint);
        }
        buttonPaint.setColor(0xFF1E88E5);
        canvas.drawCircle(c[4], c[5], radius, buttonPaint);
        canvas.drawCircle(c[4], c[5], m, markPaint);
    }

    /** Which button of the sticker's frame lies under (x, y). */
    public int hitButton(StickerRenderable r, float x, float y) {
        float[] c = r.getCorners();
        // A touch counts within 1.5 radii, e.g. 54 px at density 3, which is wider than the drawn
        // circle.
        float reach = radius * 1.5f;
        // Delete is tested first, so on a small sticker whose button areas overlap, delete wins
        // over copy and scale.
        if (Math.hypot(x - c[0], y - c[1]) <= reach) {
            return DELETE;
        }
        if (hasCopy() && Math.hypot(x - c[2], y - c[3]) <= reach) {
            return COPY;
        }
        if (Math.hypot(x - c[4], y - c[5]) <= reach) {
            return SCALE;
        }
        return NONE;
    }
}
