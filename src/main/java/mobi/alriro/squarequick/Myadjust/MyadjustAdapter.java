/*
 * Binds Bean_Myadjust items to rows holding an icon and a name, with the name drawn in the app's
 * shared typeface. setList swaps in the caller's list and rebinds every row. A click reports the
 * row's position and bean to the one listener set through setOnClickListener.
 */
package mobi.alriro.squarequick.Myadjust;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midatix.github.com.base_libs.Bean_Myadjust;

import java.util.List;

import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

/**
 * The adjust items as icon and name. Only the first eight show: items 8 to 10 (red, green, blue)
 * are reached through the colour item's chooser.
 */
public class MyadjustAdapter extends RecyclerView.Adapter<MyadjustAdapter.Holder> {
    /**
     * getItemCount caps the rows at this: a list of 11 shows items 0 to 7, and a list of 5 shows
     * all 5.
     */
    private static final int SHOWN = 8;

    private final Context context;
    /**
     * Held by reference and never copied; getList returns the same object the caller passed to
     * setList.
     */
    private List<Bean_Myadjust> list;
    private MyOnClickListener listener;

    public MyadjustAdapter(Context context) {
        this.context = context;
    }

    public interface MyOnClickListener {
        void onClick(int pos, Bean_Myadjust bean);
    }

    public void setList(List<Bean_Myadjust> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Bean_Myadjust> getList() {
        return list;
    }

    public void setOnClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_myadjust, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // position is the value at bind time, and the click closure keeps it along with the bean.
        final Bean_Myadjust bean = list.get(position);
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, clicks are ignored.
                if (listener != null) {
                    listener.onClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setList the list is null, so there are no rows and onBindViewHolder never reads
        // it.
        return list == null ? 0 : Math.min(SHOWN, list.size());
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.adjust_icon);
            name = (TextView) itemView.findViewById(R.id.adjust_name);
            name.setTypeface(SquareQuickApplication.TextFont);
        }
    }
}
