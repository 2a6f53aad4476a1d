/*
 * Plays an XML view animation on a View, then uses the given Handler to set the view's final
 * visibility 300 ms later: VISIBLE for the show variants, and GONE or INVISIBLE for the hide
 * variants. Every method follows the same order: return on a null view, load the resource, apply
 * an accelerate-decelerate interpolator, clear any running animation, attach the new one, and
 * schedule the visibility change in a finally block. Because the change sits in finally, the view
 * still reaches its target state when the resource fails to load. The 300 ms delay is fixed and
 * does not follow the animation's own duration.
 */
package mobi.alriro.squarequick.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class AnimUtil {
    /**
     * Same as the three-argument form with fillAfter false, so the view drops the animated
     * transform when the animation ends.
     */
    public static void viewshowanim(final View view, Handler handler){
        viewshowanim(view,handler,false);
    }

    /**
     * handler must be non-null, because finally uses it even when loading fails, and a null
     * handler throws there.
     */
    public static void viewshowanim(final View view, Handler handler, boolean fillAfter){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.up_show_anim);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // With fillAfter true, the last frame of the animation stays applied after it ends
            // instead of snapping back.
            animation.setFillAfter(fillAfter);
            // Clearing first drops any animation left from an earlier call, so quick repeated show
            // or hide calls do not stack.
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The posted task keeps a reference to the view until it runs, 300 ms after
                    // the call.
                    if(view!=null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Same flow using the anim_show resource, with no fillAfter option.
     */
    public static void viewshowanim_alpha(final View view, Handler handler){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.anim_show);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Plays the anim_dismiss resource but, like the show variants, ends with the view VISIBLE.
     */
    public static void viewshowanimdown_alpha(final View view, Handler handler){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.anim_dismiss);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }


    /**
     * Show variant that plays down_show_anim2, with no fillAfter option.
     */
    public static void viewshowanimdown(final View view, Handler handler){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.down_show_anim2);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    public static void viewhideanim(final View view,Handler handler){
        viewhideanim(view,handler,false);
    }

    /**
     * Hide counterpart: after 300 ms the view becomes GONE, so it also stops taking layout space.
     * With fillAfter true, the animated end state stays on screen until that point.
     */
    public static void viewhideanim(final View view, Handler handler, boolean fillAfter){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.down_show_anim);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(fillAfter);
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }
    /**
     * Like viewhideanim but ends in INVISIBLE, which keeps the view's layout space reserved.
     */
    public static void viewhideanim2(final View view,Handler handler){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.down_show_anim);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }, 300);
        }
    }
    /**
     * Plays up_show_anim, the same resource viewshowanim uses, and then sets GONE.
     */
    public static void viewhideanimup(final View view,Handler handler){
      if(view==null){
          return;
      }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.up_show_anim);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }
    /**
     * Plays up_hide_anim and then sets INVISIBLE, so the layout space is kept.
     */
    public static void viewhideanim2up(final View view, Handler handler){
        if(view==null){
            return;
        }
        try {
            Animation animation = AnimationUtils.loadAnimation(SquareQuickApplication.context, R.anim.up_hide_anim);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.clearAnimation();
            view.setAnimation(animation);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view!=null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }, 300);
        }
    }

}
