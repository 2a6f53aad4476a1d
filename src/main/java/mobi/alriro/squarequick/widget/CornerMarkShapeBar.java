/*
 * Selection bar for corner-mark shapes: a horizontal list of StickerRes items supplied by a
 * WBManager, two category toggles named life and famous, and cancel and confirm buttons.
 * setManager swaps in a new ShapeListAdapter and wires taps to the SelectedListener; the toggles
 * and buttons only report clicks to handlers the caller sets, with the two category images kept
 * mutually exclusive.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.ui.HorizontalListView;
import mobi.alriro.newsticker.resources.res.StickerRes;

/**
 * 角图形选择的条
 */

public class CornerMarkShapeBar extends FrameLayout {

    private HorizontalListView listView;
    private ShapeListAdapter shapeListAdapter;

    private FrameLayout btnLife;
    private ImageView imgLife;
    private FrameLayout btnFamous;
    private ImageView imgFamous;
    private FrameLayout btnCancel;
    private FrameLayout btnConfirm;

    private SelectedListener selectedListener;

    public CornerMarkShapeBar(Context context) {
        super(context);
        iniView();
    }

    public CornerMarkShapeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setLifeSelected(true);

    }

    /**
     * Disposes any previous adapter before replacing it, then resets the selection to -1 so no
     * shape in the new list starts highlighted.
     */
    public void setManager(final WBManager manager) {
        if (shapeListAdapter != null) {
            shapeListAdapter.dispose();
            shapeListAdapter = null;
        }
        shapeListAdapter = new ShapeListAdapter(getContext(), manager);
        listView.setAdapter(shapeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (selectedListener != null) {
                    // The tapped item is read from the manager by position and cast to StickerRes;
                    // the highlight moves only when a listener is registered.
                    selectedListener.selected((StickerRes) manager.getRes(position), position);
                    shapeListAdapter.setSelectpos(position);
                }
            }
        });
        setSelectpos(-1);
    }

    public void setCancelOnClickListener(OnClickListener onClickListener) {
        btnCancel.setOnClickListener(onClickListener);
    }

    public void setConfirmOnClickListener(OnClickListener onClickListener) {
        btnConfirm.setOnClickListener(onClickListener);
    }

    public void setLifeOnClickListener(OnClickListener onClickListener) {
        btnLife.setOnClickListener(onClickListener);
    }

    public void setFamousOnClickListener(OnClickListener onClickListener) {
        btnFamous.setOnClickListener(onClickListener);
    }

    /**
     * Clears both category images, so the two setters below leave at most one of them selected.
     */
    private void setAllSelectedFalse() {
        imgFamous.setSelected(false);
        imgLife.setSelected(false);
    }

    /**
     * Passing false clears both images, leaving neither category selected.
     */
    public void setLifeSelected(boolean isSelected) {
        setAllSelectedFalse();
        imgLife.setSelected(isSelected);
    }

    public void setFamousSelected(boolean isSelected) {
        setAllSelectedFalse();
        imgFamous.setSelected(isSelected);
    }

    public void setSelectpos(int pos) {
        if (shapeListAdapter != null) {
            shapeListAdapter.setSelectpos(pos);
        }
    }

    /**
     * Releases the current adapter but keeps the reference, so a later setManager disposes it
     * again before replacing it.
     */
    public void dispose() {
        if (shapeListAdapter != null) {
            shapeListAdapter.dispose();
        }
    }

    /**
     * Redraws every shown shape; setManager has to have been called first.
     */
    public void updateIcon() {
        shapeListAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the chosen shape and its position in the manager's list.
     */
    public interface SelectedListener {
        void selected(StickerRes shape, int pos);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

}
