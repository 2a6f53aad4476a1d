/*
 * Base page for the sticker and brush pickers. onCreateView builds the grid from createAdapter and
 * ties each button to a hook the subclass fills in. picked keeps the static StickerForNew.nameList
 * and resMap in step and shows the confirm button whenever they hold anything. Because those lists
 * are static, picks from every page of both pickers are collected together. The lock cover shows
 * for a group marked isbuy until StickerBuyHelp reports the product bought locally; hidelock
 * removes it after an unlock.
 */
package mobi.alriro.newsticker.layout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.RewardedActivity;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.resources.res.StickerRes;

/**
 * One group page of a sticker picker: a grid of stickers, a confirm button once something is
 * picked, and for a locked group a cover with "watch a video" and "buy" buttons.
 */
abstract class PickFragment extends Fragment {
    /**
     * Set by the subclass's initData before the view is built; it selects this page's row of click
     * flags.
     */
    protected int index;
    /**
     * Both views stay null until onCreateView, which is why picked and hidelock check them first.
     */
    private View lock;
    private View ok;

    abstract RecyclerView.Adapter<?> createAdapter();

    /** The group's enum constant's name, as RewardedActivity takes it. */
    abstract String typeName();

    /** RewardedActivity's extra for this kind of group. */
    abstract String rewardExtra();

    abstract boolean isIsbuy();

    abstract void buy();

    abstract void confirm();

    abstract void close();

    /** Shows the gallery button, for pickers that take an own picture. */
    boolean canPick() {
        return false;
    }

    void pick() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_new, container, false);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.sticker_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        grid.setAdapter(createAdapter());
        ok = view.findViewById(R.id.sticker_ok);
        // Starts in step with any picks already made on other pages.
        ok.setVisibility(StickerForNew.nameList.isEmpty() ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.sticker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        View pick = view.findViewById(R.id.sticker_pick);
        // Only pages that override canPick get the gallery button; here pick does nothing.
        pick.setVisibility(canPick() ? View.VISIBLE : View.GONE);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        lock = view.findViewById(R.id.sticker_lock);
        // The cover shows only when the group needs buying and the purchase flag is not set, so a
        // free group never shows it.
        boolean locked = isIsbuy()
                && !StickerBuyHelp.getlocalvalue(getContext(), StickerBuyHelp.StickerBuykey);
        lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        TextView video = (TextView) view.findViewById(R.id.lock_video);
        // Keeps the layout's own text when the editor has not set free.
        if (StickerNewFragment.free != null) {
            video.setText(StickerNewFragment.free);
        }
        // A user who bought "no ads" is offered no video.
        video.setVisibility(StickerForNew.isshowad ? View.VISIBLE : View.GONE);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RewardedActivity gets the group's enum name under this kind's extra, e.g. extra
                // stickerkey with the value LOVE.
                startActivity(new Intent(getActivity(), RewardedActivity.class)
                        .putExtra(rewardExtra(), typeName()));
            }
        });
        view.findViewById(R.id.lock_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        return view;
    }

    /** Adds or drops a sticker in the picker's picks. */
    void picked(StickerRes res, boolean on) {
        // Removing first means a name is never listed twice. Picking a sticker again moves it to
        // the end, e.g. [a, b] with a picked again gives [b, a]; with on = false the sticker is
        // just dropped.
        StickerForNew.nameList.remove(res.getName());
        StickerForNew.resMap.remove(res.getName());
        if (on) {
            StickerForNew.nameList.add(res.getName());
            StickerForNew.resMap.put(res.getName(), res);
        }
        if (ok != null) {
            ok.setVisibility(StickerForNew.nameList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void hidelock() {
        if (lock != null) {
            lock.setVisibility(View.GONE);
        }
    }
}
