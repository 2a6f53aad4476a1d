/*
 * Shows a list of strings as tappable text rows and forwards taps to an OnItemClickListener. Each
 * bind sets a row's text, tag, font and click handler, and hides the divider view on the final
 * row.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

/**
 * 图片裁剪list适配器
 */
public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder> {
    private Context mContext;
    private List<String> stringList;
    private OnItemClickListener listener;

    public ClipListAdapter(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.stringList = stringList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params are set here to fill the
        // list's width and wrap the text's height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clip_list, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String text = stringList.get(position);
        holder.txtClipItem.setText(text);
        // The tag carries the same string, so a click handler can read the row's label straight
        // from the view it is given.
        holder.txtClipItem.setTag(text);
        holder.txtClipItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the text view and the position captured at bind time;
                // setOnItemClickListener has to be called before any row is clicked, since this
                // call has no null check.
                listener.itemClick(holder.txtClipItem, position);

            }
        });
        holder.txtClipItem.setTypeface(SquareQuickApplication.TextFont);

        // Only the final row hides its divider: with four strings, rows 0 to 2 show it and row 3
        // gets INVISIBLE, which still keeps its space. The else branch resets a recycled holder
        // that last showed the final row.
        if(position==stringList.size()-1){
          holder.boundary.setVisibility(View.INVISIBLE);
        }else{
          holder.boundary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtClipItem;
        private View boundary;

        public ViewHolder(View view) {
            super(view);
            txtClipItem = (TextView) view.findViewById(R.id.txt_clip_item);
            boundary=view.findViewById(R.id.boundary);
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }
}
