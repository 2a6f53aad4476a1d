/*
 * A PickFragment page for one BrushTypeEnum group. The host must call initData before the view is
 * built, since createAdapter, typeName and isIsbuy read type. The host also sets the four
 * listeners. Each hook checks its listener for null, so a button whose listener was never set does
 * nothing. Picks are stored through PickFragment.picked in StickerForNew's shared lists, the same
 * ones the sticker pages fill.
 */
package mobi.alriro.newsticker.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import mobi.alriro.newsticker.activity.RewardedActivity;
import mobi.alriro.newsticker.activity.StickerForBrush;
import mobi.alriro.newsticker.activity.adapter.Brush2Adapter;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.type.BrushTypeEnum;

/** One brush-sticker group in StickerForBrush, with a button to cut out an own picture. */
public class BrushNewFragment extends PickFragment {
    private BrushTypeEnum type;
    private OnItemClickListener listener;
    private ClickByAd clickByAd;
    private CloseActivity closeActivity;
    private openPICK openPICK;

    /**
     * index is this page's position: it selects the row of StickerForBrush.getClickFlag and is
     * passed on to the adapter.
     */
    public void initData(BrushTypeEnum type, int index) {
        this.type = type;
        this.index = index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdlistener(ClickByAd clickByAd) {
        this.clickByAd = clickByAd;
    }

    public void setCloseActivity(CloseActivity closeActivity) {
        this.closeActivity = closeActivity;
    }

    public void setOpenPICK(openPICK openPICK) {
        this.openPICK = openPICK;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        final Brush2Adapter adapter = new Brush2Adapter(getContext(), type, index, 4);
        adapter.setOnItemClickListener(new Brush2Adapter.onItemClickListener() {
            @Override
            public void onClick(View selected, int visibility, int position) {
                // The selection flag is read only after setSelected has run for this position, and
                // its value decides whether the sticker is added or dropped.
                adapter.setSelected(index, position, selected);
                picked(adapter.getStickerAssetsManager().getRes(position),
                        StickerForBrush.getClickFlag().get(index)[position]);
            }
        });
        return adapter;
    }

    @Override
    String typeName() {
        return type.name();
    }

    @Override
    String rewardExtra() {
        // Brush pages use RewardedActivity's own brush key, where sticker pages pass a literal.
        return RewardedActivity.brush_stickerkey;
    }

    @Override
    boolean isIsbuy() {
        return type.isIsbuy();
    }

    @Override
    void buy() {
        if (clickByAd != null) {
            // Every locked brush group is bought with the one StickerBuykey product; the group is
            // passed along with it.
            clickByAd.ClickByAd(StickerBuyHelp.StickerBuykey, type);
        }
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.OnClick();
        }
    }

    @Override
    void close() {
        if (closeActivity != null) {
            closeActivity.CloseActivity();
        }
    }

    @Override
    boolean canPick() {
        return true;
    }

    @Override
    void pick() {
        if (openPICK != null) {
            openPICK.onClick();
        }
    }

    public interface OnItemClickListener {
        void OnClick();
    }

    public interface ClickByAd {
        void ClickByAd(String StuId, BrushTypeEnum type);
    }

    public interface CloseActivity {
        void CloseActivity();
    }

    public interface openPICK {
        void onClick();
    }
}
