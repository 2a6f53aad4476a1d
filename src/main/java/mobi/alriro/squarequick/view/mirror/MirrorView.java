/*
 * Draws one bitmap as a mirror collage: the view is split into one, two, three or four cells, and
 * each cell shows a crop of the picture or of one of its flipped copies. setBit builds the flipped
 * copies and the aspect ratio, and setW and setH give the view size. setType then lays out the
 * destination cells, the matching crops and which copy each cell uses, so it must come after the
 * other three because it reads all of them. onDraw paints the cells, dragging pans the crops
 * together, and getresultbitmap renders the same layout into a square bitmap of a requested size.
 */
package mobi.alriro.squarequick.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.socks.library.KLog;

//梦幻镜像
public class MirrorView extends RelativeLayout {
    /**
     * Bitmap drawn in each cell, paired by position: showbit1 with rectb and rectc, showbit2 with
     * rectb1 and rectc1, and so on. Each one is bit or one of its flipped copies.
     */
    private Bitmap showbit1, showbit2, showbit3, showbit4;
    private Bitmap bit;
    // 水平翻转、垂直翻转、水平垂直翻转后的图
    private Bitmap bitw, bith, bitwh;

    /**
     * Width divided by height of bit, set in setBit; only the single-cell fit in setType reads it.
     */
    private float scale;
    /**
     * Source crops inside the bitmap, one per cell. Cells the current type does not use keep null,
     * which is how checkrect skips them.
     */
    private Rect rectb, rectb1, rectb2, rectb3;
    private RectF rectc, rectc1, rectc2, rectc3;
    /**
     * Set only through setW and setH, not from measurement, so they must match the drawn size
     * before setType runs.
     */
    private int w, h;// 控件宽高

    /**
     * Previous touch point, so each move event applies only the distance since the last event.
     */
    private float lastx, lasty;
    public int type;

    public MirrorView(Context context) {
        super(context);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * A type outside every group leaves rectc empty, and drawtype then draws nothing.
     */
    public void setType(int type) {
        this.type = type;
        rectc = new RectF();
        setbituse();
        // Resetting the crops discards any earlier panning and leaves unused cells with no crop
        // for checkrect to move.
        rectb = null;
        rectb1 = null;
        rectb2 = null;
        rectb3 = null;
        // For the single cell rectb stays null, and drawBitmap with a null source draws the whole
        // bitmap, so only rectc decides the fit.
        if (type == MirrorType.yuan) {
            // Fits the bitmap inside the view, centred. Example: view 1000x1000, bitmap 2000x1000,
            // scale 2 gives fith 500, so the image covers rows 250..750.
            if (scale >= 1) {
                rectc.left = 0;
                rectc.right = w;
                int fith = (int) (w / scale);
                rectc.top = (h - fith) / 2;
                rectc.bottom = rectc.top + fith;
            } else {
                // Taller than wide: fill the height and centre horizontally. Example: view
                // 1000x1000 and bitmap 500x1000 give scale 0.5, fitw 500 and left 250.
                rectc.top = 0;
                rectc.bottom = h;
                int fitw = (int) (h * scale);
                rectc.left = (w - fitw) / 2;
                rectc.right = rectc.left + fitw;
            }
        } else {
            rectb = new Rect();
            // Two side-by-side cells, each half the width and the full height.
            if (type >= MirrorType.hez1 && type <= MirrorType.hez4) {
                rectc1 = new RectF();
                rectc.top = 0;
                rectc.left = 0;
                rectc.right = w / 2;
                rectc.bottom = h;

                rectc1.top=0;
                rectc1.bottom=h;
                rectc1.left=w/2;
                rectc1.right=w;

                // Crops a centred strip with a width-to-height ratio of 1:2. Example: bitmap
                // 100x300 has 300 > 200, so it takes the full width and rows 150-100=50 to 250.
                // Bitmap 400x200 takes the full height and columns 200-50=150 to 250.
                if( bit.getHeight()>bit.getWidth()*2){
                    rectb.left=0;
                    rectb.right=bit.getWidth();
                    rectb.top=bit.getHeight()/2-bit.getWidth();
                    rectb.bottom=bit.getHeight()/2+bit.getWidth();
                }else{
                    rectb.top=0;
                    rectb.bottom=bit.getHeight();
                    rectb.left=bit.getWidth()/2-bit.getHeight()/4;
                    rectb.right=bit.getWidth()/2+bit.getHeight()/4;
                }
                // A separate copy, not the same object, so checkrect can tell the crops apart by
                // identity and pan each by its own rule.
                rectb1 = new Rect(rectb);
            } else if (type >= MirrorType.vez1 && type <= MirrorType.vez4) {
                rectc1 = new RectF();
                rectc.left = 0;
                rectc.right = w;
                rectc.top = 0;
                rectc.bottom = h / 2;

                rectc1.left = 0;
                rectc1.right = w;
                rectc1.top = h / 2;
                rectc1.bottom = h;

                // Crops a centred strip with a width-to-height ratio of 2:1. Example: bitmap
                // 300x100 has 300 > 200, so it takes the full height and columns 150-100=50 to
                // 250. Bitmap 200x200 takes the full width and rows 100-50=50 to 150.
                if (bit.getWidth() > bit.getHeight() * 2) {
                    rectb.top = 0;
                    rectb.bottom = bit.getHeight();
                    rectb.left = bit.getWidth() / 2 - bit.getHeight();
                    rectb.right = bit.getWidth() / 2 + bit.getHeight();
                } else {
                    rectb.left = 0;
                    rectb.right = bit.getWidth();
                    rectb.top = bit.getHeight() / 2 - bit.getWidth() / 4;
                    rectb.bottom = bit.getHeight() / 2 + bit.getWidth() / 4;
                }
                rectb1 = new Rect(rectb);
            } else if (type >= MirrorType.hthree1 && type <= MirrorType.hthree5) {
                rectc1 = new RectF();
                rectc2 = new RectF();
                rectc.left = 0;
                rectc.right = w / 3;
                rectc.top = 0;
                rectc.bottom = h;

                rectc1.left = w / 3;
                rectc1.right = w / 3 * 2;
                rectc1.top = 0;
                rectc1.bottom = h;

                rectc2.left = w / 3 * 2;
                rectc2.right = w;
                rectc2.top = 0;
                rectc2.bottom = h;

                rectb.top = 0;
                rectb.bottom = bit.getHeight();

                // 按控件高度缩放后，取中间一段宽度与每格宽度相符的区域
                float b1scale = h / (float) bit.getHeight();
                float scalebitw = bit.getWidth() * b1scale;

                // Example: h 900, w 900 and bitmap 600x300 give b1scale 3, scalebitw 1800, cell
                // width 300 and showbitscale 1/6. The crop is columns (0.5-1/12)*600=250 to 350,
                // and those 100 pixels scale to 300.
                float showbitscale = rectc1.width() / scalebitw;
                rectb.left = (int) ((0.5 - showbitscale / 2) * bit.getWidth());
                rectb.right = (int) ((0.5 + showbitscale / 2) * bit.getWidth());
                rectb1 = new Rect(rectb);
                rectb2 = new Rect(rectb);
            } else if (type >= MirrorType.four1 && type <= MirrorType.four6) {
                rectc1 = new RectF();
                rectc2 = new RectF();
                rectc3 = new RectF();
                rectc.left = 0;
                rectc.right = w / 2;
                rectc.top = 0;
                rectc.bottom = h / 2;

                rectc1.left = w / 2;
                rectc1.right = w;
                rectc1.top = 0;
                rectc1.bottom = h / 2;

                rectc2.left = 0;
                rectc2.right = w / 2;
                rectc2.top = h / 2;
                rectc2.bottom = h;

                rectc3.left = w / 2;
                rectc3.right = w;
                rectc3.top = h / 2;
                rectc3.bottom = h;

                if(bit.getWidth()>bit.getHeight()){
                    rectb.top=0;
                    rectb.bottom=bit.getHeight();
                    rectb.left=bit.getWidth()/2-bit.getHeight()/2;
                    rectb.right=bit.getWidth()/2+bit.getHeight()/2;
                }else{
                    rectb.left=0;
                    rectb.right=bit.getWidth();
                    rectb.top=bit.getHeight()/2-bit.getWidth()/2;
                    rectb.bottom=bit.getHeight()/2+bit.getWidth()/2;
                }
                rectb1 = new Rect(rectb);
                rectb2 = new Rect(rectb);
                rectb3 = new Rect(rectb);
            }
        }

        // Redraws, so onDraw picks up the fields set above.
        invalidate();
    }

    /**
     * Picks the copy for each cell: bitw is flipped left-right, bith top-bottom and bitwh both.
     * Types not listed, including yuan, keep the previous picks; drawtype draws bit directly for
     * yuan. This needs setBit to have run, or the copies are still null.
     */
    private void setbituse() {
        KLog.e(type);
        if (type == MirrorType.hez1) {
            showbit1 = bit;
            showbit2 = bitw;
        } else if (type == MirrorType.hez2) {
            showbit1 = bitw;
            showbit2 = bit;
        } else if (type == MirrorType.hez3) {
            showbit1 = bit;
            showbit2 = bit;
        } else if (type == MirrorType.hez4) {
            showbit1 = bitw;
            showbit2 = bitw;
        } else if (type == MirrorType.vez1) {
            showbit1 = bith;
            showbit2 = bit;
        } else if (type == MirrorType.vez2) {
            showbit1 = bit;
            showbit2 = bith;
        } else if (type == MirrorType.vez3) {
            showbit1 = bit;
            showbit2 = bitwh;
        } else if (type == MirrorType.vez4) {
            showbit1 = bit;
            showbit2 = bit;
        } else if (type == MirrorType.hthree1) {
            showbit1 = bit;
            showbit2 = bit;
            showbit3 = bit;
        } else if (type == MirrorType.hthree2) {
            showbit1 = bit;
            showbit2 = bitw;
            showbit3 = bit;
        } else if (type == MirrorType.hthree3) {
            showbit1 = bit;
            showbit2 = bit;
            showbit3 = bitw;
        } else if (type == MirrorType.hthree4) {
            showbit1 = bit;
            showbit2 = bitwh;
            showbit3 = bit;
        } else if (type == MirrorType.hthree5) {
            showbit1 = bitwh;
            showbit2 = bit;
            showbit3 = bitwh;
        } else if (type == MirrorType.four1) {
            showbit1 = bit;
            showbit2 = bitw;
            showbit3 = bith;
            showbit4 = bitwh;
        } else if (type == MirrorType.four2) {
            showbit1 = bit;
            showbit2 = bitw;
            showbit3 = bit;
            showbit4 = bitw;
        } else if (type == MirrorType.four3) {
            showbit1 = bitw;
            showbit2 = bit;
            showbit3 = bitwh;
            showbit4 = bith;
        } else if (type == MirrorType.four4) {
            showbit1 = bitw;
            showbit2 = bit;
            showbit3 = bitw;
            showbit4 = bit;
        } else if (type == MirrorType.four5) {
            showbit1 = bitwh;
            showbit2 = bith;
            showbit3 = bitw;
            showbit4 = bit;
        } else if (type == MirrorType.four6) {
            showbit1 = bith;
            showbit2 = bitwh;
            showbit3 = bit;
            showbit4 = bitw;
        }

    }

    public int getType() {
        return type;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawtype(canvas);
    }

    /**
     * Stores the picture and builds three flipped copies of the same size, so four such bitmaps
     * are held at once.
     */
    public void setBit(Bitmap bit) {
        this.bit = bit;

        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors left-right. createBitmap moves the result back into positive
        // coordinates, so the copy keeps the original width and height.
        matrix.postScale(-1, 1);
        bitw = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

        matrix.reset();
        matrix.postScale(1, -1);
        bith = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

        matrix.reset();
        matrix.postScale(-1, -1);
        bitwh = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

        // Example: a 2000x1000 bitmap gives 2.0.
        scale = bit.getWidth() / (float) bit.getHeight();
    }

    /**
     * Returns early until setBit has run, and again after destory. hez1..vez4 share one branch
     * because both groups draw two cells; this relies on MirrorType numbering each group without
     * gaps.
     */
    private void drawtype(Canvas canvas) {
        if (bit == null) {
            return;
        }
        if (type == MirrorType.yuan) {
            canvas.drawBitmap(bit, rectb, rectc, null);
        } else if (type >= MirrorType.hez1 && type <= MirrorType.vez4) {
            canvas.drawBitmap(showbit1, rectb, rectc, null);
            canvas.drawBitmap(showbit2, rectb1, rectc1, null);
        } else if (type >= MirrorType.hthree1 && type <= MirrorType.hthree5) {
            canvas.drawBitmap(showbit1, rectb, rectc, null);
            canvas.drawBitmap(showbit2, rectb1, rectc1, null);
            canvas.drawBitmap(showbit3, rectb2, rectc2, null);
        } else if (type >= MirrorType.four1 && type <= MirrorType.four6) {
            canvas.drawBitmap(showbit1, rectb, rectc, null);
            canvas.drawBitmap(showbit2, rectb1, rectc1, null);
            canvas.drawBitmap(showbit3, rectb2, rectc2, null);
            canvas.drawBitmap(showbit4, rectb3, rectc3, null);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The single-cell layout has no crop to pan, so touches are consumed and ignored.
        if (type == MirrorType.yuan) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastx = event.getX();
            lasty = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Previous minus current: a finger moving right by 10 gives -10, which moves the crop
            // window left so the picture follows the finger.
            float translatex = lastx - event.getX();
            float translatey = lasty - event.getY();
            // Every crop gets the same step; checkrect flips its sign for each flipped copy and
            // skips the null crops of unused cells.
            checkrect(rectb, (int) translatex, (int) translatey);
            checkrect(rectb1, (int) translatex, (int) translatey);
            checkrect(rectb2, (int) translatex, (int) translatey);
            checkrect(rectb3, (int) translatex, (int) translatey);
            invalidate();
            lastx = event.getX();
            lasty = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastx = 0;
            lasty = 0;
        }

        return true;
    }

    private void checkrect(Rect rect, int translatex, int translatey) {
        if (rect == null) {
            return;
        }
        // Identity comparison against the fields finds the bitmap drawn with this crop; anything
        // other than rectb, rectb1 or rectb2 maps to showbit4.
        Bitmap showbitno;
        if (rect == rectb) {
            showbitno = showbit1;
        } else if (rect == rectb1) {
            showbitno = showbit2;
        } else if (rect == rectb2) {
            showbitno = showbit3;
        } else {
            showbitno = showbit4;
        }
        // A crop into a flipped copy moves the opposite way on each flipped axis. Because the
        // crops start equal and centred, every cell then keeps showing the same region of the
        // original picture in its own orientation, and the mirror stays symmetric while panning.
        if (showbitno == bitw) {
            translatex = -translatex;
        } else if (showbitno == bitwh) {
            translatex = -translatex;
            translatey = -translatey;
        } else if (showbitno == bith) {
            translatey = -translatey;
        }


        // Each axis moves only if the whole crop stays inside the bitmap; otherwise that axis
        // ignores the step instead of stopping at the edge. Example: width 400, crop 150..250 and
        // step 200 give a right edge of 450, so x stays put while y can still move. The bounds use
        // bit because the flipped copies have the same size.
        if (rect.left + translatex >= 0
                && rect.right + translatex <= bit.getWidth()) {
            rect.left += translatex;
            rect.right += translatex;
        }

        if (rect.top + translatey >= 0
                && rect.bottom + translatey <= bit.getHeight()) {
            rect.top += translatey;
            rect.bottom += translatey;
        }
    }

    /**
     * 获取图
     */
    public Bitmap getresultbitmap(int resultbitmapw) {
        // Renders the current layout into a new square ARGB_8888 bitmap with sides of
        // resultbitmapw. Cells are scaled from view pixels, while crops stay in bitmap pixels, so
        // any panning is kept.
        Matrix matrix = new Matrix();

        //矩阵缩放
        float scale = (float) resultbitmapw / getWidth();
        // Example: view width 1080 and resultbitmapw 2160 give scale 2, so a cell spanning 0..540
        // maps to 0..1080. The scale uses the measured getWidth, not w.
        matrix.postScale(scale, scale);

        Bitmap destbitmap = Bitmap.createBitmap(resultbitmapw, resultbitmapw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destbitmap);

        // Mapping works on copies so the on-screen cells are left unchanged.
        RectF oldrecta1 = new RectF(rectc);
        RectF oldrecta2 = new RectF(rectc1);
        matrix.mapRect(oldrecta1);
        matrix.mapRect(oldrecta2);

        KLog.e(type);
        if (type == MirrorType.yuan) {
            // rectb is null here as well, so the whole picture fills the fitted cell.
            canvas.drawBitmap(bit, rectb, oldrecta1, null);
        } else if (type >= MirrorType.hez1 && type <= MirrorType.vez4) {
            canvas.drawBitmap(showbit1, rectb, oldrecta1, null);
            canvas.drawBitmap(showbit2, rectb1, oldrecta2, null);
        } else if (type >= MirrorType.hthree1 && type <= MirrorType.hthree5) {
            RectF oldrecta3 = new RectF(rectc2);
            matrix.mapRect(oldrecta3);

            canvas.drawBitmap(showbit1, rectb, oldrecta1, null);
            canvas.drawBitmap(showbit2, rectb1, oldrecta2, null);
            canvas.drawBitmap(showbit3, rectb2, oldrecta3, null);
        } else if (type >= MirrorType.four1 && type <= MirrorType.four6) {
            RectF oldrecta3 = new RectF(rectc2);
            RectF oldrecta4 = new RectF(rectc3);
            matrix.mapRect(oldrecta3);
            matrix.mapRect(oldrecta4);

            canvas.drawBitmap(showbit1, rectb, oldrecta1, null);
            canvas.drawBitmap(showbit2, rectb1, oldrecta2, null);
            canvas.drawBitmap(showbit3, rectb2, oldrecta3, null);
            canvas.drawBitmap(showbit4, rectb3, oldrecta4, null);
        }

        return destbitmap;
    }

    /**
     * Drops references only; nothing is recycled here, and drawtype draws nothing afterwards
     * because bit is null.
     */
    public void destory() {
        bit = null;
        bitw = null;
        bith = null;
        bitwh = null;
        showbit1 = null;
        showbit2 = null;
        showbit3 = null;
        showbit4 = null;


    }
}
