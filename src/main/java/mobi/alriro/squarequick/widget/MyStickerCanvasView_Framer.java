/*
 * Draws a set of frame decoration bitmaps over the sticker canvas, placing each one from its
 * position code and its sizes given in a 360-unit design space. setList installs the list and
 * empties the rect cache; setdrawframer hooks drawresult into the renderer of the inherited canvas
 * thread. The first pass after a reset computes each bitmap's Rect, draws it and caches the pair
 * in rectCache. Later passes redraw from the cache until setList, resetlist or a clearcache flag
 * empties it.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.ArrayList;

import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.lib.sticker.view.StickersRenderer;
import mobi.alriro.squarequick.widget.frame.Frambean;

public class MyStickerCanvasView_Framer extends MyStickerCanvasView{
    /**
     * Frame descriptions to draw; null or empty means no frames are drawn.
     */
    private ArrayList<Frambean>list;
    /**
     * Bitmap and target Rect pairs from the last full layout pass; created lazily in setList, so
     * drawresult does nothing before setList has run once.
     */
    private ArrayList<FramerRect> rectCache;
    public MyStickerCanvasView_Framer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStickerCanvasView_Framer(Context context) {
        super(context);
    }

    public ArrayList<Frambean> getList() {
        return list;
    }

    /**
     * Returns early when the same list instance is passed again, so the cache is kept. A new list,
     * including null, empties the cache and forces a redraw.
     */
    public void setList(ArrayList<Frambean> list) {
        if(this.list==list){
            return;
        }
        this.list = list;
        if(rectCache==null){
            rectCache=new ArrayList<>();
        }
        destoryFramer();
        if(list!=null){
          onShow();
        }
        invalidate();
    }
    public void resetlist(){
        destoryFramer();
        invalidate();
    }

    /**
     * Drops the bitmap references and empties the cache so the next drawresult recomputes every
     * Rect; the bitmaps are not recycled here.
     */
    private void destoryFramer() {
        if(rectCache!=null){
            for(FramerRect rect:rectCache){
                rect.bitmap=null;
            }
            rectCache.clear();
        }
    }
    /**
     * Must run after the canvas thread and its renderer exist; otherwise nothing is registered.
     * The callback draws frames only while the list is non-empty.
     */
    public void setdrawframer(){
        if(mCanvasThread!=null){
            if(mCanvasThread.getmRenderer()!=null){
                  mCanvasThread.getmRenderer().setDrawframer(new StickersRenderer.Drawframer() {
                      @Override
                      public void drawframer(Canvas canvas,boolean isclear) {
                          if(!isdraw()){
                            drawresult(canvas,isclear);
                          }
                      }
                  });
            }
        }
    }
    /**
     * True when there is nothing to draw; the renderer callback skips drawresult in that case,
     * which keeps drawresult from reading a null list.
     */
    public  boolean isdraw(){
       return list==null||list.size()==0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * With an empty cache it lays out and draws every bean and fills the cache; otherwise it only
     * redraws the cached pairs. It returns at the first bean whose bitmap is null, keeping the
     * pairs cached so far.
     */
    public void drawresult(Canvas canvas,boolean clearcache) {
        if(rectCache==null){
            return;
        }
        if(clearcache){
            rectCache.clear();
        }
        // Scale factors from design units to pixels; for example a 720x1080 canvas gives fw=2 and
        // fh=3.
        float fw= (float)canvas.getWidth()/360;
        float fh= (float)canvas.getHeight()/360;
        int viewwidth=canvas.getWidth();
        int viewhight=canvas.getHeight();
        if(rectCache.isEmpty()){
            for( int i=0;i<list.size();i++) {
                Frambean bean = list.get(i);
                // The bitmap is requested at the view's width, while placement uses the canvas
                // size.
                Bitmap bitmap = bean.getBitmap(getResources(), getWidth());
                if (bitmap == null) {
                    return;
                }
                int left,top,right,bottom;
                // Position 0 stretches the frame over the whole canvas.
                if(bean.getPostion()==0){
                    left=0;
                    top=0;
                    right=viewwidth;
                    bottom=viewhight;
                }else {
                    // Top-centred frames use the smaller scale for both axes, so they keep their
                    // aspect ratio and are centred horizontally at the top edge.
                    if (bean.isTopcenter()) {
                        float s=Math.min(fw,fh);
                        top=0;
                        bottom= (int) (bean.getH()*s);
                        left=(int) (viewwidth /2-bean.getW()*s/2);
                        right=(int) (viewwidth /2+bean.getW()*s/2);
                    }else if(bean.isIshcenter()){
                        float s=Math.min(fw,fh);
                        top=(int)(viewhight - bean.getH()*fh);
                        bottom = viewhight;
                        left = (int)(viewwidth /2-s* bean.getW()/2);
                        right = (int)(viewwidth /2+s* bean.getW()/2);
                    }else {
                        // Corner placement: positions 1 and 4 start at the left margin, all others
                        // sit flush right; positions 1 and 2 start at the top margin, all others
                        // sit flush bottom.
                        if (fw == fh) {
                            if (bean.getPostion() == 1||bean.getPostion() == 4) {
                                left = (int) (bean.getMarginleft() * fw);
                            } else {
                                left = (int) (viewwidth - bean.getW() * fw);
                            }
                            right = left + (int) (bean.getW() * fw);
                            if (bean.getPostion() == 1||bean.getPostion() == 2) {
                                top = (int) (bean.getMargintop() * fh);
                            }else {
                                top = (int) (viewhight - bean.getH() * fh);
                            }
                            bottom = top + (int) (bean.getH() * fh);
                        } else if (fw < fh) {
                            float s = Math.min(fw, fh);
                            if (bean.getPostion() == 1||bean.getPostion() == 4) {
                                left = (int) (bean.getMarginleft() * fw);
                            } else {
                                left = (int) (viewwidth - bean.getW() * s);
                            }
                            right = left + (int) (bean.getW() * s);
                            if (bean.getPostion() == 1||bean.getPostion() == 2) {
                                top = (int) (bean.getMargintop() * fh);
                            }else {
                                top = (int) (viewhight - bean.getH() * s);
                            }
                            bottom = top + (int) (bean.getH() * s);

                        } else {
                            if (bean.getPostion() == 1||bean.getPostion() == 4) {
                                left = (int) (bean.getMarginleft() * fh);
                                if(bean.getW()==360){
                                    right=viewwidth;
                                }else {
                                    right = left + (int) (bean.getW() * fh);
                                }
                            } else {
                                left = (int) (viewwidth - bean.getW() * fh);
                                right = left + (int) (bean.getW() * fh);
                            }
                            if (bean.getPostion() == 1||bean.getPostion() == 2) {
                                top = (int) (bean.getMargintop() * fh);
                            }else {
                                top = (int) (viewhight - bean.getH() * fh);
                            }
                            bottom = top + (int) (bean.getH() * fh);
                        }
                    }
                }
                Rect rect=new Rect(left,top,right,bottom);
                canvas.drawBitmap(bitmap,null,rect,null);
                rectCache.add(new FramerRect(bitmap,rect));
            }
        }else {
            // Cached pass: reuses the stored Rects without calling getBitmap again.
            for(FramerRect rect:rectCache){
                canvas.drawBitmap(rect.bitmap,null,rect.rect,null);
            }
        }
    }
    /**
     * Pairs one frame bitmap with the canvas Rect it was drawn into.
     */
    private class FramerRect{
        private Bitmap bitmap;
        private Rect rect;

        public FramerRect(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
