/*
 * Builds a panel with a horizontal list backed by a LeakListAdapter, plus a confirm control and a
 * toolbar strip. A caller registers a LeaklightClick with setClick; after that, the confirm
 * control calls close() and a tap on a list item calls ClickPos with the tapped position. The
 * selected position lives in the adapter and is read through getselnum and set through setselpos.
 * destory drops the list and adapter references, and hidetop removes the toolbar strip.
 */
package mobi.alriro.squarequick.view.leaklight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.widget.LeakListAdapter;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

//漏光头部
public class LeaklightView extends RelativeLayout {
    private RecyclerView myrec;
    private LeakListAdapter adapter;
    private TextView bg_text;
    private View img_bg_confirm;
    private View bg_tool_bar;
    private LeaklightClick click;

    public LeaklightView(Context context) {
        super(context);
        init();
    }

    public LeaklightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeaklightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_leaklight, this, true);

        myrec = (RecyclerView) findViewById(R.id.myrec);
        bg_text = (TextView) findViewById(R.id.bg_text);
        bg_tool_bar = findViewById(R.id.bg_tool_bar);
        bg_text.setTypeface(SquareQuickApplication.TextFont);
        img_bg_confirm = findViewById(R.id.img_bg_confirm);
        // Horizontal and not reversed, so items scroll sideways in adapter order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        myrec.setLayoutManager(layoutManager);
        adapter = new LeakListAdapter(getContext());
        myrec.setAdapter(adapter);
        RecItemDecoration itemDecoration = new RecItemDecoration();
        myrec.addItemDecoration(itemDecoration);
    }

    public int getselnum() {
        return adapter.getSelectpos();
    }

    /**
     * Until this is called, neither listener is set here. Both listeners read the click field when
     * a tap happens, so a later call redirects them to the new callback.
     */
    public void setClick(final LeaklightClick click) {
        this.click = click;
        img_bg_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaklightView.this.click.close();
            }
        });

        adapter.setOnItemClcikListener(new LeakListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int pos) {
                LeaklightView.this.click.ClickPos(pos);
            }
        });
    }

    /**
     * The null check lets this run after destory without failing; in that case it does nothing.
     */
    public void setselpos(int pos) {
        if (adapter != null) {
            adapter.setSelectpos(pos);
        }
    }

    /**
     * Clears the list and adapter references; getselnum calls the adapter, so it must not be
     * called afterwards.
     */
    public void destory() {
        myrec = null;
        adapter = null;
    }

    /**
     * GONE rather than INVISIBLE, so the toolbar strip also stops taking layout space.
     */
    public void hidetop() {
        bg_tool_bar.setVisibility(GONE);
    }

    public interface LeaklightClick {
        void close();

        void ClickPos(int pos);
    }
}
