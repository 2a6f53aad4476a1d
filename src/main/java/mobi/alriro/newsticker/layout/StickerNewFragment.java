/*
 * A PickFragment page for one StickerTypeEnum group. It is set up like the brush page, but it has
 * no gallery button and no openPICK listener. The host must call initData before the view is
 * built, because createAdapter, typeName and isIsbuy read type. The static texts are shared by all
 * pages, so setting them once covers every group.
 */
package mobi.alriro.newsticker.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.activity.adapter.Sticker2Adapter;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.type.StickerTypeEnum;

/** One sticker group in StickerForNew. */
public class StickerNewFragment extends PickFragment {
    /** Texts the editor sets: the video button, and RewardedActivity's loading and no-ad lines. */
    public static String free;
    public static String loadingAd;
    public static String noad;

    private StickerTypeEnum type;
    private OnItemClickListener listener;
    private ClickByAd clickByAd;
    private CloseActivity closeActivity;

    /**
     * index selects this page's row in StickerForNew.getClickFlag.
     */
    public void initData(StickerTypeEnum type, int index) {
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

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        final Sticker2Adapter adapter = new Sticker2Adapter(getContext(), type, index, 4);
        adapter.setOnItemClickListener(new Sticker2Adapter.onItemClickListener() {
            @Override
            public void onClick(View selected, int visibility, int position) {
                // setSelected runs first, and the flag read after it decides whether picked adds
                // or drops the sticker.
                adapter.setSelected(index, position, selected);
                picked(adapter.getStickerAssetsManager().getRes(position),
                        StickerForNew.getClickFlag().get(index)[position]);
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
        // RewardedActivity receives this key with the group name as its value, e.g. stickerkey =
        // LOVE.
        return "stickerkey";
    }

    @Override
    boolean isIsbuy() {
        return type.isIsbuy();
    }

    @Override
    void buy() {
        if (clickByAd != null) {
            // Every locked sticker group is unlocked by the same StickerBuykey product; the group
            // is passed along to the caller.
            clickByAd.ClickByAd(StickerBuyHelp.StickerBuykey, type);
        }
    }

    @Override
    void confirm() {
        // Like close, this does nothing when the host set no listener.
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

    public interface OnItemClickListener {
        void OnClick();
    }

    public interface ClickByAd {
        void ClickByAd(String StuId, StickerTypeEnum type);
    }

    public interface CloseActivity {
        void CloseActivity();
    }
}
