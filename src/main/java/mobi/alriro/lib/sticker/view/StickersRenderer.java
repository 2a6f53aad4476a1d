/*
 * Paints a shared, ordered sticker list onto a canvas, then the optional overlay callback, then
 * the transform panel of the selected sticker, so each later layer covers the earlier ones. The
 * list and panel are held by reference rather than copied, so stickers added or removed elsewhere
 * show on the next draw.
 */
package mobi.alriro.lib.sticker.view;

import android.graphics.Canvas;

import java.util.List;

import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;

/** Paints the stickers in order, then the frame overlay, then the selected sticker's panel. */
public class StickersRenderer {
    private final List<StickerRenderable> stickers;
    private final ImageTransformPanel panel;
    private Drawframer drawframer;

    public StickersRenderer(List<StickerRenderable> stickers, ImageTransformPanel panel) {
        this.stickers = stickers;
        this.panel = panel;
    }

    public void setDrawframer(Drawframer drawframer) {
        this.drawframer = drawframer;
    }

    /**
     * @param selected the sticker whose panel is shown, or null
     * @param isclear  true when the frame overlay must lay out its pieces afresh (a new canvas)
     */
    public void draw(Canvas canvas, StickerRenderable selected, boolean isclear) {
        // List order is paint order: a sticker later in the list is drawn over an earlier one.
        for (StickerRenderable r : stickers) {
            r.getMatrix();
            r.getSticker().drawInCanvas(canvas);
        }
        if (drawframer != null) {
            drawframer.drawframer(canvas, isclear);
        }
        // A selection that is no longer in the list, for example after that sticker was removed,
        // draws no panel.
        if (selected != null && stickers.contains(selected)) {
            panel.draw(canvas, selected);
        }
    }

    public interface Drawframer {
        void drawframer(Canvas canvas, boolean isclear);
    }
}
