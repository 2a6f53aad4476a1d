/*
 * Panel for the adjust tool: a horizontal RecyclerView of Bean_Myadjust items backed by a
 * MyadjustAdapter, plus a red, green and blue picker that slides up over it. The adapter is made
 * in init but attached to the list only when setAdapterOnClick supplies the items and the click
 * listener; setList and datachange then work on that same adapter. The picker icons show whether
 * items 8, 9 and 10 have been changed, and taps on them go to the ChooseColor callback. dispose
 * drops the list and the adapter.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Bean_Myadjust;

import java.util.List;

import mobi.alriro.squarequick.Myadjust.MyadjustAdapter;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

public class Adjustview extends RelativeLayout {
    private RecyclerView listView;
    private MyadjustAdapter adapter;
    private Context context;
    // -1 until the slide distance is read from resources
    private int listh = -1;
    private LinearLayout choosecolor;
    private ImageView choosecolor_red,choosecolor_green,choosecolor_blue;
    private ChooseColor chooseColor;

    public Adjustview(Context context) {
        super(context);
        init();
    }

    public Adjustview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        context=getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.adjustview, this, true);
        listView = (RecyclerView) findViewById(R.id.myrec);
        choosecolor = (LinearLayout) findViewById(R.id.choosecolor);
        choosecolor_red= (ImageView) findViewById(R.id.choosecolor_red);
        choosecolor_green= (ImageView) findViewById(R.id.choosecolor_green);
        choosecolor_blue= (ImageView) findViewById(R.id.choosecolor_blue);
        // The empty listener makes the picker container clickable, so taps on its blank area are
        // consumed instead of reaching views beneath it.
        choosecolor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        adapter = new MyadjustAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(linearLayoutManager);
        // Spacing between the items comes from RecItemDecoration.
        RecItemDecoration mRecItemDecoration = new RecItemDecoration();
        listView.addItemDecoration(mRecItemDecoration);
    }

    /**
     * The list and listener are given to the adapter before it is attached, so its first layout
     * already has its items and click handling.
     */
    public void setAdapterOnClick(MyadjustAdapter.MyOnClickListener listener, List<Bean_Myadjust> list){
        adapter.setList(list);
        adapter.setOnClickListener(listener);
        listView.setAdapter(adapter);
    }

    public void setList(List<Bean_Myadjust> list){
       if(adapter!=null){
           adapter.setList(list);
       }
    }

    /**
     * The listeners read chooseColor through Adjustview.this when tapped, so the callback set by
     * the latest call is the one used.
     */
    public void setChoosecolor(ChooseColor chooseColor) {
        this.chooseColor=chooseColor;
        choosecolor_red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjustview.this.chooseColor.choosered();
            }
        });
        choosecolor_green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjustview.this.chooseColor.choosegreen();
            }
        });
        choosecolor_blue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Adjustview.this.chooseColor.chooseblue();
            }
        });
    }

    /**
     * Callback for the picker, with one method for each colour button.
     */
    public interface ChooseColor{
        void choosered();
        void choosegreen();
        void chooseblue();
    }

    /**
     * Runs only while listView is set, so a second call does nothing.
     */
    public void dispose(){
        if(listView!=null){
            listView.removeAllViews();
            listView=null;
            adapter=null;
        }
    }

    public void datachange(){
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The slide distance is read from size95 on the first show and cached. The icons are refreshed
     * first so they match the adapter's items, then the picker moves up from listh pixels below
     * its place to 0 over 300 ms.
     */
    public void showchoosecolor(){
        if(listh==-1)
        {
            listh=(int) getResources().getDimension(R.dimen.size95);
        }
        changecolor();
        choosecolor.setVisibility(VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, listh, 0f);
        animation.setDuration(300);
        choosecolor.startAnimation(animation);
    }

    public View getChoosecolorview(){
        return choosecolor;
    }

    /**
     * Reverse slide; the picker is set to GONE only after the same 300 ms, so it stays visible
     * while it animates out.
     */
    public void hidechoosecolor(){
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, listh);
        animation.setDuration(300);
        choosecolor.startAnimation(animation);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                choosecolor.setVisibility(GONE);
            }
        }, 300);
    }

    /**
     * Items 8, 9 and 10 of the adapter's list stand for red, green and blue, so the list needs at
     * least 11 entries. Each icon switches to its "change" drawable when isHaschange is true: if
     * only item 9 is changed, green shows adjust_greenchange and the other two show their plain
     * drawables.
     */
    public void changecolor(){
        if(adapter.getList().get(8).isHaschange()){
            choosecolor_red.setImageResource(R.drawable.adjust_redchange);
        }else{
            choosecolor_red.setImageResource(R.drawable.adjust_red);
        }

        if(adapter.getList().get(9).isHaschange()){
            choosecolor_green.setImageResource(R.drawable.adjust_greenchange);
        }else{
            choosecolor_green.setImageResource(R.drawable.adjust_green);
        }
        if(adapter.getList().get(10).isHaschange()){
            choosecolor_blue.setImageResource(R.drawable.adjust_bluechange);
        }else{
            choosecolor_blue.setImageResource(R.drawable.adjust_blue);
        }
    }
}
